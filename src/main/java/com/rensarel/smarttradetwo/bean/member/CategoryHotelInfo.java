/*
 * Serializable bean for one hotel: id strings, caption, head image, creation time and address, a
 * map point, star count, lowest price, location, and lists of room and image entries. Accessors
 * store and return references as given, so lists and nested objects are shared with the caller.
 * toString joins every field into one line, calling toString on the nested objects and lists.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryHotelInfo implements Serializable{

    private static final long serialVersionUID = -6100593208440106347L;
    private String HotelId,CatHotelId,Caption,HeadImg,CreatedOn,Address;
    private MapPoint Point;
    private int Star;
    private double LowPrice;
    private LocationInfo locationInfo;
    private List<CategoryHotelRoomInfo> RoomsInfo;
    private List<CategoryImgInfo> ImgList;

    /**
     * Static accessor for the fixed serial id; it returns the constant and touches no instance
     * state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getHotelId() {
        return HotelId;
    }

    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    public String getCatHotelId() {
        return CatHotelId;
    }

    public void setCatHotelId(String catHotelId) {
        CatHotelId = catHotelId;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public List<CategoryImgInfo> getImgList() {
        return ImgList;
    }

    public void setImgList(List<CategoryImgInfo> imgList) {
        ImgList = imgList;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }
    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }
    public MapPoint getPoint() {
        return Point;
    }
    public void setPoint(MapPoint point) {
        Point = point;
    }
    public int getStar() {
        return Star;
    }
    public void setStar(int star) {
        Star = star;
    }
    public double getLowPrice() {
        return LowPrice;
    }
    public void setLowPrice(double lowPrice) {
        LowPrice = lowPrice;
    }
    /**
     * Returns the stored list itself, or null if never set, so callers must check for null before
     * iterating.
     */
    public List<CategoryHotelRoomInfo> getRoomsInfo() {
        return RoomsInfo;
    }
    /**
     * Takes an ArrayList but stores it in a List field, so callers holding any other List type
     * must copy into an ArrayList first.
     */
    public void setRoomsInfo(ArrayList<CategoryHotelRoomInfo> roomsInfo) {
        RoomsInfo = roomsInfo;
    }

    /**
     * Null fields print as the word null rather than throwing, since string concatenation converts
     * null; RoomsInfo and ImgList print through their own toString.
     */
    @Override
    public String toString() {
        return "CategoryHotelInfo{" +
                "Address='" + Address + '\'' +
                ", Point=" + Point +
                ", Star=" + Star +
                ", LowPrice=" + LowPrice +
                ", RoomsInfo=" + RoomsInfo +
                ", HotelId='" + HotelId + '\'' +
                ", CatHotelId='" + CatHotelId + '\'' +
                ", Caption='" + Caption + '\'' +
                ", locationInfo=" + locationInfo +
                ", HeadImg='" + HeadImg + '\'' +
                ", ImgList=" + ImgList +
                ", CreatedOn='" + CreatedOn + '\'' +
                '}';
    }
}
