/*
 * Serializable pair that links a detail id to one PosEp2Datetime value; both fields are plain
 * state and stay null until set.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

public class PosEpCycleTimeList implements Serializable {
	private String detailId;
	private PosEp2Datetime time;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public PosEp2Datetime getTime() {
		return time;
	}

	public void setTime(PosEp2Datetime time) {
		this.time = time;
	}
	
	
}
