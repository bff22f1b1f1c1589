/*
 * Describes one flight: the Airline that runs it, departure and arrival Airport values with raw
 * and display times, the lowest price with a lowest-of-day flag, meal, plane type, stop count,
 * gate fields, airport and fuel taxes, and the list of FlightSeat entries. Every member is a plain
 * getter or setter. LowPrice is not worked out from the seat list, and the Show times are not
 * derived from the raw times, so the code that fills the bean must keep them consistent.
 */
package com.rensarel.smarttradetwo.bean.flight;

import com.rensarel.smarttradetwo.sortlistviewtwo.Airport;

import java.io.Serializable;
import java.util.ArrayList;

public class Flight implements Serializable {

    private Airline FlightCompany;//航空公司
    /**
     * IsShare and ShareNum are stored separately, and setting the flag to false does not clear
     * ShareNum.
     */
    private boolean IsShare;//是否共享舱位
    private String ShareNum;
    private String FlightNo;
    private Airport DepCity;
    private Airport ArrCity;
    private String DepTime;
    /**
     * DepTimeShow is a second string beside DepTime, and ArrTimeShow likewise sits beside ArrTime.
     * Neither setter touches the other field.
     */
    private String DepTimeShow;
    private String ArrTime;
    private String ArrTimeShow;
    private double LowPrice;//最低价
    private boolean IsLowestOfDay;//是否当日最低价
    private String Meal;
    private String PlaneType;//机型
    /**
     * This is a primitive int, so a nonstop flight and one whose stop count was never set both
     * read 0.
     */
    private int Stopnum;//经停次数

    private String DepJetquay;//登机口
    private String ArrJetquay;//下机口
    /**
     * AirportTax and FuelTax are per-flight doubles. Each FlightSeat also carries its own pair,
     * and nothing here copies one into the other.
     */
    private double AirportTax;
    private double FuelTax;

    /**
     * This is held as an ArrayList, and getSeats returns the stored list itself. It is null until
     * setSeats is called, so callers iterating it should check for null.
     */
    private ArrayList<FlightSeat> Seats;

    public boolean isShare() {
        return IsShare;
    }

    public void setShare(boolean share) {
        IsShare = share;
    }

    public String getShareNum() {
        return ShareNum;
    }

    public void setShareNum(String shareNum) {
        ShareNum = shareNum;
    }

    public String getFlightNo() {
        return FlightNo;
    }

    public void setFlightNo(String flightNo) {
        FlightNo = flightNo;
    }

    public Airline getFlightCompany() {
        return FlightCompany;
    }

    public void setFlightCompany(Airline flightCompany) {
        FlightCompany = flightCompany;
    }

    public Airport getDepCity() {
        return DepCity;
    }

    public void setDepCity(Airport depCity) {
        DepCity = depCity;
    }

    public Airport getArrCity() {
        return ArrCity;
    }

    public void setArrCity(Airport arrCity) {
        ArrCity = arrCity;
    }

    public String getDepTime() {
        return DepTime;
    }

    public void setDepTime(String depTime) {
        DepTime = depTime;
    }

    public String getDepTimeShow() {
        return DepTimeShow;
    }

    public void setDepTimeShow(String depTimeShow) {
        DepTimeShow = depTimeShow;
    }

    public String getArrTime() {
        return ArrTime;
    }

    public void setArrTime(String arrTime) {
        ArrTime = arrTime;
    }

    public String getArrTimeShow() {
        return ArrTimeShow;
    }

    public void setArrTimeShow(String arrTimeShow) {
        ArrTimeShow = arrTimeShow;
    }

    public String getMeal() {
        return Meal;
    }

    public void setMeal(String meal) {
        Meal = meal;
    }

    public String getPlaneType() {
        return PlaneType;
    }

    public void setPlaneType(String planeType) {
        PlaneType = planeType;
    }

    public int getStopnum() {
        return Stopnum;
    }

    public void setStopnum(int stopnum) {
        Stopnum = stopnum;
    }

    public String getDepJetquay() {
        return DepJetquay;
    }

    public void setDepJetquay(String depJetquay) {
        DepJetquay = depJetquay;
    }

    public String getArrJetquay() {
        return ArrJetquay;
    }

    public void setArrJetquay(String arrJetquay) {
        ArrJetquay = arrJetquay;
    }

    public double getAirportTax() {
        return AirportTax;
    }

    public void setAirportTax(double airportTax) {
        AirportTax = airportTax;
    }

    public double getFuelTax() {
        return FuelTax;
    }

    public void setFuelTax(double fuelTax) {
        FuelTax = fuelTax;
    }

    public double getLowPrice() {
        return LowPrice;
    }

    public void setLowPrice(double lowPrice) {
        LowPrice = lowPrice;
    }

    public boolean isLowestOfDay() {
        return IsLowestOfDay;
    }

    public void setLowestOfDay(boolean lowestOfDay) {
        IsLowestOfDay = lowestOfDay;
    }

    public ArrayList<FlightSeat> getSeats() {
        return Seats;
    }

    public void setSeats(ArrayList<FlightSeat> seats) {
        Seats = seats;
    }
}
