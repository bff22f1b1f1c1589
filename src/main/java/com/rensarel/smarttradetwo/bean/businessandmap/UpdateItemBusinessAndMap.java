/*
 * Carries a plan's edited values back to the list, all as strings, so numeric values such as cycle
 * and shopkeeperCount must be parsed by whoever reads them. reportName and reprotId have setters
 * but no getters, so they can be read back only through serialization or reflection.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;

/**
 * A plan's edited values, passed back to the plan list.
 */
public class UpdateItemBusinessAndMap implements Serializable {
    private String id;
    private String planName;
    private String startDate;
    /**
     * Text here but an int in PosTaskInfo, so moving a value from "7" to 7 is left to the caller.
     */
    private String cycle;
    private String reportName;
    private String reprotId;
    private String shopkeeperCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReprotId(String reprotId) {
        this.reprotId = reprotId;
    }

    public String getShopkeeperCount() {
        return shopkeeperCount;
    }

    public void setShopkeeperCount(String shopkeeperCount) {
        this.shopkeeperCount = shopkeeperCount;
    }
}
