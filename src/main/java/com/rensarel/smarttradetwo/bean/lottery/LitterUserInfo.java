/*
 * Brief details of a lottery entrant. UserId and JobTitle have setters but no getters, so this
 * class only ever writes them; name, phone and face picture can be both read and written.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;

/**
 * 抽奖参与人的简要信息
 */
public class LitterUserInfo implements Serializable {
    private String UserId; // 用户ID
    private String FullName; // 姓名
    private String MobilePhone; // 手机
    private String UserFace; // 头像
    private String JobTitle; // 职位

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

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }
}
