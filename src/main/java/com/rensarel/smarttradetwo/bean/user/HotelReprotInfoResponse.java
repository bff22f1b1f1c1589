/*
 * Serializable response bean for a hotel report: an int total plus ReportInfo lists grouped by
 * price and by stars, each with plain accessors.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelReprotInfoResponse implements Serializable {
	/**
	 * Until the setters run, total is 0 and both lists are null, so callers must check before
	 * iterating.
	 */
	private int total;
	private ArrayList<ReportInfo> price;
	private ArrayList<ReportInfo> stars;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<ReportInfo> getPrice() {
		return price;
	}

	public void setPrice(ArrayList<ReportInfo> price) {
		this.price = price;
	}

	public ArrayList<ReportInfo> getStars() {
		return stars;
	}

	public void setStars(ArrayList<ReportInfo> stars) {
		this.stars = stars;
	}
}
