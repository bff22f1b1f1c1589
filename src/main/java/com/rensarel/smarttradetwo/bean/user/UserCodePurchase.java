/*
 * Read-only serializable row for one buyer: identity, phone, avatar address, number of purchases
 * and total amount. Without setters, a new instance holds nulls, a count of 0 and an amount of
 * 0.0.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 我的客户：通过我的二维码购买过的用户，以及他在所选时间段内的购买次数与金额
 */
public class UserCodePurchase implements Serializable {
    private String UserId;
    private String FullName;
    private String MobilePhone;
    private String FaceUrl;
    private int PurchaseCount;
    private double PurchaseAmount;

    public String getUserId() {
        return UserId;
    }

    public String getFullName() {
        return FullName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public int getPurchaseCount() {
        return PurchaseCount;
    }

    public double getPurchaseAmount() {
        return PurchaseAmount;
    }
}
