/*
 * Adds or multiplies two doubles through BigDecimal values built from their decimal strings, so
 * the exact result is rounded to double only once; add(0.1, 0.2) gives 0.3 rather than
 * 0.30000000000000004.
 */
package com.rensarel.smarttradetwo.activity.lswl.adapter;

import java.math.BigDecimal;

/**
 * 精确的小数运算（金额计算用，避免double直接相乘的误差）
 */
public class ArithUtil {

    /**
     * 精确加法
     */
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 精确乘法
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
