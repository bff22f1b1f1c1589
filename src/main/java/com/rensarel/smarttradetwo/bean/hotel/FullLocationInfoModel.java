/*
 * Describes a location at three levels, exposed through plain accessors. It holds a
 * GeoCityInfoModel for the city, plus a district and a business zone, each stored as a name string
 * and an id string.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class FullLocationInfoModel implements Serializable {
    /**
     * cityInfo is held by reference and starts as null. The district and zone fields are not
     * derived from it, so they can disagree with it if they are set separately.
     */
    GeoCityInfoModel cityInfo;



    /**
     * 行政区
     */
    String District;
    /**
     * 行政区id
     */
    String DistrictId;
    /**
     * 商圈
     */
    String BusinessZone;
    /**
     * 商圈Id
     */
    String BusinessZoneId;

    public GeoCityInfoModel getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(GeoCityInfoModel cityInfo) {
        this.cityInfo = cityInfo;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getBusinessZone() {
        return BusinessZone;
    }

    public void setBusinessZone(String businessZone) {
        BusinessZone = businessZone;
    }

    public String getBusinessZoneId() {
        return BusinessZoneId;
    }

    public void setBusinessZoneId(String businessZoneId) {
        BusinessZoneId = businessZoneId;
    }
}
