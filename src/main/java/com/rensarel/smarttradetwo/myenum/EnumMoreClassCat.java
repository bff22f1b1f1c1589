/*
 * Lists resource subcategories keyed -1 to 4, where -1 is the all-resources entry, and serves them
 * both as IEnum values and as ListPopupAdapter.ListPopupExtra items. getName, getEnum and
 * getEnumMoreClassCat each scan values() in declaration order and return null on a miss. getEnum
 * and getEnumMoreClassCat give the same constant for a key; one reads the field and the other
 * calls getKey. toList builds a fresh list of all six constants, with All first.
 */
package com.rensarel.smarttradetwo.myenum;

import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//项目在分类上小类别
public enum EnumMoreClassCat implements IEnum, ListPopupAdapter.ListPopupExtra {
    /**
     * Key -1 keeps this entry apart from the real categories, which start at 0; getEnum(-1)
     * returns it instead of null.
     */
    All(-1, "全部资源"),
    Car(0, "车辆"),
    Place(1, "场地"),
    HR(2, "人力资源"),
    Hotel(3, "酒店资源"),
    Medical(4,"医疗科室");

    private int parentKey;
    private int key;
    private String value;

    EnumMoreClassCat(int key, String name){
        this.key = key;
        this.value = name;
    }

    public static String getName(int key) {
        for (EnumMoreClassCat category : values()) {
            if (category.key == key) {
                return category.value;
            }
        }
        return null;
    }

    public static EnumMoreClassCat getEnum(int key) {
        for (EnumMoreClassCat category : EnumMoreClassCat.values()) {
            if (category.key == key) {
                return category;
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
    public void setValue(String name) {
        this.value = name;
    }

    public static List<EnumMoreClassCat> toList() {
        List<EnumMoreClassCat> result = new ArrayList<>();
        Collections.addAll(result, values());
        return result;
    }

    public static EnumMoreClassCat getEnumMoreClassCat(int key){
        for (EnumMoreClassCat moreClassCat : EnumMoreClassCat.values()) {
            if (moreClassCat.getKey() == key) {
                return moreClassCat;
            }
        }
        return null;
    }

    @Override
    public String getData() {
        return value;
    }
}
