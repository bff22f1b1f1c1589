/*
 * Carries the result of booking a hotel room as a serializable bean with no logic of its own. It
 * holds order ids, the cancellation and payment deadlines, a guarantee amount, a currency code and
 * whether confirmation was instant.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Fields have package access, so other classes in this package can read them without the
 * accessors. No serialVersionUID is declared, so Java serialization derives one from the shape of
 * the class.
 */
public class BookHotelOrder implements Serializable{
	 /**
	  * OrderId is an int while HotelOrderId is a string; the two are stored independently and
	  * nothing ties one to the other.
	  */
	 int OrderId;
	 /**
	    * 酒店订单id
	    */
	 String HotelOrderId;
	/**
	    * 定单取消的最后截止时间
	    */
	 String CancelTime;
	   /**
	    * 担保金金额
	    */
	 double GuaranteeAmount;
	/**
	    * 币种(货币类型)
	    */
	 int CurrencyCode;
	   /**
	    * 是否即时确认
	    */
	 boolean IsInstantConfirm;
	/**
	    * 预付款支付最后截止时间
	    */
	 String PaymentDeadlineTime;
	 /**
	    * 预付单附属消息，比传单多了参数，
	    * 暂时作用不明
	    */
	 String PaymentMessage;
	public int getOrderId() {
		return OrderId;
	}
	public void setOrderId(int orderId) {
		OrderId = orderId;
	}
	public String getHotelOrderId() {
		return HotelOrderId;
	}
	public void setHotelOrderId(String hotelOrderId) {
		HotelOrderId = hotelOrderId;
	}
	public String getCancelTime() {
		return CancelTime;
	}
	public void setCancelTime(String cancelTime) {
		CancelTime = cancelTime;
	}
	public double getGuaranteeAmount() {
		return GuaranteeAmount;
	}
	public void setGuaranteeAmount(double guaranteeAmount) {
		GuaranteeAmount = guaranteeAmount;
	}
	public int getCurrencyCode() {
		return CurrencyCode;
	}
	public void setCurrencyCode(int currencyCode) {
		CurrencyCode = currencyCode;
	}
	/**
	 * The boolean accessor pair is named isInstantConfirm and setInstantConfirm, dropping the Is
	 * prefix that the field carries.
	 */
	public boolean isInstantConfirm() {
		return IsInstantConfirm;
	}
	public void setInstantConfirm(boolean instantConfirm) {
		IsInstantConfirm = instantConfirm;
	}
	public String getPaymentDeadlineTime() {
		return PaymentDeadlineTime;
	}
	public void setPaymentDeadlineTime(String paymentDeadlineTime) {
		PaymentDeadlineTime = paymentDeadlineTime;
	}
	public String getPaymentMessage() {
		return PaymentMessage;
	}
	public void setPaymentMessage(String paymentMessage) {
		PaymentMessage = paymentMessage;
	}
}
