/*
 * Enumerates three point-type limits: merchant only, ordinary only, or both, each with an integer
 * key and a Chinese label. Helpers resolve a key to its label or constant and offer the three
 * options to a popup list.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 积分类型
 */
public enum IntegralLimitType implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Key 2 names the combined option as a value of its own, so getEnum(2) returns
     * MerchantIntegrationAndOrdinaryIntegration.
     */
    OnlyMerchantIntegration(0, "仅商户积分"), OnlyOrdinaryIntegration(1, "仅普通积分"),
    MerchantIntegrationAndOrdinaryIntegration(2, "商户和普通积分");

    private int key;
    private int parentKey;
    private String value;

    IntegralLimitType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns null for any key outside 0 to 2, so display code needs its own fallback text.
     */
    public static String getName(int key) {
        for (IntegralLimitType c : IntegralLimitType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    public static IntegralLimitType getEnum(int key) {
        for (IntegralLimitType c : IntegralLimitType.values()) {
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

    public static List<IntegralLimitType> toList() {
        List<IntegralLimitType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    /**
     * Popup rows show the Chinese label, the same string that getValue returns.
     */
    @Override
    public String getData() {
        return value;
    }
}
