/*
 * Serializable record of one winning number. ParentId links it to a NewLotteryLevelSet by that
 * level record's Id. It also holds the number as text, a creation time string and a claim-status
 * code.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;

public class NewLotteryOpenNum implements Serializable {
	/**
	 * 记录id
	 */
	private String Id;
	/**
	 * 中奖等级记录Id
	 */
	private String ParentId;
	/**
	 * 中奖号码
	 */
	private String Num;
	/**
	 * 申请时间
	 */
	private String CreatedOn;
	/**
	 * 中奖领奖状态：0：未申请，1：已申请
	 */
	private int t;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public int getT() {
		return t;
	}

	public void setT(int t) {
		this.t = t;
	}
}
