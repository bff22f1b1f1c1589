/*
 * Pairs a room-kind code with how many rooms of that kind a house has; both values read 0 when
 * absent.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

/**
 * Number of rooms of one kind (HouseBaseType key).
 */
public class HouseBaseTypeInfo implements Serializable {
    private int type;
    private int num;

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
