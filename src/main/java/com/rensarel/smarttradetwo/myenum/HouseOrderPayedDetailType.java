/*
 * Lists the post-payment states of a room order, from None through RoomBacked, each with an
 * integer key and a Chinese label. Callers map keys to labels or constants with the linear-scan
 * helpers and show the states in a popup through getData.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 支付后的状态
 */
public enum HouseOrderPayedDetailType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Keys 0 to 4 follow declaration order, so toList returns the states in ascending key order.
     */
    None(0, "无"),
    RoomWaitingMark(1, "待交房"),
    RoomMarked(2, "已交房"),
    RoomUnderBacking(3, "申请退房中"),
    RoomBacked(4, "已退房");


    private int key;
    private int parentKey;
    private String value;

    /**
     * parentKey is not set here, so every constant starts with a parentKey of 0.
     */
    HouseOrderPayedDetailType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (HouseOrderPayedDetailType c : HouseOrderPayedDetailType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    public static HouseOrderPayedDetailType getEnum(int key) {
        for (HouseOrderPayedDetailType c : HouseOrderPayedDetailType.values()) {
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

    public static List<HouseOrderPayedDetailType> toList() {
        List<HouseOrderPayedDetailType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
