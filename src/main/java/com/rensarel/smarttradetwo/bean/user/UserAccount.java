/*
 * Holds one user's account data: the credit limit, the applied-for limit with its confirmation
 * state, balance, points, push preference, contact details, repayment mode and a list of
 * sub-accounts. Each field has a plain accessor pair with no validation. The class is Serializable
 * and has no clone or toString.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;

import java.io.Serializable;
import java.util.List;

/**
 * 用户账户信息
 */

public class UserAccount implements Serializable {
    /**
     * ApplyCreditLimit and CreditLimit are kept apart. Nothing here copies the applied value into
     * CreditLimit when ConfirmState changes.
     */
    private double ApplyCreditLimit;

    private String UserId;

    /**
     * 状态 0未验证 1等待确认 2已确认 3已拒绝
     */
    private int ConfirmState;

    private double CreditLimit;

    /**
     * 账户余额
     */
    private double Balance;

    /**
     * 未到账单积分
     */
    private String Point;

    /**
     * 是否允许消息推送
     */
    private boolean IsPush;

    private String Email;

    private String Mobile;

    private String Telphone;

    /**
     * RepaymentMode 还款方式 0周期循环, 1月末还款, 2到期日还款
     */
    private int RepaymentMode;

    /**
     * The list is stored and returned as the same reference, with no copy. It is null until
     * setBizAccounts is called.
     */
    private List<UserEpBizAccount> BizAccounts;//子账号

    /**
     * Defaults to false and is changed only through setSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<UserEpBizAccount> getBizAccounts() {
        return BizAccounts;
    }

    public void setBizAccounts(List<UserEpBizAccount> bizAccounts) {
        BizAccounts = bizAccounts;
    }

    /**
     * setPush and setIsPush both write IsPush, so whichever runs last decides what isPush returns.
     */
    public void setPush(boolean push) {
        IsPush = push;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public double getApplyCreditLimit() {
        return ApplyCreditLimit;
    }

    public void setApplyCreditLimit(double applyCreditLimit) {
        ApplyCreditLimit = applyCreditLimit;
    }

    public int getConfirmState() {
        return ConfirmState;
    }

    /**
     * Any int is accepted. Values outside the 0 to 3 codes listed on the field are stored
     * unchanged.
     */
    public void setConfirmState(int confirmState) {
        ConfirmState = confirmState;
    }

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        CreditLimit = creditLimit;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public boolean isPush() {
        return IsPush;
    }

    public void setIsPush(boolean isPush) {
        this.IsPush = isPush;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    public int getRepaymentMode() {
        return RepaymentMode;
    }

    /**
     * Any int is accepted here as well. A new account reads 0 until this setter runs.
     */
    public void setRepaymentMode(int repaymentMode) {
        RepaymentMode = repaymentMode;
    }
}
