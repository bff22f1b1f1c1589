/*
 * Holds one trip record of a staff member: a caption, the traveller's name and phone, a remark,
 * begin and end date strings and a trip type code. All fields are read-only. The dates stay as
 * strings and are never parsed or compared, so nothing checks that EndDate comes after BeginDate.
 */
package com.rensarel.smarttradetwo.bean.team_field_manege;

import java.io.Serializable;

/**
 * One trip of a staff member (type 0 flight, 1 hotel, 2 train).
 */
public class TripHisTory implements Serializable {
    private String Caption;
    private String Fullname;
    private String MobilePhone;
    private String Remark;
    private String BeginDate;
    private String EndDate;
    /**
     * Codes outside the listed 0 to 2 pass through unchecked.
     */
    private int TripType;

    public String getCaption() {
        return Caption;
    }

    public String getFullname() {
        return Fullname;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getRemark() {
        return Remark;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public int getTripType() {
        return TripType;
    }
}
