/*
 * Serializable record of one run at a point in a plan: ids, creator, plan, confirmation and
 * distance states with their display strings, gift-point settings, reports, photos and the
 * reported location. Every field is a plain get/set value. Each numeric state has its own string
 * field, and nothing here derives one from the other. It implements ReportData, and getItemType
 * returns the constant 0.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.io.Serializable;
import java.util.ArrayList;

public class PosEpRunHistory implements Serializable,ReportData {
	public PosEpRunHistory() {
		super();
	}

	String Id;//主键
	String createdOn;//插入日期
	String userName;
	PosEpPlan planInfo;//报告计划信息
	int confrimState;//确认状态

	/**
	 * Display text set apart from confrimState, so the two can disagree unless callers set both.
	 */
	String confrimStateString;
	//0,为确认，1确认被退回，2确认通过，3手动检测，4中转签到
	int distState;//签到点详细

	/**
	 * Display text for distState, set by its own setter with no link to the number.
	 */
	String distStateString;
	PosEpGiftPointSet pointSet;
	/**
	 * Plain id strings. planPosId is the same id that PosEpInPlanInfo.equals compares.
	 */
	String  createdBy, planId,planDetailId,posId,planPosId;

	/**
	 * The accessor comes before its field. Java allows a field to be declared after the method
	 * that uses it.
	 */
	public PosEpInfo getPosInfo() {
		return posInfo;
	}

	public void setPosInfo(PosEpInfo posInfo) {
		this.posInfo = posInfo;
	}

	PosEpInfo posInfo;//计划签到点详细信息
	/**
	 * Report entries and report images are separate lists of the same type, and both are null
	 * until set.
	 */
	ArrayList<PosEpTaskReportInfo> reportHistorys;
	ArrayList<PosEpTaskReportInfo> reprotImgs;
	Coord reportLoc;//0,0为未上报
	boolean isGiftPoint;
	/**
	 * Two separate gift-point flags with no rule between them here.
	 */
	boolean isGiftPointNow;
	String lastDateSet;
	int runType;
	/**
	 * Display text for runType, stored without any mapping from the number.
	 */
	String runTypeString;

	public String getConfrimStateString() {
		return confrimStateString;
	}

	public void setConfrimStateString(String confrimStateString) {
		this.confrimStateString = confrimStateString;
	}

	public String getDistStateString() {
		return distStateString;
	}

	public void setDistStateString(String distStateString) {
		this.distStateString = distStateString;
	}

	public boolean isGiftPoint() {
		return isGiftPoint;
	}

	public void setGiftPoint(boolean giftPoint) {
		isGiftPoint = giftPoint;
	}

	public boolean isGiftPointNow() {
		return isGiftPointNow;
	}

	public void setGiftPointNow(boolean giftPointNow) {
		isGiftPointNow = giftPointNow;
	}

	public String getLastDateSet() {
		return lastDateSet;
	}

	public void setLastDateSet(String lastDateSet) {
		this.lastDateSet = lastDateSet;
	}

	public ArrayList<PosEpTaskReportInfo> getReportHistorys() {
		return reportHistorys;
	}

	public void setReportHistorys(ArrayList<PosEpTaskReportInfo> reportHistorys) {
		this.reportHistorys = reportHistorys;
	}

	public ArrayList<PosEpTaskReportInfo> getReprotImgs() {
		return reprotImgs;
	}

	public void setReprotImgs(ArrayList<PosEpTaskReportInfo> reprotImgs) {
		this.reprotImgs = reprotImgs;
	}

	public int getRunType() {
		return runType;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public String getRunTypeString() {
		return runTypeString;
	}

	public void setRunTypeString(String runTypeString) {
		this.runTypeString = runTypeString;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public PosEpPlan getPlanInfo() {
		return planInfo;
	}

	public void setPlanInfo(PosEpPlan planInfo) {
		this.planInfo = planInfo;
	}

	public int getConfrimState() {
		return confrimState;
	}

	public void setConfrimState(int confrimState) {
		this.confrimState = confrimState;
	}

	public int getDistState() {
		return distState;
	}

	public void setDistState(int distState) {
		this.distState = distState;
	}

	public PosEpGiftPointSet getPointSet() {
		return pointSet;
	}

	public void setPointSet(PosEpGiftPointSet pointSet) {
		this.pointSet = pointSet;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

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

	public String getPlanPosId() {
		return planPosId;
	}

	public void setPlanPosId(String planPosId) {
		this.planPosId = planPosId;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public Coord getReportLoc() {
		return reportLoc;
	}

	public void setReportLoc(Coord reportLoc) {
		this.reportLoc = reportLoc;
	}

	@Override
	public int getItemType() {
		// Always 0 for every instance, whatever its state.
		return 0;
	}
}
