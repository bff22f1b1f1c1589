/*
 * Serializable entry for one check-in time at a point, with the run history id and three flags for
 * report, photo and report detail. The time is kept as a string with no set format.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

public class PosEpPlanReportTimeInfo implements Serializable {
	private String Time;//签到时间

	private String HistoryId;//执行历史Id

	private boolean IsReport;//签到点是否有上报

	private boolean IsPic;//是否有上传照片文件

	private boolean IsReportDetail;//是否有上报信息

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getHistoryId() {
		return HistoryId;
	}

	public void setHistoryId(String historyId) {
		HistoryId = historyId;
	}

	/**
	 * The three flags are set independently. Nothing here makes IsPic or IsReportDetail depend on
	 * IsReport.
	 */
	public boolean isReport() {
		return IsReport;
	}

	public void setReport(boolean report) {
		IsReport = report;
	}

	public boolean isPic() {
		return IsPic;
	}

	public void setPic(boolean pic) {
		IsPic = pic;
	}

	public boolean isReportDetail() {
		return IsReportDetail;
	}

	public void setReportDetail(boolean reportDetail) {
		IsReportDetail = reportDetail;
	}
}
