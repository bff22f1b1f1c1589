/*
 * Holds one hospital together with its list of offices and a list of order details, as a
 * serializable value object with plain getters and setters. Nothing here checks or links the
 * parts, so callers must keep them consistent.
 */
package com.rensarel.smarttradetwo.bean.hospital;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryHospitalInfo implements Serializable{
    private static final long serialVersionUID = -6586397473988782470L;

    private SysCategoryHospitalInfo HospitalInfo;//医院信息
    private ArrayList<CategoryHospitalOfficeInfo> OfficesInfoList;//科室信息
    private ArrayList<PointshopOrderDetail> orderdetail;//可用医院商品信息
	private String HostpitalId;//商品Id
	
    public String getHostpitalId() {
		return HostpitalId;
	}
	public void setHostpitalId(String hostpitalId) {
		HostpitalId = hostpitalId;
	}
	public SysCategoryHospitalInfo getHospitalInfo() {
		return HospitalInfo;
	}
	/**
	 * Each list getter hands back the stored ArrayList itself, not a copy, so a caller that adds
	 * to it changes this object. Every field stays null until its setter is called.
	 */
	public ArrayList<CategoryHospitalOfficeInfo> getOfficesInfoList() {
		return OfficesInfoList;
	}
	public ArrayList<PointshopOrderDetail> getOrderdetail() {
		return orderdetail;
	}
	public void setHospitalInfo(SysCategoryHospitalInfo hospitalInfo) {
		HospitalInfo = hospitalInfo;
	}
	public void setOfficesInfoList(
			ArrayList<CategoryHospitalOfficeInfo> officesInfoList) {
		OfficesInfoList = officesInfoList;
	}
	public void setOrderdetail(ArrayList<PointshopOrderDetail> orderdetail) {
		this.orderdetail = orderdetail;
	}

    
}
