/*
 * Serializable holder for a user's full name, which callers can only read through getFullName.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 用户的基本信息
 */
public class BaseUserInfo implements Serializable {
    private String fullName;

    public String getFullName() {
        return fullName;
    }
}
