/*
 * Small stateless helpers for null-tolerant string handling, for masking or resizing part of a
 * text for display, and for writing small integers as Chinese numerals; phone checks are passed on
 * to Validator.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * 字符串常用方法
 */
public class StringHelper {
    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 转成整数，不是整数时返回 defaultValue
     */
    public static int parseToInt(String str, int defaultValue) {
        try {
            // Surrounding whitespace is ignored. Null, empty or non-integer input lands in the
            // catch: " 42 " gives 42, while "4.2" gives defaultValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * null 转成 ""
     */
    public static String toStrNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 把 start 到 end（不含）之间的字符换成 *，如手机号 138****0000
     */
    public static String interceptAndReplaceChar(String str, int start, int end) {
        // A string shorter than end comes back unchanged; start must be between 0 and end.
        // Example: "abcdefgh" with 2 and 5 gives "ab***fgh".
        if (str == null || str.length() < end) {
            return str;
        }
        StringBuilder builder = new StringBuilder(str.substring(0, start));
        for (int i = start; i < end; i++) {
            builder.append('*');
        }
        return builder.append(str.substring(end)).toString();
    }

    /**
     * start 到 end（不含）之间的文字改为 size（sp）大小
     */
    public static SpannableString changePartTextSize(Context context, String str, int size, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        // true makes size a dip value, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge outside the span.
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 手机号是否可用
     */
    public static boolean phoneNOAvailable(String phone) {
        return Validator.isMobilPhone(phone);
    }

    /**
     * 0-99 的整数转成中文数字，如 3 为 "三"，15 为 "十五"，21 为 "二十一"
     */
    public static String numTOChinese(int num) {
        if (num < 10) {
            return CHINESE_DIGITS[num];
        }
        // A tens digit of 1 is not written, so 15 is "十五". A ones digit of 0 is not written, so 20
        // is "二十". num must be 0–99, or the array index goes out of range.
        int tens = num / 10;
        int ones = num % 10;
        return (tens > 1 ? CHINESE_DIGITS[tens] : "") + "十" + (ones > 0 ? CHINESE_DIGITS[ones] : "");
    }

    public static String getChineseNumber(int num) {
        return numTOChinese(num);
    }
}
