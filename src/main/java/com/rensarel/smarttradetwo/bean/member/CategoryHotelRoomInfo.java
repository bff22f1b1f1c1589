/*
 * Serializable bean for one hotel room: ids, name, description, head image and remark strings, a
 * lowest price and a per-night price, a breakfast flag, a quantity, an image list, and a list of
 * UstCategoryHotelRoomsDetails price entries. Every accessor stores or returns the value as given,
 * with no checks or copies.
 */
package com.rensarel.smarttradetwo.bean.member;

import com.rensarel.smarttradetwo.bean.publish.UstCategoryHotelRoomsDetails;

import java.io.Serializable;
import java.util.List;

public class CategoryHotelRoomInfo implements Serializable{

    private static final long serialVersionUID = -5519007434653361278L;
    private String HotelRoomId,CatHotelRoomId,Description,RoomName,headImg,remark;
    /**
     * Both are doubles that default to 0.0; nothing here ties LowPrice to PriceNight or to the
     * entries in PriceList.
     */
    private double LowPrice,PriceNight;
    private boolean HasBreakfast;
    private List<CategoryImgInfo> ImgList;
    /**
     * Defaults to 0 and accepts any int, negative values included.
     */
    private int Quantity;
    /**
     * Serializing a room also serializes this list and every element, so the element type must be
     * Serializable or writing fails with NotSerializableException.
     */
    private List<UstCategoryHotelRoomsDetails> PriceList;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public boolean isHasBreakfast() {
        return HasBreakfast;
    }

    public void setHasBreakfast(boolean hasBreakfast) {
        HasBreakfast = hasBreakfast;
    }

    public double getPriceNight() {
        return PriceNight;
    }

    public void setPriceNight(double priceNight) {
        PriceNight = priceNight;
    }

    /**
     * Static, so it can be called without an instance; it only returns the fixed serial id.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    public String getHotelRoomId() {
        return HotelRoomId;
    }
    public void setHotelRoomId(String hotelRoomId) {
        HotelRoomId = hotelRoomId;
    }
    public String getCatHotelRoomId() {
        return CatHotelRoomId;
    }
    public void setCatHotelRoomId(String catHotelRoomId) {
        CatHotelRoomId = catHotelRoomId;
    }

    public double getLowPrice() {
        return LowPrice;
    }
    public void setLowPrice(double lowPrice) {
        LowPrice = lowPrice;
    }
    public List<CategoryImgInfo> getImgList() {
        return ImgList;
    }
    public void setImgList(List<CategoryImgInfo> imgList) {
        ImgList = imgList;
    }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }
    public int getQuantity() {
        return Quantity;
    }
    public void setQuantity(int quantity) {
        Quantity = quantity;
    }
    public List<UstCategoryHotelRoomsDetails> getPriceList() {
        return PriceList;
    }
    public void setPriceList(List<UstCategoryHotelRoomsDetails> priceList) {
        PriceList = priceList;
    }

}
