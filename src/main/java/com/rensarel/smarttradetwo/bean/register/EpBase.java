/*
 * Holds a reduced enterprise record: id, name, type, authentication state and file name, address,
 * group id, creator and three flags. It is Serializable and has only one-field accessors, so
 * values are stored exactly as given and unset ones read null, 0 or false.
 */
package com.rensarel.smarttradetwo.bean.register;

import java.io.Serializable;

public class EpBase implements Serializable {

    private String OrgId;
    private String OrgName;
    private int AuthState;  //认证状态
    private int EpType;  //企业类型
    private String authFileName;// 认证凭证
    private String Address;
    private String EasemobGroupId;
    /**
     * The accessors isShowList and isRecive drop the Is prefix, so introspection sees properties
     * showList and recive while the fields keep their capitalised names.
     */
    private boolean IsShowList;
    private String CreatedBy;
    private boolean IsRecive;
    /**
     * state is initialised to false, the same as Java's default; setState is the only way to
     * change it.
     */
    private boolean state = false;

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public int getAuthState() {
        return AuthState;
    }

    public void setAuthState(int authState) {
        AuthState = authState;
    }

    public String getAuthFileName() {
        return authFileName;
    }

    public void setAuthFileName(String authFileName) {
        this.authFileName = authFileName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEasemobGroupId() {
        return EasemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        EasemobGroupId = easemobGroupId;
    }

    public boolean isShowList() {
        return IsShowList;
    }

    public void setShowList(boolean showList) {
        IsShowList = showList;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public boolean isRecive() {
        return IsRecive;
    }

    public void setRecive(boolean recive) {
        IsRecive = recive;
    }

    public int getEpType() {
        return EpType;
    }

    public void setEpType(int epType) {
        EpType = epType;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
