/*
 * Bundles the booking details of one hotel: its rooms, plus lists of BookingRule, GuaranteeRule,
 * ValueAdd, DrrRule, PrepayRule and Gift entries. Each is a plain ArrayList with a getter and a
 * setter.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelInfoDetailBooking implements Serializable{
	/**
	 * Every list field starts as null, not empty, so a caller must check for null before iterating
	 * any list it did not set itself.
	 */
	ArrayList<UhotelRoom> rooms;
	public ArrayList<UhotelRoom> getRooms() {
		return rooms;
	}
	public void setRooms(ArrayList<UhotelRoom> rooms) {
		this.rooms = rooms;
	}
	/**
	 * HotelInfoBooking carries only the booking and guarantee rule lists; this type carries all
	 * six rule and extra lists as well as the rooms.
	 */
	ArrayList<BookingRule> BookingRules;
	ArrayList<GuaranteeRule> GuaranteeRules;
	ArrayList<ValueAdd> ValueAdds;
	ArrayList<DrrRule> DrrRules;
	ArrayList<PrepayRule> PrepayRules;
	ArrayList<Gift> Gifts;
	public ArrayList<BookingRule> getBookingRules() {
		return BookingRules;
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
	public ArrayList<ValueAdd> getValueAdds() {
		return ValueAdds;
	}
	public void setValueAdds(ArrayList<ValueAdd> valueAdds) {
		ValueAdds = valueAdds;
	}
	public ArrayList<DrrRule> getDrrRules() {
		return DrrRules;
	}
	public void setDrrRules(ArrayList<DrrRule> drrRules) {
		DrrRules = drrRules;
	}
	public ArrayList<PrepayRule> getPrepayRules() {
		return PrepayRules;
	}
	public void setPrepayRules(ArrayList<PrepayRule> prepayRules) {
		PrepayRules = prepayRules;
	}
	public ArrayList<Gift> getGifts() {
		return Gifts;
	}
	public void setGifts(ArrayList<Gift> gifts) {
		Gifts = gifts;
	}

}
