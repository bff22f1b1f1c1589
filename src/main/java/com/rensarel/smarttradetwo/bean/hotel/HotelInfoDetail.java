/*
 * Gathers one hotel's name, address, phone, thumbnail, category, star rate, map point, service
 * rank, pictures and facility texts. It is read-only, and HotelInfoDetails extends it without
 * adding anything.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import com.rensarel.smarttradetwo.bean.member.MapPoint;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Detail object of a hotel (list rows and hotel details).
 */
public class HotelInfoDetail implements Serializable {
    private String HotelName;
    private String Address;
    private String Phone;
    private String ThumbNailUrl;
    /**
     * Category and StarRate are ints and read 0 when the reply leaves them out.
     */
    private int Category;
    private int StarRate;
    /**
     * The position uses the member MapPoint type, not the hotel Coord type.
     */
    private MapPoint BaiduPosition;
    private ServiceRank Servicerank;
    /**
     * getImages returns this list itself, so a caller's changes show here; it is null when the
     * reply has no pictures.
     */
    private ArrayList<HotelImage> Images;
    private HotelFacilitiesDetail Facilities;

    public String getHotelName() {
        return HotelName;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public String getThumbNailUrl() {
        return ThumbNailUrl;
    }

    public int getCategory() {
        return Category;
    }

    public int getStarRate() {
        return StarRate;
    }

    public MapPoint getBaiduPosition() {
        return BaiduPosition;
    }

    public ServiceRank getServicerank() {
        return Servicerank;
    }

    public ArrayList<HotelImage> getImages() {
        return Images;
    }

    public HotelFacilitiesDetail getFacilities() {
        return Facilities;
    }
}
