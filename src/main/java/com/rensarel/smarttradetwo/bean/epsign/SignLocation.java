/*
 * Stores one sign-in location entry: a title, a check time kept as text, a Coord position and an
 * int distance, with plain accessors and no parsing or validation.
 */
package com.rensarel.smarttradetwo.bean.epsign;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.io.Serializable;

public class SignLocation implements Serializable {
    private String Title;
    private String CheckTime;
    private Coord Position;
    /**
     * This is a primitive int, so an entry built without calling setDistance reports 0.
     */
    private int Distance;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public Coord getPosition() {
        return Position;
    }

    public void setPosition(Coord position) {
        Position = position;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }
}
