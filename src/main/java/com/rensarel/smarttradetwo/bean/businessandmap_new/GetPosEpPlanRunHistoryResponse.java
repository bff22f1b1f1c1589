/*
 * Serializable response that groups one plan, a list of run-history entries and the cycle details
 * for a run-history query. Each entry in historys pairs a PosEpRunHistory record with the
 * PosEpInPlanInfo point it belongs to. Every field is plain get/set state with no checks, so any
 * field may be null.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.List;

public class GetPosEpPlanRunHistoryResponse implements Serializable {
	private PosEpPlan planInfo;
	private List<PosEpPlanRunHistory> historys;
	private PosEpPlanCycleInfo cycleInfo;
	/**
	 * Refers back to the request this response answers, so its detail id and cycle number go along
	 * with the result.
	 */
	private GetPosEpPlanRunHistoryRequest req;
	public PosEpPlan getPlanInfo() {
		return planInfo;
	}
	public void setPlanInfo(PosEpPlan planInfo) {
		this.planInfo = planInfo;
	}
	public List<PosEpPlanRunHistory> getHistorys() {
		return historys;
	}
	public void setHistorys(List<PosEpPlanRunHistory> historys) {
		this.historys = historys;
	}
	public PosEpPlanCycleInfo getCycleInfo() {
		return cycleInfo;
	}
	public void setCycleInfo(PosEpPlanCycleInfo cycleInfo) {
		this.cycleInfo = cycleInfo;
	}
	public GetPosEpPlanRunHistoryRequest getReq() {
		return req;
	}
	public void setReq(GetPosEpPlanRunHistoryRequest req) {
		this.req = req;
	}
	
	
}
