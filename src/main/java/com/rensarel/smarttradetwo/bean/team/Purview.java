/*
 * Describes one purview node that can nest child nodes in mPurviews, read and written through
 * getPurviews and setPurviews, and names its parent only by the ParentId string; no method links
 * the two or checks that they agree. Values and Ranges are string lists stored as given, and
 * picUrl is an int rather than a string.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;
import java.util.List;

/**
 * @des 权限
 */


public class Purview implements Serializable{
    private String Name;
    private int picUrl;
    private String ParentId;
    /**
     * Null until setPurviews is called; getPurviews returns this list itself, so callers that add
     * to it change this node's children.
     */
    private List<Purview> mPurviews;
    private boolean isOperate;
    private String ModelId;
    private String OperId;
    private boolean HasPurview;
    private List<String> Values;
    private List<String> Ranges;
    private int purviewType;

    /**
     * setOperate and setIsOperate both write isOperate, so either may be used.
     */
    public void setOperate(boolean operate) {
        isOperate = operate;
    }

    public int getPurviewType() {
        return purviewType;
    }

    public void setPurviewType(int purviewType) {
        this.purviewType = purviewType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(int picUrl) {
        this.picUrl = picUrl;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public List<Purview> getPurviews() {
        return mPurviews;
    }

    public void setPurviews(List<Purview> purviews) {
        mPurviews = purviews;
    }

    public boolean isOperate() {
        return isOperate;
    }

    public void setIsOperate(boolean isOperate) {
        this.isOperate = isOperate;
    }

    public String getModelId() {
        return ModelId;
    }

    public void setModelId(String modelId) {
        ModelId = modelId;
    }

    public String getOperId() {
        return OperId;
    }

    public void setOperId(String operId) {
        OperId = operId;
    }

    public boolean isHasPurview() {
        return HasPurview;
    }

    public void setHasPurview(boolean hasPurview) {
        HasPurview = hasPurview;
    }

    public List<String> getValues() {
        return Values;
    }

    public void setValues(List<String> values) {
        Values = values;
    }

    public List<String> getRanges() {
        return Ranges;
    }

    public void setRanges(List<String> ranges) {
        Ranges = ranges;
    }
}
