/*
 * Holds one user's profile as a mutable bean: identity and ID-card data, contact and city details,
 * location, role and permission flags, a recommender, a mall record and a bank account with its
 * type, number and holder name. Each field is private and has a plain getter and setter with no
 * checks, so any value, including null, is stored exactly as given. The class is Serializable and
 * Cloneable. clone gives a shallow copy. toString prints only the identity, contact, balance, role
 * and ID-card fields plus the selection flag.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.io.Serializable;

/**
 * 用户信息
 */

public class User implements Serializable,Cloneable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape.
     * Adding, removing or retyping any field changes that value, and Users serialized before the
     * change will no longer read back.
     */
    private int IdType;

    private String IdCard;

    private double Balanace;

    private String FaceUrl;

    /**
     * Sex holds a numeric code and SexName a text form. They are separate fields, and setting one
     * never updates the other.
     */
    private int Sex;

    private String SexName;

    private String MobilePhone;

    private String NickName;//昵称

    private String EasemobUserName;

    private String UserId;

    private String FullName;

    /**
     * 机构管理员
     */
    private boolean IsAdmin;

    /**
     * 船长
     */
    private boolean IsCaptain;

    /**
     * 职位
     */
    private String JobTitle;

    /**
     * 推荐人
     */
    private User Recommender;

    /**
     * The three ID-card image fields are independent strings. Nothing here requires all three to
     * be present, and each is null until its setter runs.
     */
    private String IdCardImg1;//身份证正面
    private String IdCardImg2;//身份证反面
    private String IdCardImg3;//手持身份证

    /**
     * IsShareLoc is set on its own. Coord below may be null or filled whatever this flag holds.
     */
    private boolean IsShareLoc;
    /**
     * 位置
     */
    private Coord Coord;

    /**
     * CityId
     */
    private String CityId;

    private String CityName;

    private String CityPY;

    /**
     * 注册时间
     */
    private String RegisterdOn;

    private String Address;

    /**
     * 微信
     */
    private String Weixin;

    private String QrCodeUrl;

    /**
     * 是否实名认证
     */
    private boolean IsRealNameCertification;

    /**
     * 是否有mall权限
     */
    private boolean IsPosUser;

    /**
     * 是否有biz权限
     */
    private boolean IsBizUser;

    /**
     * 是否有平台用户权限
     */
    private boolean IsClientUser;

    /**
     * 是否有市场人员权限
     */
    private boolean IsMarketerUser;

    /**
     * 是否有零售权限
     */
    private boolean IsPosRetailUser;

    /**
     * Returns the stored Coord reference itself. Changes made through the result are seen by this
     * User and by any clone made from it.
     */
    public Coord getCoord() {
        return Coord;
    }

    public void setCoord(Coord coord) {
        Coord = coord;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityPY() {
        return CityPY;
    }

    public void setCityPY(String cityPY) {
        CityPY = cityPY;
    }

    public String getRegisterdOn() {
        return RegisterdOn;
    }

    public void setRegisterdOn(String registerdOn) {
        RegisterdOn = registerdOn;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    /**
     * Reads the same field that both setIsAdmin and setAdmin write.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    /**
     * setIsAdmin and setAdmin write the same IsAdmin field, so whichever runs last decides the
     * value.
     */
    public void setIsAdmin(boolean isAdmin) {
        this.IsAdmin = isAdmin;
    }

    public boolean isCaptain() {
        return IsCaptain;
    }

    /**
     * Same pairing as the admin setters: setIsCaptain and setCaptain both write IsCaptain.
     */
    public void setIsCaptain(boolean isCaptain) {
        this.IsCaptain = isCaptain;
    }

    /**
     * selection is declared below its accessors, which Java allows. It starts false for each new
     * User and is changed only through setSelection.
     */
    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }

    /**
     * selection is one of the fields toString prints, and it appears last.
     */
    private boolean selection;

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

    public double getBalanace() {
        return Balanace;
    }

    public void setBalanace(double balanace) {
        Balanace = balanace;
    }

    public String getFaceUrl() {
        return FaceUrl;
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

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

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


    /**
     * Returns the nested User directly, so a clone of this User shares the same recommender
     * object.
     */
    public User getRecommender() {
        return Recommender;
    }

    public void setRecommender(User recommender) {
        Recommender = recommender;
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

    public boolean isShareLoc() {
        return IsShareLoc;
    }

    public void setShareLoc(boolean shareLoc) {
        IsShareLoc = shareLoc;
    }

    /**
     * These setters write the same fields as setIsAdmin and setIsCaptain above.
     */
    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }
    public void setCaptain(boolean captain) {
        IsCaptain = captain;
    }

    public boolean isRealNameCertification() {
        return IsRealNameCertification;
    }

    public void setRealNameCertification(boolean realNameCertification) {
        IsRealNameCertification = realNameCertification;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        QrCodeUrl = qrCodeUrl;
    }

    public boolean isPosUser() {
        return IsPosUser;
    }

    public void setPosUser(boolean posUser) {
        IsPosUser = posUser;
    }

    public boolean isBizUser() {
        return IsBizUser;
    }

    public void setBizUser(boolean bizUser) {
        IsBizUser = bizUser;
    }

    public boolean isClientUser() {
        return IsClientUser;
    }

    public void setClientUser(boolean clientUser) {
        IsClientUser = clientUser;
    }

    public boolean isMarketerUser() {
        return IsMarketerUser;
    }

    public void setMarketerUser(boolean marketerUser) {
        IsMarketerUser = marketerUser;
    }

    public boolean isPosRetailUser() {
        return IsPosRetailUser;
    }

    public void setPosRetailUser(boolean posRetailUser) {
        IsPosRetailUser = posRetailUser;
    }

    /**
     * Returns the stored UserPosMall reference, which is null until setPosMall is called.
     */
    public UserPosMall getPosMall() {
        return PosMall;
    }

    public void setPosMall(UserPosMall posMall) {
        PosMall = posMall;
    }

    /**
     * PosMall is declared after its accessors. Like Coord and Recommender, clone copies it by
     * reference.
     */
    private UserPosMall PosMall;

    /**
     * 银行账号类型1微信 2支付宝 3银联
     */
    private int bankType;

    /**
     * 银行账号
     */
    private String bankAccount;

    /**
     * 姓名
     */
    private String bankUserName;

    /**
     * setBankType stores any int without checking it against the listed codes. A newly built User
     * holds 0, which matches none of them.
     */
    public int getBankType() {
        return bankType;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    /**
     * super.clone is Object.clone, which copies each field value. Primitives are duplicated, but
     * Coord, Recommender and PosMall stay shared with the original. Because User implements
     * Cloneable, the declared CloneNotSupportedException is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Location, city, permission, bank and PosMall fields are left out of this text. Recommender
     * is printed through its own toString, so a chain of recommenders appears nested, and a null
     * recommender prints as null.
     */
    @Override
    public String toString() {
        return "User{" +
                "IdType=" + IdType +
                ", IdCard='" + IdCard + '\'' +
                ", Balanace=" + Balanace +
                ", FaceUrl='" + FaceUrl + '\'' +
                ", Sex=" + Sex +
                ", SexName='" + SexName + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", NickName='" + NickName + '\'' +
                ", EasemobUserName='" + EasemobUserName + '\'' +
                ", UserId='" + UserId + '\'' +
                ", FullName='" + FullName + '\'' +
                ", IsAdmin=" + IsAdmin +
                ", IsCaptain=" + IsCaptain +
                ", JobTitle='" + JobTitle + '\'' +
                ", Recommender=" + Recommender +
                ", IdCardImg1='" + IdCardImg1 + '\'' +
                ", IdCardImg2='" + IdCardImg2 + '\'' +
                ", IdCardImg3='" + IdCardImg3 + '\'' +
                ", selection=" + selection +
                '}';
    }
}
