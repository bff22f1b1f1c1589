/*
 * One price option of a room type, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * A rate plan of a room: prices and the guarantee or prepay rule it names.
 */
public class RatePlan implements Serializable {
    private String RatePlanId;
    private String RatePlanName;
    private String RoomTypeId;
    /**
     * CustomerType and PaymentType are int codes that read 0 when absent.
     */
    private int CustomerType;
    private int PaymentType;
    /**
     * These are plain strings compared with the ids of GuaranteeRule and PrepayRule. Each one is
     * null when the plan names no rule of that kind.
     */
    private String GuaranteeRuleIds;
    private String PrepayRuleIds;
    /**
     * AverageRate and TotalRate are doubles, so sums can carry rounding error; round them before
     * showing them as money.
     */
    private double AverageRate;
    private double TotalRate;

    public String getRatePlanId() {
        return RatePlanId;
    }

    public String getRatePlanName() {
        return RatePlanName;
    }

    public String getRoomTypeId() {
        return RoomTypeId;
    }

    public int getCustomerType() {
        return CustomerType;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public String getGuaranteeRuleIds() {
        return GuaranteeRuleIds;
    }

    public String getPrepayRuleIds() {
        return PrepayRuleIds;
    }

    public double getAverageRate() {
        return AverageRate;
    }

    public double getTotalRate() {
        return TotalRate;
    }
}
