/*
 * Carries one withdrawal account record, a numeric type plus account name and number, as a mutable
 * holder whose getters and setters store and return values as given, with no checks.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_distribution;

/**
 * 提现相关信息
 */

public class PointShopUserBankInfo  {

    /**
     * Starts at 0, and the two string fields start null until their setters run, so a fresh
     * instance reads as type 0 with no name or account.
     */
    private int reUserbankType;// int	账户类型
    private String reUserbankUserName;// string	账户名
    private String reUserbankAccount;// string	账号
    public int getReUserbankType() {
        return reUserbankType;
    }
    public void setReUserbankType(int reUserbankType) {
        this.reUserbankType = reUserbankType;
    }
    public String getReUserbankUserName() {
        return reUserbankUserName;
    }
    public void setReUserbankUserName(String reUserbankUserName) {
        this.reUserbankUserName = reUserbankUserName;
    }
    public String getReUserbankAccount() {
        return reUserbankAccount;
    }
    public void setReUserbankAccount(String reUserbankAccount) {
        this.reUserbankAccount = reUserbankAccount;
    }


}
