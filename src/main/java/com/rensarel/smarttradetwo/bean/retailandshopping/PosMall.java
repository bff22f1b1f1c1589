/*
 * Describes one retail shop: its owner and enterprise, address and map position, distance, contact
 * channels and the listings it has on sale. Only the ids, nickname, address and coordinates have
 * setters. Distance, contact details, city name and the listing list have getters only, so they
 * keep whatever values the object was built with.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import com.rensarel.smarttradetwo.bean.publish.PosRetail;

import java.io.Serializable;
import java.util.List;

/**
 * 门店（零售商户）信息
 */
public class PosMall implements Serializable {
    private String MallId; // 门店ID
    private String SysUserId; // 店主用户ID
    private String OrgName; // 企业名称
    private String NickName; // 店主昵称
    private String Address; // 地址
    private String CityName; // 城市名
    private double Lat; // 纬度
    private double Lng; // 经度
    /**
     * Has no setter and is never derived from Lat and Lng, so moving the coordinates through their
     * setters leaves this value as it was loaded.
     */
    private double Distance; // 距离
    private String LinkName; // 联系人
    private String LinkPhone; // 联系电话
    private String MobilePhone; // 店主手机
    private String PhotoUrl; // 头像
    private String Weixin; // 微信号
    private String EasemobUserName; // 环信账号
    /**
     * Null until something assigns it, since no constructor or setter here does. The getter
     * returns this list itself, so a caller's changes show in the shop object.
     */
    private List<PosRetail> PosRetailList; // 在售商品

    public String getMallId() {
        return MallId;
    }

    public void setMallId(String mallId) {
        MallId = mallId;
    }

    public String getSysUserId() {
        return SysUserId;
    }

    public void setSysUserId(String sysUserId) {
        SysUserId = sysUserId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCityName() {
        return CityName;
    }

    public double getLat() {
        return Lat;
    }

    /**
     * Setting a coordinate changes only that field; Address and CityName are not derived from it.
     */
    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public double getDistance() {
        return Distance;
    }

    public String getLinkName() {
        return LinkName;
    }

    public String getLinkPhone() {
        return LinkPhone;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public String getWeixin() {
        return Weixin;
    }

    public String getEasemobUserName() {
        return EasemobUserName;
    }

    public List<PosRetail> getPosRetailList() {
        return PosRetailList;
    }
}
