/*
 * Carries one enterprise entry of a registration request. Both values are set once in the
 * constructor and have no setters, so an instance never changes.
 */
package com.rensarel.smarttradetwo.bean.register;

import java.io.Serializable;

/**
 * 注册新企业时提交的一项：企业名称与企业类型（EnterpriseType 的 key）
 */
public class RegisterEp implements Serializable {
    private String EpName;
    private int EpType;

    public RegisterEp(String epName, int epType) {
        EpName = epName;
        EpType = epType;
    }

    public String getEpName() {
        return EpName;
    }

    public int getEpType() {
        return EpType;
    }
}
