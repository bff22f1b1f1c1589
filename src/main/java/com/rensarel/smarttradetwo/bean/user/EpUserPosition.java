/*
 * Serializable bean holding one recorded position of a user: ids, a user name, a Coord location, a
 * creation time and an address string. Each value has a plain getter and setter, with no
 * validation or derived state.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.io.Serializable;

public class EpUserPosition implements Serializable{

	private String PositionId;
	private String UserId;
	private String UserName;
	/**
	 * Location holds a whole Coord object rather than separate coordinate fields, and it stays
	 * null until setLocation is called; CreatedOn is kept as a String, so no date parsing happens
	 * here.
	 */
	private Coord Location;
	private String CreatedOn;
	private String FormatedAddress;

	public String getPositionId() {
		return PositionId;
	}

	public void setPositionId(String positionId) {
		PositionId = positionId;
	}


	public Coord getLocation() {
		return Location;
	}

	public void setLocation(Coord location) {
		Location = location;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getFormatedAddress() {
		return FormatedAddress;
	}

	public void setFormatedAddress(String formatedAddress) {
		FormatedAddress = formatedAddress;
	}
}
