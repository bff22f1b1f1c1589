/*
 * Tracks flight bill order states keyed 0 to 3, in this order: awaiting payment, paid and awaiting
 * dispatch, sent, and refunded, each with a Chinese label. getName and getEnum scan values() and
 * return null for any other code. toList copies the four constants into a new ArrayList in that
 * order. Unlike the popup-backed status enums, it implements IEnum only.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum FlightBillOrderStatus implements IEnum {



    //订单状态
    //0 待支付 1已支付待寄送 2已寄出 3已退款
    PayWaiting(0, "待支付"),
    SendWaiting(1, "已支付待寄送"),
    SendDone(2, "已寄出"),
    Refunded(3, "已退款");


    private int parentKey;

    private int key;

    private String value;

    FlightBillOrderStatus(int key, String value){
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (FlightBillOrderStatus c : FlightBillOrderStatus.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    public static FlightBillOrderStatus getEnum(int key) {
        for (FlightBillOrderStatus c : FlightBillOrderStatus.values()) {
            if (c.key == key) {
                return c;
            }
        }
        // A code such as 4 reaches here and returns null, so callers must check before reading the
        // result's key or label.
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

    public static List<FlightBillOrderStatus> toList() {
        List<FlightBillOrderStatus> result = new ArrayList<>();
        Collections.addAll(result, values());
        return result;
    }

}
