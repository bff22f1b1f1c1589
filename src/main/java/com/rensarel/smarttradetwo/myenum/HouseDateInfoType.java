/*
 * Names the booking states a calendar day can be in, each with an integer key and a Chinese label.
 * Callers can convert a key to its label or constant and list every state for a popup picker. The
 * lookups walk values() and compare against the live key field.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 房屋日历状态
 */
public enum HouseDateInfoType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Keys 0 to 4 are distinct and follow declaration order, so the order of toList() matches
     * ascending key.
     */
    Bookable(0, "可以预订"), BookableNight(1, "可以预订晚间入住"),
    Disable(2, "被禁用"), Booked(3, "已被预订"),
    BookableLeave(4, "可以预订但只能作为离开日期");

    private int key;
    private int parentKey;
    private String value;

    HouseDateInfoType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (HouseDateInfoType c : HouseDateInfoType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    /**
     * The first matching constant wins, and an unknown key gives null, so callers must check the
     * result before switching on it.
     */
    public static HouseDateInfoType getEnum(int key) {
        for (HouseDateInfoType c : HouseDateInfoType.values()) {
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

    public static List<HouseDateInfoType> toList() {
        List<HouseDateInfoType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
