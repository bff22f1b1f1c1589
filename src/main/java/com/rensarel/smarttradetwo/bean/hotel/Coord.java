/*
 * A latitude and longitude pair kept as doubles that callers can change through the setters after
 * it is built.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * A map point; Lat and Lng are the JSON keys.
 */
public class Coord implements Serializable {
    private double Lat;
    private double Lng;

    /**
     * Leaves both values at 0.0, which is a real map point and not a sign of a missing position.
     */
    public Coord() {
    }

    /**
     * Latitude comes first and longitude second; both are doubles, so swapping them still
     * compiles.
     */
    public Coord(double lat, double lng) {
        Lat = lat;
        Lng = lng;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }
}
