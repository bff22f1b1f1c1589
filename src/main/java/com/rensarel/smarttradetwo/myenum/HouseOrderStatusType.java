/*
 * Lists the main states of a house order, each with an integer key and a Chinese label. Stored
 * keys can be converted back to a label or a constant for display or popup selection. The lookups
 * scan values() and compare against each constant's current key.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 房屋订单状态
 */
public enum HouseOrderStatusType implements IEnum, ListPopupAdapter.ListPopupExtra {

    New(0, "新订单"),
    PayWaiting(1, "等待支付完成"),
    HaveBeenPaid(2, "已支付"),
    PaySuccess(3, "交易成功"),
    /**
     * Cancel uses key 99, not 4, so the keys are not contiguous and values()[key] cannot replace
     * getEnum: getEnum(99) returns Cancel, while getEnum(4) returns null.
     */
    Cancel(99, "已取消");


    private int key;
    private int parentKey;
    private String value;

    HouseOrderStatusType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (HouseOrderStatusType c : HouseOrderStatusType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    public static HouseOrderStatusType getEnum(int key) {
        for (HouseOrderStatusType c : HouseOrderStatusType.values()) {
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
     * The list follows declaration order, so Cancel comes last.
     */
    public static List<HouseOrderStatusType> toList() {
        List<HouseOrderStatusType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
