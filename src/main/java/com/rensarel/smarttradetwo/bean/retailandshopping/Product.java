/*
 * Describes one product: its owner enterprise, name, description, unit and currency, price and
 * points. It also holds a suggested retail price range, stock, images and a local selection flag.
 * Fields meant for editing have setters, while the others have getters only and keep the values
 * the object was built with.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品
 */
public class Product implements Serializable {
    private String ProductId; // 商品ID
    private String OrgId; // 所属企业
    private String ProductName; // 名称
    private String Description; // 描述
    private String Unit; // 单位
    private String Currency; // 币种符号
    private double Price; // 价格
    /**
     * A double, while UserEpBizAccount keeps point balances as a long, so moving values between
     * them needs explicit rounding.
     */
    private double Point; // 积分
    /**
     * MSRP and MSRP1 are the two ends of a range. Nothing enforces MSRP <= MSRP1, so display code
     * must not rely on their order.
     */
    private double MSRP; // 建议零售价（起）
    private double MSRP1; // 建议零售价（止）
    /**
     * An int, unlike the long Stock of PosRetail, so it cannot hold values above 2147483647.
     */
    private int StockNum; // 库存
    private ArrayList<ProductImage> Images; // 图片
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean Select; // 是否选中

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUnit() {
        return Unit;
    }

    public String getCurrency() {
        return Currency;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getPoint() {
        return Point;
    }

    public double getMSRP() {
        return MSRP;
    }

    public double getMSRP1() {
        return MSRP1;
    }

    public int getStockNum() {
        return StockNum;
    }

    public void setStockNum(int stockNum) {
        StockNum = stockNum;
    }

    /**
     * Returns the stored list itself, so adding or removing images through it changes this
     * product.
     */
    public ArrayList<ProductImage> getImages() {
        return Images;
    }

    public void setImages(ArrayList<ProductImage> images) {
        Images = images;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }
}
