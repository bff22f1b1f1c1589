/*
 * Maps a fixed set of room kinds to integer keys and Chinese display labels, so that a stored key
 * can be turned into a label or a constant and the whole set can be listed for a popup picker. The
 * static lookups scan values() in declaration order and compare against each constant's current
 * key, which the IEnum setters can change at runtime.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 基本设施
 */
public enum HouseBaseType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Keys run from 0 to 6 with no repeats, so a key lookup matches at most one constant.
     */
    Bedroom(0, "卧室"), SittingRoom(1, "客厅"),
    Toilet(2, "卫生间"), Kitchen(3, "厨房"), Balcony(4, "阳台"),
    IndependentToilet(5,"独立卫生间"),BedroomToilet(6,"卧室卫生间");


    private int key;
    /**
     * The constructor never sets this, so it stays 0 until setParentKey is called.
     */
    private int parentKey;
    private String value;

    HouseBaseType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns null, not an empty string, for a key such as 7 that no constant holds.
     */
    public static  String getName(int key){
        for (HouseBaseType c: HouseBaseType.values()){
            if(c.getKey()==key){
                return c.getValue();
            }
        }
        return null;
    }

    public static HouseBaseType getEnum(int key){
        for (HouseBaseType c: HouseBaseType.values()){
            if(c.getKey()==key){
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

    public static List<HouseBaseType> toList() {
        List<HouseBaseType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    /**
     * Gives the popup list the same label text that getValue returns.
     */
    @Override
    public String getData() {
        return value;
    }
}
