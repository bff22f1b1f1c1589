/*
 * Car-rental driver options keyed 0 to 2. Only getKey is exposed; the label has no accessor.
 */
package com.rensarel.smarttradetwo.myenum;

/**
 * 车辆出租的司机设置。
 */
public enum MessageCarDriverSet {
    //不带司机
    NoDriver(0, "不带司机"),
    //带司机
    HasDriver(1, "带司机"),
    //司机随行
    WithDriver(2, "司机随行");

    private int key;
    private String value;

    MessageCarDriverSet(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }
}
