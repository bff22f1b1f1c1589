/*
 * Serializable record for a point outside any plan: its ids, contact data, location, licence and
 * image fields, auth state, first run history, user info and a selection flag. Its one constructor
 * copies ten core fields from a PosEpInPlanInfo, and that class can copy them back. A PosEpInfo
 * therefore has to be built from an existing in-plan point and then filled in through the setters.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import com.rensarel.smarttradetwo.bean.businessandmap.Location;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import com.rensarel.smarttradetwo.bean.user.BaseUserInfo;

import java.io.Serializable;

public class PosEpInfo implements Serializable {
	/**
	 * Selection flag found only on this type. Neither conversion carries it, so a newly converted
	 * PosEpInfo is always unselected.
	 */
	boolean isSelect;
	String posId, orgId, userId;
	String ownOrgId;
	int authState;
	String lastUpdateDate;
	String name;
	String phone;
	String address;
	LocationInfo locInfo;
	Location loc;
	String headImgUrl;
	String tobaccoLicenseId;
	int epType;
	PosEpRunHistory firstRunHistory;
	/**
	 * User details that PosEpInPlanInfo has no field for, so they are lost on conversion and start
	 * null here.
	 */
	BaseUserInfo userInfo;

	public BaseUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(BaseUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getOwnOrgId() {
		return ownOrgId;
	}

	public void setOwnOrgId(String ownOrgId) {
		this.ownOrgId = ownOrgId;
	}

	public PosEpRunHistory getFirstRunHistory() {
		return firstRunHistory;
	}

	public void setFirstRunHistory(PosEpRunHistory firstRunHistory) {
		this.firstRunHistory = firstRunHistory;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getTobaccoLicenseId() {
		return tobaccoLicenseId;
	}

	public void setTobaccoLicenseId(String tobaccoLicenseId) {
		this.tobaccoLicenseId = tobaccoLicenseId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getAuthState() {
		return authState;
	}

	public void setAuthState(int authState) {
		this.authState = authState;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LocationInfo getLocInfo() {
		return locInfo;
	}

	public void setLocInfo(LocationInfo locInfo) {
		this.locInfo = locInfo;
	}

	public Location getLoc() {
		return loc;
	}

	public void setLoc(Location loc) {
		this.loc = loc;
	}

	public int getEpType() {
		return epType;
	}

	public void setEpType(int epType) {
		this.epType = epType;
	}

	/**
	 * This is the only constructor, so every instance is made from a PosEpInPlanInfo, and a null
	 * argument throws NullPointerException on the first getter. posId, name, address, phone,
	 * lastUpdateDate, userId, orgId, loc, locInfo and authState are copied. ownOrgId, headImgUrl,
	 * tobaccoLicenseId, epType, firstRunHistory and userInfo stay null or zero. Going from
	 * PosEpInfo to PosEpInPlanInfo and back keeps the ten copied fields. equals is not overridden,
	 * so two converted objects are equal only if they are the same instance.
	 */
	public PosEpInfo(PosEpInPlanInfo info) {

		setPosId(info.getPosId());
		setName(info.getName());
		setAddress(info.getAddress());
		setPhone(info.getPhone());
		setLastUpdateDate(info.getLastUpdateDate());
		setUserId(info.getUserId());
		setOrgId(info.getOrgId());
		setLoc(info.getLoc());
		setLocInfo(info.getLocInfo());
		setAuthState(info.getAuthState());
	}
	
	

}
