/*
 * The location of a house, with address text, a detail line, and the district, business circle and
 * landmark names.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

/**
 * Where a house is.
 */
public class HouseLocationInfo implements Serializable {
    private String address;
    private String addressDetail;
    private String districtName;
    private String businessName;
    private String landmarkName;
    /**
     * This uses the hotel Coord type, written with its full name. It may be null, and a Coord
     * built without arguments reads 0.0, 0.0.
     */
    private com.rensarel.smarttradetwo.bean.hotel.Coord loc;

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getLandmarkName() {
        return landmarkName;
    }

    public com.rensarel.smarttradetwo.bean.hotel.Coord getLoc() {
        return loc;
    }
}
