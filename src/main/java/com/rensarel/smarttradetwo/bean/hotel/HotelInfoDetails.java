package com.rensarel.smarttradetwo.bean.hotel;

/**
 * The Detail object of GetHotelDetailList: the same keys as HotelInfoDetail.
 */
public class HotelInfoDetails extends HotelInfoDetail {
}
