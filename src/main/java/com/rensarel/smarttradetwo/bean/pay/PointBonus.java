/*
 * Holds one bonus record for a user. It keeps the user and organisation ids and names, a bonus
 * type code with its display name, item and cycle strings, a whole-number amount, give and accept
 * dates as strings, an accepted flag and a remark. Members are plain getters and setters with no
 * checks or conversions.
 */
package com.rensarel.smarttradetwo.bean.pay;

import java.io.Serializable;

/**
 * 我的分红
 */
public class PointBonus implements Serializable {
	private String PointBonusId;
	private String UserId;
	private String FullName;
	private String OrgId;
	private String OrgName;
	/**
	 * BonusType and BonusTypeName are stored separately; setting one does not change the other.
	 */
	private int BonusType;
	private String BonusTypeName;
	private String BonusItem;
	private String BonusCycle;
	/**
	 * Amount is a long, so fractional amounts cannot be held here.
	 */
	private long Amount;
	private String GiveDate;
	/**
	 * IsAccept and AcceptDate are independent, so nothing clears AcceptDate when the flag is set
	 * false. The accessors are named isAccept and setAccept.
	 */
	private boolean IsAccept;
	private String AcceptDate;
	private String Remark;
	public String getPointBonusId() {
		return PointBonusId;
	}
	public void setPointBonusId(String pointBonusId) {
		PointBonusId = pointBonusId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public String getOrgName() {
		return OrgName;
	}
	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	public int getBonusType() {
		return BonusType;
	}
	public void setBonusType(int bonusType) {
		BonusType = bonusType;
	}
	public String getBonusTypeName() {
		return BonusTypeName;
	}
	public void setBonusTypeName(String bonusTypeName) {
		BonusTypeName = bonusTypeName;
	}
	public String getBonusItem() {
		return BonusItem;
	}
	public void setBonusItem(String bonusItem) {
		BonusItem = bonusItem;
	}
	public String getBonusCycle() {
		return BonusCycle;
	}
	public void setBonusCycle(String bonusCycle) {
		BonusCycle = bonusCycle;
	}
	public long getAmount() {
		return Amount;
	}
	public void setAmount(long amount) {
		Amount = amount;
	}
	public String getGiveDate() {
		return GiveDate;
	}
	public void setGiveDate(String giveDate) {
		GiveDate = giveDate;
	}
	public boolean isAccept() {
		return IsAccept;
	}
	public void setAccept(boolean isAccept) {
		IsAccept = isAccept;
	}
	public String getAcceptDate() {
		return AcceptDate;
	}
	public void setAcceptDate(String acceptDate) {
		AcceptDate = acceptDate;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
}
