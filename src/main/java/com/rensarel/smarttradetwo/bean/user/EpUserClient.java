/*
 * Read-only serializable record of an enterprise member (user, organisation, name, phone, avatar
 * address) and that member's client count. There are no setters, so a freshly constructed instance
 * holds nulls and a ClientCount of 0.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 企业成员及其客户数
 */
public class EpUserClient implements Serializable {
    private String UserId;
    private String OrgId;
    private String FullName;
    private String MobilePhone;
    private String FaceUrl;
    private int ClientCount;

    public String getUserId() {
        return UserId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getFullName() {
        return FullName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public int getClientCount() {
        return ClientCount;
    }
}
