/*
 * Describes one line of a point-shop order: the good (id, name, image path), the chosen model, the
 * quantity in Amount, and a recommending user id and a product organization id. A checked flag
 * supports selection. Values are set only through setters, and nothing here checks that Amount is
 * positive or that Model is non-null. Java serialization also writes the referenced model, so its
 * type must be Serializable too.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import java.io.Serializable;

public class PointShopOrderDetailInfo implements Serializable{

    /**
     * Amount is a plain int that defaults to 0 until it is set.
     */
    private int Amount;
    private PointShopModelInfo Model;
    private String GoodImgPath;
    private String GoodName;
    private String GoodId;
    private String recommendUserId;
    private String productOrgId;
    /**
     * This line's own selection state starts false and is separate from the model's checked flag,
     * so selecting the line does not select its model.
     */
    private boolean checked;

    public String getGoodId() {
        return GoodId;
    }

    public void setGoodId(String GoodId) {
        this.GoodId = GoodId;
    }

    public String getGoodName() {
        return GoodName;
    }

    public void setGoodName(String GoodName) {
        this.GoodName = GoodName;
    }

    public String getGoodImgPath() {
        return GoodImgPath;
    }

    public void setGoodImgPath(String GoodImgPath) {
        this.GoodImgPath = GoodImgPath;
    }

    public PointShopModelInfo getModel() {
        return Model;
    }

    public void setModel(PointShopModelInfo Model) {
        this.Model = Model;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRecommendUserId() {
        return recommendUserId;
    }

    public void setRecommendUserId(String recommendUserId) {
        this.recommendUserId = recommendUserId;
    }

    public String getProductOrgId() {
        return productOrgId;
    }

    public void setProductOrgId(String productOrgId) {
        this.productOrgId = productOrgId;
    }
}
