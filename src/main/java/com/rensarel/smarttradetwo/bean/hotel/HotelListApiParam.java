/*
 * Holds the parameters of a hotel list query as a serializable bean with package-private fields
 * and a getter and setter for each. It covers stay dates, city and district, keyword text and
 * type, payment type, product properties, facility, theme, star and brand filters, group, price
 * bounds, position, sort, paging, customer type, guest count and result type. Many field names
 * match HotelListRequest, but here the type codes, prices, sort and paging are ints. Nothing here
 * converts between the two types.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class HotelListApiParam implements Serializable{
	String ArrivalDate;
	String DepartureDate;
	String CityId;
	String DistrictId;
	String QueryText;
	/**
	 * QueryType and ProductProperties are ints here, so unset values read as 0. HotelListRequest
	 * instead holds them as strings that start as null.
	 */
	int QueryType;
	int PaymentType;
	int ProductProperties;
	/**
	 * Facilities, ThemeIds, StarRate and BrandId are each a single string; nothing here splits or
	 * checks any list written inside them.
	 */
	String Facilities;

	String ThemeIds;
	String StarRate;
	String BrandId;
	int GroupId;
	/**
	 * LowRate and HighRate are ints that both read as 0 when unset. Nothing here checks that
	 * LowRate does not exceed HighRate.
	 */
	int LowRate;
	int HighRate;
	HotelPositionSetModel Position;
	int Sort;
	/**
	 * PageIndex and PageSize read as 0 when never set. HotelListRequest names the first of these
	 * Page instead.
	 */
	int PageIndex;
	int PageSize;

	int CustomerType;
	int CheckInPersonAmount;
	String ResultType;
	public String getArrivalDate() {
		return ArrivalDate;
	}
	public void setArrivalDate(String arrivalDate) {
		ArrivalDate = arrivalDate;
	}
	public String getDepartureDate() {
		return DepartureDate;
	}
	public void setDepartureDate(String departureDate) {
		DepartureDate = departureDate;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getDistrictId() {
		return DistrictId;
	}
	public void setDistrictId(String districtId) {
		DistrictId = districtId;
	}
	public String getQueryText() {
		return QueryText;
	}
	public void setQueryText(String queryText) {
		QueryText = queryText;
	}
	public int getQueryType() {
		return QueryType;
	}
	public void setQueryType(int queryType) {
		QueryType = queryType;
	}
	public int getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(int paymentType) {
		PaymentType = paymentType;
	}
	public int getProductProperties() {
		return ProductProperties;
	}
	public void setProductProperties(int productProperties) {
		ProductProperties = productProperties;
	}
	public String getFacilities() {
		return Facilities;
	}
	public void setFacilities(String facilities) {
		Facilities = facilities;
	}
	public String getThemeIds() {
		return ThemeIds;
	}
	public void setThemeIds(String themeIds) {
		ThemeIds = themeIds;
	}
	public String getStarRate() {
		return StarRate;
	}
	public void setStarRate(String starRate) {
		StarRate = starRate;
	}
	public String getBrandId() {
		return BrandId;
	}
	public void setBrandId(String brandId) {
		BrandId = brandId;
	}
	public int getGroupId() {
		return GroupId;
	}
	public void setGroupId(int groupId) {
		GroupId = groupId;
	}
	public int getLowRate() {
		return LowRate;
	}
	public void setLowRate(int lowRate) {
		LowRate = lowRate;
	}
	public int getHighRate() {
		return HighRate;
	}
	public void setHighRate(int highRate) {
		HighRate = highRate;
	}
	public HotelPositionSetModel getPosition() {
		return Position;
	}
	public void setPosition(HotelPositionSetModel position) {
		Position = position;
	}
	public int getSort() {
		return Sort;
	}
	public void setSort(int sort) {
		Sort = sort;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public int getCustomerType() {
		return CustomerType;
	}
	public void setCustomerType(int customerType) {
		CustomerType = customerType;
	}
	public int getCheckInPersonAmount() {
		return CheckInPersonAmount;
	}
	public void setCheckInPersonAmount(int checkInPersonAmount) {
		CheckInPersonAmount = checkInPersonAmount;
	}
	public String getResultType() {
		return ResultType;
	}
	public void setResultType(String resultType) {
		ResultType = resultType;
	}
}
