package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds booking-side data for one hotel, as used by ListHotelInfo.DetailBook. It is a serializable
 * bean with a lowest rate, lists of booking and guarantee rules, a currency code, a guarantee flag
 * and a distance.
 */
public class HotelInfoBooking implements Serializable{
	public ArrayList<BookingRule> getBookingRules() {
		return BookingRules;
	}
	/**
	 * LowRate is a double here, while HotelListApiParam holds its LowRate as an int.
	 */
	double LowRate;
	public double getLowRate() {
		return LowRate;
	}
	public void setLowRate(double lowRate) {
		LowRate = lowRate;
	}
	public void setBookingRules(ArrayList<BookingRule> bookingRules) {
		BookingRules = bookingRules;
	}
	public ArrayList<GuaranteeRule> getGuaranteeRules() {
		return GuaranteeRules;
	}
	public void setGuaranteeRules(ArrayList<GuaranteeRule> guaranteeRules) {
		GuaranteeRules = guaranteeRules;
	}
	public boolean isGuarante() {
		return IsGuarante;
	}
	public void setGuarante(boolean isGuarante) {
		IsGuarante = isGuarante;
	}
	public double getDistance() {
		return Distance;
	}
	public void setDistance(double distance) {
		Distance = distance;
	}
	/**
	 * These fields are declared below the accessors that use them, which Java permits. Both lists
	 * start as null, and their getters return them without copying.
	 */
	ArrayList<BookingRule> BookingRules;
	ArrayList<GuaranteeRule> GuaranteeRules;
	int CurrencyCode;
	public int getCurrencyCode() {
		return CurrencyCode;
	}
	public void setCurrencyCode(int currencyCode) {
		CurrencyCode = currencyCode;
	}
	/**
	 * 担保规则信息(就传单一个属性IsGuarante)
	 */
	boolean IsGuarante;
	/**
	 * 距离（默认是搜索结果详情页点击地图定义的中心点位置为参考）
	 */
	double Distance;


}
