/*
 * Serializable bean for one grade detail entry: an id, a caption, an int grade value and a
 * creation time kept as a String, each with a plain getter and setter.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

public class MemberGradeDetail implements Serializable{

	private String MemberGradeDetailId;
	private String Caption;
	/**
	 * GradeValue is a primitive int, so an absent value reads as 0 rather than null.
	 */
	private int GradeValue;
	private String CreatedOn;

	public String getMemberGradeDetailId() {
		return MemberGradeDetailId;
	}

	public void setMemberGradeDetailId(String memberGradeDetailId) {
		MemberGradeDetailId = memberGradeDetailId;
	}

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}

	public int getGradeValue() {
		return GradeValue;
	}

	public void setGradeValue(int gradeValue) {
		GradeValue = gradeValue;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
}
