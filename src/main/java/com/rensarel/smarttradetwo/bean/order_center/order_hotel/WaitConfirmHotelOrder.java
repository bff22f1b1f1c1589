/*
 * Represents a hotel order awaiting confirmation: hotel and room, stay dates, room count, total
 * price, customer names, the confirmation outcome, the confirming user and group, a sort value and
 * audit fields. Each accessor only stores or returns one field, with no checks. Keeping
 * ConfirmType, OrderStatus, ConfirmDate and DoConfirmSysUserId consistent after a confirmation is
 * the caller's job. Both lists are held by reference, so the caller and this object see the same
 * Customer and ConfirmSysUserInfo lists.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_hotel;

import com.rensarel.smarttradetwo.bean.hotel.FullLocationInfoModel;
import com.rensarel.smarttradetwo.bean.team.PolicyUserInfo;

import java.util.List;

/**
 * @Description： 酒店订单
 */

public class WaitConfirmHotelOrder {
    private String WaitConfirmHotelOrderId;//（等待确认酒店订单）
    private String HotelId;//（酒店id）
    private String HotelName;//（酒店名称）
    /**
     * This structured location is independent of the plain Address string below. Setting one
     * leaves the other untouched, so the two can disagree.
     */
    private FullLocationInfoModel LocationInfo;//酒店信息
    private String Address;
    private String RoomName;//（房间名称）
    /**
     * ArrivalDate and DepartureDate are unparsed Strings, and their order is not checked.
     */
    private String ArrivalDate;//（到达时间）
    private String DepartureDate;//（离开时间）
    /**
     * NumberOfRooms reads 0 until set and accepts any int.
     */
    private int NumberOfRooms;//（房间数量）
    /**
     * TotalPrice is a binary double. Sums can carry tiny errors, for example 0.1 + 0.2 giving
     * 0.30000000000000004, so round it before display or comparison.
     */
    private double TotalPrice;//（总价）
    /**
     * Customer is null until set and may contain duplicate or empty names, since nothing filters
     * them.
     */
    private List<String> Customer;//（客户）
    private String ConfirmRemark;//（确认备注）
    private String ConfirmDate;//（确认时间）
    /**
     * An int field left unset holds 0, so a new instance reads 0 here until setConfirmType is
     * called.
     */
    private int ConfirmType;//0（是否确认0.未确认）
    private String HotelOrderId;//（订单Id）
    /**
     * This field also starts at Java's default of 0, not 1. A freshly built object does not hold
     * the value listed in the trailing note until setOrderStatus runs.
     */
    private int OrderStatus;//1（订单状态1.未确认）
    /**
     * sort is the only lowercase field here, so its setter needs "this." to reach it.
     */
    private int sort;
    private String DoConfirmSysUserId;//（确认的人id）
    private String OrgId;//组Id
    private String OrgName;//组名称

    private String CreatedOn;//(创建时间)
    /**
     * ConfirmSysUserInfo is null until set. The stored list is the caller's own instance.
     */
    private List<PolicyUserInfo> ConfirmSysUserInfo;
    private String CreatedBy;//(创建人)

    public String getWaitConfirmHotelOrderId() {
        return WaitConfirmHotelOrderId;
    }

    public void setWaitConfirmHotelOrderId(String waitConfirmHotelOrderId) {
        WaitConfirmHotelOrderId = waitConfirmHotelOrderId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public List<PolicyUserInfo> getConfirmSysUserInfo() {
        return ConfirmSysUserInfo;
    }

    public void setConfirmSysUserInfo(List<PolicyUserInfo> confirmSysUserInfo) {
        ConfirmSysUserInfo = confirmSysUserInfo;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getHotelId() {
        return HotelId;
    }

    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public FullLocationInfoModel getLocationInfo() {
        return LocationInfo;
    }

    public void setLocationInfo(FullLocationInfoModel locationInfo) {
        LocationInfo = locationInfo;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        ArrivalDate = arrivalDate;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(String departureDate) {
        DepartureDate = departureDate;
    }

    public int getNumberOfRooms() {
        return NumberOfRooms;
    }

    public void setNumberOfRooms(int numberOfRooms) {
        NumberOfRooms = numberOfRooms;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public List<String> getCustomer() {
        return Customer;
    }

    /**
     * The reference is stored without copying. Changes the caller makes to the list afterwards
     * appear through getCustomer.
     */
    public void setCustomer(List<String> customer) {
        Customer = customer;
    }

    public String getConfirmRemark() {
        return ConfirmRemark;
    }

    public void setConfirmRemark(String confirmRemark) {
        ConfirmRemark = confirmRemark;
    }

    public String getConfirmDate() {
        return ConfirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        ConfirmDate = confirmDate;
    }

    public int getConfirmType() {
        return ConfirmType;
    }

    public void setConfirmType(int confirmType) {
        ConfirmType = confirmType;
    }

    public String getDoConfirmSysUserId() {
        return DoConfirmSysUserId;
    }

    public void setDoConfirmSysUserId(String doConfirmSysUserId) {
        DoConfirmSysUserId = doConfirmSysUserId;
    }

    public String getHotelOrderId() {
        return HotelOrderId;
    }

    public void setHotelOrderId(String hotelOrderId) {
        HotelOrderId = hotelOrderId;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Without "this.", the assignment would set the parameter to itself and leave the field
     * unchanged.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }
}
