/*
 * Models refund state as codes 0 to 2 (none, waiting, finished), each with a display label.
 * getName maps a code to its label and getEnum maps it to its constant, and each returns null for
 * codes outside 0 to 2, so getEnum(3) is null. toList builds a fresh list in declaration order,
 * and the setters rewrite the shared constants for every caller.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 0:无退款1:待退款2:已退款
 */
public enum RefundStatus implements IEnum {
    NoRefund(0, "无退款"),
    RefundWaiting(1, "待退款"),
    RefundFinished(2, "已退款");

    private int key;
    private String value;
    private int parentKey;//父id

    RefundStatus(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (RefundStatus c : RefundStatus.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;

    }

    /**
     * A null result must be handled before any accessor is called on it; for instance, getEnum(-1)
     * returns null.
     */
    public static RefundStatus getEnum(int key) {
        for (RefundStatus c : RefundStatus.values()) {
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

    public static List<RefundStatus> toList() {
        List<RefundStatus> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
