/*
 * Holds the request body for a credit-limit application: notification channels, a repayment mode
 * code and bank account details. It is a plain mutable holder with no validation and no
 * constructor arguments, so callers fill it through the setters before it is sent.
 */
package com.rensarel.smarttradetwo.bean.pay;

/**
 * 申请信用额度的参数
 */
public class CreditLimitBodyParam {
    /**
     * Defaults to false, so no notification is requested unless setIsPush(true) is called.
     */
    private boolean IsPush; // 是否推送通知
    private String Email; // 通知邮箱
    private String Mobile; // 通知手机
    private String Telphone; // 固定电话
    /**
     * Defaults to 0, which is none of the listed modes. Neither a setter nor a constructor checks
     * the range, so the caller must set 1, 2 or 3 before sending.
     */
    private int RepaymentMode; // 还款方式：1支付宝 2银行 3两者
    private String BankName; // 开户行
    private String BankUserName; // 开户名
    private String BankAccount; // 账号

    public boolean isPush() {
        return IsPush;
    }

    public void setIsPush(boolean isPush) {
        IsPush = isPush;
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

    public void setRepaymentMode(int repaymentMode) {
        RepaymentMode = repaymentMode;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankUserName() {
        return BankUserName;
    }

    public void setBankUserName(String bankUserName) {
        BankUserName = bankUserName;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }
}
