/*
 * Describes how often a plan repeats and at what time of day. Which of cycleDate or days applies
 * depends on type, and the unused one is simply kept as it is.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A plan's cycle: type 0 every cycleDate days, 1 on week days, 2 on month days (days), with the visit time of day (timeSet).
 */
public class PosEpPlanCycleSet implements Serializable {
    private int type;
    private int cycleDate;
    /**
     * Stored and returned as is, not copied. Nothing here checks the day numbers against type, for
     * example a month day under type 1.
     */
    private ArrayList<Integer> days;
    private PosEpPlanTimeSet timeSet;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCycleDate() {
        return cycleDate;
    }

    public void setCycleDate(int cycleDate) {
        this.cycleDate = cycleDate;
    }

    public ArrayList<Integer> getDays() {
        return days;
    }

    public void setDays(ArrayList<Integer> days) {
        this.days = days;
    }

    public PosEpPlanTimeSet getTimeSet() {
        return timeSet;
    }

    public void setTimeSet(PosEpPlanTimeSet timeSet) {
        this.timeSet = timeSet;
    }
}
