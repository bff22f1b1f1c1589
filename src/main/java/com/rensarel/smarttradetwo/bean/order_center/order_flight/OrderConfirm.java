/*
 * Records one confirmation step for an order, holding the target id, the user who confirmed and
 * the one whose turn it is, the remark, date and result type, and an order status. Accessors store
 * and return values as given, with no checks.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

public class OrderConfirm{

    private String OrderId; // string 目标单ID
    private IdentityUser ConfirmUser;  //  User  确认人
    private String ConfirmRemark;//  string  确认备注（确认不通过)
    private String ConfirmDate; //  date 确认时间
    /**
     * Unset, this reads 0, which its comment maps to awaiting confirmation.
     */
    private int ConfirmType;//  int 确认类型，0待确认，1确认通过，2确认不通过
    private IdentityUser DoConfirmUser;//  User 轮到操作确认的人

    /**
     * Initialised to -1 so a new instance reads as awaiting confirmation; without the initialiser
     * it would be 0, a value its comment does not list.
     */
    private int OrderStatus = -1;//int	订单状态，-1待确认，1已确认，2已退单

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public IdentityUser getConfirmUser() {
        return ConfirmUser;
    }

    public void setConfirmUser(IdentityUser confirmUser) {
        ConfirmUser = confirmUser;
    }

    public String getConfirmRemark() {
        return ConfirmRemark;
    }

    public void setConfirmRemark(String confirmRemark) {
        ConfirmRemark = confirmRemark;
    }

    public String getConfirmDate() {
        return ConfirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        ConfirmDate = confirmDate;
    }

    public int getConfirmType() {
        return ConfirmType;
    }

    public void setConfirmType(int confirmType) {
        ConfirmType = confirmType;
    }

    public IdentityUser getDoConfirmUser() {
        return DoConfirmUser;
    }

    public void setDoConfirmUser(IdentityUser doConfirmUser) {
        DoConfirmUser = doConfirmUser;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }
}
