/*
 * Carries one overtime entry for a list view. It holds who worked it (names, face image, phone and
 * organisation), the record, user and organisation ids, creation, start and end times as strings,
 * minute counts paired with ready-made hour strings, an end flag and a remark. Every member is a
 * plain getter or setter. Nothing is parsed, checked or derived here, so whatever fills the object
 * must keep the paired values consistent.
 */
package com.rensarel.smarttradetwo.bean.overtime_attendance;

import java.io.Serializable;

public class UserOverTimeListInfo implements Serializable {
	
	private String UserFullName;
	private String UserNickName;
	private String UserFaceImg;
	private String UserMobilePhone;
	private String OrgName;
	
	private String Id;
	private String UserId;
	private String OrgId;
	/**
	 * CreatedOn, BeginTime and EndTime are raw strings, so any formatting or comparison has to be
	 * done by the caller.
	 */
	private String CreatedOn;
	private String BeginTime;
	
	private String EndTime;
	/**
	 * TotalMints with TotalMintsToHourString, and Mints with MintsToHourString, are set
	 * independently. Changing a minute count does not update its hour string, so set both
	 * together.
	 */
	private int TotalMints;
	private String TotalMintsToHourString;
	private int Mints;
	private String MintsToHourString;
	
	/**
	 * The boolean IsEnd is exposed as isEnd() and setEnd(boolean), not getIsEnd or setIsEnd, which
	 * matters to any code that finds accessors by name.
	 */
	private boolean IsEnd;
	private String Remark;
	public String getUserFullName() {
		return UserFullName;
	}
	public void setUserFullName(String userFullName) {
		UserFullName = userFullName;
	}
	public String getUserNickName() {
		return UserNickName;
	}
	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}
	public String getUserFaceImg() {
		return UserFaceImg;
	}
	public void setUserFaceImg(String userFaceImg) {
		UserFaceImg = userFaceImg;
	}
	public String getUserMobilePhone() {
		return UserMobilePhone;
	}
	public void setUserMobilePhone(String userMobilePhone) {
		UserMobilePhone = userMobilePhone;
	}
	public String getOrgName() {
		return OrgName;
	}
	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public int getTotalMints() {
		return TotalMints;
	}
	public void setTotalMints(int totalMints) {
		TotalMints = totalMints;
	}
	public String getTotalMintsToHourString() {
		return TotalMintsToHourString;
	}
	public void setTotalMintsToHourString(String totalMintsToHourString) {
		TotalMintsToHourString = totalMintsToHourString;
	}
	public int getMints() {
		return Mints;
	}
	public void setMints(int mints) {
		Mints = mints;
	}
	public String getMintsToHourString() {
		return MintsToHourString;
	}
	public void setMintsToHourString(String mintsToHourString) {
		MintsToHourString = mintsToHourString;
	}
	public boolean isEnd() {
		return IsEnd;
	}
	public void setEnd(boolean isEnd) {
		IsEnd = isEnd;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	

}
