/*
 * A plain holder of three string ids, a user, a run and a plan, with getters and setters and no
 * logic.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

/**
 * One completed visit chosen for points: user, run and plan ids.
 */
public class UserPlan {
    private String UserId;
    private String RunId;
    private String PlanId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRunId() {
        return RunId;
    }

    public void setRunId(String runId) {
        RunId = runId;
    }

    public String getPlanId() {
        return PlanId;
    }

    public void setPlanId(String planId) {
        PlanId = planId;
    }
}
