/*
 * Carries one member change: an int Oper code, the user id it targets and a captain flag, all set
 * by the only constructor and each replaceable through its setter.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;

public class DepartmentMemberOper implements Serializable {
    private int Oper;
    private String UserId;
    private boolean IsCaptain;

    public DepartmentMemberOper(int oper, String userId, boolean isCaptain) {
        Oper=oper;
        UserId=userId;
        IsCaptain=isCaptain;
    }

    public int getOper() {
        return Oper;
    }

    public void setOper(int oper) {
        Oper = oper;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean isCaptain() {
        return IsCaptain;
    }

    public void setCaptain(boolean captain) {
        IsCaptain = captain;
    }
}
