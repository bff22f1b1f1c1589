/*
 * Describes one shop product in detail: identity, category, price and points, images, detail
 * models, flags for favourite, gift, purchase limit and offline-only sale, and linked accounts. It
 * differs from PointShopInfoList by adding Introduced, the carousel ImgsPath and the Models detail
 * list, and unlike it does not implement Serializable. Accessors read or write fields directly.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;

import java.util.ArrayList;

public class PointShopInfo {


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
     * Introduced is stored and returned as given, with no length or format check.
     */
    private String Introduced;

    public String getIntroduced() {
        return Introduced;
    }

    public void setIntroduced(String introduced) {
        Introduced = introduced;
    }

    /**
     * ImgsPath and Models are declared below their accessors, which Java allows. The getter
     * returns the stored list itself, or null if unset.
     */
    public ArrayList<String> getImgsPath() {
        return ImgsPath;
    }

    public void setImgsPath(ArrayList<String> imgsPath) {
        ImgsPath = imgsPath;
    }

    /**
     * Returns the stored list of PointShopModelInfo entries; changes to it affect this object.
     */
    public ArrayList<PointShopModelInfo> getModels() {
        return Models;
    }

    public void setModels(ArrayList<PointShopModelInfo> models) {
        Models = models;
    }

    //轮播图
    private ArrayList<String> ImgsPath;

    //详情
    private ArrayList<PointShopModelInfo> Models;
    /**
     * 排序值，由后台定义随机排序，随机出评价率高，购买量大的商品
     */
    private int Sort;
    /**
     * 是否收藏
     */
    private boolean IsCollection;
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
    private String orgId;
    /**
     * 是否仅面对面销售
     */
    private boolean notSaleOnline;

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

    /**
     * Cat is the numeric category and ClassInfo the category object; they are set separately and
     * nothing checks that they match.
     */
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

    /**
     * Price and Integral are independent, so an item can carry a money price, a points price, both
     * or neither (0.0 and 0 by default).
     */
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
     * Returns the sort value as set; no ordering is applied here.
     */
    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public boolean isCollection() {
        return IsCollection;
    }

    public void setCollection(boolean collection) {
        IsCollection = collection;
    }

    /**
     * isForMe is the field the doc calls the gift flag; it is false by default.
     */
    public boolean isForMe() {
        return isForMe;
    }

    public void setForMe(boolean forMe) {
        isForMe = forMe;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public boolean isNotSaleOnline() {
        return notSaleOnline;
    }

    public void setNotSaleOnline(boolean notSaleOnline) {
        this.notSaleOnline = notSaleOnline;
    }
}
