/*
 * Lists the enterprise kinds: ordinary enterprise, tobacco retailer and team, with keys 1 to 3 and
 * Chinese labels. getName and getEnum map a key back to its label or constant and return null for
 * any other key, including 0. getData exposes the label so the constants can be shown directly in
 * popup lists built from toList.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 企业类型 实体类型类
 */
public enum EnterpriseType implements IEnum,ListPopupAdapter.ListPopupExtra{
    Normal(1, "企业"),
    TobaccoRetail(2, "烟草零售户"),
    Team(3, "团队");

    /**
     * parentKey is never assigned in the constructor, so it holds 0 until set.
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
    EnterpriseType(int key, String value) {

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
        // Example: getName(2) returns the TobaccoRetail label, and getName(0) returns null since
        // keys start at 1.
        for (EnterpriseType c : EnterpriseType.values()) {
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
    public static EnterpriseType getEnum(int key) {
        for (EnterpriseType type : EnterpriseType.values()) {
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
     * Each constant is one shared instance, so changing its key or label here alters lookups and
     * popup text for every user of the enum.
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

    public static List<EnterpriseType> toList() {
        List<EnterpriseType> list = new ArrayList<EnterpriseType>();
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
