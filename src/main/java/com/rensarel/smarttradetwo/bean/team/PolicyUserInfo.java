/*
 * A mutable pair of user id and display name, with no checks, for users in policy matching, tasks
 * or approvals.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;

/**
 * 参与政策匹配、任务、审批的用户（简要信息）
 */
public class PolicyUserInfo implements Serializable {
    private String UserId;
    private String FullName;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

}
