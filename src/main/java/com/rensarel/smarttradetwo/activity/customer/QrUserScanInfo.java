/*
 * Holds one scan-purchase record of a customer: when, which product, how much and in what unit,
 * who sold it, the city and whether it was local. It is Serializable so it can ride inside
 * CustomerUserInfo in an Intent.
 */
package com.rensarel.smarttradetwo.activity.customer;

import java.io.Serializable;

/**
 * 客户的一次扫码消费
 */
public class QrUserScanInfo implements Serializable {
    private String CreatedOn;
    private String ProductName;
    /**
     * A whole number of units; ProductUnit names the unit it is counted in.
     */
    private int Amount;
    private String ProductUnit;
    private String Saler;//售出单位
    private String CityName;
    /**
     * Its accessors are named isSameCity and setSameCity, without the Is prefix of the field.
     */
    private boolean IsSameCity;//是否本地消费

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getProductUnit() {
        return ProductUnit;
    }

    public void setProductUnit(String productUnit) {
        ProductUnit = productUnit;
    }

    public String getSaler() {
        return Saler;
    }

    public void setSaler(String saler) {
        Saler = saler;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * A primitive boolean, so a record that never had it set reads false, the same as one from
     * another city.
     */
    public boolean isSameCity() {
        return IsSameCity;
    }

    public void setSameCity(boolean sameCity) {
        IsSameCity = sameCity;
    }

}
