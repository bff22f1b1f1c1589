/*
 * Holds a latitude and longitude as strings, with no parsing or range checks, and a fixed
 * serialVersionUID that keeps serialized copies readable.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class MapPoint implements Serializable{
	
	
	public String getLat() {
		return lat;
	}
	public void setLat(String latPoint) {
		this.lat = latPoint;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lngPoint) {
		this.lng = lngPoint;
	}
	
	private String lat;
	private String lng;
	private static final long serialVersionUID = 6237155880918479553L;

}
