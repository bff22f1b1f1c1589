/*
 * Describes one recorded position of a user: ids, a creation time and a formatted address as
 * strings, a flag, a date string, a day number and a Coord location. The accessors come first and
 * the fields are declared at the end. Every value is stored as given, with no parsing.
 */
package com.rensarel.smarttradetwo.bean.team;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.io.Serializable;

public class UserPosition implements Serializable{
    private String PositionId;
    private String UserId;
    private String CreatedOn;
    private String FormatedAddress;

    public String getPositionId() {
        return PositionId;
    }

    public void setPositionId(String positionId) {
        PositionId = positionId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getFormatedAddress() {
        return FormatedAddress;
    }

    public void setFormatedAddress(String formatedAddress) {
        FormatedAddress = formatedAddress;
    }

    /**
     * Returns the Boolean wrapper, which is null until set; unboxing it in an if or into a boolean
     * then throws NullPointerException.
     */
    public Boolean getThisPosition() {
        return IsThisPosition;
    }

    public void setThisPosition(Boolean thisPosition) {
        IsThisPosition = thisPosition;
    }

    public String getDateString() {
        return DateString;
    }

    public void setDateString(String dateString) {
        DateString = dateString;
    }

    /**
     * TheDayNum is likewise an Integer and can be null, unlike an int field.
     */
    public Integer getTheDayNum() {
        return TheDayNum;
    }

    public void setTheDayNum(Integer theDayNum) {
        TheDayNum = theDayNum;
    }

    public Coord getLocation() {
        return Location;
    }

    public void setLocation(Coord location) {
        Location = location;
    }

    private Boolean IsThisPosition;
    private String DateString;
    private Integer TheDayNum;
    private Coord Location;
}
