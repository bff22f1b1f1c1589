/*
 * Describes one item on a flight-ticket bill, covering the order, the flight and route, the seat
 * and ticket, the passenger and the price, plus a checked flag. Values are stored and returned as
 * given; dates and times stay strings and nothing here is computed from them.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_flight;

public class FlightBillOrder {
	/**
	 * Like the other capitalised fields, set without this. because the setter parameter differs
	 * only in the case of its first letter.
	 */
	private String OrderId;// string	订单Id
    private String CreatedOn;// date	订单创建时间
    /**
     * Holds only the date; DepTime and ArrTime hold the times, and the two Text fields hold
     * separately supplied weekday text, none derived from another here.
     */
    private String Depdate;// string	航班日期
    private String DepTime;// string	起飞时间
    private String DepTimeText;// string	起飞时间星期
    private String ArrTime;// string	到达时间
    private String ArrTimeText;// string	到达时间星期
    private String DepCode;// string	出发城市三字码
    private String DepCity;// string	出发城市
    private String ArrCode;// string	到达城市三字码
    private String ArrCity;// string	到达城市
    /**
     * A double, so totals summed from several items can pick up floating-point rounding.
     */
    private double Price;// double	金额
    private String TicketNo;// string	票号
    private String SeatClass;// string	舱位
    private String FlightNo;// string	航班号
    private String PassengerName;// string	乘客姓名

    /**
     * The only field with neither a source comment nor a capitalised name; it starts false and
     * changes only through setChecked.
     */
    private boolean checked;
    
    
	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getDepdate() {
		return Depdate;
	}

	public void setDepdate(String depdate) {
		Depdate = depdate;
	}

	public String getDepTime() {
		return DepTime;
	}

	public void setDepTime(String depTime) {
		DepTime = depTime;
	}

	public String getDepTimeText() {
		return DepTimeText;
	}

	public void setDepTimeText(String depTimeText) {
		DepTimeText = depTimeText;
	}

	public String getArrTime() {
		return ArrTime;
	}

	public void setArrTime(String arrTime) {
		ArrTime = arrTime;
	}

	public String getArrTimeText() {
		return ArrTimeText;
	}

	public void setArrTimeText(String arrTimeText) {
		ArrTimeText = arrTimeText;
	}

	public String getDepCode() {
		return DepCode;
	}

	public void setDepCode(String depCode) {
		DepCode = depCode;
	}

	public String getDepCity() {
		return DepCity;
	}

	public void setDepCity(String depCity) {
		DepCity = depCity;
	}

	public String getArrCode() {
		return ArrCode;
	}

	public void setArrCode(String arrCode) {
		ArrCode = arrCode;
	}

	public String getArrCity() {
		return ArrCity;
	}

	public void setArrCity(String arrCity) {
		ArrCity = arrCity;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public String getTicketNo() {
		return TicketNo;
	}

	public void setTicketNo(String ticketNo) {
		TicketNo = ticketNo;
	}

	public String getSeatClass() {
		return SeatClass;
	}

	public void setSeatClass(String seatClass) {
		SeatClass = seatClass;
	}

	public String getFlightNo() {
		return FlightNo;
	}

	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}

	public String getPassengerName() {
		return PassengerName;
	}

	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}

	/**
	 * Named isChecked, so bean-style introspection sees a boolean property called checked.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
