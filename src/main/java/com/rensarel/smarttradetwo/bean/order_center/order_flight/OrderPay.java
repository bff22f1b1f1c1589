/*
 * Holds one payment record for an order: its kind, status, amount and payment link, a list of
 * per-payment entries, and a parallel group of refund fields. Each accessor reads or writes one
 * field directly, with no validation, conversion or derived value. Status codes therefore stay raw
 * ints, dates stay raw strings and amounts stay doubles exactly as set.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

import java.util.List;

/**
 * 需要用来充值、购买（在线支付方式），及充值、结算（在线签约方式）
 */
public class OrderPay {

    /**
     * Id
     */
    private String PayId;
    /**
     * Numeric id kept alongside the string PayId; nothing here links the two, so callers set each
     * one themselves.
     */
    private int IntId;
    /**
     * 类型   1.充值，2.购买
     */
    private int OrderType;
    /**
     * 订单id，也可继续关联订单明细
     */
    private String OrderId;
    /**
     * 0 未支付，1已经支付，2支付中断
     */
    private int PayStatus;
    /**
     * 充值购买url，为二维码，订单详情可直接使用该url显示二维码，点击二维码跳到详情页面
     */
    private String PayUrl;
    /**
     * 支付时间
     */
    private String PayDate;
    /**
     * 是否支付成功，True:支付成功,False:支付失败
     */
    private boolean IsPaySuccess;
    /**
     * 支付金额（包括充值金额、支付金额）
     */
    private double Money;
    /**
     * 充值时使用,1招行银联，2快钱银联，3方付通，4银联理财充值，5深圳银行银联
     */
    private int PayType;
    /**
     * Stored as an opaque string; no format is checked here.
     */
    private String PayNum;
    /**
     * 订单备注
     */
    private String Remark;
    /**
     * 在线签约支付方式存在列表信息，且与其它支付方式的字段不共有
     */
    private List<UserPayInfoAli> UserPayList;
            /*0 ：无退款，1 ：部分退款成功，2：已全部退款成功，3：退款中，4：退款取消，-1：退款失败*/

    /**
     * 退款状态
     */
    private int RefundStatus;
    /**
     * 退款是否成功
     */
    private boolean IsRefundSuccess;
    /**
     * 退款url
     */
    private String RefundUrl;
    /**
     * 退款金额
     */
    private double RefundMoney;
    /**
     * 退款时间
     */
    private String RefundDate;
    /**
     * 退款交易号
     */
    private String RefundNum;
    /**
     * 退款备注
     */
    private String RefundRemark;

    public String getPayId() {
        return PayId;
    }

    public void setPayId(String payId) {
        PayId = payId;
    }

    public int getIntId() {
        return IntId;
    }

    public void setIntId(int intId) {
        IntId = intId;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * Returns the raw status code. With no setter call it is 0, which by the field's doc means
     * unpaid.
     */
    public int getPayStatus() {
        return PayStatus;
    }

    public void setPayStatus(int payStatus) {
        PayStatus = payStatus;
    }

    public String getPayUrl() {
        return PayUrl;
    }

    public void setPayUrl(String payUrl) {
        PayUrl = payUrl;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

    /**
     * Independent of PayStatus: setting one does not change the other. A record can read PayStatus
     * 1 with this still false unless the caller sets both.
     */
    public boolean isPaySuccess() {
        return IsPaySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        IsPaySuccess = paySuccess;
    }

    public String getPayNum() {
        return PayNum;
    }

    public void setPayNum(String payNum) {
        PayNum = payNum;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     * It is null until setUserPayList is called.
     */
    public List<UserPayInfoAli> getUserPayList() {
        return UserPayList;
    }

    public void setUserPayList(List<UserPayInfoAli> userPayList) {
        UserPayList = userPayList;
    }

    /**
     * Returns the raw refund code, one of the values listed above the field, including -1 for
     * failure. 0 is also the default when nothing is set, which means no refund.
     */
    public int getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        RefundStatus = refundStatus;
    }

    /**
     * Like isPaySuccess, this flag is not derived from RefundStatus; both must be set for them to
     * agree.
     */
    public boolean isRefundSuccess() {
        return IsRefundSuccess;
    }

    public void setRefundSuccess(boolean refundSuccess) {
        IsRefundSuccess = refundSuccess;
    }

    public String getRefundUrl() {
        return RefundUrl;
    }

    public void setRefundUrl(String refundUrl) {
        RefundUrl = refundUrl;
    }

    /**
     * The refund amount is kept separate from Money, so setting it leaves Money unchanged, e.g.
     * Money 100.0 with RefundMoney 30.0.
     */
    public double getRefundMoney() {
        return RefundMoney;
    }

    public void setRefundMoney(double refundMoney) {
        RefundMoney = refundMoney;
    }

    public String getRefundDate() {
        return RefundDate;
    }

    public void setRefundDate(String refundDate) {
        RefundDate = refundDate;
    }

    public String getRefundNum() {
        return RefundNum;
    }

    public void setRefundNum(String refundNum) {
        RefundNum = refundNum;
    }

    public String getRefundRemark() {
        return RefundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        RefundRemark = refundRemark;
    }

    /**
     * Codes 1 to 5 apply when recharging, per the field's doc; the default 0 lies outside that
     * range.
     */
    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }
}
