/*
 * Serializable summary of a plan's cycles: how many there are, which one is current, that cycle's
 * date range and its list of times. Fields are plain state, and nothing relates one to another.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;
import java.util.List;

public class PosEpPlanCycleInfo implements Serializable {
    private int totalCycle;//总周期数

    /**
     * Nothing here keeps thisCycle within 1..totalCycle. Callers must send values that fit
     * together.
     */
    private int thisCycle;//当前周期数

    private String beginDate;//周期开始日期

    private String endDate;//周期结束日期

    /**
     * Null until set. It uses the same PosEp2Datetime type as PosEpCycleTimeList.
     */
    private List<PosEp2Datetime> timeList;//当前周期时间集合

    public int getTotalCycle() {
        return totalCycle;
    }

    public void setTotalCycle(int totalCycle) {
        this.totalCycle = totalCycle;
    }

    public int getThisCycle() {
        return thisCycle;
    }

    public void setThisCycle(int thisCycle) {
        this.thisCycle = thisCycle;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<PosEp2Datetime> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<PosEp2Datetime> timeList) {
        this.timeList = timeList;
    }
}
