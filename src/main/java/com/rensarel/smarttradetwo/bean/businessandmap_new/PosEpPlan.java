/*
 * Serializable description of one plan: its ids, name, owner org and user, dates, flags, cycle and
 * gift-point settings, report fields, a distance value and the points it contains. It also holds a
 * list of other PosEpPlan objects, so a plan can nest further plans of the same type. All members
 * are plain getters and setters, and no rule ties one field to another.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.ArrayList;

public class PosEpPlan implements Serializable {
	/**
	 * List of plans of this same type held inside a plan. It is null until set, and nothing here
	 * stops a plan from listing itself.
	 */
	ArrayList<PosEpPlan> versions;
	PosEpPlanCycleSet cycleSet;
	PosEpGiftPointSet giftSet;
	String orgId, userId;
	boolean isEdit;
	String planId;
	String planDetailId;
	/**
	 * Stored separately from posList. Setting one does not update the other, so the count can
	 * differ from posList.size().
	 */
	int posNumber;
	boolean isDisabled;
	String createdOn;
	/**
	 * The points in this plan. Their equals compares planPosId (or orgId), so contains or remove
	 * with another PosEpInPlanInfo matches by id, not by instance.
	 */
	ArrayList<PosEpInPlanInfo> posList;
	String planName;
	boolean posConfirm;
	String reportId;
	String reportName;
	/**
	 * Distance value held as a whole number. The unit is not set here.
	 */
	int dist;
	/**
	 * All three dates are plain strings. No format is enforced, and nothing checks that beginDate
	 * comes before endDate.
	 */
	String originalBeginDate,beginDate,endDate;
	public String getPlanId() {
		return planId;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public String getPlanDetailId() {
		return planDetailId;
	}
	public void setPlanDetailId(String planDetailId) {
		this.planDetailId = planDetailId;
	}
	public int getPosNumber() {
		return posNumber;
	}
	public void setPosNumber(int posNumber) {
		this.posNumber = posNumber;
	}
	public boolean isDisabled() {
		return isDisabled;
	}
	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	public String getOriginalBeginDate() {
		return originalBeginDate;
	}
	public void setOriginalBeginDate(String originalBeginDate) {
		this.originalBeginDate = originalBeginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	public ArrayList<PosEpInPlanInfo> getPosList() {
		return posList;
	}
	public void setPosList(ArrayList<PosEpInPlanInfo> posList) {
		this.posList = posList;
	}
	public ArrayList<PosEpPlan> getVersions() {
		return versions;
	}
	public void setVersions(ArrayList<PosEpPlan> versions) {
		this.versions = versions;
	}
	public String getPlanName() {
		return planName;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public boolean isPosConfirm() {
		return posConfirm;
	}
	public void setPosConfirm(boolean posConfirm) {
		this.posConfirm = posConfirm;
	}


	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public int getDist() {
		return dist;
	}
	public void setDist(int dist) {
		this.dist = dist;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public PosEpPlanCycleSet getCycleSet() {
		return cycleSet;
	}
	public void setCycleSet(PosEpPlanCycleSet cycleSet) {
		this.cycleSet = cycleSet;
	}
	public PosEpGiftPointSet getGiftSet() {
		return giftSet;
	}
	public void setGiftSet(PosEpGiftPointSet giftSet) {
		this.giftSet = giftSet;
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
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

}
