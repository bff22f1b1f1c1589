/*
 * Holds the address parts of a coordinate lookup reply. With no setters and no constructor, the
 * fields can only be set by code that writes private fields directly, such as a JSON parser; after
 * that they are only read.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Address part of GetMyPlaceByCoord's answer.
 */
public class AddressComponent implements Serializable {
    private String City;
    private String District;
    private String DistrictId;
    private String ElongCityId;

    public String getCity() {
        return City;
    }

    public String getDistrict() {
        return District;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public String getElongCityId() {
        return ElongCityId;
    }
}
