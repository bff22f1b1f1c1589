/*
 * Plain holder for one plan entry: run and plan identifiers, a plan name, a cycle count, a point
 * value and a cycle date as text. isChecked is not among the sample fields above and records
 * whether the entry is selected. It starts false in every new instance.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

public class NotGivenPlan {

    /**
     * RunId : 171f50cb-baa6-4446-83df-c04d2967a5a6
     * PlanId : 8149add9-5484-4c19-a334-510b488d1251
     * PlanName : 计划A
     * NotGivenCycleNum : 3
     * Point : 0
     * CycleDate : 8 - 6
     */
    private String RunId;
    private String PlanId;
    private String PlanName;
    /**
     * Whole-number count that reads 0 when never set.
     */
    private int NotGivenCycleNum;
    private int Point;
    /**
     * Kept as free text; nothing here parses it into a date.
     */
    private String CycleDate;
    /**
     * Only setChecked changes this flag.
     */
    private boolean isChecked;

    public String getRunId() {
        return RunId;
    }

    public void setRunId(String RunId) {
        this.RunId = RunId;
    }

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String PlanId) {
        this.PlanId = PlanId;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String PlanName) {
        this.PlanName = PlanName;
    }

    public int getNotGivenCycleNum() {
        return NotGivenCycleNum;
    }

    public void setNotGivenCycleNum(int NotGivenCycleNum) {
        this.NotGivenCycleNum = NotGivenCycleNum;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int Point) {
        this.Point = Point;
    }

    public String getCycleDate() {
        return CycleDate;
    }

    public void setCycleDate(String CycleDate) {
        this.CycleDate = CycleDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
