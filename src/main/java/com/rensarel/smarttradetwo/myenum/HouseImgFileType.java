/*
 * Classifies house photos by the room they show, pairing each kind with an integer key and a
 * Chinese label for display and popup selection. Key and label lookups loop over all the constants
 * one by one, which costs little for seven entries.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 房屋图片类型
 */
public enum HouseImgFileType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Default holds key 0, so a key of 0 resolves to Default rather than to null.
     */
    Default(0, "默认"),
    SittingRoom(1, "客厅"),
    Restaurant(2, "餐厅"),
    Kitchen(3, "厨房"),
    Toilet(4, "卫生间"),
    Bedroom(5, "卧室"),
    Balcony(6, "阳台");

    private int key;
    private int parentKey;
    private String value;

    HouseImgFileType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (HouseImgFileType c : HouseImgFileType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    public static HouseImgFileType getEnum(int key) {
        for (HouseImgFileType c : HouseImgFileType.values()) {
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

    /**
     * Enum constants are single shared instances, so changing a key here alters what getName and
     * getEnum find for every caller in the process.
     */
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

    public static List<HouseImgFileType> toList() {
        List<HouseImgFileType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
