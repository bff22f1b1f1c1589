/*
 * Groups a policy flag, a last city name and a last location date held as java.sql.Date, with
 * plain accessors; DepartmentUser refers to it only through its deprecated ExInfo field.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.sql.Date;

public class DepartmentUserExInfo {
    private boolean IsPolicy;
    private String LastCity;
    private Date LastLocationDate;

    public boolean isPolicy() {
        return IsPolicy;
    }

    public void setIsPolicy(boolean isPolicy) {
        IsPolicy = isPolicy;
    }

    public String getLastCity() {
        return LastCity;
    }

    public void setLastCity(String lastCity) {
        LastCity = lastCity;
    }

    public Date getLastLocationDate() {
        return LastLocationDate;
    }

    public void setLastLocationDate(Date lastLocationDate) {
        LastLocationDate = lastLocationDate;
    }
}
