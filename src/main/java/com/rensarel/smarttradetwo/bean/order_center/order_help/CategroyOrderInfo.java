/*
 * Holds one order's header (id, creation time, caption, two separate status codes, a refund flag,
 * point and buyer text) together with its relation object and its line items. Every accessor
 * stores or returns its value unchanged, so the related objects are shared by reference.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help;

import java.util.List;

public class CategroyOrderInfo {

    private String OrderId;
    private String CreatedOn;
    private String Caption;
    /**
     * Orderstatus and OrderStatusShow are set independently; nothing here derives one from the
     * other.
     */
    private int Orderstatus;
    private int OrderStatusShow;
    private boolean HasCallRefund;//是否取消或者退款
    private int point;
    private String BuyerInfo;
    /**
     * The field shares its name with its type. In the getter and setter the type name still
     * resolves as a type, while a bare OrderRelation in an expression refers to the field or
     * parameter.
     */
    private OrderRelation OrderRelation;
    /**
     * Null until set. The getter returns the stored list itself, so edits through it change this
     * order's detail list.
     */
    private List<OrderDetail> OrderDetailList;


    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String Caption) {
        this.Caption = Caption;
    }

    public int getOrderstatus() {
        return Orderstatus;
    }

    public void setOrderstatus(int Orderstatus) {
        this.Orderstatus = Orderstatus;
    }

    public int getOrderStatusShow() {
        return OrderStatusShow;
    }

    public void setOrderStatusShow(int OrderStatusShow) {
        this.OrderStatusShow = OrderStatusShow;
    }

    public boolean isHasCallRefund() {
        return HasCallRefund;
    }

    public void setHasCallRefund(boolean HasCallRefund) {
        this.HasCallRefund = HasCallRefund;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getBuyerInfo() {
        return BuyerInfo;
    }

    public void setBuyerInfo(String BuyerInfo) {
        this.BuyerInfo = BuyerInfo;
    }

    public OrderRelation getOrderRelation() {
        return OrderRelation;
    }

    public void setOrderRelation(OrderRelation OrderRelation) {
        this.OrderRelation = OrderRelation;
    }

    public List<OrderDetail> getOrderDetailList() {
        return OrderDetailList;
    }

    public void setOrderDetailList(List<OrderDetail> OrderDetailList) {
        this.OrderDetailList = OrderDetailList;
    }

}
