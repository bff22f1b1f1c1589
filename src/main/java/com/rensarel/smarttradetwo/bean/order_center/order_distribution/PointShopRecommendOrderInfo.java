/*
 * An order that came through the user's recommendation, with the goods, buyer, amount, price and
 * return, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_distribution;

import java.io.Serializable;

/**
 * An order placed through my recommendation, with my return.
 */
public class PointShopRecommendOrderInfo implements Serializable {
    private String GoodName;
    private String GoodImgUrl;
    private String BuyerUserName;
    /**
     * CreateOnString and ReturnStatusString are text ready to show; no date value or status code
     * is kept here.
     */
    private String CreateOnString;
    private String ReturnStatusString;
    /**
     * Amount is an int, while Price and ReturnMoney are doubles, so round the money values before
     * showing them.
     */
    private int Amount;
    private double Price;
    private double ReturnMoney;

    public String getGoodName() {
        return GoodName;
    }

    public String getGoodImgUrl() {
        return GoodImgUrl;
    }

    public String getBuyerUserName() {
        return BuyerUserName;
    }

    public String getCreateOnString() {
        return CreateOnString;
    }

    public String getReturnStatusString() {
        return ReturnStatusString;
    }

    public int getAmount() {
        return Amount;
    }

    public double getPrice() {
        return Price;
    }

    public double getReturnMoney() {
        return ReturnMoney;
    }
}
