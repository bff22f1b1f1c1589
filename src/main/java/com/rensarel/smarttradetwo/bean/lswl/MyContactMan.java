/*
 * A delivery recipient that combines a name and phone with a full address. It also holds where the
 * entry came from, an address id, the province, city and district ids, and a default flag. Every
 * field has a setter, so a screen can build one from any source. SysIdorPhone can only be written,
 * since it has no getter.
 */
package com.rensarel.smarttradetwo.bean.lswl;

import java.io.Serializable;

/**
 * 收货人
 */
public class MyContactMan implements Serializable {
    private String Name; // 姓名
    private String Phone; // 电话
    private String SysIdorPhone; // 系统用户ID或电话
    /**
     * WhereFrom is free text rather than an enum, so sources are compared as strings.
     */
    private String WhereFrom; // 来源：默认收货人、常用收货人、通讯录、团队管理、手动添加
    private String AddressId; // 地址ID
    private String Address; // 地址
    /**
     * AddressFomarted holds the full address text next to the short Address. They are set
     * separately, and nothing keeps the two in step.
     */
    private String AddressFomarted; // 完整地址
    /**
     * The three region ids are set one at a time, and nothing checks that the district lies in the
     * city or the city in the province.
     */
    private String ProvinceId;
    private String CityId;
    private String DistrictId;
    /**
     * AddressType reads 0 until it is set.
     */
    private int AddressType; // 地址类型
    private String RelevanceId; // 关联ID
    /**
     * Default stays false until it is set. The setter's parameter is called defaultValue because
     * default is a Java keyword.
     */
    private boolean Default; // 是否默认地址

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setSysIdorPhone(String sysIdorPhone) {
        SysIdorPhone = sysIdorPhone;
    }

    public String getWhereFrom() {
        return WhereFrom;
    }

    public void setWhereFrom(String whereFrom) {
        WhereFrom = whereFrom;
    }

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddressFomarted() {
        return AddressFomarted;
    }

    public void setAddressFomarted(String addressFomarted) {
        AddressFomarted = addressFomarted;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public int getAddressType() {
        return AddressType;
    }

    public void setAddressType(int addressType) {
        AddressType = addressType;
    }

    public String getRelevanceId() {
        return RelevanceId;
    }

    public void setRelevanceId(String relevanceId) {
        RelevanceId = relevanceId;
    }

    public boolean isDefault() {
        return Default;
    }

    public void setDefault(boolean defaultValue) {
        Default = defaultValue;
    }
}
