/*
 * Models a booked flight order, holding flight and route details, seat data, state codes, payment
 * and refund data, ticket numbers and the owning organisation, plus nested passenger, policy,
 * change, remark, payment and confirmation records. It implements Serializable, and every member
 * is a private field with a plain getter and setter, so nothing is validated or computed here.
 * Money totals are doubles while refund price and commission point are strings, so callers must
 * parse those before arithmetic. All list and nested object fields are held by reference and stay
 * null until set.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping members changes it and stops older serialized instances from reading back.
 */
public class FlightOrder implements Serializable {
    
    /**
     * Fields use capitalised names, so setters assign without this. and rely on the parameter
     * differing in first-letter case; for example, setFlightBookId(flightBookId) writes
     * FlightBookId.
     */
    private String FlightBookId;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String FlightNo;
    /**
     * Date and times are separate strings, and DepTimeShow and ArrTimeShow are set on their own,
     * not formatted from DepTime or ArrTime here.
     */
    private String DepDate;
    private String FlightNoName;
    private String PlaneModel;
    private String DepTime;
    private String DepTimeShow;
    private String DepCode;
    private String DepCityName;
    private String DepCityPort;
    /**
     * Boolean fields named with Is get accessors without it, so the JavaBeans property derived
     * from isDepCityPortSp is depCityPortSp; any tool that maps by property rather than by field
     * name sees that shorter name.
     */
    private boolean IsDepCityPortSp;
    private String OrgJetquay;
    private String ArrTime;
    private String ArrTimeShow;
    private String ArrCode;
    private String ArrCityName;
    private String ArrCityPort;
    private boolean IsArrCityPortSp;
    private String DstJetquay;
    private String SeatClass;
    private String SeatMsg;
    /**
     * Defaults to 0.0 when unset; nothing here ties it to SeatClass or to the ticket prices.
     */
    private double SeatDiscount;
    /**
     * Defaults to 0; its range is not checked here, and it is set apart from YxOrderStatus further
     * down.
     */
    private int OrderState;
    private String UserId;
    private String Trancode;
    private String Tranbegin;
    private String Tranend;
    private String LiantuoOrderNo;
    /**
     * A string, unlike the int OrderState, so it is compared as text rather than as a number.
     */
    private String LiantuoStatus;
    /**
     * Held as a string, so it must be parsed before any calculation with the double price fields.
     */
    private String CommisionPoint;
    /**
     * Accessors are getPNRNo and setPNRNo, and because the name's first two letters are capitals
     * the derived bean property keeps the name PNRNo.
     */
    private String PNRNo;
    /**
     * Each total is stored on its own; TotalPay is not computed from the ticket price and taxes
     * here, so setting one leaves the others unchanged.
     */
    private double TotalTicketPrice;
    private double TotalFuelTax;
    private double TotalAirportTax;
    private double TotalPay;
    private String PayTradeNo;
    private String PayTime;
    /**
     * A single string at order level, apart from the TicketNos each passenger carries; nothing
     * here keeps the two in step.
     */
    private String TicketNos;
    private String RefundReason;
    private String RefundNo;
    private String RefundTime;
    /**
     * A string, unlike the double totals above, so subtracting a refund from TotalPay requires
     * parsing it first.
     */
    private String RefundPrice;
    private List<FlightOrderPassengers> Passengers;
    private FlightWsPolicyData WsPolicyData;
    private String ModifyStipulate;
    /**
     * Accessors are isCreateByIf and setCreateByIf, so the derived bean property is createByIf.
     */
    private boolean IsCreateByIf;
    private String Partyticket;
    /**
     * The int code and its display text in YxOrderStatusText are set independently; nothing here
     * keeps them consistent when one is updated.
     */
    private int YxOrderStatus;
    private String YxOrderStatusText;
    
    /**
     * These nested records and lists default to null, so code reading them from a freshly built
     * order must check for null before iterating.
     */
    private List<FlightOrderChage> Changes;
    private List<FlightOrderRemark> Remarks;
    private OrderPay PayInfo;
    /**
     * Its own OrderStatus starts at -1, kept apart from this order's OrderState and YxOrderStatus.
     */
    private OrderConfirm ConfirmInfo;
    private List<OrderConfirmUser> ConfirmUsers;

	/**
	 * OrgId and OrgName are set separately, and nothing here links the name to the id.
	 */
	private String OrgId;

	private String OrgName;

    public String getFlightBookId() {
        return FlightBookId;
    }
    public void setFlightBookId(String flightBookId) {
        FlightBookId = flightBookId;
    }
    public String getCreatedBy() {
        return CreatedBy;
    }
    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }
    public String getCreatedOn() {
        return CreatedOn;
    }
    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
    public String getModifiedBy() {
        return ModifiedBy;
    }
    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }
    public String getModifiedOn() {
        return ModifiedOn;
    }
    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }
    public String getFlightNo() {
        return FlightNo;
    }
    public void setFlightNo(String flightNo) {
        FlightNo = flightNo;
    }
    public String getDepDate() {
        return DepDate;
    }
    public void setDepDate(String depDate) {
        DepDate = depDate;
    }
    public String getFlightNoName() {
        return FlightNoName;
    }
    public void setFlightNoName(String flightNoName) {
        FlightNoName = flightNoName;
    }
    public String getPlaneModel() {
        return PlaneModel;
    }
    public void setPlaneModel(String planeModel) {
        PlaneModel = planeModel;
    }
    public String getDepTime() {
        return DepTime;
    }
    public void setDepTime(String depTime) {
        DepTime = depTime;
    }
    public String getDepTimeShow() {
        return DepTimeShow;
    }
    public void setDepTimeShow(String depTimeShow) {
        DepTimeShow = depTimeShow;
    }
    public String getDepCode() {
        return DepCode;
    }
    public void setDepCode(String depCode) {
        DepCode = depCode;
    }
    public String getDepCityName() {
        return DepCityName;
    }
    public void setDepCityName(String depCityName) {
        DepCityName = depCityName;
    }
    public String getDepCityPort() {
        return DepCityPort;
    }
    public void setDepCityPort(String depCityPort) {
        DepCityPort = depCityPort;
    }
    public boolean isDepCityPortSp() {
        return IsDepCityPortSp;
    }
    public void setDepCityPortSp(boolean depCityPortSp) {
        IsDepCityPortSp = depCityPortSp;
    }
    public String getOrgJetquay() {
        return OrgJetquay;
    }
    public void setOrgJetquay(String orgJetquay) {
        OrgJetquay = orgJetquay;
    }
    public String getArrTime() {
        return ArrTime;
    }
    public void setArrTime(String arrTime) {
        ArrTime = arrTime;
    }
    public String getArrTimeShow() {
        return ArrTimeShow;
    }
    public void setArrTimeShow(String arrTimeShow) {
        ArrTimeShow = arrTimeShow;
    }
    public String getArrCode() {
        return ArrCode;
    }
    public void setArrCode(String arrCode) {
        ArrCode = arrCode;
    }
    public String getArrCityName() {
        return ArrCityName;
    }
    public void setArrCityName(String arrCityName) {
        ArrCityName = arrCityName;
    }
    public String getArrCityPort() {
        return ArrCityPort;
    }
    public void setArrCityPort(String arrCityPort) {
        ArrCityPort = arrCityPort;
    }
    public boolean isArrCityPortSp() {
        return IsArrCityPortSp;
    }
    public void setArrCityPortSp(boolean arrCityPortSp) {
        IsArrCityPortSp = arrCityPortSp;
    }
    public String getDstJetquay() {
        return DstJetquay;
    }
    public void setDstJetquay(String dstJetquay) {
        DstJetquay = dstJetquay;
    }
    public String getSeatClass() {
        return SeatClass;
    }
    public void setSeatClass(String seatClass) {
        SeatClass = seatClass;
    }
    public String getSeatMsg() {
        return SeatMsg;
    }
    public void setSeatMsg(String seatMsg) {
        SeatMsg = seatMsg;
    }
    public double getSeatDiscount() {
        return SeatDiscount;
    }
    public void setSeatDiscount(double seatDiscount) {
        SeatDiscount = seatDiscount;
    }
    public int getOrderState() {
        return OrderState;
    }
    public void setOrderState(int orderState) {
        OrderState = orderState;
    }
    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        UserId = userId;
    }
    public String getTrancode() {
        return Trancode;
    }
    public void setTrancode(String trancode) {
        Trancode = trancode;
    }
    public String getTranbegin() {
        return Tranbegin;
    }
    public void setTranbegin(String tranbegin) {
        Tranbegin = tranbegin;
    }
    public String getTranend() {
        return Tranend;
    }
    public void setTranend(String tranend) {
        Tranend = tranend;
    }
    public String getLiantuoOrderNo() {
        return LiantuoOrderNo;
    }
    public void setLiantuoOrderNo(String liantuoOrderNo) {
        LiantuoOrderNo = liantuoOrderNo;
    }
    public String getLiantuoStatus() {
        return LiantuoStatus;
    }
    public void setLiantuoStatus(String liantuoStatus) {
        LiantuoStatus = liantuoStatus;
    }
    public String getCommisionPoint() {
        return CommisionPoint;
    }
    public void setCommisionPoint(String commisionPoint) {
        CommisionPoint = commisionPoint;
    }
    public String getPNRNo() {
        return PNRNo;
    }
    public void setPNRNo(String pNRNo) {
        PNRNo = pNRNo;
    }
    public double getTotalTicketPrice() {
        return TotalTicketPrice;
    }
    public void setTotalTicketPrice(double totalTicketPrice) {
        TotalTicketPrice = totalTicketPrice;
    }
    public double getTotalFuelTax() {
        return TotalFuelTax;
    }
    public void setTotalFuelTax(double totalFuelTax) {
        TotalFuelTax = totalFuelTax;
    }
    public double getTotalAirportTax() {
        return TotalAirportTax;
    }
    public void setTotalAirportTax(double totalAirportTax) {
        TotalAirportTax = totalAirportTax;
    }
    /**
     * Returns the stored value only; no sum of ticket price, fuel tax and airport tax is taken
     * here.
     */
    public double getTotalPay() {
        return TotalPay;
    }
    public void setTotalPay(double totalPay) {
        TotalPay = totalPay;
    }
    public String getPayTradeNo() {
        return PayTradeNo;
    }
    public void setPayTradeNo(String payTradeNo) {
        PayTradeNo = payTradeNo;
    }
    public String getPayTime() {
        return PayTime;
    }
    public void setPayTime(String payTime) {
        PayTime = payTime;
    }
    public String getTicketNos() {
        return TicketNos;
    }
    public void setTicketNos(String ticketNos) {
        TicketNos = ticketNos;
    }
    public String getRefundReason() {
        return RefundReason;
    }
    public void setRefundReason(String refundReason) {
        RefundReason = refundReason;
    }
    public String getRefundNo() {
        return RefundNo;
    }
    public void setRefundNo(String refundNo) {
        RefundNo = refundNo;
    }
    public String getRefundTime() {
        return RefundTime;
    }
    public void setRefundTime(String refundTime) {
        RefundTime = refundTime;
    }
    public String getRefundPrice() {
        return RefundPrice;
    }
    public void setRefundPrice(String refundPrice) {
        RefundPrice = refundPrice;
    }
    /**
     * Returns the stored list reference, not a copy, so changes through it alter this order; null
     * until setPassengers runs.
     */
    public List<FlightOrderPassengers> getPassengers() {
        return Passengers;
    }
    public void setPassengers(List<FlightOrderPassengers> passengers) {
        Passengers = passengers;
    }
    public FlightWsPolicyData getWsPolicyData() {
        return WsPolicyData;
    }
    public void setWsPolicyData(FlightWsPolicyData wsPolicyData) {
        WsPolicyData = wsPolicyData;
    }
    public String getModifyStipulate() {
        return ModifyStipulate;
    }
    public void setModifyStipulate(String modifyStipulate) {
        ModifyStipulate = modifyStipulate;
    }
    public boolean isCreateByIf() {
        return IsCreateByIf;
    }
    public void setCreateByIf(boolean isCreateByIf) {
        IsCreateByIf = isCreateByIf;
    }
    public String getPartyticket() {
        return Partyticket;
    }
    public void setPartyticket(String partyticket) {
        Partyticket = partyticket;
    }
    public int getYxOrderStatus() {
        return YxOrderStatus;
    }
    public void setYxOrderStatus(int yxOrderStatus) {
        YxOrderStatus = yxOrderStatus;
    }
    public String getYxOrderStatusText() {
        return YxOrderStatusText;
    }
    public void setYxOrderStatusText(String yxOrderStatusText) {
        YxOrderStatusText = yxOrderStatusText;
    }
	/**
	 * Returns the stored list, so a caller adding a change record modifies this order directly.
	 */
	public List<FlightOrderChage> getChanges() {
		return Changes;
	}
	public void setChanges(List<FlightOrderChage> changes) {
		Changes = changes;
	}
	public List<FlightOrderRemark> getRemarks() {
		return Remarks;
	}
	public void setRemarks(List<FlightOrderRemark> remarks) {
		Remarks = remarks;
	}
	public OrderPay getPayInfo() {
		return PayInfo;
	}
	public void setPayInfo(OrderPay payInfo) {
		PayInfo = payInfo;
	}
	public OrderConfirm getConfirmInfo() {
		return ConfirmInfo;
	}
	public void setConfirmInfo(OrderConfirm confirmInfo) {
		ConfirmInfo = confirmInfo;
	}
	/**
	 * Held apart from ConfirmInfo, which carries its own confirming user and next confirmer;
	 * nothing here keeps the list and that record in sync.
	 */
	public List<OrderConfirmUser> getConfirmUsers() {
		return ConfirmUsers;
	}
	public void setConfirmUsers(List<OrderConfirmUser> confirmUsers) {
		ConfirmUsers = confirmUsers;
	}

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
}
