/*
 * The terms of one guarantee rule, read-only once filled from the reply.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Guarantee rule of a hotel; a rate plan names it by GuranteeRuleId.
 */
public class GuaranteeRule implements Serializable {
    private String GuranteeRuleId;
    /**
     * IsTimeGuarantee is text while IsAmountGuarantee is a boolean, so test the first as a string.
     */
    private String IsTimeGuarantee;
    private boolean IsAmountGuarantee;
    private String StartTime;
    private String EndTime;
    /**
     * Amount is an int and reads 0 when the key is missing.
     */
    private int Amount;
    private String Description;

    public String getGuranteeRuleId() {
        return GuranteeRuleId;
    }

    public String getIsTimeGuarantee() {
        return IsTimeGuarantee;
    }

    public boolean isAmountGuarantee() {
        return IsAmountGuarantee;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getAmount() {
        return Amount;
    }

    public String getDescription() {
        return Description;
    }
}
