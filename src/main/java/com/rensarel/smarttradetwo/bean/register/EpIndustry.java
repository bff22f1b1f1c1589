/*
 * Holds one industry of an enterprise as an id paired with its display name. Both fields are
 * mutable through setters and are not checked.
 */
package com.rensarel.smarttradetwo.bean.register;

import java.io.Serializable;

/**
 * 企业所属（服务）的行业
 */
public class EpIndustry implements Serializable {
    private String IndustryId;
    private String IndustryName;

    public String getIndustryId() {
        return IndustryId;
    }

    public void setIndustryId(String industryId) {
        IndustryId = industryId;
    }

    public String getIndustryName() {
        return IndustryName;
    }

    public void setIndustryName(String industryName) {
        IndustryName = industryName;
    }

}
