/*
 * Holds one row of a customer list: identity, phone, how many customers the person keeps, and the
 * last scan purchase. It is Serializable, so whole rows can be put in an Intent or Bundle. The
 * field names are capitalized, so each setter assigns the field without this.
 */
package com.rensarel.smarttradetwo.activity.customer;

import java.io.Serializable;

/**
 * 员工维护的客户（或维护客户的员工）
 */
public class CustomerUserInfo implements Serializable {
    private String Id;
    private String NikeName;
    private String FullName;
    private String MobilePhone;
    /**
     * A primitive int, so it reads 0 until set; a count of zero looks the same as one never filled
     * in.
     */
    private int CustomerUserCount;
    /**
     * Stays null until set, so callers of getLastBuyInfo must handle a customer with no recorded
     * purchase.
     */
    private QrUserScanInfo LastBuyInfo;//最近一次消费

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNikeName() {
        return NikeName;
    }

    public void setNikeName(String nikeName) {
        NikeName = nikeName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public int getCustomerUserCount() {
        return CustomerUserCount;
    }

    public void setCustomerUserCount(int customerUserCount) {
        CustomerUserCount = customerUserCount;
    }

    public QrUserScanInfo getLastBuyInfo() {
        return LastBuyInfo;
    }

    public void setLastBuyInfo(QrUserScanInfo lastBuyInfo) {
        LastBuyInfo = lastBuyInfo;
    }

}
