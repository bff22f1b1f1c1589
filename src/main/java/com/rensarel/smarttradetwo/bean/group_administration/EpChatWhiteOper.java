/*
 * Adds an Oper code to a whitelist entry. It defaults to 0 and is not range-checked here.
 */
package com.rensarel.smarttradetwo.bean.group_administration;

import java.io.Serializable;

/**
 * 白名单成员的一次操作（Oper：增加或删除）
 */
public class EpChatWhiteOper extends EpChatWhite implements Serializable {
    private int Oper;

    public int getOper() {
        return Oper;
    }

    public void setOper(int oper) {
        Oper = oper;
    }

}
