/*
 * Holds a search point as longitude and latitude strings, plus an integer search radius.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class Position implements Serializable{
    private static final long serialVersionUID = -2441667332721213834L;
    /**
     * 经度
     */
    public String longitudeField = "";
    /**
     * 纬度
     */
    public String latitudeField = "";
    /**
     * 搜索半径
     */
    public int radiusField  = 10000;

	/**
	 * Field initializers run before this body, so the three arguments always replace them. A null
	 * coordinate is stored as given.
	 */
	public Position(String longitudeField, String latitudeField, int radiusField) {
		super();
		this.longitudeField = longitudeField;
		this.latitudeField = latitudeField;
		this.radiusField = radiusField;
	}
}
