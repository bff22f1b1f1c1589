/*
 * Classifies catalogue entries as Goods (key 0) or GiftCard (key 1), each with a display label.
 * getName returns the label and getEnum the constant for a key, both by a linear scan of values()
 * that yields null for any key other than 0 or 1. toList hands back a new ArrayList in declaration
 * order.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 积分礼品卡，积分商品
 */

public enum PointShopCat implements IEnum {
    Goods(0, "商品"),
    GiftCard(1, "礼品卡");

    private int key;
    private String value;
    private int parentKey;//父id

    PointShopCat(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (PointShopCat c : PointShopCat.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;

    }

    public static PointShopCat getEnum(int key) {
        for (PointShopCat c : PointShopCat.values()) {
            if (c.key == key) {
                return c;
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

    /**
     * Keys equal ordinals here, so list position i holds the constant with key i. A constant added
     * out of sequence would break that match.
     */
    public static List<PointShopCat> toList() {
        List<PointShopCat> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
