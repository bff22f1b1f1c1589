/*
 * Groups one hotel's id with its HotelInfoDetail, its HotelInfoBooking and a HasDetail flag, as a
 * serializable bean with plain accessors.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class ListHotelInfo implements Serializable{
	String HotelId;
	HotelInfoDetail Detail;
	HotelInfoBooking DetailBook;
	/**
	 * HasDetail is set on its own and is not derived from whether Detail is null, so the two can
	 * disagree.
	 */
	boolean  HasDetail;
	public HotelInfoDetail getDetail() {
		return Detail;
	}
	public void setDetail(HotelInfoDetail detail) {
		Detail = detail;
	}
	public HotelInfoBooking getDetailBook() {
		return DetailBook;
	}
	public void setDetailBook(HotelInfoBooking detailBook) {
		DetailBook = detailBook;
	}
	public String getHotelId() {
		return HotelId;
	}
	public void setHotelId(String hotelId) {
		HotelId = hotelId;
	}
	public boolean isHasDetail() {
		return HasDetail;
	}
	public void setHasDetail(boolean hasDetail) {
		HasDetail = hasDetail;
	}
}
