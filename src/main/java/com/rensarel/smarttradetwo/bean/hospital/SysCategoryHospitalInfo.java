/*
 * Hospital record in which only ProvinceName has a setter. ProvinceId stays as received, and
 * setting the name never updates the id, so the two can drift apart.
 */
package com.rensarel.smarttradetwo.bean.hospital;

import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import java.io.Serializable;

/**
 * A hospital of the help association's list, with its province and location.
 */
public class SysCategoryHospitalInfo implements Serializable {
    private String HospitalId;
    private String Caption;
    private String ProvinceId;
    private String ProvinceName;
    /**
     * Null until deserialized with a value, so check it before reading location details.
     */
    private LocationInfo LocationInfo;

    public String getHospitalId() {
        return HospitalId;
    }

    public String getCaption() {
        return Caption;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public LocationInfo getLocationInfo() {
        return LocationInfo;
    }
}
