/*
 * Plain bean with private fields plus getters and setters for a company's name, address and auth
 * flag; nothing is checked on set, so the name and address may be null.
 */
package com.rensarel.hx.bean;

/**
 * 点头像弹框里显示的一家公司：名称、地址、是否认证
 */
public class EasyCompanyInfo {
    private boolean auth;
    private String companyName;
    private String companyAddress;

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }
}
