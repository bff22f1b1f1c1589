/*
 * Serializable pair of a report text and its key, together with a report id.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;

public class PosReportInfo implements Serializable {
    /**
     * RText : 陈列一
     * RKey : 1
     */
    private String RText,RKey,ReportId;

    public String getRText() {
        return RText;
    }

    public void setRText(String RText) {
        this.RText = RText;
    }

    public String getRKey() {
        return RKey;
    }

    /**
     * RKey is stored as text even when it holds a number, so any comparison on it is a string
     * comparison.
     */
    public void setRKey(String RKey) {
        this.RKey = RKey;
    }

    public String getReportId() {
        return ReportId;
    }

    public void setReportId(String reportId) {
        ReportId = reportId;
    }
}
