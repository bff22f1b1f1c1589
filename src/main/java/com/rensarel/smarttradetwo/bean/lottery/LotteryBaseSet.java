/*
 * Holds the settings and user-facing state of one lottery: time window, open rules and dates,
 * number counts, status codes, point conversion values and draw ordering. Every accessor reads or
 * writes a single field with no checks. Several counts, such as beginNum and totalNum, are kept as
 * text, so callers must parse them. No serialVersionUID is declared, so the derived id changes
 * whenever the set of members changes.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;

public class LotteryBaseSet implements Serializable {

	private String Id;
	private String beginDate;
	private String endDate;
	private int chanceType;
	private String salesUnit;
	/**
	 * Kept as a String, like beginNumNumber and totalNum, so arithmetic needs a parse first. A
	 * null or non-numeric value fails at that parse, not here.
	 */
	private String beginNum;
	private String beginNumNumber;
	private String totalNum;
	private boolean autoOpen;
	private String openDate;
	private boolean numOpentoUser;
	private int status;
	private String realOpenDate;
	private String SysTemDate;
	/**
	 * Written by two setters, setIsCreateLotteryNum and setCreateLotteryNum, which assign the same
	 * field, so either name works for callers and bean tools.
	 */
	private boolean isCreateLotteryNum;
	private int myStatus;
	private int userNum;
	/**
	 * This is text here but an int in LotteryBaseSetBean, so copying between the two needs a
	 * conversion, for example "20" to 20.
	 */
	private String integral;
	private int RowNum;
	private String orgID;
	//是否为抽奖送积分？
	private boolean IsGiftSet;
	// 送积分规则key
	private String GetPointRemark;
	//是否赠送过
	private int GetGiftPointStatus;
	//总计消耗的积分
	private int TotalNeedPoint;
	//返还积分
	private int TotalRefundPoint;

	// 用于抽奖转积分时设置的积分上限
	private int IntegralLimit = 1;

	/**
	 * Any int is accepted, and values other than the two listed are stored unchanged.
	 * SequenceString is set independently of this field.
	 */
	private int Sequence;//0这是默认的有序排序 1乱序排列
	private String SequenceString;

	public int getSequence() {
		return Sequence;
	}

	public void setSequence(int sequence) {
		Sequence = sequence;
	}

	public String getSequenceString() {
		return SequenceString;
	}

	public void setSequenceString(String sequenceString) {
		SequenceString = sequenceString;
	}

	/**
	 * Returns 1 for a fresh object because of the field initializer, unlike the other counters,
	 * which start at 0.
	 */
	public int getIntegralLimit() {
		return IntegralLimit;
	}

	public void setIntegralLimit(int integralLimit) {
		IntegralLimit = integralLimit;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getChanceType() {
		return chanceType;
	}

	public void setChanceType(int chanceType) {
		this.chanceType = chanceType;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public String getBeginNum() {
		return beginNum;
	}

	public void setBeginNum(String beginNum) {
		this.beginNum = beginNum;
	}

	public String getBeginNumNumber() {
		return beginNumNumber;
	}

	public void setBeginNumNumber(String beginNumNumber) {
		this.beginNumNumber = beginNumNumber;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public boolean isAutoOpen() {
		return autoOpen;
	}

	public void setAutoOpen(boolean autoOpen) {
		this.autoOpen = autoOpen;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public boolean isNumOpentoUser() {
		return numOpentoUser;
	}

	public void setNumOpentoUser(boolean numOpentoUser) {
		this.numOpentoUser = numOpentoUser;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRealOpenDate() {
		return realOpenDate;
	}

	public void setRealOpenDate(String realOpenDate) {
		this.realOpenDate = realOpenDate;
	}

	public String getSysTemDate() {
		return SysTemDate;
	}

	public void setSysTemDate(String sysTemDate) {
		SysTemDate = sysTemDate;
	}

	public boolean isCreateLotteryNum() {
		return isCreateLotteryNum;
	}

	public void setIsCreateLotteryNum(boolean isCreateLotteryNum) {
		this.isCreateLotteryNum = isCreateLotteryNum;
	}

	public int getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(int myStatus) {
		this.myStatus = myStatus;
	}

	public int getUserNum() {
		return userNum;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getRowNum() {
		return RowNum;
	}

	public void setRowNum(int rowNum) {
		RowNum = rowNum;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	/**
	 * Has the same effect as setIsCreateLotteryNum and matches the isCreateLotteryNum getter as a
	 * bean property pair.
	 */
	public void setCreateLotteryNum(boolean createLotteryNum) {
		isCreateLotteryNum = createLotteryNum;
	}

	public int getGetGiftPointStatus() {
		return GetGiftPointStatus;
	}

	public void setGetGiftPointStatus(int getGiftPointStatus) {
		GetGiftPointStatus = getGiftPointStatus;
	}

	public int getTotalNeedPoint() {
		return TotalNeedPoint;
	}

	public void setTotalNeedPoint(int totalNeedPoint) {
		TotalNeedPoint = totalNeedPoint;
	}

	public int getTotalRefundPoint() {
		return TotalRefundPoint;
	}

	public void setTotalRefundPoint(int totalRefundPoint) {
		TotalRefundPoint = totalRefundPoint;
	}


	public String getGetPointRemark() {
		return GetPointRemark;
	}

	public void setGetPointRemark(String getPointRemark) {
		GetPointRemark = getPointRemark;
	}

	/**
	 * The accessor pair isGiftSet and setGiftSet exposes the IsGiftSet field as the property
	 * giftSet.
	 */
	public boolean isGiftSet() {
		return IsGiftSet;
	}

	public void setGiftSet(boolean giftSet) {
		IsGiftSet = giftSet;
	}

	/**
	 * Lists the first twenty fields in declaration order. The gift, point total, limit and
	 * sequence fields are left out, so they never appear in logs built from this string. String
	 * fields are wrapped in single quotes except integral, and nulls print as the text null.
	 */
	@Override
	public String toString() {
		return "LotteryBaseSet{" +
				"Id='" + Id + '\'' +
				", beginDate='" + beginDate + '\'' +
				", endDate='" + endDate + '\'' +
				", chanceType=" + chanceType +
				", salesUnit='" + salesUnit + '\'' +
				", beginNum='" + beginNum + '\'' +
				", beginNumNumber='" + beginNumNumber + '\'' +
				", totalNum='" + totalNum + '\'' +
				", autoOpen=" + autoOpen +
				", openDate='" + openDate + '\'' +
				", numOpentoUser=" + numOpentoUser +
				", status=" + status +
				", realOpenDate='" + realOpenDate + '\'' +
				", SysTemDate='" + SysTemDate + '\'' +
				", isCreateLotteryNum=" + isCreateLotteryNum +
				", myStatus=" + myStatus +
				", userNum=" + userNum +
				", integral=" + integral +
				", RowNum=" + RowNum +
				", orgID='" + orgID + '\'' +
				'}';
	}
}
