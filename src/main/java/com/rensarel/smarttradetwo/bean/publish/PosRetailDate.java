/*
 * Groups transaction records under one date string.
 */
package com.rensarel.smarttradetwo.bean.publish;

import java.io.Serializable;
import java.util.List;

/**
 * 对账日期
 */
public class PosRetailDate implements Serializable {
	private String Date;
	/**
	 * Null until setPosRetailList is called; the getter returns the same list, so changes made
	 * through it affect this object.
	 */
	private List<PosRetail> PosRetailList;// 交易记录

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public List<PosRetail> getPosRetailList() {
		return PosRetailList;
	}

	public void setPosRetailList(List<PosRetail> posRetailList) {
		PosRetailList = posRetailList;
	}

}
