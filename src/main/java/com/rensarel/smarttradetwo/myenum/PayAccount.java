/*
 * Lists order-scope choices, each pairing an int key with a display label, usable both as an IEnum
 * and as a popup-list entry. getName and getEnum scan values() in declaration order and return
 * null when no key matches. toList copies the constants into a new, modifiable ArrayList. Each
 * constant is one shared instance, so the setters change what every lookup and every caller sees.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的购物车类别
 */
public enum PayAccount implements IEnum, ListPopupAdapter.ListPopupExtra {
    /**
     * Keys run against declaration order: getEnum(0) returns Personal and getEnum(1) returns All.
     */
    All(1, "所有订单"), Personal(0, "个人订单");

    private int key;
    private String value;
    private int parentKey;//父id

    PayAccount(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (PayAccount c : PayAccount.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    public static PayAccount getEnum(int key) {
        for (PayAccount c : PayAccount.values()) {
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

    public static List<PayAccount> toList() {
        List<PayAccount> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    /**
     * The popup list is given the label, the same string that getValue returns.
     */
    @Override
    public String getData() {
        return value;
    }
}
