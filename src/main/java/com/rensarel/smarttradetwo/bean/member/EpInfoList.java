/*
 * Holds one record of flat values and nested objects for location, contact user, score and service
 * categories, each behind a plain getter and setter with no checks or conversion. Nothing in the
 * class links one field to another, so callers must keep related values, such as the single
 * service entry and the service list, consistent themselves. Unset int fields read as 0, the
 * boolean as false and object fields as null.
 */
package com.rensarel.smarttradetwo.bean.member;

import com.rensarel.smarttradetwo.bean.register.EpIndustry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it and stops older serialized copies from being read back. Serializing
 * an instance also needs every non-null nested object to be Serializable.
 */
public class EpInfoList implements Serializable{
	
	private String OrgId;
	private String Caption;
	private int ClickNum;
	private String KeyWords;
	private String ImageUrl;
	private String EpIndustryId;
	private String EpIndustryTest;
	private String Product;
	private int EpSize;
	private String Des;
	/**
	 * The field shares its name with its type; Java tells them apart by context, so the getter's
	 * return type still resolves to the class.
	 */
	private LocationInfo LocationInfo;
	private String Address;
	private String ServicePhone;
	private String WebUrl;
	private int RegisteredCapital;
	private String Qualifications;
	private String Patent;
	private String Brand;
	private LinkUser LinkUserInfo;
	private EpindustryInfo EpServiceInfo;
	/**
	 * Holds EpIndustry from the register package, not EpindustryInfo like EpServiceInfo above, so
	 * entries cannot be moved between the two without conversion.
	 */
	private ArrayList<EpIndustry> EpServiceInfoList;
	
	private int authinfo;
	private GrandIntegralInfo grandinfo;
	private String license;
	
	private int ConfirmStatus;
	private boolean IsRecive;
	
	
	public String getOrgId() {
		return OrgId;
	}
	public void setOrgId(String orgId) {
		OrgId = orgId;
	}
	public String getCaption() {
		return Caption;
	}
	public void setCaption(String caption) {
		Caption = caption;
	}
	public int getClickNum() {
		return ClickNum;
	}
	public void setClickNum(int clickNum) {
		ClickNum = clickNum;
	}
	public String getKeyWords() {
		return KeyWords;
	}
	public void setKeyWords(String keyWords) {
		KeyWords = keyWords;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getEpIndustryId() {
		return EpIndustryId;
	}
	public void setEpIndustryId(String epIndustryId) {
		EpIndustryId = epIndustryId;
	}
	public String getEpIndustryTest() {
		return EpIndustryTest;
	}
	public void setEpIndustryTest(String epIndustryTest) {
		EpIndustryTest = epIndustryTest;
	}
	public EpindustryInfo getEpServiceInfo() {
		return EpServiceInfo;
	}
	public void setEpServiceInfo(EpindustryInfo epServiceInfo) {
		EpServiceInfo = epServiceInfo;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * object; the setter likewise keeps the caller's list.
	 */
	public ArrayList<EpIndustry> getEpServiceInfoList() {
		return EpServiceInfoList;
	}
	public void setEpServiceInfoList(ArrayList<EpIndustry> epServiceInfoList) {
		EpServiceInfoList = epServiceInfoList;
	}
	public String getProduct() {
		return Product;
	}
	public void setProduct(String product) {
		Product = product;
	}
	public int getEpSize() {
		return EpSize;
	}
	public void setEpSize(int epSize) {
		EpSize = epSize;
	}
	public String getDes() {
		return Des;
	}
	public void setDes(String des) {
		Des = des;
	}
	public LocationInfo getLocationInfo() {
		return LocationInfo;
	}
	public void setLocationInfo(LocationInfo locationInfo) {
		LocationInfo = locationInfo;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getServicePhone() {
		return ServicePhone;
	}
	public void setServicePhone(String servicePhone) {
		ServicePhone = servicePhone;
	}
	public String getWebUrl() {
		return WebUrl;
	}
	public void setWebUrl(String webUrl) {
		WebUrl = webUrl;
	}
	public int getRegisteredCapital() {
		return RegisteredCapital;
	}
	public void setRegisteredCapital(int registeredCapital) {
		RegisteredCapital = registeredCapital;
	}
	public String getQualifications() {
		return Qualifications;
	}
	public void setQualifications(String qualifications) {
		Qualifications = qualifications;
	}
	public String getPatent() {
		return Patent;
	}
	public void setPatent(String patent) {
		Patent = patent;
	}
	public String getBrand() {
		return Brand;
	}
	public void setBrand(String brand) {
		Brand = brand;
	}
	public LinkUser getLinkUserInfo() {
		return LinkUserInfo;
	}
	public void setLinkUserInfo(LinkUser linkUserInfo) {
		LinkUserInfo = linkUserInfo;
	}
	public int getAuthinfo() {
		return authinfo;
	}
	/**
	 * The parameter has the field's exact name, so the this prefix is required; without it the
	 * value would go to the parameter and the field would stay unchanged.
	 */
	public void setAuthinfo(int authinfo) {
		this.authinfo = authinfo;
	}
	public GrandIntegralInfo getGrandinfo() {
		return grandinfo;
	}
	public void setGrandinfo(GrandIntegralInfo grandinfo) {
		this.grandinfo = grandinfo;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public int getConfirmStatus() {
		return ConfirmStatus;
	}
	public void setConfirmStatus(int confirmStatus) {
		ConfirmStatus = confirmStatus;
	}
	/**
	 * Under JavaBeans naming, this getter and setRecive form a boolean property called recive, not
	 * isRecive.
	 */
	public boolean isRecive() {
		return IsRecive;
	}
	public void setRecive(boolean isRecive) {
		IsRecive = isRecive;
	}
	
	
}
