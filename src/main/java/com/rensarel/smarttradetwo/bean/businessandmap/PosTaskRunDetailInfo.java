/*
 * Serializable record for one row of a task run. It holds ids, a row type, the owning
 * PosTaskRunInfo, a PosInfo, two distances, a run type, status text, a success flag, an update
 * time and location, and a PosReportInfo list. Java serialization succeeds only when the
 * referenced PosInfo, Location and PosTaskRunInfo objects are serializable or null, because none
 * of these fields is transient.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;
import java.util.ArrayList;

public class PosTaskRunDetailInfo implements Serializable {

    private String runId,Id;
    /**
     * Plain int that defaults to 0, so an unset row reads as type 0.
     */
    private int rowType;
    private PosTaskRunInfo taskInfo;
    private PosInfo posInfo;
    /**
     * Double distance, separate from the int distance field. The two are not kept in step here.
     */
    private double posDistance;
    private int runType;
    private String posId;
    private int distance;
    private String showStatus;
    /**
     * False until setSuccess is called.
     */
    private boolean isSuccess;
    /**
     * Kept as text; nothing here parses it.
     */
    private String updateTime;
    private Location updateLoc;
    /**
     * Null until set. The getter returns this same list, so edits made through it affect this
     * record.
     */
    private ArrayList<PosReportInfo> reportList;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public PosTaskRunInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(PosTaskRunInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public PosInfo getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(PosInfo posInfo) {
        this.posInfo = posInfo;
    }

    public double getPosDistance() {
        return posDistance;
    }

    public void setPosDistance(double posDistance) {
        this.posDistance = posDistance;
    }

    public int getRunType() {
        return runType;
    }

    public void setRunType(int runType) {
        this.runType = runType;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Location getUpdateLoc() {
        return updateLoc;
    }

    public void setUpdateLoc(Location updateLoc) {
        this.updateLoc = updateLoc;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public ArrayList<PosReportInfo> getReportList() {
        return reportList;
    }

    public void setReportList(ArrayList<PosReportInfo> reportList) {
        this.reportList = reportList;
    }
}
