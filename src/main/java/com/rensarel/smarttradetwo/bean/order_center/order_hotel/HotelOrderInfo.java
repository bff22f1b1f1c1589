/*
 * One hotel order in a list: ids, seller, hotel, arrival date, total price and a status code, all
 * read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_hotel;

import java.io.Serializable;

/**
 * One of my hotel orders (GetHotelOrders).
 */
public class HotelOrderInfo implements Serializable {
    private String HotelOrderId;
    private String OrgId;
    private String OrgName;
    private String HotelName;
    private String ArrivalDate;
    /**
     * TotalPrice is a double, so round it before showing it.
     */
    private double TotalPrice;
    /**
     * ShowStatus is an int code that reads 0 when absent.
     */
    private int ShowStatus;

    public String getHotelOrderId() {
        return HotelOrderId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getHotelName() {
        return HotelName;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public int getShowStatus() {
        return ShowStatus;
    }
}
