/*
 * Pairs the poster's user id with a display name. Both are plain strings with no validation and
 * are null until set.
 */
package com.rensarel.smarttradetwo.bean.bbxx;

import java.io.Serializable;

/**
 * 发布信息的个人（简要信息）
 */
public class SimpleUserInfo implements Serializable {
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
