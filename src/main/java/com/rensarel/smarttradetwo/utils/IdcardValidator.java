/*
 * Validates ID numbers by length. A 15-character number must be all digits with a valid 19yyMMdd
 * birth date taken from positions 6–11. Any other length goes to the 18-character check, which
 * also verifies a weighted checksum.
 */
package com.rensarel.smarttradetwo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号码校验（15 位或 18 位）
 */
public class IdcardValidator {
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否为有效的 15 位或 18 位身份证号码
     */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            return idcard.matches("\\d{15}") && isDate("19" + idcard.substring(6, 12));
        }
        return isValidate18Idcard(idcard);
    }

    /**
     * 18 位：前 17 位为数字，出生日期有效，最后一位校验码正确
     */
    public boolean isValidate18Idcard(String idcard) {
        if (idcard.length() != 18 || !idcard.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        // Characters 6–13 must form a real yyyyMMdd date.
        if (!isDate(idcard.substring(6, 14))) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its POWER weight and summed; sum % 11 picks
        // the expected last character from CHECK_CODES, compared upper-cased so 'x' matches 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * POWER[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects out-of-range months and days, such as day 30 of month 02, instead
        // of rolling them over.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
