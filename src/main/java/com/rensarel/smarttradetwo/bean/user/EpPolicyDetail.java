/*
 * Holds one detail row of a policy: its own id, the owning PolicyId, int class, set-type and set
 * codes, a set name and two double values. It only stores what it is given.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 差旅政策详情
 */
public class EpPolicyDetail implements Serializable {
    private String PolicyDetailId;

    public String getPolicyDetailId() {
        return PolicyDetailId;
    }

    public void setPolicyDetailId(String policyDetailId) {
        PolicyDetailId = policyDetailId;
    }

    /**
     * Nothing here keeps this equal to the PolicyId of the EpPolicy whose list holds the row;
     * whoever builds the list must set it.
     */
    private String PolicyId;

    public String getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(String policyId) {
        PolicyId = policyId;
    }

    /**
     * PolicyClass, PolicySetType and PolicySet are raw ints that read 0 until set, and this class
     * gives them no meaning.
     */
    private int PolicyClass;

    public int getPolicyClass() {
        return PolicyClass;
    }

    public void setPolicyClass(int policyClass) {
        PolicyClass = policyClass;
    }

    private int PolicySetType;

    public int getPolicySetType() {
        return PolicySetType;
    }

    public void setPolicySetType(int policySetType) {
        PolicySetType = policySetType;
    }

    private String PolicySetName;

    public String getPolicySetName() {
        return PolicySetName;
    }

    public void setPolicySetName(String policySetName) {
        PolicySetName = policySetName;
    }

    private int PolicySet;

    public int getPolicySet() {
        return PolicySet;
    }

    public void setPolicySet(int policySet) {
        PolicySet = policySet;
    }

    private double PolicySetValue;

    public double getPolicySetValue() {
        return PolicySetValue;
    }

    public void setPolicySetValue(double policySetValue) {
        PolicySetValue = policySetValue;
    }

    /**
     * Stored independently of PolicySetValue, with no ordering between the two enforced.
     */
    private double PolicySetValue2;

    public double getPolicySetValue2() {
        return PolicySetValue2;
    }

    public void setPolicySetValue2(double policySetValue2) {
        PolicySetValue2 = policySetValue2;
    }
}
