/*
 * Read-only serializable name and amount pair; without setters, a new instance holds a null name
 * and an amount of 0.
 */
package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 差旅统计的一项：名称与数量
 */
public class ReportInfo implements Serializable {
    private String name;
    private int amount;

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
