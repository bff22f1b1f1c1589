/*
 * The terms of one prepay rule that a rate plan names by id. ChangeRule decides which of the other
 * fields apply. The deduction, hour, date and time values are all kept as text, so callers must
 * parse them before doing any arithmetic.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Prepay rule of a hotel; ChangeRule 0 forbids changes, 1 deducts by hours, 2 is free before a date.
 */
public class PrepayRule implements Serializable {
    private String PrepayRuleId;
    /**
     * This reads 0 when the key is absent, and under the rule above 0 means no changes are
     * allowed.
     */
    private int ChangeRule;
    private String DeductFeesBefore;
    private String DeductNumBefore;
    private String DeductNumAfter;
    /**
     * Hour and Hour2 are two separate hour values, both kept as text.
     */
    private String Hour;
    private String Hour2;
    private String DateNum;
    private String Time;

    public String getPrepayRuleId() {
        return PrepayRuleId;
    }

    public int getChangeRule() {
        return ChangeRule;
    }

    public String getDeductFeesBefore() {
        return DeductFeesBefore;
    }

    public String getDeductNumBefore() {
        return DeductNumBefore;
    }

    public String getDeductNumAfter() {
        return DeductNumAfter;
    }

    public String getHour() {
        return Hour;
    }

    public String getHour2() {
        return Hour2;
    }

    public String getDateNum() {
        return DateNum;
    }

    public String getTime() {
        return Time;
    }
}
