/*
 * One step in an order's history: when it happened, kept as text, and a remark, both read-only
 * once filled.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

/**
 * One step in the history of a house order.
 */
public class HouseOrderLog implements Serializable {
    private String createdOn;
    private String remark;

    public String getCreatedOn() {
        return createdOn;
    }

    public String getRemark() {
        return remark;
    }
}
