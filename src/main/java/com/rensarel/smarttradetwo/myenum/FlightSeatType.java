/*
 * Lists six flight cabin classes keyed 0 to 5, with Unlimited at 0 as the no-preference choice.
 * getName and getEnum map codes to them, and both scan values() and return null on a miss. toList
 * copies the constants into a new list in declaration order, which is also key order 0 to 5. Keys
 * 1 and 2 name single cabins here but combined classes in EnumFlightSeatType, so a code must be
 * read with the enum it came from.
 */
package com.rensarel.smarttradetwo.myenum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum FlightSeatType implements IEnum {

    Unlimited(0, "不限"),
    EconomyClass(1, "经济舱"),

    FirstClass(2,"头等舱"),
    PremiumEconomyClass(3,"高端经济舱"),
    BusinessClass(4,"商务舱"),
    SpecialPriceClass(5,"特价舱位");



    private int parentKey;

    private int key;

    private String value;

    FlightSeatType(int key, String value){
        this.key = key;
        this.value = value;
    }

    public static String getName(int key) {
        for (FlightSeatType c : values()) {
            if (c.key == key) {
                return c.value;
            }
        }
        return null;
    }

    public static FlightSeatType getEnum(int key) {
        for (FlightSeatType c : values()) {
            if (c.key == key) {
                return c;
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

    public static List<FlightSeatType> toList() {
        List<FlightSeatType> result = new ArrayList<>();
        Collections.addAll(result, values());
        return result;
    }

}
