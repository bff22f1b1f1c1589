/*
 * Pairs a list of ListHotelInfo entries with a HotelListApiParam. Both are held by reference and
 * start as null.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelInfoList implements Serializable{
	ArrayList<ListHotelInfo> hotels;
	HotelListApiParam param;
	public ArrayList<ListHotelInfo> getHotels() {
		return hotels;
	}
	public void setHotels(ArrayList<ListHotelInfo> hotels) {
		this.hotels = hotels;
	}
	public HotelListApiParam getParam() {
		return param;
	}
	public void setParam(HotelListApiParam param) {
		this.param = param;
	}

}
