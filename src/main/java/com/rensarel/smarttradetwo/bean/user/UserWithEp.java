/*
 * Holds a fuller user profile that adds the user's organisation entries, a list of DepartmentUser,
 * to identity, ID-card, contact, city, location and permission fields like those on User. It has
 * only plain getters and setters with no validation. It lacks User's admin and captain flags, bank
 * fields, clone and toString. The Recommender is held as a full User, so serializing a UserWithEp
 * also writes that User and everything it references.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 详细用户信息
 */

public class UserWithEp implements Serializable {


    /**
     * The permission flags here are a subset of User's: client, biz, POS and marketer only. Each
     * defaults to false.
     */
    private boolean IsClientUser;

    private boolean IsBizUser;

    /**
     * 是否发布过位置
     */
    private boolean IsShareLoc;

    /**
     * Coord, Recommender, OrgInfos and PosMall are non-transient references. Java serialization of
     * this object fails with NotSerializableException unless each referenced object, including
     * each DepartmentUser in OrgInfos, is null or serializable.
     */
    private Coord Coord;

    private String CityId;

    private String CityName;

    private String CityPY;

    /**
     * 注册时间
     */
    private String RegisterdOn;

    /**
     * IdType and IdCard are independent. No code here checks the number against the type or sets
     * IsRealNameCertification from them.
     */
    private int IdType;

    private String IdCard;

    /**
     * 是否实名认证
     */
    private boolean IsRealNameCertification;

    private String FaceUrl;

    private int Sex;

    private String SexName;

    private String MobilePhone;

    private String NickName;//昵称

    private String EasemobUserName;

    private String UserId;

    private String FullName;

    /**
     * 职位
     */
    private String JobTitle;

    /**
     * 推荐人
     */
    private User Recommender;

    /**
     * Each image field may be null independently. Nothing here requires all three before
     * IsRealNameCertification is set.
     */
    private String IdCardImg1;//身份证正面
    private String IdCardImg2;//身份证反面
    private String IdCardImg3;//手持身份证

    /**
     * 用户机构信息
     */
    private ArrayList<DepartmentUser> OrgInfos;

    /**
     * 是否POS用户
     */
    private boolean IsPosUser;

    /**
     * 是否市场人员
     */
    private boolean IsMarketerUser;

    /**
     * 微信
     */
    private String Weixin;

    private String QrCodeUrl;

    public UserPosMall getPosMall() {
        return PosMall;
    }

    public void setPosMall(UserPosMall posMall) {
        PosMall = posMall;
    }

    /**
     * PosMall is declared after its accessors. It is null until setPosMall is called and is
     * returned by reference.
     */
    private UserPosMall PosMall;

    /**
     * 地址
     */
    private String Address;

    public Coord getCoord() {
        return Coord;
    }

    public void setCoord(Coord coord) {
        Coord = coord;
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

    /**
     * Returns the stored ArrayList itself, so adding or removing entries through it changes this
     * object. It is null until set, not an empty list.
     */
    public ArrayList<DepartmentUser> getOrgInfos() {
        return OrgInfos;
    }

    /**
     * Keeps the caller's list without copying, so later changes the caller makes to that list show
     * up here too.
     */
    public void setOrgInfos(ArrayList<DepartmentUser> orgInfos) {
        OrgInfos = orgInfos;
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

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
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

    public boolean isRealNameCertification() {
        return IsRealNameCertification;
    }

    public void setRealNameCertification(boolean realNameCertification) {
        IsRealNameCertification = realNameCertification;
    }

    /**
     * Recommender is typed as User rather than UserWithEp, so the recommender carries User's
     * fields, including its own Recommender chain.
     */
    public User getRecommender() {
        return Recommender;
    }

    public void setRecommender(User recommender) {
        Recommender = recommender;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    public String getIdCardImg1() {
        return IdCardImg1;
    }

    public void setIdCardImg1(String idCardImg1) {
        IdCardImg1 = idCardImg1;
    }

    public int getIdType() {
        return IdType;
    }

    public void setIdType(int idType) {
        IdType = idType;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        QrCodeUrl = qrCodeUrl;
    }

    /**
     * Like the other flags, this simply returns the stored boolean, which is false until
     * setMarketerUser runs.
     */
    public boolean isMarketerUser() {
        return IsMarketerUser;
    }

    public void setMarketerUser(boolean marketerUser) {
        IsMarketerUser = marketerUser;
    }
}
