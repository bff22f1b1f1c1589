/*
 * Holds a located place: a status string, a Coord point, a formatted address, a business text and
 * an AddressComponent, each behind plain accessors.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class MyGeoInfo implements Serializable{
	/**
	 * Status is a free string that nothing here interprets, so callers decide which values count
	 * as success.
	 */
	String Status;
	Coord Point;
	String FormattedAddress;
	String Business;
	AddressComponent Address;
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public Coord getPoint() {
		return Point;
	}
	public void setPoint(Coord point) {
		Point = point;
	}
	public String getFormattedAddress() {
		return FormattedAddress;
	}
	public void setFormattedAddress(String formattedAddress) {
		FormattedAddress = formattedAddress;
	}
	public String getBusiness() {
		return Business;
	}
	public void setBusiness(String business) {
		Business = business;
	}
	public AddressComponent getAddress() {
		return Address;
	}
	public void setAddress(AddressComponent address) {
		Address = address;
	}

}
