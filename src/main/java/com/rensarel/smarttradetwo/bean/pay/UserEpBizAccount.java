/*
 * Holds one points balance a user keeps with a merchant or personally, plus a selection flag that
 * list screens can toggle.
 */
package com.rensarel.smarttradetwo.bean.pay;

import java.io.Serializable;

/**
 * 用户在某商户下的积分账户
 */
public class UserEpBizAccount implements Serializable {
    private String OrgId; // 商户ID，空为个人积分
    private String OrgName; // 商户名
    /**
     * A long, so the balance holds whole points only.
     */
    private long Point; // 积分
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean Select; // 是否选中（本地）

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

    public long getPoint() {
        return Point;
    }

    public void setPoint(long point) {
        Point = point;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }
}
