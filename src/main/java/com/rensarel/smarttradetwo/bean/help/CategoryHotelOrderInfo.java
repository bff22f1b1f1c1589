/*
 * Booking request with setters only: the caller fills each field and the object is then
 * serialized, since there are no getters. Dates and times are strings in whatever form the caller
 * supplies.
 */
package com.rensarel.smarttradetwo.bean.help;

import java.io.Serializable;
import java.util.List;

/**
 * Association-hotel booking sent as HotelOrderInfo with CreateCategoryHotelOrder; the keys match SearchCategoryHotelOrderInfo.
 */
public class CategoryHotelOrderInfo implements Serializable {
    private String HotelId;
    private String RoomId;
    private String StartDate;
    /**
     * Enddate keeps its lower-case d, unlike StartDate, and renaming the field changes its
     * serialized key.
     */
    private String Enddate;
    /**
     * Defaults to 0 if never set. Nothing here checks it against the number of guests in
     * CheckInPerson.
     */
    private int RoomAmount;
    private String LinkMan;
    private String LinkMobile;
    private String LatestTime;
    private String Remark;
    /**
     * Stored as passed, not copied, so later edits to the caller's list change the order too.
     */
    private List<CategoryHotelOrderPerson> CheckInPerson;

    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public void setEnddate(String enddate) {
        Enddate = enddate;
    }

    public void setRoomAmount(int roomAmount) {
        RoomAmount = roomAmount;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public void setLinkMobile(String linkMobile) {
        LinkMobile = linkMobile;
    }

    public void setLatestTime(String latestTime) {
        LatestTime = latestTime;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setCheckInPerson(List<CategoryHotelOrderPerson> checkInPerson) {
        CheckInPerson = checkInPerson;
    }
}
