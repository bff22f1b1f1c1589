package com.rensarel.smarttradetwo.bean.order_center.order_help;

/**
 * Groups expiry data: a date string, a flag, a day count and two further flags. These are set
 * independently, so nothing keeps expier or expireDay consistent with expireDate.
 */
public class ExDateInfo {
 private   String  expireDate;                   //过期的日期
 private   boolean expier;
  private int expireDay;
    /**
     * BuyEx and SalesEx default to false and are only changed through their setters.
     */
    private boolean BuyEx;
    private boolean SalesEx;
    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public boolean isExpier() {
        return expier;
    }

    public void setExpier(boolean expier) {
        this.expier = expier;
    }

    public int getExpireDay() {
        return expireDay;
    }

    public void setExpireDay(int expireDay) {
        this.expireDay = expireDay;
    }

    public boolean isBuyEx() {
        return BuyEx;
    }

    public void setBuyEx(boolean buyEx) {
        BuyEx = buyEx;
    }

    public boolean isSalesEx() {
        return SalesEx;
    }

    public void setSalesEx(boolean salesEx) {
        SalesEx = salesEx;
    }
}
