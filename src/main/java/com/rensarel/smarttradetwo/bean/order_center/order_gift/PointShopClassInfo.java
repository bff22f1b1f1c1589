/*
 * Holds a product category's id, caption and image path as plain strings. It implements
 * Serializable, and since every field is a String, instances serialise with no extra work.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import java.io.Serializable;

public class PointShopClassInfo implements Serializable {

    /**
     * 分类id
     */
    private String ClassId;
    /**
     * 分类名称
     */
    private String Caption;
    /**
     * 图片路径
     */
    private String ImgUrl;

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
