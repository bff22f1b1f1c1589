/*
 * Read-only serializable record of the travel policies a user has under one organisation;
 * getPolicys hands back the stored list itself, so changes made by a caller show up in this
 * object.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户在某个企业下适用的差旅政策，Policys 每项为 "政策Id,政策名称"
 */
public class UserPolicy implements Serializable {
    private String OrgId;
    private String OrgName;
    private ArrayList<String> Policys;

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public ArrayList<String> getPolicys() {
        return Policys;
    }
}
