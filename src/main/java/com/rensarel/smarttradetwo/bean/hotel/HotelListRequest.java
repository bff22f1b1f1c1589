/*
 * Carries a hotel list search as public string fields, from dates and city through price, star
 * rating, sort and paging, to an optional located Position. toString renders all of them.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class HotelListRequest implements Serializable {
	private static final long serialVersionUID = -3632301054417939039L;
	
	/**
	 * 入住日期
	 */
	public String ArrivalDate;
	/**
	 * 退房日期
	 */
	public String  DepartureDate ;
	/**
	 * 城市id
	 */
	public String  CityId;
	
	/**定位返回城市名字*/
	public String cityName; 
	
	/**
	 * 商圈id
	 */
	public String  DistrictId;
	/**
	 * 上层查询级别id
	 */
	public String  QueryText ;
	/**
	 * 关键字搜索类型
	 */
	public String  QueryType;
	/**
	 * 0关键信息无法找到其他同酒店的其他产品的数据
	 */
	public String  ProductProperties;
	/**
	 * 最低价格 默认不填写
	 */
	public String   LowRate ;
	/**
	 * 最高价格 默认不填写
	 */
	public String   HighRate;
	/**
	 * 酒店星级
	 */
	public String  StarRate;
	/**
	 * 排序字段
	 */
	public String  Sort;
	/**
	 *   默认是1 
	 */
	public String  Page;
	
	/**
	 * 默认20
	 */
	public String  PageSize;
	
	/**定位的经纬度对象，如果定位失败，不传类型*/
	public Position  position;

	@Override
	public String toString() {
		// Prints under the label HotelQueryData and quotes each string field, so an unset one
		// shows as 'null', e.g. LowRate='null'. position is unquoted. Since Position does not
		// override toString, it shows as its class name and hash code, or as null.
		return "HotelQueryData{" +
				"ArrivalDate='" + ArrivalDate + '\'' +
				", DepartureDate='" + DepartureDate + '\'' +
				", CityId='" + CityId + '\'' +
				", QueryText='" + QueryText + '\'' +
				", QueryType='" + QueryType + '\'' +
				", ProductProperties='" + ProductProperties + '\'' +
				", StarRate='" + StarRate + '\'' +
				", LowRate='" + LowRate + '\'' +
				", HighRate='" + HighRate + '\'' +
				", DistrictId='" + DistrictId + '\'' +
				", Sort='" + Sort + '\'' +
				", Page='" + Page + '\'' +
				", PageSize='" + PageSize + '\'' +
				", cityName='" + cityName + '\'' +
				", position=" + position +
				'}';
	}
	
	

}
