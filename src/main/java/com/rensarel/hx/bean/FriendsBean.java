/*
 * Holds one contact record as plain mutable fields with getters and setters; nothing is computed
 * or checked. CallReceiver fills a list of these with Gson from a chat-user search response and
 * reads only the first entry. Under Gson's default field naming, a field's name is the JSON key it
 * takes, so renaming a field changes what gets filled.
 */
package com.rensarel.hx.bean;

import com.rensarel.smarttradetwo.bean.register.EpBase;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.bean.user.User;

import java.util.List;

public class FriendsBean {
    private String NickName;
    private String Address;
    private String EasemobUserName;
    private String EasemobNickName;
    /**
     * Kept as the raw string, with its spelling as it stands; no date parsing happens here.
     */
    private String RegisterdOn;
    private String Weixin;
    private String QrCodeUrl;
    private String CityId;
    private String CityName;
    private String CityPY;
    /**
     * Nested object, null when the source carries no recommender.
     */
    private User Recommender;
    private PosMall PosMall;
    /**
     * The getter returns this stored list itself, so changes made by callers show up here; it may
     * be null.
     */
    private List<EpBase> PosRetails;
    private String UserId;
    /**
     * The accessors drop the Is prefix (isRealNameCertification), but Gson matches the field name,
     * so the key still carries it.
     */
    private boolean IsRealNameCertification;
    /**
     * Numeric code with its text in SexName; the two are set separately and nothing keeps them
     * consistent.
     */
    private int Sex;
    private String SexName;
    private boolean SameEp;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isReduce() {
        return reduce;
    }

    public void setReduce(boolean reduce) {
        this.reduce = reduce;
    }

    /**
     * Lower-case unlike the other fields, so under Gson's default naming they match keys add and
     * reduce.
     */
    private boolean add;
    private boolean reduce;

    public boolean isSameEp() {
        return SameEp;
    }

    public void setSameEp(boolean sameEp) {
        SameEp = sameEp;
    }

    /**
     * The fully qualified name refers to the same imported type as the field's declared type.
     */
    public com.rensarel.smarttradetwo.bean.retailandshopping.PosMall getPosMall() {
        return PosMall;
    }

    public void setPosMall(com.rensarel.smarttradetwo.bean.retailandshopping.PosMall posMall) {
        PosMall = posMall;
    }

    public List<EpBase> getPosRetails() {
        return PosRetails;
    }

    public void setPosRetails(List<EpBase> posRetails) {
        PosRetails = posRetails;
    }

    /**
     * CallReceiver's first choice for the caller's display name, ahead of NickName and then
     * FullName.
     */
    public String getEasemobNickName() {
        return EasemobNickName;
    }

    public void setEasemobNickName(String easemobNickName) {
        EasemobNickName = easemobNickName;
    }

    /**
     * CallReceiver passes this from the first search result to the call screen as the caller's
     * avatar.
     */
    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    /**
     * Declared after its accessors; field order has no effect in Java.
     */
    private String FaceUrl;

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

    /**
     * CallReceiver looks this value up in the server contact list to decide whether the caller is
     * a known contact.
     */
    public String getEasemobUserName() {
        return EasemobUserName;
    }

    public void setEasemobUserName(String easemobUserName) {
        EasemobUserName = easemobUserName;
    }

    public boolean isRealNameCertification() {
        return IsRealNameCertification;
    }

    public void setRealNameCertification(boolean realNameCertification) {
        IsRealNameCertification = realNameCertification;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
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

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        QrCodeUrl = qrCodeUrl;
    }

    public User getRecommender() {
        return Recommender;
    }

    public void setRecommender(User recommender) {
        Recommender = recommender;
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

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * Last fallback for the display name when EasemobNickName and NickName are both empty.
     */
    private String FullName;
    private String MobilePhone;
}
