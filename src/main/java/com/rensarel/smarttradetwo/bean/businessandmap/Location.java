/*
 * Read-only latitude and longitude pair. With no setters or constructor, both stay 0.0 unless
 * filled by deserialization or reflection.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;

/**
 * A merchant's map point.
 */
public class Location implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
