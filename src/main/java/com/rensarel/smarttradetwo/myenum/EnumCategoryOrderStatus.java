/*
 * Maps integer order status codes 0 to 9 to their Chinese labels through IEnum. getName and
 * getEnum scan values() in declaration order and return null when no constant has the key, and
 * toList copies all ten constants into a new list. Keys and labels sit in fields that the setters
 * can overwrite at run time. Since each constant is a single shared instance, a setKey or setValue
 * call changes what later lookups return everywhere.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum EnumCategoryOrderStatus implements IEnum{

    /**
     * 订单状态 0 预约 1 取消预约 2待支付 3取消支付 4 交易成功 5已评价 6待需求方确认 7已退积分 8 交易关闭 9待发布方确认
     */
    Order(0,"预约"),
    CancelOrder(1,"取消预约"),
    NoPayment(2,"待支付"),
    CancelPayment(3,"取消支付"),
    PaySuccess(4,"交易成功"),
    Appraised(5,"已评价"),
    NeedReceiverConfirm(6,"待需求方确认"),
    BackToIntegral(7,"已退积分"),
    PayClose(8,"交易关闭"),
    NeedProviderConfirm(9,"待发布方确认");

    /**
     * Not passed to the constructor, so it stays 0 until setParentKey is called.
     */
    private int parentKey;

    private int key;

    private String value;

    EnumCategoryOrderStatus(int key, String value){
        this.key = key;
        this.value = value;
    }
    public static String getName(int key){
        for (EnumCategoryOrderStatus c : EnumCategoryOrderStatus.values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        // Codes outside 0 to 9 end here, e.g. getName(10) gives null, so callers must check before
        // using the label.
        return null;
    }

    public static EnumCategoryOrderStatus getEnum(int key){
        for (EnumCategoryOrderStatus c : EnumCategoryOrderStatus.values()) {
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

    public static List<EnumCategoryOrderStatus> toList() {
        List<EnumCategoryOrderStatus> result = new ArrayList<>();
        Collections.addAll(result, values());
        return result;
    }
}
