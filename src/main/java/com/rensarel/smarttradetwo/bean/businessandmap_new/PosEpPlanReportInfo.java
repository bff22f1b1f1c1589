/*
 * Serializable report summary for one point in a plan: the point, whether it has reported and the
 * list of its check-in times. Fields start with capital letters, but the accessors use the usual
 * camel-case names.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.List;

public class PosEpPlanReportInfo implements Serializable {
	private PosEpInPlanInfo PosInfo;//签到点信息

	private boolean IsReport;//是否有上报

	private List<PosEpPlanReportTimeInfo> ReportList;//单个点的所有签到时间

	public PosEpInPlanInfo getPosInfo() {
		return PosInfo;
	}

	public void setPosInfo(PosEpInPlanInfo posInfo) {
		PosInfo = posInfo;
	}

	/**
	 * Returns the IsReport field. Its bean property is "report", not "isReport".
	 */
	public boolean isReport() {
		return IsReport;
	}

	public void setReport(boolean report) {
		IsReport = report;
	}

	public List<PosEpPlanReportTimeInfo> getReportList() {
		return ReportList;
	}

	public void setReportList(List<PosEpPlanReportTimeInfo> reportList) {
		ReportList = reportList;
	}
}
