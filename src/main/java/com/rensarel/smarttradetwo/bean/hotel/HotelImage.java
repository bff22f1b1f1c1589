/*
 * One hotel picture, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * One hotel picture; Type is the picture group (8 is shown first).
 */
public class HotelImage implements Serializable {
    /**
     * Type is an int and reads 0 when the key is absent.
     */
    private int Type;
    private String Url;

    public int getType() {
        return Type;
    }

    public String getUrl() {
        return Url;
    }
}
