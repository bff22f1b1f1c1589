/*
 * Holds the booking details of one hotel order: links to the order, hotel and room, stay dates,
 * room count, contact, latest arrival time and audit fields, plus an embedded hotel description.
 * Values are kept exactly as given. Dates and times stay Strings, so keeping StartDate before
 * Enddate and RoomAmount positive is left to whoever fills the object. The wrapper in this package
 * places it beside the order header.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help_hotel;

/**
 * @Description：) 酒店订单基本信息
 */

public class SearchCategoryHotelOrderInfo {
    private String CategoryHotelOrderInfoId;//（类型id）
    private String CateogryOrderId;//单据Id
    private String HotelId;//(酒店Id）
    private String RoomId;//（房间Id）
    /**
     * StartDate, Enddate and LatestTime are never parsed or compared here. A departure earlier
     * than an arrival would be stored without complaint.
     */
    private String StartDate;//（开始时间）
    private String Enddate;//（结束时间）
    /**
     * RoomAmount reads 0 when never set, and negative values are accepted as well.
     */
    private int RoomAmount;
    private String LinkMan;//（联系人）
    private String LinkMobile;//（联系人号码）
    private String Remark;//（备注）
    private String LatestTime;//（最晚到达时间）
    private String CreatedBy;//（创建人）
    private String CreateOn;//（创建时间）
    /**
     * HotelInfo is null until set. The getter hands back the same instance, so changes made
     * through it alter this record's hotel data.
     */
    private SearchCategoryHotelInfo HotelInfo;//酒店信息

    public String getCategoryHotelOrderInfoId() {
        return CategoryHotelOrderInfoId;
    }

    public void setCategoryHotelOrderInfoId(String categoryHotelOrderInfoId) {
        CategoryHotelOrderInfoId = categoryHotelOrderInfoId;
    }

    public String getCateogryOrderId() {
        return CateogryOrderId;
    }

    public void setCateogryOrderId(String cateogryOrderId) {
        CateogryOrderId = cateogryOrderId;
    }

    public String getHotelId() {
        return HotelId;
    }

    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEnddate() {
        return Enddate;
    }

    /**
     * The accessor names keep the field's lowercase "date", giving the bean property "enddate".
     * Renaming the field alone does not change the accessors.
     */
    public void setEnddate(String enddate) {
        Enddate = enddate;
    }

    public int getRoomAmount() {
        return RoomAmount;
    }

    public void setRoomAmount(int roomAmount) {
        RoomAmount = roomAmount;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getLinkMobile() {
        return LinkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        LinkMobile = linkMobile;
    }

    public String getLatestTime() {
        return LatestTime;
    }

    public void setLatestTime(String latestTime) {
        LatestTime = latestTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public SearchCategoryHotelInfo getHotelInfo() {
        return HotelInfo;
    }

    public void setHotelInfo(SearchCategoryHotelInfo hotelInfo) {
        HotelInfo = hotelInfo;
    }
}
