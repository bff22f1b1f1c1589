/*
 * Describes one saved position of a user: ids, formatted address, a flag for the current position,
 * a list of coordinates, creation time and day grouping values. Unlike the house beans it is not
 * Serializable, so it cannot pass through Java serialization as is.
 */
package com.rensarel.smarttradetwo.bean.location;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.util.List;

public class UserPosition {

    private String PositionId;
    private String UserId;
    private String FormatedAddress;
    /**
     * The Boolean and Integer wrappers allow null as distinct from false or 0. Unboxing a null, as
     * in if (p.getThisPosition()), throws NullPointerException.
     */
    private Boolean IsThisPosition;
    /**
     * The setter keeps the caller's list itself, so later edits to that list change this position.
     */
    private List<Coord> Location;
    private String CreatedOn;
    private Integer TheDayNum;
    private String DateString;

    public String getPositionId() {
        return PositionId;
    }

    public void setPositionId(String positionId) {
        PositionId = positionId;
    }

    public List<Coord> getLocation() {
        return Location;
    }

    public void setLocation(List<Coord> location) {
        Location = location;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getFormatedAddress() {
        return FormatedAddress;
    }

    public void setFormatedAddress(String formatedAddress) {
        FormatedAddress = formatedAddress;
    }

    public Boolean getThisPosition() {
        return IsThisPosition;
    }

    public void setThisPosition(Boolean thisPosition) {
        IsThisPosition = thisPosition;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public Integer getTheDayNum() {
        return TheDayNum;
    }

    public void setTheDayNum(Integer theDayNum) {
        TheDayNum = theDayNum;
    }

    public String getDateString() {
        return DateString;
    }

    public void setDateString(String dateString) {
        DateString = dateString;
    }
}
