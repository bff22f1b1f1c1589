/*
 * Serializable request holding a detail id and a cycle number; GetPosEpPlanRunHistoryResponse can
 * hold a reference to one through its req field.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

public class GetPosEpPlanRunHistoryRequest implements Serializable {
	private String detailId;
	private int thisCycle;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public int getThisCycle() {
		return thisCycle;
	}

	public void setThisCycle(int thisCycle) {
		this.thisCycle = thisCycle;
	}

}
