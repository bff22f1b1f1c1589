/*
 * Pairs an industry id with a name; the only constructor takes both, so there is no no-argument
 * way to build an instance.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class EpindustryInfo implements Serializable {
	
	private String IndustryId;
	private String Name;
	
	public EpindustryInfo(String IndustryId, String Name) {
		this.IndustryId = IndustryId;
		this.Name = Name;
	}
	
	public String getIndustryId() {
		return IndustryId;
	}
	public void setIndustryId(String industryId) {
		IndustryId = industryId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	
}
