/*
 * Plain holder pairing a policy id with its name, both public fields set by the constructor.
 */
package com.rensarel.smarttradetwo.bean.user;

public class PolicyBean {

	public String policyId;
	public String policyName;

	public PolicyBean(String policyId, String policyName) {
		this.policyId = policyId;
		this.policyName = policyName;
	}

}
