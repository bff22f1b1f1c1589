/*
 * Holds the fields of one point-shop exchange order as a plain serializable bean: a goods id, the
 * chosen model object, a quantity, a referrer id and a category id, each read and written through
 * its own getter and setter with no checks.
 */
package com.rensarel.smarttradetwo.bean.lswl;

import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;

import java.io.Serializable;

/**
 * 订单信息
 *
 */
public class CreatePointShopOrderInfo implements Serializable {

    String GoodId; //兑换商品id
    PointShopModelInfo Model; //选中商品的型号
    /**
     * Stays 0 until set, and the setter accepts any int, zero and negative counts included.
     */
    int Amount; //订购数量
    String recommendUserId; //推荐人id
    String PointShopCatId;//分类id
    public String getGoodId() {
        return GoodId;
    }

    public void setGoodId(String goodId) {
        GoodId = goodId;
    }

    public PointShopModelInfo getModel() {
        return Model;
    }

    public void setModel(PointShopModelInfo model) {
        Model = model;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getRecommendUserId() {
        return recommendUserId;
    }

    public void setRecommendUserId(String recommendUserId) {
        this.recommendUserId = recommendUserId;
    }

    public String getPointShopCatId() {
        return PointShopCatId;
    }

    public void setPointShopCatId(String pointShopCatId) {
        PointShopCatId = pointShopCatId;
    }
}
