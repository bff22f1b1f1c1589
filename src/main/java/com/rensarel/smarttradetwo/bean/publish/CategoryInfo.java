/*
 * Represents a top-level category as a node for the multilevel picker. It exposes its caption as
 * the title, its id as the value and its child list as the children, so a picker can walk from a
 * category down to its CategoryChildList leaves.
 */
package com.rensarel.smarttradetwo.bean.publish;

import com.rensarel.smarttradetwo.widgets.popupwindow.MultilevelUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 分类
 */
public class CategoryInfo implements Serializable, MultilevelUtil.Multilevel {
    private String CategoryId; // 分类ID
    private String Caption; // 名称
    private List<CategoryChildList> CategoryChildList; // 子分类

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCaption() {
        return Caption;
    }

    public List<CategoryChildList> getCategoryChildList() {
        return CategoryChildList;
    }

    @Override
    public String getTitle() {
        return Caption;
    }

    @Override
    public List<CategoryChildList> getChildren() {
        // Returns the stored list itself, not a copy, so an edit made through either getter shows
        // in both.
        return CategoryChildList;
    }

    @Override
    public String getValue() {
        return CategoryId;
    }
}
