/*
 * Carries an add-to-cart request: good id, quantity, an optional recommending user id and the
 * chosen model. It implements Serializable without a declared serialVersionUID, so Java derives
 * one from the class shape, and any member change makes older serialized forms unreadable.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;

import java.io.Serializable;

public class AddShopingCartRequest implements Serializable {

    private String Goodid;
    private int Amount;
    private String recommendUserId;
    private PointShopModelInfo ModelInfo;

    public String getGoodid() {
        return Goodid;
    }

    public void setGoodid(String goodid) {
        Goodid = goodid;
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

    public PointShopModelInfo getModelInfo() {
        return ModelInfo;
    }

    public void setModelInfo(PointShopModelInfo modelInfo) {
        ModelInfo = modelInfo;
    }
}
