/*
 * Represents a child category as a leaf node for the multilevel picker. getTitle shows the caption
 * and getValue reports the id, while getChildren returns null so the tree stops at this level.
 * Price and Remark are the only editable fields; Id and Caption have no setters.
 */
package com.rensarel.smarttradetwo.bean.publish;

import com.rensarel.smarttradetwo.widgets.popupwindow.MultilevelUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 子分类
 */
public class CategoryChildList implements Serializable, MultilevelUtil.Multilevel {
    private String Id; // 子分类ID
    private String Caption; // 名称
    private String Price; // 价格（编辑）
    private String Remark; // 说明（编辑）
    private boolean Select; // 是否选中

    public String getId() {
        return Id;
    }

    public String getCaption() {
        return Caption;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }

    @Override
    public String getTitle() {
        return Caption;
    }

    @Override
    public List<CategoryChildList> getChildren() {
        // Returns null rather than an empty list, so callers of getChildren need a null check at
        // this level.
        return null;
    }

    @Override
    public String getValue() {
        return Id;
    }
}
