/*
 * Bundles the basic physical facts of a short-rent house. These are extra-bed and wifi flags, bed
 * count, floor, a list of room-type entries, area, people and toilet counts, a basement flag and a
 * display-type code. All values are stored as given, and the primitives default to false or 0 when
 * unset.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;
import java.util.List;

public class HouseBaseInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private boolean canAddBed;//是否加床
    private int houseBedNumber;//床位数
    private boolean hasWifi;//是否有wifi
    /**
     * Floor is text, unlike the numeric counts, so it can hold values that are not plain numbers.
     */
    private String houseFloor;//楼层
    /**
     * The list is held by reference and is null until set; getHouseType returns the same list the
     * setter received.
     */
    private List<HouseBaseTypeInfo> houseType;//房型
    private double houseArea;//房屋面积
    private int housePeople;//可住人数
    private int houseToilet;//卫生间
    private boolean hasBasement;//是否有地下室
    /**
     * houseShowType is an int code read elsewhere. Its default of 0 cannot be told apart from an
     * explicit 0.
     */
    private int houseShowType;//房屋显示类型

    public int getHouseShowType() {
        return houseShowType;
    }

    public void setHouseShowType(int houseShowType) {
        this.houseShowType = houseShowType;
    }

    public double getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(double houseArea) {
        this.houseArea = houseArea;
    }

    public int getHousePeople() {
        return housePeople;
    }

    public void setHousePeople(int housePeople) {
        this.housePeople = housePeople;
    }

    public int getHouseToilet() {
        return houseToilet;
    }

    public void setHouseToilet(int houseToilet) {
        this.houseToilet = houseToilet;
    }

    public List<HouseBaseTypeInfo> getHouseType() {
        return houseType;
    }

    public void setHouseType(List<HouseBaseTypeInfo> houseType) {
        this.houseType = houseType;
    }

    public boolean isCanAddBed() {
        return canAddBed;
    }

    public void setCanAddBed(boolean canAddBed) {
        this.canAddBed = canAddBed;
    }

    public int getHouseBedNumber() {
        return houseBedNumber;
    }

    public void setHouseBedNumber(int houseBedNumber) {
        this.houseBedNumber = houseBedNumber;
    }

    public boolean isHasWifi() {
        return hasWifi;
    }

    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public String getHouseFloor() {
        return houseFloor;
    }

    public void setHouseFloor(String houseFloor) {
        this.houseFloor = houseFloor;
    }

    public boolean isHasBasement() {
        return hasBasement;
    }

    public void setHasBasement(boolean hasBasement) {
        this.hasBasement = hasBasement;
    }
}
