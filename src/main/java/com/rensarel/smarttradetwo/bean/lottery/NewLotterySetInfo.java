/*
 * Holds one lottery setup as a plain serializable data holder with no logic: every method only
 * reads or writes one field, so nothing is validated, converted or defaulted. Many values come in
 * pairs, a raw field and a matching String field such as status and statusString, and the setters
 * update each side separately, so whoever fills the object must keep each pair consistent. Dates
 * are carried as text. Gift settings hang off a nested NewLotteryGetGiftPointInfo held by
 * reference, and when that reference is non-null, Java serialization of this object needs that
 * type to be serializable too.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;

public class NewLotterySetInfo implements Serializable {

    /**
     * The field name starts with a capital, but its accessors getId and setId still expose it to
     * bean tools as the property id.
     */
    private String Id;

    private String orgName;

    /**
     * This is the display text paired with chanceType. Nothing here derives it, so changing
     * chanceType leaves this value stale until it is set again.
     */
    private String chanceTypeString;

    /**
     * This is the display partner of IntegralLimit and is set on its own. The int value and this
     * text can disagree.
     */
    private String IntegralLimitString;
    /**
     * The date fields are plain strings. This class parses and checks nothing, so the format, and
     * whether the begin date comes before the end date, are up to the caller.
     */
    private String beginDateString;

    private String endDateString;

    private String openDateString;
    /**
     * realOpenDate is stored next to openDate. Both are just text, and no code here compares them.
     */
    private String realOpenDate;

    private String realOpenDateString;

    /**
     * The field is named isOpen, but its accessors are isOpen() and setOpen(), so JavaBeans
     * introspection reports the property as open. The same pattern turns IsGiftSet into giftSet.
     */
    private boolean isOpen;

    /**
     * This numeric status has statusString as its stored label. Like every int field here, it
     * reads 0 until set.
     */
    private int status;
    private String statusString;
    private String CreatedOn;
    private String CreatedOnString;
    private String CreatedBy;
    /**
     * The getter returns the same instance that was stored, so changes made through it show up in
     * this object. It is null until set.
     */
    private NewLotteryGetGiftPointInfo GiftPointInfo;
    private boolean IsGiftSet;
    /**
     * Sequence and SequenceString, like the other raw and display pairs, are not kept in step by
     * any method here.
     */
    private int Sequence;
    private String SequenceString;

    private String orgId;

    /**
     * These are the raw counterparts of beginDateString and endDateString, and they are also kept
     * as unparsed text.
     */
    private String beginDate;
    private String endDate;

    private int chanceType;

    private int salesUnit;

    /**
     * IntegralLimit and integral are separate ints that both default to 0. No method here relates
     * one to the other.
     */
    private int IntegralLimit;
    private int integral;


    /**
     * beginNum is a long while totalNum is an int, so their setters accept different ranges. No
     * end number or sum is computed from them here.
     */
    private long beginNum;
    private int totalNum;

    /**
     * Primitive flags default to false when never set, so a missing value reads the same as an
     * explicit false.
     */
    private boolean autoOpen;

    private String openDate;

    private boolean numOpentoUser;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getChanceTypeString() {
        return chanceTypeString;
    }

    public void setChanceTypeString(String chanceTypeString) {
        this.chanceTypeString = chanceTypeString;
    }

    public String getIntegralLimitString() {
        return IntegralLimitString;
    }

    public void setIntegralLimitString(String integralLimitString) {
        IntegralLimitString = integralLimitString;
    }

    public String getBeginDateString() {
        return beginDateString;
    }

    public void setBeginDateString(String beginDateString) {
        this.beginDateString = beginDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getOpenDateString() {
        return openDateString;
    }

    public void setOpenDateString(String openDateString) {
        this.openDateString = openDateString;
    }

    public String getRealOpenDate() {
        return realOpenDate;
    }

    public void setRealOpenDate(String realOpenDate) {
        this.realOpenDate = realOpenDate;
    }

    public String getRealOpenDateString() {
        return realOpenDateString;
    }

    public void setRealOpenDateString(String realOpenDateString) {
        this.realOpenDateString = realOpenDateString;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getCreatedOnString() {
        return CreatedOnString;
    }

    public void setCreatedOnString(String createdOnString) {
        CreatedOnString = createdOnString;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public NewLotteryGetGiftPointInfo getGiftPointInfo() {
        return GiftPointInfo;
    }

    public void setGiftPointInfo(NewLotteryGetGiftPointInfo giftPointInfo) {
        GiftPointInfo = giftPointInfo;
    }

    public boolean isGiftSet() {
        return IsGiftSet;
    }

    public void setGiftSet(boolean giftSet) {
        IsGiftSet = giftSet;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public String getSequenceString() {
        return SequenceString;
    }

    public void setSequenceString(String sequenceString) {
        SequenceString = sequenceString;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getChanceType() {
        return chanceType;
    }

    public void setChanceType(int chanceType) {
        this.chanceType = chanceType;
    }

    public int getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(int salesUnit) {
        this.salesUnit = salesUnit;
    }

    public int getIntegralLimit() {
        return IntegralLimit;
    }

    public void setIntegralLimit(int integralLimit) {
        IntegralLimit = integralLimit;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public long getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(long beginNum) {
        this.beginNum = beginNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    /**
     * Unlike isOpen and IsGiftSet, this accessor pair yields a property name, numOpentoUser, that
     * matches the field exactly.
     */
    public boolean isNumOpentoUser() {
        return numOpentoUser;
    }

    public void setNumOpentoUser(boolean numOpentoUser) {
        this.numOpentoUser = numOpentoUser;
    }
}
