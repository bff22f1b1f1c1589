/*
 * Serializable response bean for a flight report: an int total plus two lists of ReportInfo
 * entries, one for seats and one for discounts, each read and written through plain accessors.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightReprotInfoResponse implements Serializable {
	/**
	 * Until the setters run, total is 0 and both lists are null, so readers must handle null
	 * lists.
	 */
	private int total;
	private ArrayList<ReportInfo> seats;
	private ArrayList<ReportInfo> discounts;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<ReportInfo> getSeats() {
		return seats;
	}

	public void setSeats(ArrayList<ReportInfo> seats) {
		this.seats = seats;
	}

	public ArrayList<ReportInfo> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(ArrayList<ReportInfo> discounts) {
		this.discounts = discounts;
	}




}
