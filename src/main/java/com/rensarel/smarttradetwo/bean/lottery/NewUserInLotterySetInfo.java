/*
 * Holds a lottery setup as seen by one user. It declares again the same 31 fields, with the same
 * names, types and order, as NewLotterySetInfo rather than inheriting them, and adds three
 * per-user values: whether numbers were obtained, how many, and whether the user won. Every method
 * only reads or writes one field, so nothing is validated or derived. Because the two classes
 * share no type, a field added or changed in one does not reach the other.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;

public class NewUserInLotterySetInfo implements Serializable {

    /**
     * Capitalised field names such as Id and CreatedOn still map through their accessors to the
     * lower-case property names id and createdOn.
     */
    private String Id;
    private String orgName;
    /**
     * Each field ending in String is stored text, not computed from its raw partner, so setting
     * chanceType alone leaves chanceTypeString unchanged.
     */
    private String chanceTypeString;
    private String IntegralLimitString;
    /**
     * Every date in this class is a plain string. No format, parsing or begin-before-end rule is
     * applied here.
     */
    private String beginDateString;
    private String endDateString;
    private String openDateString;
    private String realOpenDate;
    private String realOpenDateString;
    /**
     * The accessors are isOpen() and setOpen(), so bean introspection names this property open,
     * not isOpen.
     */
    private boolean isOpen;
    private int status;
    private String statusString;
    private String CreatedOn;
    private String CreatedOnString;
    private String CreatedBy;
    /**
     * Gift settings are stored by reference and are null until set. When set, the value must
     * itself be serializable for Java serialization of this object to succeed.
     */
    private NewLotteryGetGiftPointInfo GiftPointInfo;
    /**
     * Through the accessors isGiftSet() and setGiftSet(), bean tools see this property as giftSet.
     */
    private boolean IsGiftSet;
    private int Sequence;
    private String SequenceString;
    private String orgId;
    private String beginDate;
    private String endDate;
    private int chanceType;
    private int salesUnit;
    private int IntegralLimit;
    private int integral;
    /**
     * beginNum is a long, unlike totalNum, so the two accept different ranges. No relation between
     * them is computed here.
     */
    private long beginNum;
    private int totalNum;
    /**
     * Primitive booleans default to false and ints to 0, so an unset value cannot be told apart
     * from an explicit false or zero.
     */
    private boolean autoOpen;
    private String openDate;
    /**
     * numOpentoUser is the last field shared with NewLotterySetInfo. Any field added there has to
     * be added here by hand to keep the two shapes matching.
     */
    private boolean numOpentoUser;
    /**
     * The per-user values follow. Their accessors isGetNumbers(), getUserNumbers() and isWin()
     * give the bean property names getNumbers, userNumbers and win.
     */
    private boolean IsGetNumbers;
    /**
     * UserNumbers is a stored count, independent of IsGetNumbers. For example, a count of 0
     * alongside a true flag is not rejected here.
     */
    private int UserNumbers;
    private boolean IsWin;

    public boolean isGetNumbers() {
        return IsGetNumbers;
    }

    public void setGetNumbers(boolean getNumbers) {
        IsGetNumbers = getNumbers;
    }

    public int getUserNumbers() {
        return UserNumbers;
    }

    public void setUserNumbers(int userNumbers) {
        UserNumbers = userNumbers;
    }

    public boolean isWin() {
        return IsWin;
    }

    public void setWin(boolean win) {
        IsWin = win;
    }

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

    /**
     * The getter returns a long, so copying this value into an int elsewhere needs an explicit
     * narrowing cast.
     */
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

    public boolean isNumOpentoUser() {
        return numOpentoUser;
    }

    public void setNumOpentoUser(boolean numOpentoUser) {
        this.numOpentoUser = numOpentoUser;
    }
}
