/*
 * Lists the states of a points order, each pairing an int key with a Chinese label, with All as -1
 * and the other states from 0 to 6. Its keys differ from the hotel order states from 4 onward:
 * here 4 is Appraised and the cancel states move to 5 and 6. Both lookups scan values() and return
 * null when no key matches. getData supplies the label shown when toList feeds a popup list.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 三级分类积分订单枚举类
 */
public enum EnumCategoryMessagesPointOrderType implements IEnum,ListPopupAdapter.ListPopupExtra {
    //全部订单
    All(-1,"全部订单"),
    //待支付
    PayWaiting(0, "待支付"),
    //已支付
    PaySuccess(1, "已支付"),
    //预约中
    Ordering(2, "预约中"),
    //交易成功
    Success(3, "交易成功"),
    //已评价
    Appraised(4,"已评价"),
    //取消中
    Canceling(5, "取消中"),
    //已取消
    Canceled(6, "已取消");


    /**
     * parentKey is not set by the constructor, so it is 0 until setParentKey is called.
     */
    private int parentKey;
    private int key;
    private String value;

    /**
     * 构造函数
     *
     * @param key
     * @param value
     */
    EnumCategoryMessagesPointOrderType(int key, String value) {

        this.key = key;
        this.value = value;
    }

    /**
     * 根据Key取名字
     *
     * @param key
     * @return
     */
    public static String getName(int key) {
        // Example: getName(4) returns the Appraised label, and getName(7) returns null.
        for (EnumCategoryMessagesPointOrderType c : EnumCategoryMessagesPointOrderType.values()) {
            if (c.getKey() == key) {
                return c.value;
            }
        }
        return null;
    }

    /**
     * 根据key取出类型
     *
     * @param key 类型值
     * @return
     */
    public static EnumCategoryMessagesPointOrderType getEnum(int key) {
        for (EnumCategoryMessagesPointOrderType type : EnumCategoryMessagesPointOrderType.values()) {
            if (type.getKey() == key)
                return type;
        }
        return null;
    }

    public int getParentKey() {
        return parentKey;
    }

    public void setParentKey(int parentKey) {
        this.parentKey = parentKey;
    }

    public int getKey() {
        return key;
    }

    /**
     * Each constant is a single shared instance, so changing its key or label changes lookups and
     * popup text across the process.
     */
    public void setKey(int key) {

        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {

        this.value = value;
    }

    public static List<EnumCategoryMessagesPointOrderType> toList() {
        // This returns a fresh ArrayList of all constants, All first, in declaration order.
        List<EnumCategoryMessagesPointOrderType> list = new ArrayList<EnumCategoryMessagesPointOrderType>();
        Collections.addAll(list ,values());
        return list;
    }
    /**
     * 获取list的显示数据
     *
     * @return
     */
    @Override
    public String getData() {
        return value;
    }
}
