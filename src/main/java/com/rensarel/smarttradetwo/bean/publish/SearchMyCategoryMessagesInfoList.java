/*
 * Holds one entry in a user's list of published messages: category id, type id and type name,
 * caption, two integer type codes, a creation time, an image URL and an isOpen flag. All members
 * are plain getters and setters.
 */
package com.rensarel.smarttradetwo.bean.publish;

import java.io.Serializable;

/**
 * 我的信息发布
 */

public class SearchMyCategoryMessagesInfoList implements Serializable {

	private String CategoryId;
	private String CategoryTypeId;
	private String CategoryType;
	private String Caption;
	/**
	 * MessagesType and CategoryMoreClassSet are stored as given, with no range check.
	 */
	private int MessagesType;
	private int CategoryMoreClassSet;
	private String CreatedOn; 
	
	private String ImgUrl;
	/**
	 * As a Java boolean it starts false, so every entry begins collapsed until setOpen(true) is
	 * called. The accessor pair is isOpen and setOpen.
	 */
	private boolean isOpen;//菜单是否展开
	
	public String getCategoryTypeId() {
		return CategoryTypeId;
	}
	public void setCategoryTypeId(String categoryTypeId) {
		CategoryTypeId = categoryTypeId;
	}
	public String getCategoryType() {
		return CategoryType;
	}
	public void setCategoryType(String categoryType) {
		CategoryType = categoryType;
	}
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
	public String getCaption() {
		return Caption;
	}
	public void setCaption(String caption) {
		Caption = caption;
	}
	public int getMessagesType() {
		return MessagesType;
	}
	public void setMessagesType(int messagesType) {
		MessagesType = messagesType;
	}
	public int getCategoryMoreClassSet() {
		return CategoryMoreClassSet;
	}
	public void setCategoryMoreClassSet(int categoryMoreClassSet) {
		CategoryMoreClassSet = categoryMoreClassSet;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	
}
