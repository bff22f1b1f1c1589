/*
 * Serializable pair that joins one run-history record to the in-plan point it belongs to.
 * GetPosEpPlanRunHistoryResponse holds a list of these.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

public class PosEpPlanRunHistory implements Serializable {
	private PosEpRunHistory history;
	private PosEpInPlanInfo inplan;

	public PosEpInPlanInfo getInplan() {
		return inplan;
	}

	public void setInplan(PosEpInPlanInfo inplan) {
		this.inplan = inplan;
	}

	public PosEpRunHistory getHistory() {
		return history;
	}

	public void setHistory(PosEpRunHistory history) {
		this.history = history;
	}
}
