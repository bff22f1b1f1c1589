/*
 * Holds one of a user's departments as an id, a name and a type code, all passed to the
 * constructor. There is no no-argument constructor, so code that builds one needs all three
 * values; the setters allow later changes.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;

/**
 * 用户所在的部门（只含 id、名称、类型）
 */
public class DepartmentBase implements Serializable {
    private String DepartId;
    private String Name;
    /**
     * A raw type code, not checked here.
     */
    private int DeptType;

    public DepartmentBase(String departId, String name, int deptType) {
        DepartId = departId;
        Name = name;
        DeptType = deptType;
    }

    public String getDepartId() {
        return DepartId;
    }

    public void setDepartId(String departId) {
        DepartId = departId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getDeptType() {
        return DeptType;
    }

    public void setDeptType(int deptType) {
        DeptType = deptType;
    }

}
