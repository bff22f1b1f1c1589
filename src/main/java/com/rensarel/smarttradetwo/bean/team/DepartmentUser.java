/*
 * Holds one person's profile as a member of an organisation: identity and contact fields, the
 * departments and roles they belong to, status flags, last city and location date, the IdCard,
 * IdType and IdCardImg fields, and per-item flags (selection, isChecked, delete, hint). Every
 * setter stores its argument unchanged with no checks, and no field is derived from another.
 * Ordering goes through compareTo, which looks only at the DepartId of the first department. Three
 * fields and their accessors are marked @Deprecated.
 */
package com.rensarel.smarttradetwo.bean.team;

import com.rensarel.smarttradetwo.bean.user.User;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable also reaches the nested Departments, Roles, Recommender, ExInfo and policyuser, so
 * each of those types must be serializable whenever the field is non-null for writeObject to
 * succeed.
 */
public class DepartmentUser implements Serializable,Comparable<DepartmentUser> {
    private String UserId;
    private int Sex;
    private String SexName;
    private String FaceUrl;
    private String NickName;
    private String FullName;
    private String MobilePhone;
    private String JobTitle;
    private int UserClass;
    private int Creditworthiness;
    private int ActiveDegree;
    private int ActivationStatus;//激活状态 0表示未激活  1表示已激活
    private List<DepartmentBase> Departments;//一个用户对应多个部门
    private List<Role> Roles;//一个用户对应多个角色
    private String OrgId;
    private boolean IsPolicy;
    private String OrgName;
    private boolean ConfirmState;
    private boolean IsDisable;
    private boolean IsAdmin;
    private boolean IsCaptain;
    private boolean IsPosUser;
    private boolean IsShareLoc;
    private String EasemobUserName;
    private String EasemobNickName;
    /**
     * ExInfo carries IsPolicy, LastCity and LastLocationDate, which this class also holds
     * directly, with the date kept here as a String and there as a java.sql.Date; nothing in this
     * class copies values between the two, so they can differ.
     */
    @Deprecated
    private DepartmentUserExInfo ExInfo;
    private String IdCard;
    private int IdType;
    private String LastCity;
    private String LastCityPY;
    private String LastLocationDate;
    private String  IdCardImg1;
    private String  IdCardImg2;
    private String  IdCardImg3;

    private int focusUserType;
    /**
     * A full User object rather than an id, so serialising this user also serialises the
     * recommender.
     */
    private User Recommender;//查看用户推荐人
    private boolean IsRealNameCertification;

    private boolean isSelfManagerment;//是否是自任职

    @Deprecated
    private PolicyUserInfo policyuser;//用于政策匹配

    @Deprecated
    private boolean IsDefaultPolicy;//是否默认企业

    /**
     * Package-private and without an initializer, so it is 0 until setCustomerUserCount runs.
     */
    int customerUserCount;//维护客户数,销售员工专有
    private boolean selection;    // true表示被选中，false反之
    /**
     * selection and isChecked are separate fields with separate accessors; setting one leaves the
     * other unchanged, so code must read the same flag it writes.
     */
    private boolean isChecked;    // true表示被选中，false反之

    private boolean delete;
    private boolean isFocusUser;
    private boolean hint = false;//是否提示已经关注

    /**
     * Starts at 1, not 0, under both constructors; setPositionType replaces it with any int.
     */
    private int positionType = 1;

    public DepartmentUser() {

    }
    /**
     * Sets only UserId; Departments stays null, so compareTo places this user before any user that
     * has a first DepartId.
     */
    public DepartmentUser(String UserId) {
        this.UserId=UserId;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public boolean isCaptain() {
        return IsCaptain;
    }

    /**
     * setIsCaptain and setCaptain both write IsCaptain, which isCaptain reads back.
     */
    public void setIsCaptain(boolean isCaptain) {
        IsCaptain = isCaptain;
    }

    public int getCreditworthiness() {
        return Creditworthiness;
    }

    public void setCreditworthiness(int creditworthiness) {
        Creditworthiness = creditworthiness;
    }

    public int getActiveDegree() {
        return ActiveDegree;
    }

    public void setActiveDegree(int activeDegree) {
        ActiveDegree = activeDegree;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHint() {
        return hint;
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }

    public int getCustomerUserCount() {
        return customerUserCount;
    }

    public void setCustomerUserCount(int customerUserCount) {
        this.customerUserCount = customerUserCount;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }

    public void setActivationStatus(int activationStatus) {
        ActivationStatus = activationStatus;
    }

    /**
     * The parameter is named area but is stored as LastCity and read back by getLastCity.
     */
    public void setLastCity(String area) {
        LastCity = area;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    /**
     * Returns the stored list itself; compareTo reads only its first element, so reordering this
     * list can change where the user sorts.
     */
    public List<DepartmentBase> getDepartments() {
        return Departments;
    }

    public boolean isFocusUser() {
        return isFocusUser;
    }

    public void setFocusUser(boolean focusUser) {
        isFocusUser = focusUser;
    }

    /**
     * Replacing the list changes this user's sort key at once; a list already sorted by compareTo
     * is not re-sorted.
     */
    public void setDepartments(List<DepartmentBase> departments) {
        Departments = departments;
    }

    public List<Role> getRoles() {
        return Roles;
    }

    public void setRoles(List<Role> roles) {
        Roles = roles;
    }

    public boolean isAdmin() {
        return IsAdmin;
    }

    /**
     * setIsAdmin and setAdmin both write IsAdmin, which isAdmin reads back.
     */
    public void setIsAdmin(boolean isAdmin) {
        IsAdmin = isAdmin;
    }

    @Deprecated
    public DepartmentUserExInfo getExInfo() {
        return ExInfo;
    }

    @Deprecated
    public void setExInfo(DepartmentUserExInfo exInfo) {
        ExInfo = exInfo;
    }

    @Deprecated
    public PolicyUserInfo getPolicyuser() {
        return policyuser;
    }

    @Deprecated
    public void setPolicyuser(PolicyUserInfo policyuser) {
        this.policyuser = policyuser;
    }

    @Deprecated
    public boolean isDefaultPolicy() {
        return IsDefaultPolicy;
    }

    @Deprecated
    public void setIsDefaultPolicy(boolean isDefaultPolicy) {
        IsDefaultPolicy = isDefaultPolicy;

    }

    public String getLastCity() {
        return LastCity;
    }
    public int getActivationStatus() {
        return ActivationStatus;
    }
    public String getLastCityPY() {
        return LastCityPY;
    }
    public String getLastLocationDate() {
        return LastLocationDate;
    }
    public void setLastLocationDate(String lastLocationDate) {
        LastLocationDate = lastLocationDate;
    }
    public void setLastCityPY(String lastCityPY) {
        LastCityPY = lastCityPY;
    }

    public boolean isDisable() {
        return IsDisable;
    }

    /**
     * setIsDisable and setDisable both write IsDisable, which isDisable reads back.
     */
    public void setIsDisable(boolean isDisable) {
        IsDisable = isDisable;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public int getIdType() {
        return IdType;
    }

    public void setIdType(int idType) {
        IdType = idType;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public boolean isPosUser() {
        return IsPosUser;
    }

    public void setPosUser(boolean posUser) {
        IsPosUser = posUser;
    }

    public boolean isShareLoc() {
        return IsShareLoc;
    }

    public void setShareLoc(boolean shareLoc) {
        IsShareLoc = shareLoc;
    }

    public String getEasemobUserName() {
        return EasemobUserName;
    }

    public void setEasemobUserName(String easemobUserName) {
        EasemobUserName = easemobUserName;
    }

    public String getEasemobNickName() {
        return EasemobNickName;
    }

    public void setEasemobNickName(String easemobNickName) {
        EasemobNickName = easemobNickName;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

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

    public String getNickName() {
        return NickName;
    }


    public void setNickName(String nickName) {
        NickName = nickName;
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

    public int getUserClass() {
        return UserClass;
    }

    public void setUserClass(int userClass) {
        UserClass = userClass;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public boolean isPolicy() {
        return IsPolicy;
    }

    public void setPolicy(boolean policy) {
        IsPolicy = policy;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    /**
     * Here ConfirmState is a boolean, while Department keeps a field of the same name as an int.
     */
    public boolean isConfirmState() {
        return ConfirmState;
    }

    public void setConfirmState(boolean confirmState) {
        ConfirmState = confirmState;
    }

    public void setDisable(boolean disable) {
        IsDisable = disable;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    public void setCaptain(boolean captain) {
        IsCaptain = captain;
    }

    /**
     * Orders users by the DepartId of each one's first department. A user whose Departments list
     * is null or empty, or whose first DepartId is null (and a null another), sorts before users
     * that have one, and such users compare equal among themselves. For example, users in
     * departments "A" and "B" sort A before B, while a user with no departments comes before both,
     * so ActivityNamedStaff's add-staff placeholder stays first.
     */
    @Override
    public int compareTo(DepartmentUser another) {
        // The checks run left to right and stop at the first false, so get(0) is never reached on
        // a null or empty list.
        boolean thisHas = this.Departments != null && this.Departments.size() > 0 && this.Departments.get(0).getDepartId() != null;
        // The leading null check makes compareTo(null) return 1 for a user with a first DepartId
        // and 0 for one without, instead of throwing.
        boolean anotherHas = another != null && another.getDepartments() != null && another.getDepartments().size() > 0 && another.getDepartments().get(0).getDepartId() != null;
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "B" sorts before
        // "a". Users sharing a first DepartId return 0, so a TreeSet or TreeMap using this order
        // keeps only one of them, while the stable Collections.sort keeps them in input order.
        if (thisHas && anotherHas)
            return this.Departments.get(0).getDepartId().compareTo( another.getDepartments().get(0).getDepartId());
        else
            return thisHas == anotherHas ? 0 : (thisHas ? 1 : -1);
    }

    public String getIdCardImg1() {
        return IdCardImg1;
    }

    public void setIdCardImg1(String idCardImg1) {
        IdCardImg1 = idCardImg1;
    }

    public String getIdCardImg2() {
        return IdCardImg2;
    }

    public void setIdCardImg2(String idCardImg2) {
        IdCardImg2 = idCardImg2;
    }

    public String getIdCardImg3() {
        return IdCardImg3;
    }

    public void setIdCardImg3(String idCardImg3) {
        IdCardImg3 = idCardImg3;
    }

    public User getRecommender() {
        return Recommender;
    }

    public void setRecommender(User recommender) {
        Recommender = recommender;
    }

    public boolean isRealNameCertification() {
        return IsRealNameCertification;
    }

    public void setRealNameCertification(boolean realNameCertification) {
        IsRealNameCertification = realNameCertification;
    }

    public int getFocusUserType() {
        return focusUserType;
    }

    public void setFocusUserType(int focusUserType) {
        this.focusUserType = focusUserType;
    }

    public boolean isSelfManagerment() {
        return isSelfManagerment;
    }

    public void setSelfManagerment(boolean selfManagerment) {
        isSelfManagerment = selfManagerment;
    }

    public double getBalanace() {
        return Balanace;
    }

    public void setBalanace(double balanace) {
        Balanace = balanace;
    }

    /**
     * Field initialisers run before either constructor body wherever they stand in the class, so
     * Balanace starts at 0.0 under both constructors.
     */
    private  double Balanace=0;
}
