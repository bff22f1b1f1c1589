/*
 * Serializable entry of a filter menu. Entries form a tree only because parentkey names another
 * entry's key; nothing here checks that the parent exists or that keys are unique.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 筛选菜单的一项：key 为提交的值，value 为显示的文字，parentkey 为上一级的 key
 */
public class FilterBean implements Serializable {
    private String key;
    private String value;
    private String parentkey;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParentkey() {
        return parentkey;
    }

    public void setParentkey(String parentkey) {
        this.parentkey = parentkey;
    }

}
