/*
 * Pairs a CategoryHotelInfo with a remark string through plain getters and setters.
 */
package com.rensarel.smarttradetwo.bean.publish;

import com.rensarel.smarttradetwo.bean.member.CategoryHotelInfo;

import java.io.Serializable;

public class CategoryHotelMessageInfo implements Serializable {
	/**
	 * The getter returns the stored reference, so edits to the returned hotel info change this
	 * object too.
	 */
	private CategoryHotelInfo HotelInfo;
	private String Remark;
	
	public CategoryHotelInfo getHotelInfo() {
		return HotelInfo;
	}
	public void setHotelInfo(CategoryHotelInfo hotelInfo) {
		HotelInfo = hotelInfo;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

}
