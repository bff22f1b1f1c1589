/*
 * Names the kinds of property a listing can be, each with an integer key and a Chinese label. It
 * supports key-to-label and key-to-constant lookup, plus listing the kinds for a popup picker.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 房屋类别
 */
public enum HouseShowType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Four constants with keys 0 to 3; a key of 3 resolves to BeachHouses.
     */
    Apartment(0, "公寓"), Villa(1, "独栋别墅"),
    Lodge(2, "客栈"), BeachHouses(3, "海边小屋");


    private int key;
    private int parentKey;
    private String value;

    HouseShowType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (HouseShowType c : HouseShowType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    /**
     * Loops over every constant and returns the first whose current key equals the argument, or
     * null when none does.
     */
    public static HouseShowType getEnum(int key) {
        for (HouseShowType c : HouseShowType.values()) {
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

    /**
     * Replaces the label on the shared constant, which also changes what getName and getData
     * return from then on.
     */
    @Override
    public void setValue(String value) {
        this.value = value;
    }

    public static List<HouseShowType> toList() {
        List<HouseShowType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
