/*
 * Serializable latitude, longitude and address text. The no-argument constructor leaves both
 * coordinates at 0.0 and the address null, and 0.0 cannot be told apart from a real coordinate
 * here, so fill it with the three-argument constructor or the setters before reading it.
 */
package com.rensarel.smarttradetwo.location;

import java.io.Serializable;

/**
 * A position with its address, passed between the merchant-map screens (also as an Intent extra).
 */
public class MyLocation implements Serializable {
    private double lat;
    private double lon;
    private String address;

    public MyLocation() {
    }

    public MyLocation(double lat, double lon, String address) {
        this.lat = lat;
        this.lon = lon;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
