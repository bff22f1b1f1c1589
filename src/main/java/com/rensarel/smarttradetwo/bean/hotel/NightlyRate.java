/*
 * Holds one night's price record: a date string, member and cost prices, an AddBed amount and a
 * status flag, with plain accessors.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * 每日房价
 */
public class NightlyRate implements Serializable{
	String Date;
	double Member;
	double Cost;
	/**
	 * Status is a primitive boolean, so a record whose status was never set reads as false.
	 */
	boolean  Status;
	double AddBed;


	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public double getMember() {
		return Member;
	}
	public void setMember(double member) {
		Member = member;
	}
	public double getCost() {
		return Cost;
	}
	public void setCost(double cost) {
		Cost = cost;
	}
	public boolean isStatus() {
		return Status;
	}
	public void setStatus(boolean status) {
		Status = status;
	}
	public double getAddBed() {
		return AddBed;
	}
	public void setAddBed(double addBed) {
		AddBed = addBed;
	}


}
