/*
 * Describes one line item of an order, with category, order and room ids, a point value, unit,
 * type and driver codes, plus free text and attached images. It repeats most of
 * CategoryOrderRelationDetail's fields, but it has no Amount and adds Details and ImgList. All
 * accessors pass values through unchanged.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help;

import com.rensarel.smarttradetwo.bean.member.CategoryImgInfo;

import java.util.List;

public class OrderDetail {
    private String CategoryOrderRelationDetailId;
    private String CategoryOrdeId;
    private int Point;
    private String Unit;
    /**
     * An int code, not a boolean; it reads 0 until set.
     */
    private int HasDriver;
    private int OrderType;
    private String CategoryId;
    private String InfoId;
    private String RoomOfficeId;
    /**
     * Free text with no length or format checks; null until set.
     */
    private String Details;
    /**
     * Null until setImgList is called. The getter returns the same list instance, so callers that
     * add or remove images change this detail directly.
     */
    private List<CategoryImgInfo> ImgList;

    public String getCategoryOrderRelationDetailId() {
        return CategoryOrderRelationDetailId;
    }

    public void setCategoryOrderRelationDetailId(String CategoryOrderRelationDetailId) {
        this.CategoryOrderRelationDetailId = CategoryOrderRelationDetailId;
    }

    public String getCategoryOrdeId() {
        return CategoryOrdeId;
    }

    public void setCategoryOrdeId(String CategoryOrdeId) {
        this.CategoryOrdeId = CategoryOrdeId;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int OrderType) {
        this.OrderType = OrderType;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int Point) {
        this.Point = Point;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public int getHasDriver() {
        return HasDriver;
    }

    public void setHasDriver(int HasDriver) {
        this.HasDriver = HasDriver;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
    }

    public String getInfoId() {
        return InfoId;
    }

    public void setInfoId(String InfoId) {
        this.InfoId = InfoId;
    }

    public String getRoomOfficeId() {
        return RoomOfficeId;
    }

    public void setRoomOfficeId(String RoomOfficeId) {
        this.RoomOfficeId = RoomOfficeId;
    }

    public List<CategoryImgInfo> getImgList() {
        return ImgList;
    }

    /**
     * Stores the caller's list by reference rather than copying it, so later changes the caller
     * makes to that list show through getImgList.
     */
    public void setImgList(List<CategoryImgInfo> ImgList) {
        this.ImgList = ImgList;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String Details) {
        this.Details = Details;
    }
}
