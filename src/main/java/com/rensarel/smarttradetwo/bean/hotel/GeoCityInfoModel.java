/*
 * Holds one city's name, code, spelling fields and a ListItem for its province, as a serializable
 * bean with private fields and plain accessors.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class GeoCityInfoModel implements Serializable{
	
	
	
	
	
	/**
	 * 城市名称
	 */
	private String CityName;
	
	/**
	 * 城市代码
	 */
	private String CityCode;
	
	/**
	 * 城市拼音
	 */
	private String  PY;
	
	/**
	 * 拼音全拼
	 */
	private String   PinYin;
	
   /**
    * 城市所属的省信息
    */
	private ListItem ProvniceInfo;

	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getCityCode() {
		return CityCode;
	}
	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}
	public String getPY() {
		return PY;
	}
	public void setPY(String pY) {
		PY = pY;
	}
	public String getPinYin() {
		return PinYin;
	}
	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}
	/**
	 * The province accessors keep the field's spelling ProvniceInfo, so JavaBeans introspection
	 * sees the property under the name provniceInfo.
	 */
	public ListItem getProvniceInfo() {
		return ProvniceInfo;
	}
	public void setProvniceInfo(ListItem provniceInfo) {
		ProvniceInfo = provniceInfo;
	}


}
