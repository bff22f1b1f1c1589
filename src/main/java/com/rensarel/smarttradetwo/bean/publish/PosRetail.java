/*
 * Holds one retail listing a shop offers: the product, price, stock, unit and currency. It also
 * carries three local fields that screens fill in: the chosen count, its subtotal and a checked
 * flag. Nothing here ties the subtotal to count and price, so whoever changes Count or Price must
 * also set ItemTotalPrice.
 */
package com.rensarel.smarttradetwo.bean.publish;

import com.rensarel.smarttradetwo.bean.retailandshopping.Product;

import java.io.Serializable;

/**
 * 零售商品
 */
public class PosRetail implements Serializable {
    private String RetailId; // 零售ID
    private Product Product; // 商品
    private double Price; // 售价
    private long Stock; // 库存
    private String Unit; // 单位
    private String Currency; // 币种符号
    /**
     * Starts at 0 and changes only through setCount.
     */
    private int Count; // 预订数量（本地）
    /**
     * Not computed here; for a count of 3 at a price of 2.5 the caller stores 7.5 through
     * setItemTotalPrice. As a double, sums of subtotals can carry rounding error.
     */
    private double ItemTotalPrice; // 小计（本地）
    private boolean Checked; // 是否选中（本地）

    public String getRetailId() {
        return RetailId;
    }

    public Product getProduct() {
        return Product;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public long getStock() {
        return Stock;
    }

    public void setStock(long stock) {
        Stock = stock;
    }

    public String getUnit() {
        return Unit;
    }

    public String getCurrency() {
        return Currency;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public double getItemTotalPrice() {
        return ItemTotalPrice;
    }

    public void setItemTotalPrice(double itemTotalPrice) {
        ItemTotalPrice = itemTotalPrice;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
