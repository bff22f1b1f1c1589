/*
 * Serializable summary of a user: id, role code, name, organisation id and name, and mobile
 * number. Each value has a getter and a setter.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;

public class SimpUserInfo implements Serializable {
	/**
	 * Fixed stream version. Copies serialized earlier stay readable after compatible changes.
	 * Changing this value makes them fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -6586397473988782470L;

	private String SysUserId;
	/**
	 * Stored as a bare int. Nothing here limits it to the listed codes.
	 */
	private int RoleType;//0为业代，1为办事处负责人，2为管理员
	private String FullName;
	private String OrgId;
	private String OrgName;
	private String MobilePhone;

	public String getSysUserId() {
		return SysUserId;
	}
	public int getRoleType() {
		return RoleType;
	}
	public String getFullName() {
		return FullName;
	}
	public String getOrgId() {
		return OrgId;
	}
	public String getOrgName() {
		return OrgName;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setSysUserId(String sysUserId) {
		SysUserId = sysUserId;
	}
	public void setRoleType(int roleType) {
		RoleType = roleType;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}
}
