/*
 * Stores one user's profile values, including a nested recommender of type UserBase, behind plain
 * getters and setters that copy values without validation. No serialVersionUID is declared, so
 * Java computes one from the field layout, and any field change breaks reading older serialized
 * copies.
 */
package com.rensarel.smarttradetwo.bean.member;

import com.rensarel.smarttradetwo.bean.team.UserBase;

import java.io.Serializable;

public class LinkUser implements Serializable {

	private String FaceUrl;
	private String JobTitle;
	private int MessagesType;
	/**
	 * Sex and SexName are stored separately; setting one leaves the other untouched, so callers
	 * that change the int must update the name too.
	 */
	private int Sex;
	private String SexName;
	private String MobilePhone;
	
	private String NickName;
	private String EasemobUserName;
	
	private String UserId;
	private String FullName;
	/**
	 * Kept by reference, so serializing a LinkUser also serializes this object and needs UserBase
	 * to be Serializable.
	 */
	private UserBase Recommender;

	public String getFaceUrl() {
		return FaceUrl;
	}
	public void setFaceUrl(String faceUrl) {
		FaceUrl = faceUrl;
	}
	public String getJobTitle() {
		return JobTitle;
	}
	public void setJobTitle(String jobTitle) {
		JobTitle = jobTitle;
	}
	public int getMessagesType() {
		return MessagesType;
	}
	public void setMessagesType(int messagesType) {
		MessagesType = messagesType;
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
	public UserBase getRecommender() {
		return Recommender;
	}
	public void setRecommender(UserBase recommender) {
		Recommender = recommender;
	}

}
