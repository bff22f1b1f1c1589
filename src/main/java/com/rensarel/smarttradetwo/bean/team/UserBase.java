/*
 * Holds a user's basic profile as a serializable bean: id and name strings, an int Sex with its
 * SexName, phone, nickname, EasemobUserName, face image address, city name, and a link to another
 * UserBase as recommender. Every field is private and reached only through its getter and setter.
 * The sole constructor takes the full name and user id, so those are the only values set at
 * creation.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;

public class UserBase implements Serializable {
    private int Sex;
    private String SexName;
    private String NickName;
    private String EasemobUserName;
    private String MobilePhone;
    private String FullName;
    private String UserId;

	private String FaceUrl;
    /**
     * Points to another UserBase, so profiles can chain; serializing one user also serializes its
     * recommender and that one's recommender in turn, and null ends the chain.
     */
    private UserBase Recommender;
    private String CityName;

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

	public String getEasemobUserName() {
		return EasemobUserName;
	}

	public void setEasemobUserName(String easemobUserName) {
		EasemobUserName = easemobUserName;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	/**
	 * @return the faceUrl
	 */
	public String getFaceUrl() {
		return FaceUrl;
	}

	/**
	 * @param faceUrl
	 *            the faceUrl to set
	 */
	public void setFaceUrl(String faceUrl) {
		FaceUrl = faceUrl;
	}

	/**
	 * @return the recommender
	 */
	public UserBase getRecommender() {
		return Recommender;
	}

	/**
	 * @param recommender
	 *            the recommender to set
	 */
	public void setRecommender(UserBase recommender) {
		Recommender = recommender;
	}

	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return CityName;
	}

	/**
	 * @param cityName
	 *            the cityName to set
	 */
	public void setCityName(String cityName) {
		CityName = cityName;
	}

    /**
     * As the only constructor, it removes the implicit no-argument one; every other field starts
     * as 0 or null until its setter runs.
     */
    public UserBase(String fullName,String userID){
        FullName=fullName;
        UserId=userID;
    }
}
