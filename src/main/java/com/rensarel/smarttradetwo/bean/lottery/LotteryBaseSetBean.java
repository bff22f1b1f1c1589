/*
 * Mirrors LotteryBaseSet's core lottery fields and adds four lists of level and user settings, as
 * the richer form of one lottery record. Getters and setters are grouped separately, but each
 * pairs with one field and only reads or replaces it. The class is Serializable with no declared
 * serialVersionUID, so the derived id shifts with any member change. Every element type in the
 * lists, and each list implementation passed in, must be serializable for writing to succeed.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

public class LotteryBaseSetBean implements Serializable{

    private String Id;
    private String beginDate;
    private String endDate;
    private int chanceType;
    private String salesUnit;
    private String beginNum;
    private String beginNumNumber;
    private String totalNum;
    private boolean autoOpen;
    private String openDate;
    private boolean numOpentoUser;
    private int status;
    private String realOpenDate;
    private String SysTemDate;
    private boolean isCreateLotteryNum;
    private int myStatus;
    private int userNum;
    /**
     * This is an int here but a String in LotteryBaseSet. When unset it reads 0, which a caller
     * cannot tell apart from zero points.
     */
    private int integral;
    private int RowNum;
    private String orgID;
    /**
     * lset and levelSet have the same element type but are distinct fields, as are uset and
     * userSet. Filling one of a pair leaves the other null, so readers must know which one the
     * source populated.
     */
    private List<LotteryLevelInfo> lset;
    private List<LotteryUserSet> uset;
    private List<LotteryLevelInfo> levelSet;
    private List<LotteryUserSet> userSet;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getRowNum() {
        return RowNum;
    }

    public void setRowNum(int rowNum) {
        RowNum = rowNum;
    }

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getMyStatus() {
        return myStatus;
    }

    public void setMyStatus(int myStatus) {
        this.myStatus = myStatus;
    }

    public String getBeginNumNumber() {
        return beginNumNumber;
    }

    public void setBeginNumNumber(String beginNumNumber) {
        this.beginNumNumber = beginNumNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this bean.
     */
    public List<LotteryLevelInfo> getLevelSet() {
        return levelSet;
    }

    public List<LotteryUserSet> getUserSet() {
        return userSet;
    }


    public String getId() {
        return Id;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getChanceType() {
        return chanceType;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public String getOpenDate() {
        return openDate;
    }

    public boolean isNumOpentoUser() {
        return numOpentoUser;
    }

    public int getStatus() {
        return status;
    }

    public String getRealOpenDate() {
        return realOpenDate;
    }

    public String getSysTemDate() {
        return SysTemDate;
    }

    public boolean isCreateLotteryNum() {
        return isCreateLotteryNum;
    }

    public List<LotteryLevelInfo> getLset() {
        return lset;
    }

    public List<LotteryUserSet> getUset() {
        return uset;
    }

    public void setLevelSet(List<LotteryLevelInfo> levelSet) {
        this.levelSet = levelSet;
    }

    public void setUserSet(List<LotteryUserSet> userSet) {
        this.userSet = userSet;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setChanceType(int chanceType) {
        this.chanceType = chanceType;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setNumOpentoUser(boolean numOpentoUser) {
        this.numOpentoUser = numOpentoUser;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRealOpenDate(String realOpenDate) {
        this.realOpenDate = realOpenDate;
    }

    public void setSysTemDate(String sysTemDate) {
        SysTemDate = sysTemDate;
    }

    /**
     * This is the only writer of isCreateLotteryNum in this class. To JavaBeans introspection it
     * defines the property isCreateLotteryNum, while the isCreateLotteryNum getter defines
     * createLotteryNum, so each appears one-sided.
     */
    public void setIsCreateLotteryNum(boolean isCreateLotteryNum) {
        this.isCreateLotteryNum = isCreateLotteryNum;
    }

    /**
     * Stores the caller's list by reference, like the other three list setters.
     */
    public void setLset(List<LotteryLevelInfo> lset) {
        this.lset = lset;
    }

    public void setUset(List<LotteryUserSet> uset) {
        this.uset = uset;
    }

    /**
     * Prints every field, including all four lists. Each list renders through its own toString,
     * which for standard lists calls toString on every element, and a null list prints as null.
     * The order differs from declaration order: the lists come before myStatus, userNum, integral,
     * RowNum and orgID.
     */
    @Override
    public String toString() {
        return "LotteryBaseSetBean{" +
                "Id='" + Id + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", chanceType=" + chanceType +
                ", salesUnit='" + salesUnit + '\'' +
                ", beginNum='" + beginNum + '\'' +
                ", beginNumNumber='" + beginNumNumber + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", autoOpen=" + autoOpen +
                ", openDate='" + openDate + '\'' +
                ", numOpentoUser=" + numOpentoUser +
                ", status=" + status +
                ", realOpenDate='" + realOpenDate + '\'' +
                ", SysTemDate='" + SysTemDate + '\'' +
                ", isCreateLotteryNum=" + isCreateLotteryNum +
                ", lset=" + lset +
                ", uset=" + uset +
                ", levelSet=" + levelSet +
                ", userSet=" + userSet +
                ", myStatus=" + myStatus +
                ", userNum=" + userNum +
                ", integral=" + integral +
                ", RowNum=" + RowNum +
                ", orgID='" + orgID + '\'' +
                '}';
    }
}
