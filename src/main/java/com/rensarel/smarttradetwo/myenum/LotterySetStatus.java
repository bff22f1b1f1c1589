/*
 * Gives the states of a lottery setup, from NotStart through EndWithLottery, each with an integer
 * key and a Chinese label. Static lookups convert a stored key into the label or the constant, and
 * toList with getData fills a popup list.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 摇奖设置状态
 */
public enum LotterySetStatus implements IEnum, ListPopupAdapter.ListPopupExtra {

    /**
     * Keys 0 to 3 rise in declaration order, so toList and ascending key give the same sequence.
     */
    NotStart(0, "未开始"),
    Underway(1, "进行中"),
    EndNoLottery(2, "已结束未开奖"),
    EndWithLottery(3, "已结束已开奖");

    private int key;
    private int parentKey;
    private String value;

    LotterySetStatus(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (LotterySetStatus c : LotterySetStatus.values()) {
            if (c.getKey() == key) {
                return c.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the first constant whose current key matches; for example, 2 gives EndNoLottery and
     * 5 gives null.
     */
    public static LotterySetStatus getEnum(int key) {
        for (LotterySetStatus c : LotterySetStatus.values()) {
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

    public static List<LotterySetStatus> toList() {
        List<LotterySetStatus> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }

    @Override
    public String getData() {
        return value;
    }
}
