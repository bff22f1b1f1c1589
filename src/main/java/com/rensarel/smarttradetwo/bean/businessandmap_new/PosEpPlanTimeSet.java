/*
 * Begin and end time pair, built either empty or with both values. The strings are kept as given,
 * so a value like "9:5" or an end before the begin is not rejected here.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

/**
 * Visit time of day, "HH:mm" to "HH:mm".
 */
public class PosEpPlanTimeSet implements Serializable {
    private String beginTime;
    private String endTime;

    public PosEpPlanTimeSet() {
    }

    public PosEpPlanTimeSet(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
