/*
 * Gathers the fields sent when a categorised message is created. These are the organisation, type
 * and category codes, class and tag ids, a caption, one base info block, and six detail blocks for
 * products, cars, places, hiring, hotels and hospitals. Every member is a plain getter or setter,
 * and toString prints all fourteen fields. Nothing here decides which detail block goes with which
 * message type, so the caller fills the blocks it needs and the rest stay null.
 */
package com.rensarel.smarttradetwo.bean.publish;

import com.rensarel.smarttradetwo.bean.bbxx.CategoryMessagesBaseInfo;
import com.rensarel.smarttradetwo.bean.bbxx.CategoryProductInfo;
import com.rensarel.smarttradetwo.bean.hospital.CategoryHospitalInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryCarInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryHRinfo;
import com.rensarel.smarttradetwo.bean.member.CategoryHotelInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryPlaceInfo;

import java.io.Serializable;

public class CreateCategoryMessagesParams implements Serializable {
	private String OrgId;// 企业ID
	/**
	 * MessagesType and MessageCategory are plain ints with no range check; any value is accepted.
	 */
	private int MessagesType;// 消息类型
	private int MessageCategory;// 消息属类
	private String CategoryClassId;// 所属行业分类ID
	/**
	 * Holds all tags in one String; no splitting or joining happens here.
	 */
	private String TagIds;// 标签
	private int CategoryMoreClassSet;// 生活消息属性
	private String Caption;// 简短描述
	/**
	 * The info objects are stored as given and returned by reference, so later edits to them show
	 * up in this object.
	 */
	private CategoryMessagesBaseInfo BaseInfo;// 基本信息
	private CategoryProductInfo ProductInfo;// 商品信息
	private CategoryCarInfo CarInfo;// 车辆信息
	private CategoryPlaceInfo PlaceInfo;// 位置信息
	private CategoryHRinfo HRInfo;// 招聘信息
	private CategoryHotelInfo HotelInfo;// 酒店信息
	private CategoryHospitalInfo HospitalInfo;// 医院信息

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public int getMessagesType() {
		return MessagesType;
	}

	public void setMessagesType(int messagesType) {
		MessagesType = messagesType;
	}

	public int getMessageCategory() {
		return MessageCategory;
	}

	public void setMessageCategory(int messageCategory) {
		MessageCategory = messageCategory;
	}

	public String getCategoryClassId() {
		return CategoryClassId;
	}

	public void setCategoryClassId(String categoryClassId) {
		CategoryClassId = categoryClassId;
	}

	public String getTagIds() {
		return TagIds;
	}

	public void setTagIds(String tagIds) {
		TagIds = tagIds;
	}

	public int getCategoryMoreClassSet() {
		return CategoryMoreClassSet;
	}

	public void setCategoryMoreClassSet(int categoryMoreClassSet) {
		CategoryMoreClassSet = categoryMoreClassSet;
	}

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}

	public CategoryMessagesBaseInfo getBaseInfo() {
		return BaseInfo;
	}

	public void setBaseInfo(CategoryMessagesBaseInfo baseInfo) {
		BaseInfo = baseInfo;
	}

	public CategoryProductInfo getProductInfo() {
		return ProductInfo;
	}

	public void setProductInfo(CategoryProductInfo productInfo) {
		ProductInfo = productInfo;
	}

	public CategoryCarInfo getCarInfo() {
		return CarInfo;
	}

	public void setCarInfo(CategoryCarInfo carInfo) {
		CarInfo = carInfo;
	}

	public CategoryPlaceInfo getPlaceInfo() {
		return PlaceInfo;
	}

	public void setPlaceInfo(CategoryPlaceInfo placeInfo) {
		PlaceInfo = placeInfo;
	}

	public CategoryHRinfo getHRInfo() {
		return HRInfo;
	}

	public void setHRInfo(CategoryHRinfo hRInfo) {
		HRInfo = hRInfo;
	}

	public CategoryHotelInfo getHotelInfo() {
		return HotelInfo;
	}

	public void setHotelInfo(CategoryHotelInfo hotelInfo) {
		HotelInfo = hotelInfo;
	}

	public CategoryHospitalInfo getHospitalInfo() {
		return HospitalInfo;
	}

	public void setHospitalInfo(CategoryHospitalInfo hospitalInfo) {
		HospitalInfo = hospitalInfo;
	}

	/**
	 * String fields are wrapped in single quotes and numbers are not. For example, OrgId "A1" with
	 * MessagesType 2 prints OrgId='A1', MessagesType=2. A null field prints as null, and each
	 * nested block prints through its own toString.
	 */
	@Override
	public String toString() {
		return "CreateCategoryMessagesParams{" +
				"OrgId='" + OrgId + '\'' +
				", MessagesType=" + MessagesType +
				", MessageCategory=" + MessageCategory +
				", CategoryClassId='" + CategoryClassId + '\'' +
				", TagIds='" + TagIds + '\'' +
				", CategoryMoreClassSet=" + CategoryMoreClassSet +
				", Caption='" + Caption + '\'' +
				", BaseInfo=" + BaseInfo +
				", ProductInfo=" + ProductInfo +
				", CarInfo=" + CarInfo +
				", PlaceInfo=" + PlaceInfo +
				", HRInfo=" + HRInfo +
				", HotelInfo=" + HotelInfo +
				", HospitalInfo=" + HospitalInfo +
				'}';
	}
}
