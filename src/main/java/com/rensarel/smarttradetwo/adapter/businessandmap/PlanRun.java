/*
 * Holds one plan id together with the list of run ids that belong to it, with plain getters and
 * setters and no checks.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import java.util.List;

public class PlanRun {
    private String PlanId;
    private List<String> RunIds;

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String planId) {
        PlanId = planId;
    }

    public List<String> getRunIds() {
        return RunIds;
    }

    public void setRunIds(List<String> runIds) {
        RunIds = runIds;
    }
}
