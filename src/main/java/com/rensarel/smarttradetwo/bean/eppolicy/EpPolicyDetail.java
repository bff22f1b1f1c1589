/*
 * Holds one detail row of a policy: an id for the row, the id of the policy it belongs to, a class
 * number, and a set of type, name and value slots. Each slot is read and written through a plain
 * getter and setter pair, with no checks and no derived values.
 */
package com.rensarel.smarttradetwo.bean.eppolicy;

public class EpPolicyDetail {

    private String PolicyDetailId;

    private String PolicyId;

    /**
     * PolicyClass is a primitive int, so an unset value reads as 0. The Integer fields below read
     * as null until they are set, so callers must null-check them before unboxing.
     */
    private int PolicyClass;

    private Integer PolicySetType;

    private String PolicySetName;

    private Integer PolicySet;

    private Integer PolicySetValue;

    private Integer PolicySetValue2;

    public String getPolicyDetailId() {
        return PolicyDetailId;
    }

    public void setPolicyDetailId(String policyDetailId) {
        PolicyDetailId = policyDetailId;
    }

    public String getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(String policyId) {
        PolicyId = policyId;
    }

    public int getPolicyClass() {
        return PolicyClass;
    }

    public void setPolicyClass(int policyClass) {
        PolicyClass = policyClass;
    }

    public Integer getPolicySetType() {
        return PolicySetType;
    }

    public void setPolicySetType(Integer policySetType) {
        PolicySetType = policySetType;
    }

    public String getPolicySetName() {
        return PolicySetName;
    }

    public void setPolicySetName(String policySetName) {
        PolicySetName = policySetName;
    }

    public Integer getPolicySet() {
        return PolicySet;
    }

    public void setPolicySet(Integer policySet) {
        PolicySet = policySet;
    }

    public Integer getPolicySetValue() {
        return PolicySetValue;
    }

    public void setPolicySetValue(Integer policySetValue) {
        PolicySetValue = policySetValue;
    }

    public Integer getPolicySetValue2() {
        return PolicySetValue2;
    }

    public void setPolicySetValue2(Integer policySetValue2) {
        PolicySetValue2 = policySetValue2;
    }
}
