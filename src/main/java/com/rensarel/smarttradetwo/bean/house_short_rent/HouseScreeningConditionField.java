/*
 * Groups constants for short-rent filter screens: price slider bounds and step, storage keys for
 * saved filters, and paging sizes.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

public interface HouseScreeningConditionField {

    /**
     * These are compile-time constants copied into callers, so after a change every user must be
     * recompiled.
     */
    int Max_Price = 1000;// 最大值

    int Min_Price = 0;// 最小值

    int Min_Spacing = 100;// 最小间隔值

    String Shared_Name = "house_short_rent_screening_conditions";// 标识

    /*---筛选条件设置Key值标识---*/
    String Facilities_Conditions = "house_short_rent_facilities_condition";// 设施

    String Feature_Conditions = "house_short_rent_feature_condition";// 特色

    String Bed_Conditions = "house_short_rent_bed_condition";// 床位

    int RESERVE = 4;

    int SIZE = 10;

    int OffscreenPageLimit = 7;// 设置fragment预加载数量
}
