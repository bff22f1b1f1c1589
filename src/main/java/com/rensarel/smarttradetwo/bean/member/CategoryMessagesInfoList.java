/*
 * Serializable bean for one message list item that carries common fields (ids, caption, image URL,
 * dates, tags, counters, price, flags) plus optional nested detail objects for hotel, car, HR and
 * place, a category object, a location and comment counts. Each accessor stores or returns the
 * value as given, so nested objects and their state are shared with whoever set them. IsOverdue
 * and IsAuthentication each have two getter and setter pairs, and both pairs act on the same
 * field.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class CategoryMessagesInfoList implements Serializable {


    /**
     * String fields start as null; CreatedOn and validityDate are kept as strings, so any date
     * parsing or comparison happens outside this bean.
     */
    private String Id, Caption, HeadImgsUrl, CreatedOn, validityDate,TagsString,Name,FkId;    //FKId关联信息ID
    /**
     * Boolean flags default to false. The field isOpen shares its name with the isOpen() getter,
     * which Java allows because fields and methods live in separate namespaces.
     */
    private boolean  isOpen,IsOverdue,PayPoint,CanUse,IsAuthentication;                                         //products整个条目层
    /**
     * All int counters and codes default to 0, which cannot be told apart from an explicit 0 in
     * the data.
     */
    private int ClickNum,DealCount,CategoryMoreClassSet,Point,MessagesType,AccountType,Star,MessageCategory;                       //products整个条目层额外字段
    private double LowPrice;
    /**
     * Nested detail objects stay null unless set; this class does not decide which of HotelInfo,
     * CarInfo, HrInfo and PlaceInfo gets filled, so readers should null-check each one.
     */
    private MessagesCategoryInfo  CategoryClassInfo;
    private CategoryHotelInfo HotelInfo;
    private String CreatedBy,PointUnit;
    private LocationInfo location;
    private CommentCountInfo Commentcount;
    private CategoryCarInfo CarInfo;
    private CategoryHRinfo HrInfo;
    private CategoryPlaceInfo PlaceInfo;

    /**
     * Reads IsAuthentication, the same field isIsAuthentication returns; setAuthentication and
     * setIsAuthentication likewise write one field, so the last call of either wins.
     */
    public boolean isAuthentication() {
        return IsAuthentication;
    }

    public void setAuthentication(boolean authentication) {
        IsAuthentication = authentication;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Same field as isIsOverdue; setOverdue and setIsOverdue both overwrite IsOverdue, so
     * setOverdue(true) followed by setIsOverdue(false) leaves both getters returning false.
     */
    public boolean isOverdue() {
        return IsOverdue;
    }

    public void setOverdue(boolean overdue) {
        IsOverdue = overdue;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getHeadImgsUrl() {
        return HeadImgsUrl;
    }

    public void setHeadImgsUrl(String headImgsUrl) {
        HeadImgsUrl = headImgsUrl;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public boolean isIsOverdue() {
        return IsOverdue;
    }

    public void setIsOverdue(boolean isOverdue) {
        IsOverdue = isOverdue;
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

    public MessagesCategoryInfo getCategoryClassInfo() {
        return CategoryClassInfo;
    }

    public void setCategoryClassInfo(MessagesCategoryInfo categoryClassInfo) {
        CategoryClassInfo = categoryClassInfo;
    }

    public String getTagsString() {
        return TagsString;
    }

    public void setTagsString(String tagsString) {
        TagsString = tagsString;
    }

    public int getCategoryMoreClassSet() {
        return CategoryMoreClassSet;
    }

    public void setCategoryMoreClassSet(int categoryMoreClassSet) {
        CategoryMoreClassSet = categoryMoreClassSet;
    }

    public boolean isPayPoint() {
        return PayPoint;
    }

    public void setPayPoint(boolean payPoint) {
        PayPoint = payPoint;
    }

    /**
     * The int Point is kept apart from the String PointUnit below; the getter just returns the
     * stored number, 0 when unset.
     */
    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public String getPointUnit() {
        return PointUnit;
    }

    public void setPointUnit(String pointUnit) {
        PointUnit = pointUnit;
    }

    public boolean isCanUse() {
        return CanUse;
    }

    public void setCanUse(boolean canUse) {
        CanUse = canUse;
    }

    public boolean isIsAuthentication() {
        return IsAuthentication;
    }

    public void setIsAuthentication(boolean isAuthentication) {
        IsAuthentication = isAuthentication;
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    public String getFkId() {
        return FkId;
    }

    public void setFkId(String fkId) {
        FkId = fkId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int clickNum) {
        ClickNum = clickNum;
    }

    /**
     * Returns the stored LocationInfo reference, or null when never set.
     */
    public LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public int getDealCount() {
        return DealCount;
    }

    public void setDealCount(int dealCount) {
        DealCount = dealCount;
    }

    public CommentCountInfo getCommentcount() {
        return Commentcount;
    }

    public void setCommentcount(CommentCountInfo commentcount) {
        Commentcount = commentcount;
    }

    public CategoryCarInfo getCarInfo() {
        return CarInfo;
    }

    public void setCarInfo(CategoryCarInfo carInfo) {
        CarInfo = carInfo;
    }

    public CategoryHRinfo getHrInfo() {
        return HrInfo;
    }

    public void setHrInfo(CategoryHRinfo hrInfo) {
        HrInfo = hrInfo;
    }

    public CategoryPlaceInfo getPlaceInfo() {
        return PlaceInfo;
    }

    public void setPlaceInfo(CategoryPlaceInfo placeInfo) {
        PlaceInfo = placeInfo;
    }

    public int getStar() {
        return Star;
    }

    public void setStar(int star) {
        Star = star;
    }

    /**
     * Returns this item's own stored price, 0.0 if never set; it is not read from the LowPrice
     * held inside HotelInfo.
     */
    public double getLowPrice() {
        return LowPrice;
    }

    public void setLowPrice(double lowPrice) {
        LowPrice = lowPrice;
    }

    public CategoryHotelInfo getHotelInfo() {
        return HotelInfo;
    }

    public void setHotelInfo(CategoryHotelInfo hotelInfo) {
        HotelInfo = hotelInfo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
