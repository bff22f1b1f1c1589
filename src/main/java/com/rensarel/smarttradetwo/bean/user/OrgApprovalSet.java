/*
 * Serializable bean for an approval set in an organization: an id, a name, the owning org id, a
 * list of user id strings and an isSelect flag, each with plain accessors.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;
import java.util.List;

public class OrgApprovalSet implements Serializable {

    private String Id;
    private String Name;
    private String OrgId;
    private List<String> UsersId;
    /**
     * isSelect defaults to false. It is read through isSelect() and written through setSelect(),
     * following the boolean accessor pattern. UsersId stays null until setUsersId is called.
     */
    private boolean isSelect;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public List<String> getUsersId() {
        return UsersId;
    }

    public void setUsersId(List<String> usersId) {
        UsersId = usersId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
