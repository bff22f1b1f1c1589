/*
 * Maps hotel order status codes to labels, for display and for popup lists through
 * ListPopupAdapter.ListPopupExtra. The codes are powers of two from 1 to 8192, one bit per state.
 * getName and getEnum compare for equality, so they resolve only a single state: a combined value
 * such as 8 | 512 = 520 matches no constant and yields null. toList returns all fourteen constants
 * in ascending code order.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum HotelOrderStatusShown implements IEnum,ListPopupAdapter.ListPopupExtra {



    //订单状态 1担保失败 2等待担保 4等待确认 8等待支付 16等待核实入住 32酒店拒绝 64 未入住 128已经离店 256已经取消 512已经确认 1024已经入住 2048 正在担保-处理中 4096正在支付-处理中 8192支付失败
    GuaranteeFailure(1,"担保失败"),
    GuaranteeWaiting(2,"等待担保"),
    ConfirmWaiting(4,"等待确认"),
    PayWaiting(8,"等待支付"),
    CheckArrivalWaiting(16,"等待核实入住"),
    HotelRefused(32,"酒店拒绝订单"),
    NoArrival(64,"未入住"),
    Left(128,"已经离店"),
    Cancel(256,"已经取消"),
    Confirm(512,"已经确认"),
    HasArrival(1024,"已经入住"),
    GuaranteeUnderway(2048,"正在担保-处理中"),
    PayUnderway(4096,"正在支付-处理中"),
    PayFailure(8192,"支付失败");


    private int parentKey;

    private int key;

    private String value;

    HotelOrderStatusShown(int key, String value){
        this.key = key;
        this.value = value;
    }
    public static String getName(int key){
        for (HotelOrderStatusShown c : HotelOrderStatusShown.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    public static HotelOrderStatusShown getEnum(int key){
        for (HotelOrderStatusShown c : HotelOrderStatusShown.values()) {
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

    public static List<HotelOrderStatusShown> toList() {
        List<HotelOrderStatusShown> result = new ArrayList<>();
        Collections.addAll(result, values());
        return result;
    }

    @Override
    public String getData() {
        return value;
    }
}
