/*
 * Holds one calendar day as a date string plus two independent flags, isInRange and
 * isSignSuccessfully; with only the default constructor, strDate starts null and both flags start
 * false.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;

public class MyCalendarBean implements Serializable {
    private String strDate;
    private boolean isInRange;
    private boolean isSignSuccessfully;

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public boolean isInRange() {
        return isInRange;
    }

    public void setInRange(boolean inRange) {
        isInRange = inRange;
    }

    public boolean isSignSuccessfully() {
        return isSignSuccessfully;
    }

    public void setSignSuccessfully(boolean signSuccessfully) {
        isSignSuccessfully = signSuccessfully;
    }
}
