/*
 * Describes one entry of an online-signing payment; an OrderPay can hold several in its list, each
 * with its own status. The fields mirror the OrderPay payment fields, with FkId pointing at the
 * related record. Refund details are grouped into a nested RefundInfo instead of flat fields, and
 * the accessors only read or write their field.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

/**
 * 在线签约支付，在订单中存在多条数据，各自状态各不相同
 */
public class UserPayInfoAli {

    /**
     * Id
     */
    private String PayId;
    /**
     * Numeric id kept next to the string PayId, with no link enforced between them.
     */
    private int IntId;
    /**
     * 类型   0没支付，1已经支付
     */
    private int OrderType;
    /**
     * 关联Id：机票订单为机票Id,礼品订单为礼品订单Id，充值为充值Id
     */
    private String FkId;
    /**
     * 支付url，为二维码，订单详情可直接使用该url显示二维码，点击二维码跳到详情页面
     */
    private String Url;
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
     * Kept as an opaque string with no format check.
     */
    private String PayNum;
    /**
     * 订单备注
     */
    private String Remark;

    /**
     * 退款信息
     */
    private RefundInfo refundInfo;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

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

    /**
     * Per the field's doc, this code means paid or unpaid here, unlike the order-kind meaning of
     * OrderType in OrderPay. It is 0, unpaid, by default.
     */
    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getFkId() {
        return FkId;
    }

    public void setFkId(String fkId) {
        FkId = fkId;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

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
     * Returns null when no refund details were set, so callers check before reading refund fields.
     */
    public RefundInfo getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(RefundInfo refundInfo) {
        this.refundInfo = refundInfo;
    }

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
