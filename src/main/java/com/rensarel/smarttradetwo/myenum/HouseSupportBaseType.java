/*
 * Groups the supplementary information a house listing can carry under integer keys with Chinese
 * labels. Static helpers map a key to its label or constant by scanning all the values. toList and
 * getData let these categories fill a popup list.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 房屋配套信息类别
 */
public enum HouseSupportBaseType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Six distinct keys from 0 to 5 in declaration order; any other key makes getName and getEnum
     * return null.
     */
    SupportingFacility(0, "配套设施"), ServiceProject(1, "服务项目"),
    CleaningServices(2, "清洁服务"), BedInformation(3, "床型信息"),
    SurroundingInformation(4, "周边信息"), FeatureInformation(5, "特色信息");


    private int key;
    private int parentKey;
    private String value;

    HouseSupportBaseType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (HouseSupportBaseType c : HouseSupportBaseType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    public static HouseSupportBaseType getEnum(int key) {
        for (HouseSupportBaseType c : HouseSupportBaseType.values()) {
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
     * Each constant is a shared singleton, so a new key set here is seen by every later lookup. If
     * two constants share a key, lookups return whichever is declared first.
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

    public static List<HouseSupportBaseType> toList() {
        List<HouseSupportBaseType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
