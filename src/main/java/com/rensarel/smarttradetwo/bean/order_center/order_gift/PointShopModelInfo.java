/*
 * Holds one model variant of a point-shop good: its name, cash price and points in Integral, plus
 * a checked flag. The flag lets it act as a selectable item in a checked-text flow layout, where
 * getData supplies the name as the item's text.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import com.rensarel.smarttradetwo.widgets.flowlayout.CheckedTextFlowAdapter;

import java.io.Serializable;

public class PointShopModelInfo implements CheckedTextFlowAdapter.FlowCheckExtra, Serializable{

    private String Name;
    private double Price;
    private int Integral;

    public PointShopModelInfo(String name, double price, int integral) {
        Name = name;
        Price = price;
        Integral = integral;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int Integral) {
        this.Integral = Integral;
    }

    /**
     * The constructor does not set this flag, so each new instance starts unchecked.
     */
    private boolean checked;
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getData() {
        return Name;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }
}
