/*
 * Holds the order count and two money totals for a point-shop order collection as a plain mutable
 * holder; every field starts at zero and changes only through its setter, with no checks on the
 * values set.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_distribution;

/**
 * 门店下单订单集合的订单数量和收益
 */

public class PointShopRecommendOrderSumInfo {
    private int totalSales;// int	总订单数，商品订单数，不商品绑定楼店，则按实际客户门店算。商品绑定了楼店，则按商品对应楼店
    /**
     * Kept as a double, so totals set here carry binary floating-point rounding and should be
     * rounded before being shown as currency.
     */
    private double totalReturn;// decimal	预计收益，商品订单预计收益合计
    private double totalPrice;// decimal	累计收益，查询下级时，才会显示对应的收益总额

    public int getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(int totalSales) {
        this.totalSales = totalSales;
    }

    public double getTotalReturn() {
        return totalReturn;
    }

    public void setTotalReturn(double totalReturn) {
        this.totalReturn = totalReturn;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
