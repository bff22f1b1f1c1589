/*
 * Carries one full point-shop order: ids, creation and payment data, a category and a status code,
 * cash and points totals, remark, address, organization, and lottery-gift details. It also holds
 * the order lines, the gift user and gift good, logistics and payment objects. The class only
 * stores values through getters and setters and derives nothing itself. PointShopOrderInfoList's
 * converting constructor copies only OrderId, TotalPrice, TotalIntegral and Cat from it. Because
 * it is Serializable, every non-transient reference it holds is written with it, so those
 * referenced types must be Serializable as well.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import com.rensarel.smarttradetwo.bean.order_center.order_flight.OrderPay;

import java.io.Serializable;
import java.util.List;

public class PointShopOrderInfo implements Serializable{

    /**
     * This class carries the user id, but PointShopOrderInfoList has no matching field, so the
     * value is lost when an order is turned into a list item.
     */
    private String SysUserId;

    private String OrderId;
    private String CreatedOn;
    private int PayAccountType;
    private String payDate;
    private int Cat;
    /**
     * The field and its accessors are spelled OrderStauts, so any bean-style mapping sees the
     * property as orderStauts; renaming either side changes that name.
     */
    private int OrderStauts;
    /**
     * TotalPrice and TotalIntegral are stored as given and are not computed here from
     * OrderDetailsInfo, so nothing keeps them in step with the order lines.
     */
    private double TotalPrice;
    private int TotalIntegral;
    private String Remark;
    /**
     * This stays null until set, and the getter returns the same list object, so changes made
     * through it show up in this order.
     */
    private List<PointShopOrderDetailInfo> OrderDetailsInfo;
    private PointShopGiftOrderUserInfo GiftUserInfo;
    private PointShopGiftGoodInfo giftGoodInfo;
    private String createdBy;
    private String createdName;
    private String toSysuserId;
    private String toSysUserMobile;

    /**
     * The address is kept as one string, without separate parts.
     */
    private String address; // 订单收货地址

    private String OrgId;
    private String OrgName;
    /**
     * The accessors are isLotteryGiftOrder and setLotteryGiftOrder, so bean-convention tools name
     * this property lotteryGiftOrder, not IsLotteryGiftOrder.
     */
    private boolean IsLotteryGiftOrder;
    private String LotterySetId;
    private String LotterySetOrgId;
    private String LotterySetOrgName;
    /**
     * LotterySetSeq is a String here but an int in PointShopOrderInfoList, so moving it between
     * the two needs parsing; the converting constructor does not copy it.
     */
    private String LotterySetSeq;

    public String getSysUserId() {
        return SysUserId;
    }

    public void setSysUserId(String sysUserId) {
        SysUserId = sysUserId;
    }

    /**
     * This returns null until setLogisticsInfo is called, because the field has no initializer.
     */
    public PointShopLogisticsInfo getLogisticsInfo() {
        return LogisticsInfo;
    }

    public void setLogisticsInfo(PointShopLogisticsInfo logisticsInfo) {
        LogisticsInfo = logisticsInfo;
    }

    /**
     * This field is declared below its accessors; declaration order has no effect in Java, and it
     * defaults to null.
     */
    private PointShopLogisticsInfo LogisticsInfo;

    /**
     * Payinfo is a separate payment object, while PayAccount below is an int held apart from
     * PayAccountType; nothing here links the two numbers.
     */
    private OrderPay Payinfo;
    private int PayAccount;
    private String LotteryLevelId;
    private String LotteryLevelName;
    /**
     * The string form of the sequence is stored next to LotterySetSeq, and nothing here derives
     * one from the other.
     */
    private String LotterySetSeqString;

    public OrderPay getPayinfo() {
        return Payinfo;
    }

    public void setPayinfo(OrderPay payinfo) {
        Payinfo = payinfo;
    }

    public int getPayAccount() {
        return PayAccount;
    }

    public void setPayAccount(int payAccount) {
        PayAccount = payAccount;
    }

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

    public int getPayAccountType() {
        return PayAccountType;
    }

    public void setPayAccountType(int PayAccountType) {
        this.PayAccountType = PayAccountType;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public int getCat() {
        return Cat;
    }

    public void setCat(int Cat) {
        this.Cat = Cat;
    }

    public int getOrderStauts() {
        return OrderStauts;
    }

    public void setOrderStauts(int OrderStauts) {
        this.OrderStauts = OrderStauts;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public int getTotalIntegral() {
        return TotalIntegral;
    }

    public void setTotalIntegral(int TotalIntegral) {
        this.TotalIntegral = TotalIntegral;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * This returns a List, while PointShopOrderInfoList stores an ArrayList, so passing this value
     * there needs a copy or a cast.
     */
    public List<PointShopOrderDetailInfo> getOrderDetailsInfo() {
        return OrderDetailsInfo;
    }

    public void setOrderDetailsInfo(List<PointShopOrderDetailInfo> OrderDetailsInfo) {
        this.OrderDetailsInfo = OrderDetailsInfo;
    }

    public PointShopGiftOrderUserInfo getGiftUserInfo() {
        return GiftUserInfo;
    }

    public void setGiftUserInfo(PointShopGiftOrderUserInfo GiftUserInfo) {
        this.GiftUserInfo = GiftUserInfo;
    }

    public PointShopGiftGoodInfo getGiftGoodInfo() {
        return giftGoodInfo;
    }

    public void setGiftGoodInfo(PointShopGiftGoodInfo giftGoodInfo) {
        this.giftGoodInfo = giftGoodInfo;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedName() {
        return createdName;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public String getToSysuserId() {
        return toSysuserId;
    }

    public void setToSysuserId(String toSysuserId) {
        this.toSysuserId = toSysuserId;
    }

    public String getToSysUserMobile() {
        return toSysUserMobile;
    }

    public void setToSysUserMobile(String toSysUserMobile) {
        this.toSysUserMobile = toSysUserMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The accessor is getOrgId here but getOrgID in PointShopOrderInfoList, so code that copies
     * between the two classes must map the names by hand.
     */
    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public boolean isLotteryGiftOrder() {
        return IsLotteryGiftOrder;
    }

    public void setLotteryGiftOrder(boolean lotteryGiftOrder) {
        IsLotteryGiftOrder = lotteryGiftOrder;
    }

    public String getLotterySetId() {
        return LotterySetId;
    }

    public void setLotterySetId(String lotterySetId) {
        LotterySetId = lotterySetId;
    }

    public String getLotterySetOrgId() {
        return LotterySetOrgId;
    }

    public void setLotterySetOrgId(String lotterySetOrgId) {
        LotterySetOrgId = lotterySetOrgId;
    }

    public String getLotterySetOrgName() {
        return LotterySetOrgName;
    }

    public void setLotterySetOrgName(String lotterySetOrgName) {
        LotterySetOrgName = lotterySetOrgName;
    }

    public String getLotterySetSeq() {
        return LotterySetSeq;
    }

    public void setLotterySetSeq(String lotterySetSeq) {
        LotterySetSeq = lotterySetSeq;
    }

    public String getLotterySetSeqString() {
        return LotterySetSeqString;
    }

    public void setLotterySetSeqString(String lotterySetSeqString) {
        LotterySetSeqString = lotterySetSeqString;
    }

    public String getLotteryLevelId() {
        return LotteryLevelId;
    }

    public void setLotteryLevelId(String lotteryLevelId) {
        LotteryLevelId = lotteryLevelId;
    }

    public String getLotteryLevelName() {
        return LotteryLevelName;
    }

    public void setLotteryLevelName(String lotteryLevelName) {
        LotteryLevelName = lotteryLevelName;
    }
}
