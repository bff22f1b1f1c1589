/*
 * Describes a hotel shown with a hotel order: identifiers, caption, location and map position,
 * star rating, lowest room price and images. It is plain mutable state with no checks. Setters
 * store references as given, so the LocationInfo, MapPoint and image list objects are shared with
 * the caller rather than copied.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_help_hotel;

import com.rensarel.smarttradetwo.bean.member.CategoryImgInfo;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import com.rensarel.smarttradetwo.bean.member.MapPoint;

import java.util.List;

/**
 *@Description： 酒店信息
 */

public class SearchCategoryHotelInfo {
    private String HotelId;//类型Id
    private String CatHotelId;//酒店Id
    private String Caption;//标题
    private LocationInfo LocationInfo;//酒店信息
    private MapPoint MapPoint;//地址信息
    /**
     * Star is not range-checked and reads 0 until set.
     */
    private int Star;//（酒店星级）
    /**
     * Unlike the other fields this one starts in lowercase. Its setter therefore needs "this." to
     * tell the field apart from the parameter of the same name.
     */
    private double lowerPrice;//（房间最低价格）
    private List<CategoryImgInfo> ImgList;//图片信息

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
        return LocationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        LocationInfo = locationInfo;
    }

    public MapPoint getMapPoint() {
        return MapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        MapPoint = mapPoint;
    }

    public int getStar() {
        return Star;
    }

    public void setStar(int star) {
        Star = star;
    }

    public double getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(double lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public List<CategoryImgInfo> getImgList() {
        return ImgList;
    }

    /**
     * The list reference is stored directly, so later additions or removals by the caller show up
     * through getImgList. Null is also accepted.
     */
    public void setImgList(List<CategoryImgInfo> imgList) {
        ImgList = imgList;
    }
}
