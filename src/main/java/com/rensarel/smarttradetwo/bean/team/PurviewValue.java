/*
 * Wraps one permission-scope value as a mutable string, with no parsing or checks.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;

/**
 * 权限范围的一个取值
 */
public class PurviewValue implements Serializable {
    private String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

}
