/*
 * Represents one shopping-cart entry: the good, a quantity, the chosen model, owner and cart ids,
 * creation time, a checked flag, an added-gift flag and optional sales info. Two entries count as
 * the same cart item when their good id and model name match, whatever their quantity or flags.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import com.rensarel.smarttradetwo.bean.lswl.PointShopSalesInfo;

import java.io.Serializable;

public class ShopingCartInfo implements Serializable{

    private PointShopInfoList GoodInfo; // 商品详细信息
    private int Amount;
    private PointShopModelInfo ModelInfo;
    private String SysUserId;

    private String ShopingCartId; // 购物车ID
    private String CreatedOn;
    private boolean checked;

    /**
     * This flag starts false and changes only through setHasgift.
     */
    private boolean hasgift = false; // 是否加入赠品

    private PointShopSalesInfo pointShopSalesInfo;

    public ShopingCartInfo() {
    }

    /**
     * The constructor goes through the setters, and it leaves the ids, CreatedOn and sales info
     * null and both flags false.
     */
    public ShopingCartInfo(PointShopInfoList goods, int num, PointShopModelInfo modelInfo) {
        setGoodInfo(goods);
        setAmount(num);
        setModelInfo(modelInfo);
    }

    public boolean isHasgift() {
        return hasgift;
    }

    public void setHasgift(boolean hasgift) {
        this.hasgift = hasgift;
    }

    public PointShopSalesInfo getPointShopSalesInfo() {
        return pointShopSalesInfo;
    }

    public void setPointShopSalesInfo(PointShopSalesInfo pointShopSalesInfo) {
        this.pointShopSalesInfo = pointShopSalesInfo;
    }

    public String getShopingCartId() {
        return ShopingCartId;
    }

    public void setShopingCartId(String ShopingCartId) {
        this.ShopingCartId = ShopingCartId;
    }

    public PointShopInfoList getGoodInfo() {
        return GoodInfo;
    }

    public void setGoodInfo(PointShopInfoList GoodInfo) {
        this.GoodInfo = GoodInfo;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public PointShopModelInfo getModelInfo() {
        return ModelInfo;
    }

    public void setModelInfo(PointShopModelInfo Model) {
        this.ModelInfo = Model;
    }

    public String getSysUserId() {
        return SysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.SysUserId = sysUserId;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * When both sides have a good and a model, equality depends only on the good id and the model
     * name. For example, entries for good "G1" with model "Red" are equal even if one has Amount 1
     * and the other Amount 5. The argument's good id and model name must then be non-null, or the
     * equals call on them throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ShopingCartInfo){
            ShopingCartInfo info = (ShopingCartInfo) obj;
            if (info.getModelInfo() != null && info.getGoodInfo() != null &&
                    this.getModelInfo() != null && this.getGoodInfo() != null)
                return info.getGoodInfo().getGoodId().equals(this.GoodInfo.getGoodId()) &&
                        info.getModelInfo().getName().equals(this.getModelInfo().getName());
        }
        // This is reached when obj is not a ShopingCartInfo or either side lacks a good or a
        // model. Object.equals then compares identity, so only the same instance matches.
        return super.equals(obj);
    }
}
