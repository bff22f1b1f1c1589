/*
 * Names the kinds of item a user can collect, pairing each int key with a Chinese label. Lookups
 * from a key to a label or to a constant return null when no key matches. Keys 1 to 4 run in
 * sequence, while the two hotel entries use 32 and 64, so a key that has no constant, such as 5,
 * finds nothing.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收藏类型实体类。
 */
public enum CollectionType implements IEnum {
    Enterprise(1, "企业"),
    GiftGoods(2, "积分商城商品"),
    HouseShortRent(3, "民宿短租"),
    CategoryInfo(4, "分类信息"),
    HelpHotel(32,"协议酒店"),
    HelpHotelRoom(64,"酒店房型");
    /**
     * The constructor never assigns parentKey, so it reads 0 unless setParentKey is called.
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
    CollectionType(int key, String value) {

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
        // Example: getName(32) returns the HelpHotel label, and getName(5) returns null because no
        // constant has that key.
        for (CollectionType c : CollectionType.values()) {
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
    public static CollectionType getEnum(int key) {
        for (CollectionType type : CollectionType.values()) {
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
     * Each constant is shared process-wide, so a new key here changes which argument getName and
     * getEnum will match.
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

    public static List<CollectionType> toList() {
        List<CollectionType> list = new ArrayList<CollectionType>();
        // The list comes back in declaration order and is a fresh copy on each call.
        Collections.addAll(list, values());
        return list;
    }
}
