/*
 * Carries one link between a category order and an item as plain string ids and int codes, with no
 * derivation or checks. Int fields read 0 until set, and string fields read null.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help;

public class CategoryOrderRelationDetail {

    private String CategoryOrderRelationDetailId;
    private String CategoryId;
    /**
     * The field and accessor names use "CategoryOrdeId" exactly as spelled, so anything that maps
     * fields by name must use that spelling.
     */
    private String CategoryOrdeId;
    private String RoomOfficeId;
    private String InfoId;
    private int OrderType;
    private int Point;
    /**
     * Amount exists only here; OrderDetail repeats the other id, point, unit and type fields but
     * has no amount.
     */
    private int Amount;
    private String Unit;
    /**
     * Held as an int code rather than a boolean, so callers compare it against the values their
     * source uses.
     */
    private int HasDriver;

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

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int OrderType) {
        this.OrderType = OrderType;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }
}
