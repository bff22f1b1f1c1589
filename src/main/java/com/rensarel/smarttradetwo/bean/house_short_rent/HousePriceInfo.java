/*
 * Holds the pricing and booking terms of one listing: nightly price, deposit, allowed stay length,
 * refund window in hours, free-text notes and an optional time-based discount. Values are stored
 * exactly as set; no method computes a total or applies the discount.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

public class HousePriceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private double priceNight;
    private double securityDeposit;
    /**
     * Setters do not compare minDays with maxDay or reject negatives. A range such as minDays 5
     * with maxDay 3 is kept as given, so whoever fills it must check it.
     */
    private int minDays;
    private int maxDay;
    private int allRefundHours;
    private String powerDecribe;
    private String otherDecribe;
    /**
     * Off by default. discountTime and discountNum keep whatever values they hold regardless of
     * this flag, since nothing here clears them when it is false.
     */
    private boolean isDiscountForTime;
    private int discountTime;
    private double discountNum;

    public double getPriceNight() {
        return priceNight;
    }

    public void setPriceNight(double priceNight) {
        this.priceNight = priceNight;
    }

    public double getSecurityDeposit() {
        return securityDeposit;
    }

    public void setSecurityDeposit(double securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public int getMinDays() {
        return minDays;
    }

    public void setMinDays(int minDays) {
        this.minDays = minDays;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public int getAllRefundHours() {
        return allRefundHours;
    }

    public void setAllRefundHours(int allRefundHours) {
        this.allRefundHours = allRefundHours;
    }

    public String getPowerDecribe() {
        return powerDecribe;
    }

    public void setPowerDecribe(String powerDecribe) {
        this.powerDecribe = powerDecribe;
    }

    public String getOtherDecribe() {
        return otherDecribe;
    }

    public void setOtherDecribe(String otherDecribe) {
        this.otherDecribe = otherDecribe;
    }

    public boolean isDiscountForTime() {
        return isDiscountForTime;
    }

    public void setDiscountForTime(boolean discountForTime) {
        isDiscountForTime = discountForTime;
    }

    public int getDiscountTime() {
        return discountTime;
    }

    public void setDiscountTime(int discountTime) {
        this.discountTime = discountTime;
    }

    public double getDiscountNum() {
        return discountNum;
    }

    public void setDiscountNum(double discountNum) {
        this.discountNum = discountNum;
    }
}
