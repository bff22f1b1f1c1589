/*
 * Carries an organisation id and a recommender user id as two independent strings, stored exactly
 * as set and null until then.
 */
package com.rensarel.smarttradetwo.bean.register;

import java.io.Serializable;

public class JoinEpInfo implements Serializable {
    private String OrgId;
    private String RecommendUserId;

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getRecommendUserId() {
        return RecommendUserId;
    }

    public void setRecommendUserId(String recommendUserId) {
        RecommendUserId = recommendUserId;
    }
}
