/*
 * Holds one merchant record for the map and list screens: identity, contact details, category, a
 * map point, a picture, visit status and audit fields. Only name, linkman, telephone, address,
 * point, picture and the isEdit flag have setters, so those are the only values the app can change
 * on a received record.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import com.rensarel.smarttradetwo.bean.team.UserBase;
import java.io.Serializable;

/**
 * A merchant as the older map screens read it (SearchPosList, GetPosInfoById): status 0 and 1 not yet visited, 2 visited.
 */
public class PosInfo implements Serializable {
    /**
     * Two ids are kept: Id as text and IntId as a number. They are independent fields, and nothing
     * here keeps them in step.
     */
    private String Id;
    private int IntId;
    private String name;
    private String Linkman;
    private String cat;
    private String telephone;
    private String address;
    private String remarks;
    /**
     * Null until filled. Callers must check it before calling getLat or getLng.
     */
    private Location point;
    private String picture;
    /**
     * Defaults to 0, which the class note reads as not yet visited. No range is enforced, so
     * values other than 0, 1 and 2 pass through unchanged.
     */
    private int status;
    private String Lastreporttime;
    private UserBase CreateBy;
    private String CreatedOn;
    private String ModifiedOn;
    /**
     * Defaults to false and changes only through setEdit. Nothing else in the class reads it.
     */
    private boolean isEdit;

    public String getId() {
        return Id;
    }

    public int getIntId() {
        return IntId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkman() {
        return Linkman;
    }

    public void setLinkman(String linkman) {
        Linkman = linkman;
    }

    public String getCat() {
        return cat;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemarks() {
        return remarks;
    }

    public Location getPoint() {
        return point;
    }

    public void setPoint(Location point) {
        this.point = point;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getStatus() {
        return status;
    }

    public String getLastreporttime() {
        return Lastreporttime;
    }

    public UserBase getCreateBy() {
        return CreateBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
