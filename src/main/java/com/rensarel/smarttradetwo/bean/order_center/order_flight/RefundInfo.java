/*
 * Carries the result of one refund: success flag, link, amount, time, reference number and remark,
 * each a plain field with a direct getter and setter. It is the per-entry counterpart of the
 * refund fields inside OrderPay, and UserPayInfoAli holds one as its refundInfo.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

/**
 * 退款信息
 * 需要用来充值、购买（在线支付方式），及充值、结算（在线签约方式）
 */
public class RefundInfo {


    /**
     * 退款是否成功
     */
    private boolean IsSuccess;
    /**
     * 退款url
     */
    private String Url;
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

    /**
     * Defaults to false until setSuccess is called, so an unfilled object reads as an unsuccessful
     * refund.
     */
    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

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
}
