/*
 * The price of one day in a house order; the day is text and the amount is a double.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_house_rent;

import java.io.Serializable;

/**
 * Price of one day of a house order.
 */
public class HouseOrderPriceDetail implements Serializable {
    private String day;
    private double amount;
    private String remark;

    public String getDay() {
        return day;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * remark is the only field with a setter, so callers can replace the note while day and amount
     * keep their filled values.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
