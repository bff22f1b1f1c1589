/*
 * Serializable bean holding four strings for a place entry: class id, class name, area and
 * address, each with a plain getter and setter.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class CategoryPlaceInfo implements Serializable{

    private static final long serialVersionUID = -3397347458643101392L;
    /**
     * PlaceArea is stored as a string, so any number or unit inside it is not parsed here; all
     * four fields start as null.
     */
    private String PlaceClassId,PlaceClassName,PlaceArea,PlaceAddress;
    public String getPlaceClassId() {
        return PlaceClassId;
    }
    public void setPlaceClassId(String placeClassId) {
        PlaceClassId = placeClassId;
    }
    public String getPlaceClassName() {
        return PlaceClassName;
    }
    public void setPlaceClassName(String placeClassName) {
        PlaceClassName = placeClassName;
    }
    public String getPlaceAddress() {
        return PlaceAddress;
    }
    public void setPlaceAddress(String placeAddress) {
        PlaceAddress = placeAddress;
    }
    public String getPlaceArea() {
        return PlaceArea;
    }
    public void setPlaceArea(String placeArea) {
        PlaceArea = placeArea;
    }

}
