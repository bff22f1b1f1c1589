/*
 * Lists 32 parent categories for a custom two-level category scheme. Each has an int key and a
 * Chinese label, and the keys run from 0 to 31 in declaration order, so each key equals its
 * constant's position in values(). getName scans values() for a matching key and returns null when
 * none matches. There is no key-to-constant lookup here. toList returns all constants in
 * declaration order.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义的二级分类的父级分类
 */

public enum EnumCategoryCalss implements IEnum {
    COLTHING(0, "服装"),
    SHOSE_BAG(1, "鞋包"),
    DIGITAL(2, "数码"),
    APPLIANCES(3, "家电"),
    SPORT(4, "运动"),
    JEWELRY(5, "珠宝"),
    BABY(6, "母婴"),
    BEAUTY(7, "美妆"),
    FANILY(8, "家具"),
    FOOD(9, "食品"),
    GENERAL(10, "百货"),
    CAT(11, "汽车"),
    ENTERTAINMENT(12, "文娱"),
    VIRTUAL(13, "虚拟"),
    LOCAL(14, "本地"),
    SERVICE_BUSINESS(15, "商业服务"),
    SERVICE_FANILY(16, "家政服务"),
    SERVICE_HOAPITAL(17, "医疗保健服务"),
    SERVICE_CAT(18, "汽车服务"),
    SERVICE_TEACH(19, "教育服务"),
    SERVICE_LIVE(20, "生活服务"),
    COPETATION_SKILL(21, "技术合作"),
    COPETATION_FUND(22, "资金合作"),
    COPETATION_PERSONNEL(23, "人才合作"),
    COPETATION_INFO(24, "信息合作"),
    COPETATION_RES(25, "资源合作"),
    COPETATION_MARKETING(26, "营销合作"),
    RES_CATS(27, "车辆"),
    RES_PLACE(28, "场地"),
    RES_PERSONNEL(29, "人力资源"),
    SERVICE_COMPUTER(30, "计算机服务"),
    OTHER(31, "其他");

    /**
     * parentKey defaults to 0 because the constructor does not assign it.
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
    EnumCategoryCalss(int key, String value) {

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
        // Example: getName(14) returns the LOCAL label, and getName(32) or a negative key returns
        // null.
        for (EnumCategoryCalss c : EnumCategoryCalss.values()) {
            if (c.getKey() == key) {
                return c.value;
            }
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
     * Changing a key here affects the shared constant, so getName results change and the key may
     * stop matching the constant's position in values().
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

    public static List<EnumCategoryCalss> toList() {
        List<EnumCategoryCalss> list = new ArrayList<EnumCategoryCalss>();
        // Collections.addAll copies values() into a new ArrayList in declaration order, so the
        // caller owns the list it gets back.
        Collections.addAll(list ,values());
        return list;
    }

}
