/*
 * Records one payment entry for an order: its id, type code, times, payment number, success and
 * refund flags, and amounts. All methods are plain accessors with no checks. A list of these
 * entries is held by the order's payment detail object.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_house_rent;

import java.io.Serializable;

/**
 * 支付单 实体
 */

public class HouseOrderPayDetail implements Serializable {
    private String Id; //支付单id
    private int catType; //支付单类型
    private String payTime; //支付时间
    /**
     * Boolean flags default to false, so an entry that was never filled in reads as unpaid and
     * unrefunded.
     */
    private boolean paySuccess; //是否支付成功
    private String realPaySuccessTime; //真正支付成功的时间
    private String payNum; //支付编号
    private String orgId;
    private boolean hasRefund; //是否已经退款
    /**
     * Amounts are doubles with no rounding or bound check. The class doesn't compare the refund
     * total with the paid amount.
     */
    private double totalRefundAmount; //退款总金额
    private int accountType;//账户类型
    private double amount; //支付金额

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getCatType() {
        return catType;
    }

    public void setCatType(int catType) {
        this.catType = catType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Boolean getters use the is prefix, so the bean property names here are paySuccess and
     * hasRefund.
     */
    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public String getRealPaySuccessTime() {
        return realPaySuccessTime;
    }

    public void setRealPaySuccessTime(String realPaySuccessTime) {
        this.realPaySuccessTime = realPaySuccessTime;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public boolean isHasRefund() {
        return hasRefund;
    }

    public void setHasRefund(boolean hasRefund) {
        this.hasRefund = hasRefund;
    }

    public double getTotalRefundAmount() {
        return totalRefundAmount;
    }

    public void setTotalRefundAmount(double totalRefundAmount) {
        this.totalRefundAmount = totalRefundAmount;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
