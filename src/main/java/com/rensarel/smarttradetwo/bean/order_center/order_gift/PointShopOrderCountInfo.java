/*
 * Pairs an order status code with the number of orders counted for it; it has only getters and
 * setters, and both values start at 0.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

public class PointShopOrderCountInfo{

    private int OrderStatus;
    private int count;

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
