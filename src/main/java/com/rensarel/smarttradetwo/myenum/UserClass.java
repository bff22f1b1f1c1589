/*
 * Maps user category codes 0 to 3 (staff, merchant, customer, marketer) to display labels. getName
 * scans values() and returns the label for a code, or null when none matches: getName(1) gives
 * "商户" and getName(4) gives null. toList copies the four constants into a new list in declaration
 * order. The setters change the shared constants for every caller.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户类别   0：员工 1:商户 2:客户 3:营销人员
 */
public enum UserClass implements IEnum {
    Staff(0, "员工"),
    Trader(1, "商户"),
    Customer(2, "客户"),
    Marketers(3, "营销人员");


    private int key;
    private String value;
    /**
     * Stays 0 unless setParentKey is called.
     */
    private int parentKey;//父id

    private UserClass(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (UserClass c : UserClass.values()) {
            if (c.key == key) {
                return c.value;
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

    public static List<UserClass> toList() {
        List<UserClass> list = new ArrayList<>();
        Collections.addAll(list, values());
        return list;
    }
}
