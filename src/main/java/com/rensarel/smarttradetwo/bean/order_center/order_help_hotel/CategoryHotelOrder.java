/*
 * Holds one hotel order's header as plain mutable state: totals, status and payment codes, refund
 * and commission figures, audit fields and two flags. No method computes or checks anything. Each
 * setter stores its argument unchanged and each getter returns the stored value. Agreement between
 * fields such as Point, RefundPoint and ChargePoint is therefore left to the code that fills the
 * object. The wrapper class in this package pairs an instance with its booking details.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help_hotel;

/**
 * @Description：) 酒店订单
 */

public class CategoryHotelOrder {
    private String CategoryOrderId;//单订单Id
    /**
     * Point, RefundPoint and ChargePoint hold whole numbers only. A fractional result, such as a
     * rate applied to a total, has to be rounded or truncated before it is set, because Java will
     * not narrow a double into these fields on its own.
     */
    private int Point;//总价
    private String Caption;//标题
    private String Remark;//备注
    private String FkId;//酒店Id
    private int PayAccountType;//支付方式
    private int OrderStatus;//状态
    private String IntId;//单订单生成号
    private int RefundPoint;//退款积分
    private String RefundRemark;//退款备注
    /**
     * BuyEx and SalesEx are kept as whole-number percentages with no bounds check. A value such as
     * 150 or -5 is stored and returned unchanged.
     */
    private int BuyEx;//百分比
    private int SalesEx;//百分比
    private int ExDay;//多少天


    private String CallrefundRemark;//调解备注
    private String OrderStatusRemark;
    /**
     * CreatedOn is kept as a String with no parsing, so its format is whatever the filler
     * supplies.
     */
    private String CreatedOn;//创建时间
    private String CreatedBy;//创建人
    /**
     * Both booleans start as false until their setters are called.
     */
    private boolean IsDelete;//是否删除
    private int ChargePoint;//收拥金
    /**
     * ChargeRate is the only double here and is not clamped. It is stored separately from
     * ChargePoint, so setting one never updates the other.
     */
    private double ChargeRate;//返拥金比
    private boolean IsComment;//是否在评论

    public String getCategoryOrderId() {
        return CategoryOrderId;
    }

    public void setCategoryOrderId(String categoryOrderId) {
        CategoryOrderId = categoryOrderId;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getFkId() {
        return FkId;
    }

    public void setFkId(String fkId) {
        FkId = fkId;
    }

    public int getPayAccountType() {
        return PayAccountType;
    }

    public void setPayAccountType(int payAccountType) {
        PayAccountType = payAccountType;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getIntId() {
        return IntId;
    }

    public void setIntId(String intId) {
        IntId = intId;
    }

    public int getRefundPoint() {
        return RefundPoint;
    }

    public void setRefundPoint(int refundPoint) {
        RefundPoint = refundPoint;
    }

    public String getRefundRemark() {
        return RefundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        RefundRemark = refundRemark;
    }

    public int getBuyEx() {
        return BuyEx;
    }

    public void setBuyEx(int buyEx) {
        BuyEx = buyEx;
    }

    public int getSalesEx() {
        return SalesEx;
    }

    public void setSalesEx(int salesEx) {
        SalesEx = salesEx;
    }

    public int getExDay() {
        return ExDay;
    }

    public void setExDay(int exDay) {
        ExDay = exDay;
    }

    public String getCallrefundRemark() {
        return CallrefundRemark;
    }

    public void setCallrefundRemark(String callrefundRemark) {
        CallrefundRemark = callrefundRemark;
    }

    public String getOrderStatusRemark() {
        return OrderStatusRemark;
    }

    public void setOrderStatusRemark(String orderStatusRemark) {
        OrderStatusRemark = orderStatusRemark;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Following the JavaBeans boolean pattern, the property name taken from isDelete and setDelete
     * is "delete", not the field name IsDelete. Rename the two accessors together.
     */
    public boolean isDelete() {
        return IsDelete;
    }

    public void setDelete(boolean delete) {
        IsDelete = delete;
    }

    public int getChargePoint() {
        return ChargePoint;
    }

    public void setChargePoint(int chargePoint) {
        ChargePoint = chargePoint;
    }

    public double getChargeRate() {
        return ChargeRate;
    }

    public void setChargeRate(double chargeRate) {
        ChargeRate = chargeRate;
    }

    /**
     * As with isDelete, this accessor pair gives the bean property "comment". The pair must be
     * renamed together to keep it readable and writable.
     */
    public boolean isComment() {
        return IsComment;
    }

    public void setComment(boolean comment) {
        IsComment = comment;
    }
}
