/*
 * Builds the delivery address sent with a retail booking: contact, phone, street address and the
 * province, city and district ids. It has only setters, so app code can fill it but cannot read it
 * back.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

/**
 * 预订收货地址
 */
public class PosAddress {
    private String Linkman; // 联系人
    private String Telephone; // 电话
    private String Address; // 地址
    /**
     * The three region ids are set independently; nothing here checks that the city lies in the
     * province or the district in the city.
     */
    private String ProvinceId;
    private String CityId;
    private String DistrictId;

    public void setLinkman(String linkman) {
        Linkman = linkman;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }
}
