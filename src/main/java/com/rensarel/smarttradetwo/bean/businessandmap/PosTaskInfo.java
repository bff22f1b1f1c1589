/*
 * Holds one visit plan as a list screen shows it: name, start date, cycle, merchant count and ids,
 * the attached report and point settings, an active flag and a local edit flag. Id, PosId,
 * Distance, the report fields, CanEditDate and UpdateGive are read-only, while the values a user
 * can edit have setters.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A visit plan of the older task screens (SearchTaskList, GetTaskDetailInfo).
 */
public class PosTaskInfo implements Serializable {
    private String Id;
    private String PlanName;
    private String StartDate;
    private int Cycle;
    /**
     * PosCount is stored on its own and is not derived from PosId, so the two can differ.
     */
    private int PosCount;
    private int Distance;
    /**
     * getPosId returns this list itself, not a copy, so changes made through it alter the plan
     * object.
     */
    private ArrayList<String> PosId;
    private String ReportName;
    /**
     * UpdateItemBusinessAndMap spells this key the same way, so code copying between the two
     * classes pairs these names.
     */
    private String ReprotId;
    private boolean CanEditDate;
    private boolean Status;
    private UpdateGivePoint UpdateGive;
    /**
     * Defaults to false and changes only through setEdit.
     */
    private boolean isEdit;

    public String getId() {
        return Id;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public int getCycle() {
        return Cycle;
    }

    public void setCycle(int cycle) {
        Cycle = cycle;
    }

    public int getPosCount() {
        return PosCount;
    }

    public void setPosCount(int posCount) {
        PosCount = posCount;
    }

    public int getDistance() {
        return Distance;
    }

    public ArrayList<String> getPosId() {
        return PosId;
    }

    public String getReportName() {
        return ReportName;
    }

    public String getReprotId() {
        return ReprotId;
    }

    public boolean isCanEditDate() {
        return CanEditDate;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public UpdateGivePoint getUpdateGive() {
        return UpdateGive;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
