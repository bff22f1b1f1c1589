/*
 * Names one user who receives an enterprise's push messages, by id and display name. It is a plain
 * mutable pair with no checks.
 */
package com.rensarel.smarttradetwo.bean.push_center;

import java.io.Serializable;

/**
 * 企业推送设置的接收人
 */
public class PushSetUser implements Serializable {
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
