/*
 * Names one department that receives an enterprise's push messages, and whether its child
 * departments are included.
 */
package com.rensarel.smarttradetwo.bean.push_center;

import java.io.Serializable;

/**
 * 企业推送设置的接收部门
 */
public class PushSetDept implements Serializable {
    private String DeptId;
    private String DeptName;
    /**
     * Defaults to false until setChild(true) is called. The accessors are named isChild and
     * setChild.
     */
    private boolean IsChild;//含子部门

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public boolean isChild() {
        return IsChild;
    }

    public void setChild(boolean child) {
        IsChild = child;
    }

}
