/*
 * Lists the order states, each pairing an int key with a Chinese display label, and converts
 * between keys, constants and labels. All uses key -1 and the other states use 0 to 6. getValue
 * and the popup-list getData both return the label, and toList hands the constants in declaration
 * order to such lists. Both key lookups scan values() and return null for an unknown key.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单状态 实体类型类。
 */
public enum CatHotelOrderStatus implements IEnum,ListPopupAdapter.ListPopupExtra{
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

    //取消中
    Canceling(4, "取消中"),
    //已取消
    Canceled(5, "已取消"),
    //交易关闭
    Closed(6,"交易关闭");


    /**
     * The constructor never sets parentKey, so it stays 0 until setParentKey is called.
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
    CatHotelOrderStatus(int key, String value) {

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
        // This is a linear scan in declaration order; getName(3) gives the Success label, while
        // getName(7) matches nothing and returns null.
        for (CatHotelOrderStatus c : CatHotelOrderStatus.values()) {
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
    public static CatHotelOrderStatus getEnum(int key) {
        for (CatHotelOrderStatus type : CatHotelOrderStatus.values()) {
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
     * Each constant is a single shared instance, so changing its key or value here changes what
     * getName, getEnum and getData return everywhere in the process.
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
    public static List<CatHotelOrderStatus> toList() {
        List<CatHotelOrderStatus> list = new ArrayList<CatHotelOrderStatus>();
        // A new ArrayList is built on each call, so a caller can add to it or remove from it
        // without affecting values().
        Collections.addAll(list,values());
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
