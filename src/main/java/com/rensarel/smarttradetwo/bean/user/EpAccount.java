/*
 * Holds one enterprise account: organization id and name, credit limit, requested limit, balance,
 * authentication and confirmation states, contact and bank details, a push flag and a repayment
 * mode. It also implements PurviewExtra and PurviewExtraMulti, exposing OrgId as its id and
 * keeping a growable list of per-position permission flags plus a hide flag. The selection, hide
 * and permission state is serializable along with the account data.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.utils.purview.PurviewExtra;
import com.rensarel.smarttradetwo.utils.purview.PurviewExtraMulti;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EP帐户实体
 */
public class EpAccount implements Serializable, PurviewExtra, PurviewExtraMulti {
    /**
     * UI selection state, kept beside the account data and serialized with it because it is not
     * transient.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * AuthState is a raw int state code, as is ConfirmState, and this class assigns no meaning to
     * the values of either.
     */
    private int AuthState;

    public int getAuthState() {
        return AuthState;
    }

    public void setAuthState(int authState) {
        AuthState = authState;
    }

    private String LicenseId;

    public String getLicenseId() {
        return LicenseId;
    }

    public void setLicenseId(String licenseId) {
        LicenseId = licenseId;
    }

    private String LicenseImgUrl;

    public String getLicenseImgUrl() {
        return LicenseImgUrl;
    }

    public void setLicenseImgUrl(String licenseImgUrl) {
        LicenseImgUrl = licenseImgUrl;
    }

    private com.rensarel.smarttradetwo.bean.member.LinkUser LinkUser;

    public com.rensarel.smarttradetwo.bean.member.LinkUser getLinkUser() {
        return LinkUser;
    }

    public void setLinkUser(com.rensarel.smarttradetwo.bean.member.LinkUser linkUser) {
        LinkUser = linkUser;
    }

    private String ServicePhone;

    public String getServicePhone() {
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        ServicePhone = servicePhone;
    }

    private String OrgId;

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    // 组织名
    private String OrgName;

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    // 需求审批金额
    private double ApplyCreditLimit;

    public double getApplyCreditLimit() {
        return ApplyCreditLimit;
    }

    public void setApplyCreditLimit(double applyCreditLimit) {
        ApplyCreditLimit = applyCreditLimit;
    }

    // 认证状态
    private int ConfirmState;

    public int getConfirmState() {
        return ConfirmState;
    }

    public void setConfirmState(int confirmState) {
        ConfirmState = confirmState;
    }

    // 授信额度
    private double CreditLimit;

    public double getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        CreditLimit = creditLimit;
    }

    // 账户余额
    private double Balance;

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    /**
     * 充值点差
     */
    private String Point;

    /**
     * The rate is kept as a String, unlike the double amounts above, so callers parse it before
     * use.
     */
    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    // 是否打开推送
    private boolean IsPush;

    /**
     * The getter isPush and the setter setIsPush name different bean properties (push and isPush),
     * so tools that pair accessors by name do not see one read-write property.
     */
    public boolean isPush() {
        return IsPush;
    }

    public void setIsPush(boolean IsPush) {
        this.IsPush = IsPush;
    }

    private String Email;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    // 业务联系人手机
    private String Mobile;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    // 业务联系人固定电话
    private String Telphone;

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    // 收款银行name
    private String BankName;

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    // 开户人名称
    private String BankUserName;

    public String getBankUserName() {
        return BankUserName;
    }

    public void setBankUserName(String bankUserName) {
        BankUserName = bankUserName;
    }

    // 银行帐户
    private String BankAccount;

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    /**
     * 还款方式
     */
    private int RepaymentMode;

    public int getRepaymentMode() {
        return RepaymentMode;
    }

    public void setRepaymentMode(int repaymentMode) {
        RepaymentMode = repaymentMode;
    }

    private boolean hide;
    /**
     * Null until the first setPurview call, so getPurviewList can return null.
     */
    private List<Boolean> purviewList;

    /**
     * Reports OrgId as the identity through the purview interfaces, so two accounts of one
     * organization report the same id.
     */
    @Override
    public String getId() {
        return OrgId;
    }

    /**
     * Writes the flag at pos if the list already reaches that index; otherwise it appends the
     * flag. An appended flag lands at index size, not pos: on an empty list, setPurview(2, true)
     * stores true at index 0. Calls made in order 0, 1, 2 keep indices and positions equal. A
     * negative pos fails the size test, and set then throws IndexOutOfBoundsException.
     */
    @Override
    public void setPurview(int pos, boolean hasPurview) {
        if (purviewList == null) {
            purviewList = new ArrayList<Boolean>();
        }
        if (purviewList.size() <= pos) {
            purviewList.add(hasPurview);
        } else {
            purviewList.set(pos, hasPurview);
        }
    }

    /**
     * Returns the live list, so a caller's changes alter this account's flags.
     */
    @Override
    public List<Boolean> getPurviewList() {
        return purviewList;
    }

    /**
     * The hide flag is only stored here; nothing in this class reads it.
     */
    @Override
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    @Override
    public boolean isHide() {
        return hide;
    }
}
