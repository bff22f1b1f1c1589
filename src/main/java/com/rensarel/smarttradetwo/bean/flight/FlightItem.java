/*
 * Groups the flights found for one leg of a trip, identified by a departure date and departure and
 * arrival codes. It also holds the leg's distance, platform airport and fuel taxes and a starting
 * price, and it only stores these values.
 */
package com.rensarel.smarttradetwo.bean.flight;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分航程航班集合
 */
public class FlightItem implements Serializable {
    /**
     * This is null until setFlights is called, so an empty list and a missing one are different
     * states for callers.
     */
    private ArrayList<Flight> Flights;
    private String DepDate;
    private String DepCode;
    private String ArrCode;
    private double Distance;//直线飞行距离

    private double AudletAirportTax;//平台机建费
    private double AudletFuelTax;//平台燃油费
    /**
     * BasePrice is set from outside and is not recomputed from the LowPrice of the flights in the
     * list.
     */
    private double BasePrice;//起始价

    public ArrayList<Flight> getFlights() {
        return Flights;
    }

    public void setFlights(ArrayList<Flight> flights) {
        Flights = flights;
    }

    public String getDepDate() {
        return DepDate;
    }

    public void setDepDate(String depDate) {
        DepDate = depDate;
    }

    public String getDepCode() {
        return DepCode;
    }

    public void setDepCode(String depCode) {
        DepCode = depCode;
    }

    public String getArrCode() {
        return ArrCode;
    }

    public void setArrCode(String arrCode) {
        ArrCode = arrCode;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public double getAudletAirportTax() {
        return AudletAirportTax;
    }

    public void setAudletAirportTax(double audletAirportTax) {
        AudletAirportTax = audletAirportTax;
    }

    public double getAudletFuelTax() {
        return AudletFuelTax;
    }

    public void setAudletFuelTax(double audletFuelTax) {
        AudletFuelTax = audletFuelTax;
    }

    public double getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(double basePrice) {
        BasePrice = basePrice;
    }
}
