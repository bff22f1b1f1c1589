/*
 * Enumerates how an order came to be cancelled, split by whether the user or the server side
 * cancelled it and how far payment had got. Each reason has an integer key and a Chinese label.
 * Static helpers turn a stored key into the label or the constant, and toList feeds the whole set
 * to a popup list.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 取消类型
 */
public enum HouseOrderCancelType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * None holds key 0, so a key of 0 yields None instead of null.
     */
    None(0, "无"),
    NoPayFromUser(1, "未支付租客取消"),
    UnfinishedPayFromUser(2, "支付未完成由租客取消"),
    HavePaidFromUser(3, "已支付租客申请后取消"),
    HavePaidFromServer(4, "支付后由后台取消"),
    NoPayFromServer(5, "未支付由后台取消"),
    UnfinishedPayFromServer(6, "未支付完成由后台取消");


    private int key;
    private int parentKey;
    private String value;

    HouseOrderCancelType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * For example, getName(4) returns the HavePaidFromServer label, while getName(-1) falls
     * through the loop and returns null.
     */
    public static String getName(int key) {
        for (HouseOrderCancelType c : HouseOrderCancelType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    public static HouseOrderCancelType getEnum(int key) {
        for (HouseOrderCancelType c : HouseOrderCancelType.values()) {
            if (c.getKey() == key) {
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
     * Each call builds a new ArrayList, so callers may add or remove items without affecting the
     * enum.
     */
    public static List<HouseOrderCancelType> toList() {
        List<HouseOrderCancelType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
