/*
 * Entry used when sending a plan's merchants. The id is fixed at construction, and timeSet stays
 * null unless setTimeSet is called. There are no getters.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

/**
 * One merchant of a plan as editPlan takes it: its id (posId, or orgId when it has none) and,
 * for week and month cycles, its own visit time.
 */
public class PosEpPlanOrgSet implements Serializable {
    private String orgId;
    private PosEpPlanTimeSet timeSet;

    public PosEpPlanOrgSet(String orgId) {
        this.orgId = orgId;
    }

    public void setTimeSet(PosEpPlanTimeSet timeSet) {
        this.timeSet = timeSet;
    }
}
