/*
 * Holds booking order statuses for a search filter: All at -1 plus four states keyed 0 to 3, each
 * with a Chinese label. It works as an IEnum and as a ListPopupAdapter.ListPopupExtra item whose
 * getData is the label. Lookups scan values() in declaration order, and toList returns all five
 * constants in a new list.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum EnumSearchCategroyOrderstatus implements IEnum,ListPopupAdapter.ListPopupExtra {



    //订单状态 0待支付 1预约中 2已确认3已取消
    All(-1, "全部订单"),
    Wait(0, "待支付"),
    Underway(1, "预约中"),
    Complete(2, "已确认"),
    Cancel(3, "已取消");



    /**
     * Starts at 0, because the constructor never sets it.
     */
    private int parentKey;

    private int key;

    private String value;

    EnumSearchCategroyOrderstatus(int key, String value){
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (EnumSearchCategroyOrderstatus c : EnumSearchCategroyOrderstatus.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        // Unlike getEnum, a missing key here yields an empty string rather than null, so
        // getName(4) can be used as text without a null check.
        return "";
    }


    public static EnumSearchCategroyOrderstatus getEnum(int key) {
        for (EnumSearchCategroyOrderstatus c : EnumSearchCategroyOrderstatus.values()) {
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

    public static List<EnumSearchCategroyOrderstatus> toList() {
        List<EnumSearchCategroyOrderstatus> result = new ArrayList<>();
        Collections.addAll(result, values());
        return result;
    }

    @Override
    public String getData() {
        return value;
    }
}
