/*
 * Serializable bean for a stored traveller. It holds an id, an ObjectId, a full name, an int
 * IdType code with an IdCard string, a default flag, a phone number and a modification time kept
 * as a String. Every value goes through plain accessors.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

public class Traveller implements Serializable {

	private String TravellerId;
	private String ObjectId;
	private String FullName;
	/**
	 * IdType is a primitive int, so an unset value reads as 0.
	 */
	private int IdType;
	private String IdCard;
	/**
	 * IsDefault defaults to false. It is read with isDefault() and written with setDefault(),
	 * which drop the Is prefix of the field name.
	 */
	private boolean IsDefault;
	private String Phone;
	private String ModifiedOn;

	public String getTravellerId() {
		return TravellerId;
	}

	public void setTravellerId(String travellerId) {
		TravellerId = travellerId;
	}

	public String getObjectId() {
		return ObjectId;
	}

	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public int getIdType() {
		return IdType;
	}

	public void setIdType(int idType) {
		IdType = idType;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public boolean isDefault() {
		return IsDefault;
	}

	public void setDefault(boolean aDefault) {
		IsDefault = aDefault;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getModifiedOn() {
		return ModifiedOn;
	}

	public void setModifiedOn(String modifiedOn) {
		ModifiedOn = modifiedOn;
	}
}
