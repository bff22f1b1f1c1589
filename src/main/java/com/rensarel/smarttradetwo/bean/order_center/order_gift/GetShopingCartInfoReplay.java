/*
 * Wraps the shopping cart item list in one object; the getter returns the stored list itself, or
 * null if none was set.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import java.util.List;

public class GetShopingCartInfoReplay {
    /**
     * 购物车商品列表
     */
    private List<ShopingCartInfo> InfoList;

    public List<ShopingCartInfo> getInfoList() {
        return InfoList;
    }

    public void setInfoList(List<ShopingCartInfo> infoList) {
        InfoList = infoList;
    }
}
