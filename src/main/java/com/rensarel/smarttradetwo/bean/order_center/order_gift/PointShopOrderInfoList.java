/*
 * Holds an order as one item in an order list, with most of PointShopOrderInfo's fields plus a
 * list-level checked flag and an isForMe flag. It can start empty and be filled through setters,
 * or be built from a PointShopOrderInfo, which copies only four values. Besides that constructor,
 * no member reads another; every getter returns its field directly. Field names and types differ
 * in places from PointShopOrderInfo (OrgID, ArrayList details, int LotterySetSeq), so conversions
 * must handle those by hand.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class PointShopOrderInfoList implements Serializable{

    private String CreatedOn;
    private int PayAccountType;
    private String payDate;
    private int Cat;
    private int OrderStauts;
    private double TotalPrice;
    private int TotalIntegral;
    private String Remark;
    private String OrderId;
    /**
     * This is an ArrayList rather than a List, so the setter accepts only that class, and the
     * getter returns the stored list itself.
     */
    private ArrayList<PointShopOrderDetailInfo> OrderDetailsInfo;
    private PointShopGiftOrderUserInfo GiftUserInfo;
    private PointShopGiftGoodInfo giftGoodInfo;
    private String createdBy;
    private String createdName;
    private String toSysuserId;
    private String toSysUserMobile;
    private String address;
    /**
     * This list-level selection flag starts false and is independent of the checked flags on the
     * order lines.
     */
    private boolean checked;
    private String OrgName;
    private String OrgID;
    /**
     * The accessors are isForMe and setForMe, so bean-convention tools see this property as forMe.
     */
    private boolean isForMe; // 是否是我买的抽奖

    /**
     * All fields keep Java defaults here: null for strings and objects, 0 for numbers, and false
     * for flags.
     */
    public PointShopOrderInfoList() {
    }

    public PointShopOrderInfoList(@NonNull PointShopOrderInfo shopOrderInfo) {
        this.OrderId = shopOrderInfo.getOrderId();
        this.TotalPrice = shopOrderInfo.getTotalPrice();
        this.TotalIntegral = shopOrderInfo.getTotalIntegral();
        this.Cat = shopOrderInfo.getCat();
    }
    /**
     * These fields have no initializers, so they are already at their defaults before either
     * constructor body runs, even though they are declared after it.
     */
    private boolean IsLotteryGiftOrder;
    private String LotterySetId;
    private String LotterySetOrgId;
    private String LotterySetOrgName;
    /**
     * This is an int that defaults to 0, so an unset sequence cannot be told apart from a real 0;
     * PointShopOrderInfo stores the same value as a String.
     */
    private int LotterySetSeq;
    /**
     * This text form is set on its own, and nothing here keeps it consistent with the numeric
     * LotterySetSeq.
     */
    private String LotterySetSeqString;
    private String LotteryLevelId;
    private String LotteryLevelName;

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

    public ArrayList<PointShopOrderDetailInfo> getOrderDetailsInfo() {
        return OrderDetailsInfo;
    }

    public void setOrderDetailsInfo(ArrayList<PointShopOrderDetailInfo> OrderDetailsInfo) {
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

    /**
     * The name is spelled OrgID with a capital D, so its accessors differ from
     * PointShopOrderInfo's getOrgId and setOrgId.
     */
    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isForMe() {
        return isForMe;
    }

    public void setForMe(boolean forMe) {
        isForMe = forMe;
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

    public int getLotterySetSeq() {
        return LotterySetSeq;
    }

    public void setLotterySetSeq(int lotterySetSeq) {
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
