/*
 * Holds the terms of one fare policy: an int id, a commission given both as text and as an amount,
 * whether a PNR switch is needed, the policy type, two working-time strings and a free remark,
 * each with plain accessors.
 */
package com.rensarel.smarttradetwo.bean.flight;

import java.io.Serializable;

/**
 * 政策
 */
public class FlightPolicy implements Serializable {
    private int PolicyId;
    /**
     * CommisionPoint is a String while CommisionMoney is a double, so any arithmetic on the point
     * needs parsing first. This class does not keep the two in step.
     */
    private String CommisionPoint;
    private double CommisionMoney;
    private boolean NeedSwitchPNR;
    private String PolicyType;//政策类型
    private String WorkTime;
    /**
     * VtWorkTime is a second time text kept apart from WorkTime, and neither setter changes the
     * other.
     */
    private String VtWorkTime;
    private String Comment;//其他备注

    public int getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(int policyId) {
        PolicyId = policyId;
    }

    public String getCommisionPoint() {
        return CommisionPoint;
    }

    public void setCommisionPoint(String commisionPoint) {
        CommisionPoint = commisionPoint;
    }

    public double getCommisionMoney() {
        return CommisionMoney;
    }

    public void setCommisionMoney(double commisionMoney) {
        CommisionMoney = commisionMoney;
    }

    public boolean isNeedSwitchPNR() {
        return NeedSwitchPNR;
    }

    public void setNeedSwitchPNR(boolean needSwitchPNR) {
        NeedSwitchPNR = needSwitchPNR;
    }

    public String getPolicyType() {
        return PolicyType;
    }

    public void setPolicyType(String policyType) {
        PolicyType = policyType;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public String getVtWorkTime() {
        return VtWorkTime;
    }

    public void setVtWorkTime(String vtWorkTime) {
        VtWorkTime = vtWorkTime;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }
}
