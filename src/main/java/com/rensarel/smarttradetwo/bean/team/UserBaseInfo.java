/*
 * Carries a fuller profile of one user than UserBase: organization id, int creditworthiness and
 * activity values, job title, user class, policy flag, department and role lists, document type
 * and number, three ID card image strings, face image address and contact names. It is a plain
 * mutable holder where each value is read and written through its own accessor with no checks or
 * defaults beyond Java's. Unlike UserBase it does not implement Serializable.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.util.List;

public class UserBaseInfo {
    private String UserId;
    private String FullName;
    private String OrgId;

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    // 信用度
    private int Creditworthiness;

    public int getCreditworthiness() {
        return Creditworthiness;
    }

    public void setCreditworthiness(int creditworthiness) {
        Creditworthiness = creditworthiness;
    }

    // 活跃度
    private int ActiveDegree;

    public int getActiveDegree() {
        return ActiveDegree;
    }

    public void setActiveDegree(int activeDegree) {
        ActiveDegree = activeDegree;
    }

    private String JobTitle;

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    // 用户类型
    private int UserClass;

    public int getUserClass() {
        return UserClass;
    }

    public void setUserClass(int userClass) {
        UserClass = userClass;
    }

    // 是否购买政策
    private boolean IsPolicy;

    /**
     * The accessors are named isPolicy and setPolicy, so the JavaBeans property is policy, not
     * IsPolicy; the flag is false until set.
     */
    public boolean isPolicy() {
        return IsPolicy;
    }

    public void setPolicy(boolean policy) {
        IsPolicy = policy;
    }

    // 部门信息
    private List<DepartmentBase> Departments;

    /**
     * Returns the stored list itself, or null if it was never set, so callers that add to it
     * change this object's data.
     */
    public List<DepartmentBase> getDepartments() {
        return Departments;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes show
     * up here.
     */
    public void setDepartments(List<DepartmentBase> departments) {
        Departments = departments;
    }

    // 角色信息
    private List<RoleBase> Roles;

    /**
     * Shares the list the same way departments do: it returns the live list, or null.
     */
    public List<RoleBase> getRoles() {
        return Roles;
    }

    public void setRoles(List<RoleBase> roles) {
        Roles = roles;
    }

    // 证件类型
    private int IdType;

    /**
     * Only stores the int; this class maps no value to a document kind.
     */
    public int getIdType() {
        return IdType;
    }

    public void setIdType(int idType) {
        IdType = idType;
    }

    // 证件号
    private String IdCard;

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    // 头像地址
    private String FaceUrl;

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    // 身份证正面照
    private String IdCardImg1;

    /**
     * The three image fields are independent strings, and none is checked against the others or
     * against IdCard.
     */
    public String getIdCardImg1() {
        return IdCardImg1;
    }

    public void setIdCardImg1(String idCardImg1) {
        IdCardImg1 = idCardImg1;
    }

    // 身份证反面照
    private String IdCardImg2;

    public String getIdCardImg2() {
        return IdCardImg2;
    }

    public void setIdCardImg2(String idCardImg2) {
        IdCardImg2 = idCardImg2;
    }

    // 手持身份证照
    private String IdCardImg3;

    public String getIdCardImg3() {
        return IdCardImg3;
    }

    public void setIdCardImg3(String idCardImg3) {
        IdCardImg3 = idCardImg3;
    }

    /**
     * Sex and SexName are stored separately, so setting one does not update the other.
     */
    private int Sex;
    private String SexName;

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getSexName() {
        return SexName;
    }

    public void setSexName(String sexName) {
        SexName = sexName;
    }

    private String MobilePhone;

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    private String NickName;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    private String EasemobUserName;

    public String getEasemobUserName() {
        return EasemobUserName;
    }

    public void setEasemobUserName(String easemobUserName) {
        EasemobUserName = easemobUserName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

}
