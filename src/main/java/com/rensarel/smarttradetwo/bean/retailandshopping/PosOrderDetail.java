/*
 * Builds one line of a booking order, a listing id, quantity and unit price, through setters only,
 * for sending rather than reading back.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

/**
 * 预订单明细
 */
public class PosOrderDetail {
    private String RetailId; // 零售商品ID
    private int Amount; // 数量
    private double Price; // 单价

    public void setRetailId(String retailId) {
        RetailId = retailId;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
