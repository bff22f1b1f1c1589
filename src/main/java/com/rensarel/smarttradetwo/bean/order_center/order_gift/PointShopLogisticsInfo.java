/*
 * Both fields are plain strings that stay null until they are set or filled, and nothing checks
 * the form of the tracking number.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

/**
 * Carrier name and tracking number for a gift order.
 */
public class PointShopLogisticsInfo {
    /**
     * 物流名称
     */
    private String Company;
    /**
     * 物流单号
     */
    private String No;

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }
}
