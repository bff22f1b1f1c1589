/*
 * The cart goods from one seller, grouped together.
 */
package com.rensarel.smarttradetwo.bean.lswl;

import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车中按商家分组的商品
 */
public class UShopCartOrgGroupInfo implements Serializable {
    private String OrgId; // 商家ID，自建商家为空
    private String OrgName; // 商家名称
    private ArrayList<ShopingCartInfo> CartsAdp; // 该商家的购物车商品

    /**
     * 复制商家信息，商品列表为空，由调用者按筛选条件添加
     */
    public UShopCartOrgGroupInfo(UShopCartOrgGroupInfo group) {
        // Only the seller id and name are copied. CartsAdp starts as a new empty list, so the copy
        // never shares goods with the group it was copied from.
        OrgId = group.OrgId;
        OrgName = group.OrgName;
        CartsAdp = new ArrayList<>();
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    /**
     * This returns the list itself, so callers add goods straight into this group.
     */
    public ArrayList<ShopingCartInfo> getCartsAdp() {
        return CartsAdp;
    }
}
