/*
 * Describes one flight-ticket bill: who created it and for which object, where it is mailed, its
 * status and shipping details, payment data and the bill items it covers. Each field has a getter
 * and setter that store or return the value as given, with no validation and no derived values.
 * Dates are kept as strings, so any parsing or comparison happens in callers. The item list and
 * payment object are held by reference, not copied.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

import java.util.List;

/**
 * 机票账单
 */
public class FlightBill{

   

    /**
     * Fields begin with a capital letter, so each setter assigns without this. and relies on
     * Java's case-sensitive names to tell field from parameter; a parameter renamed to match its
     * field exactly would turn the assignment into a self-assignment.
     */
    private String FlightBillId;// string	机票账单Id
    private String CreatedOn;// date	创建时间
    private String CreatedBy;// string	创建人
    /**
     * Reads 0 when never set, a value outside the two types the comment lists.
     */
    private int ObjectType;// tinyint	对象类型，2差旅主体活动关联，3个人用户机票订单关联
    private String ObjectId;// string	对象Id，对象类型是差旅主体活动关联为主体活动Id，对象类型是个人用户订单关联为OrderId或PlaneId
    private String OrgId;// string	运营商Id
    private String Addresss;// string	邮寄地址
    private String LinkPhone;// string	联系方式
    private String LinkMan;// string	联系人
    /**
     * Stored as an int, unlike the double PayPrice, so fractional amounts cannot be held here.
     */
    private int Amount;// int	报销金额
    /**
     * A freshly built bill reads 0, which the comment maps to awaiting dispatch, not to either
     * pending-review state.
     */
    private int OrderStatus;// int	状态，-2机票待审核，-1 报账待审核，0待寄出，1已寄出，2审核不通过
    private String LogisticsDate;// date	物流日期,OrderStatus大于等于1才有值
    private String Logistics;// string	物流公司,OrderStatus大于等于1才有值
    private String LogisticsNum;// string	物流单号,OrderStatus=1才有值
    private double PayPrice;// double	已报金额
    private OrderPay PayInfo;// OrderPay	支付信息

    private List<FlightBillOrder> FlightOrderList;//list	机票账单项
    
    
    
    public String getFlightBillId() {
        return FlightBillId;
    }
    public void setFlightBillId(String flightBillId) {
        FlightBillId = flightBillId;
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
    public int getObjectType() {
        return ObjectType;
    }
    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }
    public String getObjectId() {
        return ObjectId;
    }
    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }
    public String getOrgId() {
        return OrgId;
    }
    public void setOrgId(String orgId) {
        OrgId = orgId;
    }
    public String getAddresss() {
        return Addresss;
    }
    public void setAddresss(String addresss) {
        Addresss = addresss;
    }
    public String getLinkPhone() {
        return LinkPhone;
    }
    public void setLinkPhone(String linkPhone) {
        LinkPhone = linkPhone;
    }
    public String getLinkMan() {
        return LinkMan;
    }
    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }
    public int getAmount() {
        return Amount;
    }
    public void setAmount(int amount) {
        Amount = amount;
    }
    public int getOrderStatus() {
        return OrderStatus;
    }
    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }
    public String getLogisticsDate() {
        return LogisticsDate;
    }
    public void setLogisticsDate(String logisticsDate) {
        LogisticsDate = logisticsDate;
    }
    public String getLogistics() {
        return Logistics;
    }
    public void setLogistics(String logistics) {
        Logistics = logistics;
    }
    public String getLogisticsNum() {
        return LogisticsNum;
    }
    public void setLogisticsNum(String logisticsNum) {
        LogisticsNum = logisticsNum;
    }
	public double getPayPrice() {
		return PayPrice;
	}
	public void setPayPrice(double payPrice) {
		PayPrice = payPrice;
	}
	public OrderPay getPayInfo() {
		return PayInfo;
	}
	public void setPayInfo(OrderPay payInfo) {
		PayInfo = payInfo;
	}
	/**
	 * Returns the stored list itself, so edits through the result change this bill; null until
	 * setFlightOrderList runs.
	 */
	public List<FlightBillOrder> getFlightOrderList() {
		return FlightOrderList;
	}
	public void setFlightOrderList(List<FlightBillOrder> flightOrderList) {
		FlightOrderList = flightOrderList;
	}
    
}
