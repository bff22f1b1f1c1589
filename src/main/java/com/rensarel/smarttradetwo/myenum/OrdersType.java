/*
 * Lists order categories with integer keys and Chinese labels. It implements only IEnum, so
 * callers get a label through getName or the full set through toList, but it has no
 * key-to-constant lookup and no popup data.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能 订单类型
 */
public enum OrdersType implements IEnum {

    /**
     * Nine constants with keys 0 to 8; getName(8) returns the IntegralReward label, and any key of
     * 9 or more returns null.
     */
    Travel(0, "行程单"), GiftCard(1, "礼品卡"), Flight(2, "机票"),Train(3, "火车票"),IntegralCharge(4, "积分充值"),
    IntegralMall(5, "积分商城"),Repayment(6, "还款"),HelpOrder(7, "帮协订单"),IntegralReward(8, "积分奖励");

    private int key;
    private int parentKey;
    private String value;

    OrdersType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (OrdersType c : OrdersType.values()) {
            if (c.getKey() == key) {
                return c.getValue();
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
     * Changes the key on the shared constant, so later getName calls match against the new number.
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

    public static List<OrdersType> toList() {
        List<OrdersType> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
