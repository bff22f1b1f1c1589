/*
 * An enterprise shown in a filter list, with a selection flag that the list changes locally.
 */
package com.rensarel.smarttradetwo.bean.lswl;

/**
 * 企业（筛选用）
 */
public class BaseOrgInfo {
    private String Id; // 企业ID
    private String OrgName; // 企业名称
    /**
     * Select starts as false for every new object.
     */
    private boolean Select; // 是否选中（本地）

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }
}
