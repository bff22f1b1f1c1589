/*
 * Describes one office entry as a serializable bean with plain accessors: an id, a caption, a
 * description, an integer Point, an OfficeInfo string and a service-package id.
 */
package com.rensarel.smarttradetwo.bean.hospital;

import java.io.Serializable;

public class CategoryHospitalOfficeInfo implements Serializable{
	private static final long serialVersionUID = -6586397473988782470L;

	private String OfficeId;
	private String Caption;
	/**
	 * Point is a primitive int, so an entry that was never given a value reads as 0 rather than
	 * null.
	 */
	private int Point;
	private String Describe;

	/**
	 * OfficeInfo is kept as a plain string; nothing here parses it or gives it structure.
	 */
	private String OfficeInfo;
	private String MessagesId;//服务包id


	public String getMessagesId() {
		return MessagesId;
	}

	public void setMessagesId(String messagesId) {
		MessagesId = messagesId;
	}

	public String getOfficeId() {
		return OfficeId;
	}


	public String getCaption() {
		return Caption;
	}


	public int getPoint() {
		return Point;
	}


	public String getDescribe() {
		return Describe;
	}


	public String getOfficeInfo() {
		return OfficeInfo;
	}



	public void setOfficeId(String officeId) {
		OfficeId = officeId;
	}


	public void setCaption(String caption) {
		Caption = caption;
	}

	public void setPoint(int point) {
		Point = point;
	}


	public void setDescribe(String describe) {
		Describe = describe;
	}


	public void setOfficeInfo(String officeInfo) {
		OfficeInfo = officeInfo;
	}
}
