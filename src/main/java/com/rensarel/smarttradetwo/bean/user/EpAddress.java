/*
 * Plain serializable delivery-address record: contact, phone, province, city and district ids,
 * street text and a formatted form, plus a default flag and a selection flag for lists. Every
 * field has a setter except ObjectType and ObjectId, which can only be read.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 收货地址。ObjectType/ObjectId 为地址所属的对象（1 = 用户），checked 只是列表里的选中状态
 */
public class EpAddress implements Serializable {
    private String AddressId;
    /**
     * Has no setter here, so a newly constructed instance keeps the int default 0 until something
     * else fills it.
     */
    private int ObjectType;
    private String ObjectId;
    private String Linkman;
    private String Telephone;
    private String ProvinceId;
    private String CityId;
    private String DistrictId;
    private String Address;
    /**
     * Display form of the address, set on its own; nothing in this class builds it from Address or
     * the region ids, so the two can disagree.
     */
    private String AddressFomarted;
    /**
     * Read and written through isDefault/setDefault, whose names drop the field's "Is" prefix.
     */
    private boolean IsDefault;
    /**
     * Selection state for an on-screen list only; it is separate from IsDefault, so checking a row
     * does not make that address the default.
     */
    private boolean checked;

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public String getLinkman() {
        return Linkman;
    }

    public void setLinkman(String linkman) {
        Linkman = linkman;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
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

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
