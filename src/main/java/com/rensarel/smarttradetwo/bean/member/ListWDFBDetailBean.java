/*
 * Gathers one detail record: ids, counts and caption, the owning enterprise or person, category
 * and tag data, images, and optional per-kind detail objects for product, car, place, HR, hotel
 * and hospital. Every member is a plain getter or setter with no logic. Nothing here chooses which
 * detail object is filled from MessagesType or AccountType, so readers must check each one for
 * null. Counts are ints that read 0 when unset.
 */
package com.rensarel.smarttradetwo.bean.member;

import com.rensarel.smarttradetwo.bean.bbxx.CatListBean;
import com.rensarel.smarttradetwo.bean.bbxx.CategoryMessagesBaseInfo;
import com.rensarel.smarttradetwo.bean.bbxx.CategoryProductInfo;
import com.rensarel.smarttradetwo.bean.bbxx.SimpleUserInfo;
import com.rensarel.smarttradetwo.bean.hospital.CategoryHospitalInfo;
import com.rensarel.smarttradetwo.bean.user.EpLinkUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ListWDFBDetailBean implements  Serializable{

	/**
	 * Fixed at 1, so serialized copies stay readable after field changes that Java serialization
	 * treats as compatible; changing this value breaks that.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;
	/**
	 * Kept as raw text; the class does no date parsing or format checks.
	 */
	private String CreatedOn;
	private int ClickNum;
	private int UsercollectionCount;
	private int AccountType;
	private EpInfoList EpInfo;// 企业信息
	private SimpleUserInfo UserInfo;// 个人基本信息
	private EpLinkUserInfo LinkUserInfo;// 企业联系人信息
	private String FkId;
	private int MessagesType;
	/**
	 * Has the same type as each element of Tags, so values can be copied between the two without
	 * conversion.
	 */
	private CatListBean CategoryClassInfo;
	private ArrayList<CatListBean> Tags;
	private int CategoryMoreClassSet;
	private String Caption;
	/**
	 * getImgsList and getTags return the stored lists themselves, so edits by callers change this
	 * bean; null is returned when no list was set.
	 */
	private ArrayList<CategoryImgInfo> ImgsList;
	private CategoryMessagesBaseInfo BaseInfo;
	private CategoryProductInfo ProductInfo;
	private CategoryCarInfo CarInfo;
	private CategoryPlaceInfo PlaceInfo;
	private CategoryHRinfo HRInfo;
	private CategoryHotelInfo HotelInfo;
	private int DealCount;
	/**
	 * Held by reference; serializing this bean serializes every non-null nested object, so each
	 * such type must itself be Serializable.
	 */
	private CommentCountInfo Commentcount;
	private CategoryHospitalInfo HospitalInfo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int clickNum) {
        ClickNum = clickNum;
    }

    public int getUsercollectionCount() {
        return UsercollectionCount;
    }

    public void setUsercollectionCount(int usercollectionCount) {
        UsercollectionCount = usercollectionCount;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    /**
     * Returns a single EpInfoList object, which is null unless setEpInfo was called.
     */
    public EpInfoList getEpInfo() {
        return EpInfo;
    }

    public void setEpInfo(EpInfoList epInfo) {
        EpInfo = epInfo;
    }

    public SimpleUserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(SimpleUserInfo userInfo) {
        UserInfo = userInfo;
    }

    public EpLinkUserInfo getLinkUserInfo() {
        return LinkUserInfo;
    }

    public void setLinkUserInfo(EpLinkUserInfo linkUserInfo) {
        LinkUserInfo = linkUserInfo;
    }

    public String getFkId() {
        return FkId;
    }

    public void setFkId(String fkId) {
        FkId = fkId;
    }

    public int getMessagesType() {
        return MessagesType;
    }

    public void setMessagesType(int messagesType) {
        MessagesType = messagesType;
    }

    public CatListBean getCategoryClassInfo() {
        return CategoryClassInfo;
    }

    public void setCategoryClassInfo(CatListBean categoryClassInfo) {
        CategoryClassInfo = categoryClassInfo;
    }

    public ArrayList<CatListBean> getTags() {
        return Tags;
    }

    public void setTags(ArrayList<CatListBean> tags) {
        Tags = tags;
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

    public ArrayList<CategoryImgInfo> getImgsList() {
        return ImgsList;
    }

    public void setImgsList(ArrayList<CategoryImgInfo> imgsList) {
        ImgsList = imgsList;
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

    /**
     * The parameter matches the field name, so the this prefix is what stores the value. Under
     * JavaBeans rules the property stays HRInfo because its first two letters are capitals.
     */
    public void setHRInfo(CategoryHRinfo HRInfo) {
        this.HRInfo = HRInfo;
    }

    public CategoryHotelInfo getHotelInfo() {
        return HotelInfo;
    }

    public void setHotelInfo(CategoryHotelInfo hotelInfo) {
        HotelInfo = hotelInfo;
    }

    public int getDealCount() {
        return DealCount;
    }

    public void setDealCount(int dealCount) {
        DealCount = dealCount;
    }

    /**
     * The accessor names use a lowercase c, so bean tools see the property as commentcount.
     */
    public CommentCountInfo getCommentcount() {
        return Commentcount;
    }

    public void setCommentcount(CommentCountInfo commentcount) {
        Commentcount = commentcount;
    }

    public CategoryHospitalInfo getHospitalInfo() {
        return HospitalInfo;
    }

    public void setHospitalInfo(CategoryHospitalInfo hospitalInfo) {
        HospitalInfo = hospitalInfo;
    }
}
