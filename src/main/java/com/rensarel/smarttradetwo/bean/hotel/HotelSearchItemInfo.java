/*
 * A search suggestion made of a caption, a value and an int kind code, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * A search suggestion (district, brand, business circle, landmark) picked in the filters.
 */
public class HotelSearchItemInfo implements Serializable {
    /**
     * Captin holds the caption text, and its getter keeps the same spelling.
     */
    private String Captin;
    private String Value;
    private int Type;

    public String getCaptin() {
        return Captin;
    }

    public String getValue() {
        return Value;
    }

    public int getType() {
        return Type;
    }
}
