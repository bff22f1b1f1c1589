/*
 * Hotel kinds with keys 0 and 1. Only getKey is exposed; the label has no accessor.
 */
package com.rensarel.smarttradetwo.myenum;

/**
 * 发布的酒店类型。
 */
public enum EnumHotelType {
    //艺龙酒店
    Elong(0, "艺龙酒店"),
    //自定义酒店
    Customize(1, "自定义酒店");

    private int key;
    private String value;

    EnumHotelType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }
}
