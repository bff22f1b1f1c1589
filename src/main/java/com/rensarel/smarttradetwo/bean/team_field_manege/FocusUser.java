/*
 * Holds one monitored staff member: the user id, job title, the departments they belong to and a
 * UserBase with further user data. All fields have getters only, and the departments getter
 * returns the stored list itself.
 */
package com.rensarel.smarttradetwo.bean.team_field_manege;

import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.UserBase;
import java.io.Serializable;
import java.util.List;

/**
 * A monitored staff member.
 */
public class FocusUser implements Serializable {
    private String UserId;
    private String JobTitle;
    private List<DepartmentBase> Departments;
    private UserBase UserInfo;

    public String getUserId() {
        return UserId;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public List<DepartmentBase> getDepartments() {
        return Departments;
    }

    public UserBase getUserInfo() {
        return UserInfo;
    }
}
