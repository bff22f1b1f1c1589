/*
 * Serializable header of a task run. It stores run id, plan id, start and end dates, report id and
 * creation time as strings, plus an int distance and a PolicyUserInfo. Serializing it requires the
 * PolicyUserInfo held here to be serializable or null.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import com.rensarel.smarttradetwo.bean.team.PolicyUserInfo;

import java.io.Serializable;

public class PosTaskRunInfo implements Serializable {

    /**
     * All six are plain strings, so dates are neither parsed nor checked here.
     */
    private String runId,planeId,taskStarDate,taskEndDate,reportId,createdOn;
    /**
     * Int distance that reads 0 when unset.
     */
    private int distance;
    private PolicyUserInfo userinfo;


    public PolicyUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(PolicyUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getPlaneId() {
        return planeId;
    }

    public void setPlaneId(String planeId) {
        this.planeId = planeId;
    }

    public String getTaskStarDate() {
        return taskStarDate;
    }

    public void setTaskStarDate(String taskStarDate) {
        this.taskStarDate = taskStarDate;
    }

    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
