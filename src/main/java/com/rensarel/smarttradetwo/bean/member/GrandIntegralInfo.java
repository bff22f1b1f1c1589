/*
 * Carries two independent int values, an integral count and a grade, both 0 until set and never
 * checked against each other.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class GrandIntegralInfo implements Serializable {
	private int integralNum;
	private int grade;

	public int getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(int integralNum) {
		this.integralNum = integralNum;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

}
