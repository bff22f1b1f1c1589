/*
 * Holds the totals of customer scan purchases for one product over a date range. Total counts all
 * purchases and SameCity counts the local ones, so SameCity is at most Total when both come from
 * the same data.
 */
package com.rensarel.smarttradetwo.activity.customer;

import java.io.Serializable;

/**
 * 客户消费统计结果
 */
public class SumUserCustomersScanInfoResponse implements Serializable {
    private String BeginDate;
    private String EndDate;
    private String ProductName;
    private String ProductUnit;
    private int Total;
    /**
     * A count of local purchases, unlike the boolean flag of the same name on QrUserScanInfo.
     */
    private int SameCity;

    /**
     * Dates are kept as the strings received; no parsing or ordering of BeginDate and EndDate
     * happens here.
     */
    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductUnit() {
        return ProductUnit;
    }

    public void setProductUnit(String productUnit) {
        ProductUnit = productUnit;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getSameCity() {
        return SameCity;
    }

    public void setSameCity(int sameCity) {
        SameCity = sameCity;
    }

}
