/*
 * Maps points shop order status codes to labels, with AllOrder at -1 as a filter entry ahead of
 * the real states 0 to 7. It serves as both IEnum and ListPopupAdapter.ListPopupExtra, and getData
 * returns the label. getName and getEnum scan values() and return null when no key matches. toList
 * returns all nine constants in declaration order in a new ArrayList, so a list built from it puts
 * the all-orders entry first.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum EnumPointShopOrderStatus implements IEnum,ListPopupAdapter.ListPopupExtra {

    /**
     * 订单状态 -1 全部订单 0 待支付 1 待接受 2 已接受 3 已兑换 4 待发货 5 已发货 6 已收货 7 已退款
     */
    AllOrder(-1,"全部订单"),
    PayWaiting(0,"待支付"),
    NoAccept(1,"待接受"),
    Accepted(2,"已接受"),
    Exchanged(3,"已兑换"),
    SendWaiting(4,"待发货"),
    SendDone(5,"已发货"),
    ReceiveDone(6,"已收货"),
    Refunded(7,"已退款");


    private int parentKey;

    private int key;

    private String value;

    EnumPointShopOrderStatus(int key, String value){
        this.key = key;
        this.value = value;
    }
    public static String getName(int key){
        for (EnumPointShopOrderStatus c : EnumPointShopOrderStatus.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    public static EnumPointShopOrderStatus getEnum(int key){
        for (EnumPointShopOrderStatus c : EnumPointShopOrderStatus.values()) {
            if (c.key == key) {
                return c;
            }
        }
        // A code of 8 or higher, or below -1, ends here with null, while -1 itself resolves to
        // AllOrder.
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

    public static List<EnumPointShopOrderStatus> toList() {
        List<EnumPointShopOrderStatus> result = new ArrayList<>();
        Collections.addAll(result, values());
        return result;
    }

    @Override
    public String getData() {
        return value;
    }
}
