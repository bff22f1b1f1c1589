/*
 * Serializable record of an enterprise contact: user id, full name and mobile phone, each with a
 * plain getter and setter and no checks, so any of them may be null.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 企业联系人
 */
public class EpLinkUserInfo implements Serializable {
    private String UserId;
    private String FullName;
    private String MobilePhone;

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

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

}
