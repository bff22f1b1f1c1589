/*
 * Labels three data operations, add, delete and modify, with keys 0, 1 and 2 and Chinese labels.
 * getName and getEnum turn a key back into its label or constant by scanning values() and return
 * null for any other key. toList gives a fresh list in declaration order.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据操作枚举类
 */
public enum DataOper implements IEnum{
    Add(0, "新增"),
    Delete(1, "删除"),
    Modify(2, "修改");


    /**
     * parentKey is not set by the constructor and defaults to 0.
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
    DataOper(int key, String value) {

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
        // Example: getName(1) returns the Delete label, and getName(3) returns null.
        for (DataOper c : DataOper.values()) {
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
    public static DataOper getEnum(int key) {
        for (DataOper type : DataOper.values()) {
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
     * These setters change the shared enum constant itself, so later lookups by key or label
     * everywhere see the new values.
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

    public static List<DataOper> toList() {
        List<DataOper> list = new ArrayList<DataOper>();
        Collections.addAll(list ,values());
        return list;
    }


}
