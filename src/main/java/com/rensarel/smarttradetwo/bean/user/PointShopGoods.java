/*
 * Bean for one points-shop item. It holds the item's id, creation time, an int Cat code, its
 * PointShopClass category and its name. It also holds an image URL, a double price, an int
 * Integral amount, a collection count, an int sort key and an OUName string. Every member is a
 * direct getter or setter with no checks.
 */
package com.rensarel.smarttradetwo.bean.user;

public class PointShopGoods {
	private String GoodsId;
	private String CreatedOn;
	private int Cat;
	/**
	 * ClassInfo holds a whole PointShopClass object, so the category caption and image travel with
	 * the item. It is null until setClassInfo runs.
	 */
	private PointShopClass ClassInfo;
	private String Name;
	private String ImgUrl;
	/**
	 * Price is a double and Integral is an int. The two are stored independently, and nothing here
	 * converts one into the other.
	 */
	private double Price;
	private int Integral;
	private int CollectionCount;
	private int Sort;
	private String OUName;

	public String getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public int getCat() {
		return Cat;
	}

	public void setCat(int cat) {
		Cat = cat;
	}

	public PointShopClass getClassInfo() {
		return ClassInfo;
	}

	public void setClassInfo(PointShopClass classInfo) {
		ClassInfo = classInfo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public int getCollectionCount() {
		return CollectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		CollectionCount = collectionCount;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public String getOUName() {
		return OUName;
	}

	public void setOUName(String OUName) {
		this.OUName = OUName;
	}
}
