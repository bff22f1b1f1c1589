/*
 * Plain serializable bean that pairs a purchase condition (a required count and a product id) with
 * a gift described by a nested CreatePointShopOrderInfo, plus a display name; accessors store and
 * return values unchanged.
 */
package com.rensarel.smarttradetwo.bean.lswl;

import java.io.Serializable;

public class PointShopSalesInfo implements Serializable {
    /**
     * //所需购买数量
     */
    int NeedBuy;

    /**
     * //需购买的商品Id
     */
    String BuyProductId;

    /**
     * //赠品信息
     */
    CreatePointShopOrderInfo GiftInfo;
    /**
     * //商品名称
     */
    String Name;


    public int getNeedBuy() {
        return NeedBuy;
    }

    public void setNeedBuy(int needBuy) {
        NeedBuy = needBuy;
    }

    public String getBuyProductId() {
        return BuyProductId;
    }

    public void setBuyProductId(String buyProductId) {
        BuyProductId = buyProductId;
    }

    /**
     * Returns the same object that was set, so later changes to it show through this bean; null
     * until set.
     */
    public CreatePointShopOrderInfo getGiftInfo() {
        return GiftInfo;
    }

    public void setGiftInfo(CreatePointShopOrderInfo giftInfo) {
        GiftInfo = giftInfo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


}
