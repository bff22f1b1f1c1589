/*
 * Describes one hotel room as a serializable bean: identity, name and description, image, area,
 * floor, broadband details, bed details, comments, capacity, a lowest price and the room's rate
 * plans. Every value except LowPrice and the plan list is carried as a String and stored as given.
 * The rate-plan list is held by reference: setRatePlans stores the list it is given and
 * getRatePlans returns that same list, so a caller's later changes to it show through the room.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;
import java.util.ArrayList;

public class UhotelRoom implements Serializable {

    String RoomId;
    String Name;
    String Description;
    String ImageUrl;
    String Area;
    String Floor;
    String Broadnet;
    String BroadnetFee;
    String BroadnetAccess;
    String BedType;
    String BedDesc;
    String Comments;
    /**
     * Capcity is a String, so numeric comparisons on it need parsing first.
     */
    String Capcity;
    String RoomTypeId;
    /**
     * LowPrice is a primitive double and reads 0.0 until set. Nothing here derives it from
     * RatePlans; it holds only what the setter was given.
     */
    double LowPrice;
    /**
     * The list is null until setRatePlans runs, so code iterating getRatePlans must handle null as
     * well as an empty list.
     */
    ArrayList<RatePlan> RatePlans;

    public double getLowPrice() {
        return LowPrice;
    }

    public void setLowPrice(double lowPrice) {
        LowPrice = lowPrice;
    }

    public String getBroadnetAccess() {
        return BroadnetAccess;
    }

    public void setBroadnetAccess(String broadnetAccess) {
        BroadnetAccess = broadnetAccess;
    }

    public String getBroadnetFee() {
        return BroadnetFee;
    }

    public void setBroadnetFee(String broadnetFee) {
        BroadnetFee = broadnetFee;
    }

    public String getRoomTypeId() {
        return RoomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        RoomTypeId = roomTypeId;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ArrayList<RatePlan> getRatePlans() {
        return RatePlans;
    }

    public void setRatePlans(ArrayList<RatePlan> ratePlans) {
        RatePlans = ratePlans;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getBroadnet() {
        return Broadnet;
    }

    public void setBroadnet(String broadnet) {
        Broadnet = broadnet;
    }

    public String getBedType() {
        return BedType;
    }

    public void setBedType(String bedType) {
        BedType = bedType;
    }

    public String getBedDesc() {
        return BedDesc;
    }

    public void setBedDesc(String bedDesc) {
        BedDesc = bedDesc;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getCapcity() {
        return Capcity;
    }

    public void setCapcity(String capcity) {
        Capcity = capcity;
    }
}
