/*
 * One review of a stay, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

/**
 * A review of a stay.
 */
public class HouseEvaluateInfo implements Serializable {
    private String userShowName;
    private String userFace;
    private String evaluate;
    /**
     * createdOn is text, so sorting by it compares characters unless it is parsed into a date
     * first.
     */
    private String createdOn;

    public String getUserShowName() {
        return userShowName;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getCreatedOn() {
        return createdOn;
    }
}
