/*
 * Carries one house-rent order as a Serializable bean: identity and status codes, refund timing,
 * price and deposit, stay dates and contact details. It also holds nested order data such as price
 * details, locks, Wi-Fi entries, evaluation, location and payment detail. Every method is a plain
 * accessor, and none validates, copies or derives values. List getters therefore hand back the
 * stored list itself, so changes made to it show in the order. Java serialization of an order
 * walks every nested object and list, so each of those types must be serializable for it to
 * succeed.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_house_rent;

import com.rensarel.smarttradetwo.bean.house_short_rent.ComboBox;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseEvaluateInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseLocationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息
 */

public class HouseOrderInfo implements Serializable {
    /**
     * Refund hours is an int that reads 0 when never set, so a reader can't tell an explicit zero
     * from a missing value.
     */
    private int allRefundHours;
    private String orderNum;//订单编号
    String userName;//下单人昵称
    private String houseName;//房屋名称
    private String headImg; //房屋头图路径
    private String HouseInfoId; //房屋id
    private String Id; //订单id
    /**
     * The status fields from here on are bare ints. This class doesn't define or check their
     * allowed values, and each reads 0 until set.
     */
    private int orderStatus; //订单状态
    private int payedDetailStauts;
    private int cancelingDetailStauts; //取消中详细状态
    private int successDetailStauts;//取消成功详细状态
    private int cancelStauts; //取消失败原因
    private String lastChangeStatusTime; //订单最后一次变更时间
    /**
     * These refund timing values are Strings, not numbers, so a caller doing arithmetic on them
     * must parse them and handle null.
     */
    private String callRefundHouseTime; //应退房费从多少秒起计
    private String realrefundHouseTime; //真正退房费从多少秒起计
    private String orgId; //房屋分配员工id
    /**
     * Price and deposit are doubles that read 0.0 until set. No total is computed here from price,
     * days or deposit.
     */
    private double price; //单价
    private double securityDeposit; //押金
    private String createdOn; //下单时间
    /**
     * The message list stays null until it is set, so callers iterating it should check for null
     * first.
     */
    private ArrayList<ComboBox> msgList;
    //续租详情
    private ArrayList<HouseOrderPriceDetail> priceDetails;//详情
    /**
     * Begin and end dates are free text, and days is stored separately, so nothing keeps days
     * equal to the span between the two dates.
     */
    private String beginDate; //开始日期
    private String endDate; //结束日期
    //我提交的订单详情
    private String linkMan; //联系人
    private String linkPhone; //电话
    private int personNum; //入住人数
    private int days; //入住天数
    /**
     * These package-private fields, like userName, orderBelongTo and the renewal fields below, can
     * be reached from the same package without the accessors.
     */
    HouseEvaluateInfo evaluateInfo;//评价信息
    HouseLocationInfo locationInfo;//位置信息
    ArrayList<HouseLockerInfo> lockers;//门锁信息
    private String userId; //提交者id
    private HouseOrderPayDetailInfo payDetail;
    String orderBelongTo;//订单所属
    /**
     * This follows boolean bean naming: the getter isContinueOrder and setter setContinueOrder
     * expose a property named continueOrder, not isContinueOrder.
     */
    boolean isContinueOrder;//显示续租图标
    /**
     * The parent order id is independent of the renewal flag. No code here requires
     * isContinueOrder to be true when a parent id is set.
     */
    String parentOrderId;//父订单id

    public ArrayList<ComboBox> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<ComboBox> msgList) {
        this.msgList = msgList;
    }

    /**
     * This returns the list declared below the accessors, since Java resolves fields regardless of
     * declaration order.
     */
    public List<HouseWifiPwdInfo> getWifiPwdList() {
        return WifiPwdList;
    }

    public void setWifiPwdList(List<HouseWifiPwdInfo> wifiPwdList) {
        WifiPwdList = wifiPwdList;
    }

    /**
     * This is declared with the interface type List, while lockers and priceDetails use ArrayList,
     * so any List implementation can be set here.
     */
    List<HouseWifiPwdInfo> WifiPwdList;

    public int getAllRefundHours() {
        return allRefundHours;
    }

    public void setAllRefundHours(int allRefundHours) {
        this.allRefundHours = allRefundHours;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public boolean isContinueOrder() {
        return isContinueOrder;
    }

    public void setContinueOrder(boolean continueOrder) {
        isContinueOrder = continueOrder;
    }

    public String getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(String parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    public HouseLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(HouseLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public HouseEvaluateInfo getEvaluateInfo() {
        return evaluateInfo;
    }

    public void setEvaluateInfo(HouseEvaluateInfo evaluateInfo) {
        this.evaluateInfo = evaluateInfo;
    }

    /**
     * This returns the stored list reference, or null when never set. Adding a lock to the
     * returned list changes this order's lock list.
     */
    public ArrayList<HouseLockerInfo> getLockers() {
        return lockers;
    }

    public void setLockers(ArrayList<HouseLockerInfo> lockers) {
        this.lockers = lockers;
    }

    public String getOrderBelongTo() {
        return orderBelongTo;
    }

    public void setOrderBelongTo(String orderBelongTo) {
        this.orderBelongTo = orderBelongTo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getHouseInfoId() {
        return HouseInfoId;
    }

    public void setHouseInfoId(String houseInfoId) {
        HouseInfoId = houseInfoId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayedDetailStauts() {
        return payedDetailStauts;
    }

    public void setPayedDetailStauts(int payedDetailStauts) {
        this.payedDetailStauts = payedDetailStauts;
    }

    public int getCancelingDetailStauts() {
        return cancelingDetailStauts;
    }

    public void setCancelingDetailStauts(int cancelingDetailStauts) {
        this.cancelingDetailStauts = cancelingDetailStauts;
    }

    public int getSuccessDetailStauts() {
        return successDetailStauts;
    }

    public void setSuccessDetailStauts(int successDetailStauts) {
        this.successDetailStauts = successDetailStauts;
    }

    public int getCancelStauts() {
        return cancelStauts;
    }

    public void setCancelStauts(int cancelStauts) {
        this.cancelStauts = cancelStauts;
    }

    public String getLastChangeStatusTime() {
        return lastChangeStatusTime;
    }

    public void setLastChangeStatusTime(String lastChangeStatusTime) {
        this.lastChangeStatusTime = lastChangeStatusTime;
    }

    public String getCallRefundHouseTime() {
        return callRefundHouseTime;
    }

    public void setCallRefundHouseTime(String callRefundHouseTime) {
        this.callRefundHouseTime = callRefundHouseTime;
    }

    public String getRealrefundHouseTime() {
        return realrefundHouseTime;
    }

    public void setRealrefundHouseTime(String realrefundHouseTime) {
        this.realrefundHouseTime = realrefundHouseTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSecurityDeposit() {
        return securityDeposit;
    }

    public void setSecurityDeposit(double securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    /**
     * The payment detail is one nested object that is null until set. Its own details list holds
     * the individual payment records.
     */
    public HouseOrderPayDetailInfo getPayDetail() {
        return payDetail;
    }

    public void setPayDetail(HouseOrderPayDetailInfo payDetail) {
        this.payDetail = payDetail;
    }

    public ArrayList<HouseOrderPriceDetail> getPriceDetails() {
        return priceDetails;
    }

    public void setPriceDetails(ArrayList<HouseOrderPriceDetail> priceDetails) {
        this.priceDetails = priceDetails;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }
}
