/*
 * Maps payment-method codes 0 to 7 to display labels for IEnum consumers. getName scans values()
 * and returns the label of the first constant with the given key, or null for any other code:
 * getName(7) gives "微信支付" and getName(8) gives null. toList returns a fresh list in declaration
 * order. The setters mutate the single shared constant, which changes later getName results for
 * every caller.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum PayType implements IEnum {
    EpCredit(0, "企业信用额度"),
    EpIntegral(1, "企业积分"),
    AliPay(2, "支付宝"),
    UserCredit(3, "个人信用额度"),
    UserIntegral(4, "个人积分"),
    UserBizIntegral(5, "个人商户积分"),
    GiftCar(6, "礼品卡支付"),
    WeChat(7, "微信支付")

    ;
    private int key;
    private String value;
    /**
     * The constructor does not set this, so it stays 0 until setParentKey runs.
     */
    private int parentKey;//父id


    private PayType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (PayType c : PayType.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    @Override
    public int getParentKey() {
        return parentKey;
    }

    @Override
    public void setParentKey(int parentKey) {
        this.parentKey = parentKey;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public static List<PayType> toList() {
        List<PayType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
