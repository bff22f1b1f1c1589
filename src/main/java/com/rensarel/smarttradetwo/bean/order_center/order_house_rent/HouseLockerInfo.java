/*
 * Holds the data of one smart door lock as plain Serializable state. Each field has a getter and
 * setter that only read or store it, with no checks, parsing or derived values. Several values
 * come in pairs, a raw field and a string twin (locker type, expire time, response date). The
 * class never converts between the two, so a caller that changes one must also set the other.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_house_rent;

import java.io.Serializable;

/**
 * 智能门锁 信息
 */
public class HouseLockerInfo implements Serializable {
    /**
     * These fields have no access modifier, so code in the same package can read and write them
     * directly, skipping the accessors.
     */
    String Id;
    String code;
    String name;
    String LockerTypeString;
    /**
     * The MD5 fields sit beside plain password fields and are stored as given. Nothing here hashes
     * a password or checks that a hash matches its plain value.
     */
    String AdminPwdMd5;
    String NowPwdMd5;
    String AuthType;
    String NowPassword;
    /**
     * Expire time is kept as text with no date format enforced, so any string, including null, is
     * accepted.
     */
    String ExpireTime;
    String ExpireTimeString;
    String Limits;//限制
    String ResponseString;//返回指令
    String ResponseDate;
    String ResponseDateString;
    /**
     * The int locker type reads 0 until it is set, while the String fields read null until set.
     */
    int LockerType;
    String AdminPassword;
    String Remark;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLockerTypeString() {
        return LockerTypeString;
    }

    public void setLockerTypeString(String lockerTypeString) {
        LockerTypeString = lockerTypeString;
    }

    public String getAdminPwdMd5() {
        return AdminPwdMd5;
    }

    public void setAdminPwdMd5(String adminPwdMd5) {
        AdminPwdMd5 = adminPwdMd5;
    }

    public String getNowPwdMd5() {
        return NowPwdMd5;
    }

    public void setNowPwdMd5(String nowPwdMd5) {
        NowPwdMd5 = nowPwdMd5;
    }

    public String getAuthType() {
        return AuthType;
    }

    public void setAuthType(String authType) {
        AuthType = authType;
    }

    public String getNowPassword() {
        return NowPassword;
    }

    public void setNowPassword(String nowPassword) {
        NowPassword = nowPassword;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public void setExpireTime(String expireTime) {
        ExpireTime = expireTime;
    }

    public String getExpireTimeString() {
        return ExpireTimeString;
    }

    public void setExpireTimeString(String expireTimeString) {
        ExpireTimeString = expireTimeString;
    }

    public String getLimits() {
        return Limits;
    }

    public void setLimits(String limits) {
        Limits = limits;
    }

    public String getResponseString() {
        return ResponseString;
    }

    public void setResponseString(String responseString) {
        ResponseString = responseString;
    }

    public String getResponseDate() {
        return ResponseDate;
    }

    public void setResponseDate(String responseDate) {
        ResponseDate = responseDate;
    }

    public String getResponseDateString() {
        return ResponseDateString;
    }

    public void setResponseDateString(String responseDateString) {
        ResponseDateString = responseDateString;
    }

    public int getLockerType() {
        return LockerType;
    }

    public void setLockerType(int lockerType) {
        LockerType = lockerType;
    }

    public String getAdminPassword() {
        return AdminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        AdminPassword = adminPassword;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
