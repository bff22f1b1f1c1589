/*
 * Carries one short-rent listing as a serializable data holder: audit fields and state flags sit
 * beside nested objects for base data, location, price, caption, extra info, evaluation summary
 * and facilities, plus lists of images, bed details and upcoming days. Every accessor only reads
 * or replaces a field, with no checks, copies or derived values. A getter therefore hands back the
 * very list or sub-object last passed to its setter, and changes made through it show up in this
 * listing too. Fields that are never set stay null, or false for the flags.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;
import java.util.List;

public class HouseInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams written before a field was added readable, because
     * Java fills the new field with its default instead of rejecting the data. Every nested type
     * held here must itself be Serializable, or writing a HouseInfo throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private String Id;
    private String createdOn;
    private String modifiedOn;
    private boolean isDeleted;
    private boolean isDisabled;

    private String allRefundString;
    private HouseBaseInfo baseInfo;
    private HouseLocationInfo locationInfo;
    private HousePriceInfo price;
    private HouseCaptionInfo caption;
    private ExHouseInfo exInfo;
    private HouseEvaluateSumInfo evalScoreInfo;
    /**
     * Holds its own detail list plus a free-text extra. That list is a separate field from
     * bedSupports below, so updating one leaves the other unchanged.
     */
    private HouseSupport supports;
    private List<HouseAllSupportBaseDetail> allSupports;
    private List<HouseSupportDetail> bedSupports;// 床位信息
    private List<HouseImgFileInfo> imgs;
    private List<HouseDateInfo> futureDays;
    private String headImg;// 缩略图
    private boolean isEdit;//是否可编辑

    /**
     * Bean tools see this as the property edit, because the accessor pair is isEdit and setEdit
     * while the field keeps the is prefix. The same pattern holds for attention, deleted and
     * disabled.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Declared among the methods but serialized like any other field; it reads false until
     * setAttention is called.
     */
    private boolean isAttention;

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAllRefundString() {
        return allRefundString;
    }

    public void setAllRefundString(String allRefundString) {
        this.allRefundString = allRefundString;
    }

    public HouseSupport getSupports() {
        return supports;
    }

    public void setSupports(HouseSupport supports) {
        this.supports = supports;
    }

    public List<HouseImgFileInfo> getImgs() {
        return imgs;
    }

    public void setImgs(List<HouseImgFileInfo> imgs) {
        this.imgs = imgs;
    }

    public List<HouseAllSupportBaseDetail> getAllSupports() {
        return allSupports;
    }

    public void setAllSupports(List<HouseAllSupportBaseDetail> allSupports) {
        this.allSupports = allSupports;
    }

    public List<HouseSupportDetail> getBedSupports() {
        return bedSupports;
    }

    public void setBedSupports(List<HouseSupportDetail> bedSupports) {
        this.bedSupports = bedSupports;
    }

    public HouseEvaluateSumInfo getEvalScoreInfo() {
        return evalScoreInfo;
    }

    public void setEvalScoreInfo(HouseEvaluateSumInfo evalScoreInfo) {
        this.evalScoreInfo = evalScoreInfo;
    }

    public ExHouseInfo getExInfo() {
        return exInfo;
    }

    public void setExInfo(ExHouseInfo exInfo) {
        this.exInfo = exInfo;
    }

    public List<HouseDateInfo> getFutureDays() {
        return futureDays;
    }

    public void setFutureDays(List<HouseDateInfo> futureDays) {
        this.futureDays = futureDays;
    }

    public HouseCaptionInfo getCaption() {
        return caption;
    }

    public void setCaption(HouseCaptionInfo caption) {
        this.caption = caption;
    }

    public HousePriceInfo getPrice() {
        return price;
    }

    public void setPrice(HousePriceInfo price) {
        this.price = price;
    }

    public HouseBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(HouseBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public HouseLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(HouseLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
