/*
 * Serializable record of a user's retail shop: organisation id and name, contact name and phone,
 * and an address, each with a plain getter and setter. Nothing is validated or formatted here, so
 * callers read back exactly what was set, nulls included.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 用户的零售商铺信息
 */
public class UserPosMall implements Serializable {
    private String OrgId;
    private String OrgName;
    private String LinkName;
    private String LinkPhone;
    /**
     * Free-text address only; unlike EpAddress there are no province, city or district ids to keep
     * in step.
     */
    private String Address;

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getLinkName() {
        return LinkName;
    }

    public void setLinkName(String linkName) {
        LinkName = linkName;
    }

    public String getLinkPhone() {
        return LinkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        LinkPhone = linkPhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
