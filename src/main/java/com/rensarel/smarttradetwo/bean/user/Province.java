/*
 * Serializable province entry that extends SortModel, adding an id, a name, two pinyin strings
 * named PY and PinYin, and a selection flag. Each value has plain accessors.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.sortlistviewtwo.SortModel;

import java.io.Serializable;

public class Province extends SortModel implements Serializable{
	private String ProvinceId;
	private String ProvinceName ;

	private String PY ;
	private String PinYin ;


	 /**
	  * isSelected has package access and defaults to false. isSelected() reads it and
	  * setSelected() writes it.
	  */
	 boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getProvinceId(){
		return ProvinceId ;
	}

	public void setProvinceId(String provinceId){
		ProvinceId = provinceId ;
	}

	public String getProvinceName(){
		return ProvinceName ;
	}

	public void setProvinceName(String provinceName){
		ProvinceName = provinceName ;
	}

	public String getPY() {
		return PY;
	}

	public void setPY(String PY) {
		this.PY = PY;
	}
	public String getPinYin() {
		return PinYin;
	}

	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}
}
