/*
 * Point accounting for claiming a lottery gift. It holds a numeric status code with its display
 * text, the points owed, the points refunded and a remark. Unlike the other lottery beans it does
 * not implement Serializable.
 */
package com.rensarel.smarttradetwo.bean.lottery;

public class NewLotteryGetGiftPointInfo {
	/**
	 * Defaults to 0 until set, which matches the not-claimed code.
	 */
	private int GetGiftPointStatus;//扣除积分状态：0：未领取；1：领取但未扣除积分；2：领取但未退还积分；3：已扣除积分；4:已退还积分

	private String GetGiftPointStatusString;//积分状态说明
	/**
	 * Whole points as an int; nothing checks it against TotalRefundPoint.
	 */
	private int TotalNeedPoint;//应付
	/**
	 * Set independently of the status; a refund amount can be present whatever code is stored.
	 */
	private int TotalRefundPoint;//返还积分
	private String GetPointRemark;

	public int getGetGiftPointStatus() {
		return GetGiftPointStatus;
	}

	public void setGetGiftPointStatus(int getGiftPointStatus) {
		GetGiftPointStatus = getGiftPointStatus;
	}

	public String getGetGiftPointStatusString() {
		return GetGiftPointStatusString;
	}

	public void setGetGiftPointStatusString(String getGiftPointStatusString) {
		GetGiftPointStatusString = getGiftPointStatusString;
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
}
