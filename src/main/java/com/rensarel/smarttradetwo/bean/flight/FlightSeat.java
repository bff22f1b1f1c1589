/*
 * Stores one cabin fare: seat code, message and status, discount with its text, par price, taxes,
 * total and settle prices, a total text, a special-seat flag and the FlightPolicy that applies.
 * Every method is a plain accessor, so no price is computed from another here.
 */
package com.rensarel.smarttradetwo.bean.flight;

import java.io.Serializable;

/**
 * 舱位
 */
public class FlightSeat implements Serializable {

    private String SeatCode;
    private String SeatMsg;
    private String SeatStatus;
    private double Discount;
    private String DiscountText;
    private double ParPrice;
    private double AirportTax;
    private double FuelTax;
    /**
     * Within this class, TotalPrice is not the sum of ParPrice, AirportTax and FuelTax. For
     * example, setting ParPrice to 500 leaves TotalPrice at whatever was last set, or 0.0 if it
     * was never set.
     */
    private double TotalPrice;
    /**
     * SettlePrice is a separate double from TotalPrice, and the class sets no relation between
     * them.
     */
    private double SettlePrice;

    /**
     * TotalPriceText and DiscountText are separate strings beside their double values, so the
     * caller must update each pair together.
     */
    private String TotalPriceText;
    private boolean IsSpecialseatType;

    /**
     * This is null until setPolicy is called, so a seat can exist with no policy attached.
     */
    private FlightPolicy Policy;

    public String getSeatCode() {
        return SeatCode;
    }

    public void setSeatCode(String seatCode) {
        SeatCode = seatCode;
    }

    public String getSeatMsg() {
        return SeatMsg;
    }

    public void setSeatMsg(String seatMsg) {
        SeatMsg = seatMsg;
    }

    public String getSeatStatus() {
        return SeatStatus;
    }

    public void setSeatStatus(String seatStatus) {
        SeatStatus = seatStatus;
    }

    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public String getDiscountText() {
        return DiscountText;
    }

    public void setDiscountText(String discountText) {
        DiscountText = discountText;
    }

    public double getParPrice() {
        return ParPrice;
    }

    public void setParPrice(double parPrice) {
        ParPrice = parPrice;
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

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getTotalPriceText() {
        return TotalPriceText;
    }

    public void setTotalPriceText(String totalPriceText) {
        TotalPriceText = totalPriceText;
    }

    public boolean isSpecialseatType() {
        return IsSpecialseatType;
    }

    public void setSpecialseatType(boolean specialseatType) {
        IsSpecialseatType = specialseatType;
    }

    public double getSettlePrice() {
        return SettlePrice;
    }

    public void setSettlePrice(double settlePrice) {
        SettlePrice = settlePrice;
    }

    public FlightPolicy getPolicy() {
        return Policy;
    }

    public void setPolicy(FlightPolicy policy) {
        Policy = policy;
    }
}
