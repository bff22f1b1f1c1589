/*
 * A province, city and district, each with an id and a name. The constructor sets all six at once,
 * and each can be changed on its own afterwards.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

/**
 * 地点：省、市、区
 */
public class LocationInfo implements Serializable {
    private String ProvinceId;
    private String ProvinceName;
    private String CityId;
    private String CityName;
    private String DistrictId;
    private String DistrictName;

    /**
     * The parameters are not in field order. For example, new LocationInfo("p1", "Dist", "d1",
     * "City", "c1", "Prov") sets ProvinceId p1, DistrictName Dist, DistrictId d1, CityName City,
     * CityId c1 and ProvinceName Prov. All six are Strings, so arguments in the wrong order still
     * compile without error.
     */
    public LocationInfo(String provinceId, String districtName, String districtId, String cityName, String cityId, String provinceName) {
        ProvinceId = provinceId;
        DistrictName = districtName;
        DistrictId = districtId;
        CityName = cityName;
        CityId = cityId;
        ProvinceName = provinceName;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

}
