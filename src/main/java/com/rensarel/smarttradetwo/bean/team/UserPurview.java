/*
 * Pairs a user and an organization with a list of Purview entries and a last-use time string, kept
 * as a serializable bean.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;
import java.util.List;

public class UserPurview implements Serializable {
    /**
     * Marked deprecated, so the compiler warns at each use of this field and its accessors;
     * nothing else here reads it.
     */
    @Deprecated
    private String RoleId;

    @Deprecated
    public String getRoleId() {
        return RoleId;
    }

    @Deprecated
    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    private String OrgId;
    private List<Purview> Purviews;

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    /**
     * Returns the stored list, or null, without copying it.
     */
    public List<Purview> getPurviews() {
        return Purviews;
    }

    public void setPurviews(List<Purview> purviews) {
        Purviews = purviews;
    }

    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    private String LastTime; // 最后使用此功能时间

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        LastTime = lastTime;
    }

}
