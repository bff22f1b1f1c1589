/*
 * Records a confirmation by its id, together with the confirming user's id, an organization id, a
 * user id and a text field about the confirming user, all as strings with plain accessors.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class ConfirmInfo implements Serializable{
	/**
	 * All fields are package-private strings that start as null; nothing here validates them or
	 * links one to another.
	 */
	String ConfirmId;

	String ConfirmSysUserId;

	String OrgId;

	String SysUserId;

	String ConfirmSysUserInfo;

	public String getConfirmId() {
		return ConfirmId;
	}

	public void setConfirmId(String confirmId) {
		ConfirmId = confirmId;
	}

	public String getConfirmSysUserId() {
		return ConfirmSysUserId;
	}

	public void setConfirmSysUserId(String confirmSysUserId) {
		ConfirmSysUserId = confirmSysUserId;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getSysUserId() {
		return SysUserId;
	}

	public void setSysUserId(String sysUserId) {
		SysUserId = sysUserId;
	}

	public String getConfirmSysUserInfo() {
		return ConfirmSysUserInfo;
	}

	public void setConfirmSysUserInfo(String confirmSysUserInfo) {
		ConfirmSysUserInfo = confirmSysUserInfo;
	}


}
