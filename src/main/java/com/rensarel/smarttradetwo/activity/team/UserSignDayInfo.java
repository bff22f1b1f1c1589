/*
 * A serializable holder that pairs one sign-in day string with the list of sign-in records for
 * that day, through plain getters and setters.
 */
package com.rensarel.smarttradetwo.activity.team;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSignDayInfo implements Serializable {
    private String day;//string 签到日期
    private ArrayList<UserSignInfo> sings;           // billInputTime 签到时间  name 签到名称

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<UserSignInfo> getSings() {
        return sings;
    }

    public void setSings(ArrayList<UserSignInfo> sings) {
        this.sings = sings;
    }
}
