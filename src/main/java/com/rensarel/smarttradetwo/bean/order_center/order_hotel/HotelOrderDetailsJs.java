/*
 * Hotel order details taken from the page: ids, address, phone, stay dates, cancel deadline, map
 * point and whether the order can be cancelled, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_hotel;

import java.io.Serializable;

/**
 * The order the hotel order page hands to the Android bridge.
 */
public class HotelOrderDetailsJs implements Serializable {
    private String OrgId;
    private String HotelId;
    private String Address;
    private String Phone;
    /**
     * The stay dates and CancelTime are strings, so parse them before comparing.
     */
    private String ArrivalDate;
    private String DepartureDate;
    private String CancelTime;
    /**
     * BaiduLat and BaiduLon read 0.0 when missing, and 0.0 is a real map point, not a missing one.
     */
    private double BaiduLat;
    private double BaiduLon;
    /**
     * This defaults to false, so a missing key means the order cannot be cancelled.
     */
    private boolean IsCancelable;

    public String getOrgId() {
        return OrgId;
    }

    public String getHotelId() {
        return HotelId;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public double getBaiduLat() {
        return BaiduLat;
    }

    public double getBaiduLon() {
        return BaiduLon;
    }

    public boolean isCancelable() {
        return IsCancelable;
    }
}
