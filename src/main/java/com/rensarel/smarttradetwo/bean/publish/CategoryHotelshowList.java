/*
 * Describes one hotel for a listing: two ids, a caption, head image and address, a LocationInfo
 * and a MapPoint, a star value as a string, the lowest price and a creation time string, all
 * through plain getters and setters.
 */
package com.rensarel.smarttradetwo.bean.publish;

import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import com.rensarel.smarttradetwo.bean.member.MapPoint;

import java.io.Serializable;

/**
 * 我的酒店详细信息
 *
 */
public class CategoryHotelshowList implements Serializable {
	private String HotelId;
	/**
	 * HotelId and CatHotelId are separate fields; nothing here links them or checks one against
	 * the other.
	 */
	private String CatHotelId;
	private String Caption;
	private String HeadImg;
	private String Address;
	/**
	 * location and point are lowercase, unlike the other fields, and both stay null until their
	 * setters are called.
	 */
	private LocationInfo location;
	private MapPoint point;
	private String Star;
	/**
	 * LowPrice is a double, so sums or comparisons made with it carry binary rounding.
	 */
	private double LowPrice;
	private String CreateOn;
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
	public String getHeadImg() {
		return HeadImg;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public LocationInfo getLocation() {
		return location;
	}
	public void setLocation(LocationInfo location) {
		this.location = location;
	}
	public MapPoint getPoint() {
		return point;
	}
	public void setPoint(MapPoint point) {
		this.point = point;
	}
	public String getStar() {
		return Star;
	}
	public void setStar(String star) {
		Star = star;
	}
	public double getLowPrice() {
		return LowPrice;
	}
	public void setLowPrice(double lowPrice) {
		LowPrice = lowPrice;
	}
	public String getCreateOn() {
		return CreateOn;
	}
	public void setCreateOn(String createOn) {
		CreateOn = createOn;
	}
	
	

}
