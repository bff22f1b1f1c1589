/*
 * Describes one product as shown in a listing: identity, category, price and points, favourite,
 * gift and limit flags, organisation, and linked accounts. It implements Serializable and offers a
 * no-argument constructor plus a short one that fills just four identifying fields through the
 * setters. Compared with PointShopInfo, it adds orgName and isGift and leaves out the detail
 * images, models and Introduced text.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;

import java.io.Serializable;
import java.util.ArrayList;

public class PointShopInfoList implements Serializable {


    /**
     * 礼品id
     */
    private String GoodId;
    /**
     * 创建时间
     */

    private String CreatedOn;
    /**
     * 礼品分类
     */
    private int Cat;
    /**
     * 礼品分类
     */
    private PointShopClassInfo ClassInfo;
    /**
     * 礼品标题
     */
    private String Name;
    /**
     * 大图
     */
    private String ImgUrl;
    /**
     * 金额
     */
    private double Price;
    /**
     * 积分
     */
    private int Integral;
    /**
     * 收藏量
     */
    private int CollectionCount;
    /**
     * 排序值，由后台定义随机排序，随机出评价率高，购买量大的商品
     */
    private int Sort;
    /**
     * 是否收藏
     */
    private boolean IsCollection;
    /**
     * 所在机构id
     */
    private String orgId;
    /**
     * 所在机构名称
     */
    private String orgName;
    /**
     * 是否礼品
     */
    private boolean isForMe;
    /**
     * 是否限购
     */
    private boolean IsLimit;
    /**
     * 关联通用账号ID列表
     */
    private ArrayList<UserEpBizAccount> UserEps;
    /**
     * 是否仅面对面销售
     */
    private boolean notSaleOnline;


    /**
     * 是否礼品
     */
    private boolean isGift = false;

    /**
     * isGift is initialised to false explicitly, the same as Java's default, and only changes
     * through setGift.
     */
    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    /**
     * Leaves every field at its default: null strings and lists, 0 numbers, false flags.
     */
    public PointShopInfoList() {
    }

    /**
     * Fills GoodId, Cat, Name and ImgUrl through their setters, with GiftCover landing in ImgUrl.
     * For example, new PointShopInfoList("g1", 2, "Mug", "a.png") gives a listing with those four
     * values, Price 0.0, Integral 0, isGift false and a null ClassInfo; other fields must be set
     * afterwards.
     */
    public PointShopInfoList(String GiftGoodId, int GiftCat, String GiftName, String GiftCover) {
        this.setGoodId(GiftGoodId);
        this.setCat(GiftCat);
        this.setName(GiftName);
        this.setImgUrl(GiftCover);
    }

    public boolean isCollection() {
        return IsCollection;
    }

    public void setCollection(boolean collection) {
        IsCollection = collection;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * True marks face-to-face-only sale per the field's doc; false by default.
     */
    public boolean isNotSaleOnline() {
        return notSaleOnline;
    }

    public void setNotSaleOnline(boolean notSaleOnline) {
        this.notSaleOnline = notSaleOnline;
    }

    public boolean isLimit() {
        return IsLimit;
    }

    public void setLimit(boolean limit) {
        IsLimit = limit;
    }

    /**
     * Returns the stored account list itself, or null if unset.
     */
    public ArrayList<UserEpBizAccount> getUserEps() {
        return UserEps;
    }

    public void setUserEps(ArrayList<UserEpBizAccount> userEps) {
        UserEps = userEps;
    }

    /**
     * isForMe is the field documented as the gift flag, separate from isGift; the two can differ
     * since nothing links them.
     */
    public boolean isForMe() {
        return isForMe;
    }

    public void setForMe(boolean forMe) {
        isForMe = forMe;
    }

    public String getGoodId() {
        return GoodId;
    }

    public void setGoodId(String goodId) {
        GoodId = goodId;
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

    public PointShopClassInfo getClassInfo() {
        return ClassInfo;
    }

    public void setClassInfo(PointShopClassInfo classInfo) {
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

    /**
     * Returns the backend-defined sort value as set; this class does no sorting.
     */
    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }
}
