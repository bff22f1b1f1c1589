/*
 * Describes one value-added item as a serializable bean. It holds a description, an included flag,
 * an amount and currency, a price option and price, an extra-add flag with its own option and
 * price, a date range, a week set, an id and a type code. Values are stored exactly as set.
 * Nothing checks that the dates are ordered or that the options agree with the prices.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class ValueAdd implements Serializable {
    String Description;
    /**
     * The boolean accessors are isInclude/setInclude and isExtAdd/setExtAdd. Tools that derive
     * property names from accessors therefore see include and extAdd, while tools that read fields
     * see IsInclude and IsExtAdd.
     */
    boolean IsInclude;
    /**
     * Amount, PriceOption and ExtOption default to 0, and Price and ExtPrice default to 0.0. An
     * unset value therefore cannot be told apart from an explicit zero.
     */
    int Amount;
    String CurrencyCode;
    int PriceOption;
    double Price;
    boolean IsExtAdd;
    int ExtOption;
    double ExtPrice;
    /**
     * StartDate, EndDate and WeekSet are plain Strings; any date or week-set parsing happens
     * outside this class.
     */
    String StartDate;
    String EndDate;
    String WeekSet;
    String ValueAddId;
    String TypeCode;

    public String getValueAddId() {
        return ValueAddId;
    }

    public void setValueAddId(String valueAddId) {
        ValueAddId = valueAddId;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isInclude() {
        return IsInclude;
    }

    public void setInclude(boolean include) {
        IsInclude = include;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public int getPriceOption() {
        return PriceOption;
    }

    public void setPriceOption(int priceOption) {
        PriceOption = priceOption;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public boolean isExtAdd() {
        return IsExtAdd;
    }

    public void setExtAdd(boolean extAdd) {
        IsExtAdd = extAdd;
    }

    public int getExtOption() {
        return ExtOption;
    }

    public void setExtOption(int extOption) {
        ExtOption = extOption;
    }

    public double getExtPrice() {
        return ExtPrice;
    }

    public void setExtPrice(double extPrice) {
        ExtPrice = extPrice;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getWeekSet() {
        return WeekSet;
    }

    public void setWeekSet(String weekSet) {
        WeekSet = weekSet;
    }
}
