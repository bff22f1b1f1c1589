/*
 * Holds one lottery activity as shown in a user's list. It carries the schedule, qualification and
 * sales rules, drawing state, and the current user's participation, wins and personal entry. Every
 * date, the sales unit and the number fields are kept as strings, so any comparison or arithmetic
 * needs the caller to parse them. Accessors only store and return values. toString prints every
 * field, including the nested win levels and userSet.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

/**
 *  类的描述:	活动
 */
public class LotteryUserInfoListBean implements Serializable {
    private String Id; //ID
    /**
     * Dates are raw strings with no parsing or ordering check against endDate.
     */
    private String beginDate; //开始日期
    private String endDate; //结束日期
    /**
     * Only value 0 is described; other codes are passed through unchanged.
     */
    private int chanceType; //抽奖资格：0：允许每天重复刮
    /**
     * The {0} is a placeholder in the described text, while the field itself holds only the
     * quantity string.
     */
    private String salesUnit; //每销售{0}个产品
    /**
     * Text rather than a List; splitting it into separate numbers is left to the caller.
     */
    private String beginNum; //刮出编号数组
    private String beginNumNumber;
    /**
     * Numeric value stored as a string, so sums or comparisons need conversion first.
     */
    private String totalNum; //总销售数量
    private boolean autoOpen; //是否自动开奖
    private String openDate; //开奖时间
    /**
     * When false, callers show a status word instead of the digits.
     */
    private boolean numOpentoUser; //手机前台是否允许显示中奖号码，如果允许，显示数字，否则显示“已开奖”或者“未开奖”
    /**
     * An int defaults to 0 until set, so 0 is a real value here before any status arrives.
     */
    private int status; //1：正在报名；2：正在抽奖；3：已完成抽奖；4：强制开奖 ；只在强制开奖后从0变为4
    private String realOpenDate; //真实开奖时间
    private String SysTemDate; //系统时间
    /**
     * The accessor pair for this field is isCreateLotteryNum() and setIsCreateLotteryNum().
     */
    private boolean isCreateLotteryNum; //是否已生成抽奖号码
    private int chance; //中奖率
    private boolean hasRaffle; //是否参与抽奖
    private boolean isWin; //是否已中奖
    /**
     * Uses UserWinLevelBean elements, unlike LotteryUserInfo, which keeps won levels as
     * LotteryUserLevelInfo.
     */
    private List<UserWinLevelBean> userWinLevel; //已中奖等级集合
    private LotteryUserSet userSet;//个人信息

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public String getBeginNumNumber() {
        return beginNumNumber;
    }

    public void setBeginNumNumber(String beginNumNumber) {
        this.beginNumNumber = beginNumNumber;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRealOpenDate() {
        return realOpenDate;
    }

    public void setRealOpenDate(String realOpenDate) {
        this.realOpenDate = realOpenDate;
    }

    public String getSysTemDate() {
        return SysTemDate;
    }

    public void setSysTemDate(String sysTemDate) {
        SysTemDate = sysTemDate;
    }

    public boolean isCreateLotteryNum() {
        return isCreateLotteryNum;
    }

    public void setIsCreateLotteryNum(boolean isCreateLotteryNum) {
        this.isCreateLotteryNum = isCreateLotteryNum;
    }

    public LotteryUserSet getUserSet() {
        return userSet;
    }

    public void setUserSet(LotteryUserSet userSet) {
        this.userSet = userSet;
    }

    public int getChance() {
        return chance;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public boolean isHasRaffle() {
        return hasRaffle;
    }

    public void setHasRaffle(boolean hasRaffle) {
        this.hasRaffle = hasRaffle;
    }

    public boolean isWin() {
        return isWin;
    }

    public void setIsWin(boolean isWin) {
        this.isWin = isWin;
    }

    public List<UserWinLevelBean> getUserWinLevel() {
        return userWinLevel;
    }

    public void setUserWinLevel(List<UserWinLevelBean> userWinLevel) {
        this.userWinLevel = userWinLevel;
    }
    @Override
    public String toString() {
        // Nested values print through their own toString. LotteryUserSet defines none, so userSet
        // shows as the default class-name and hash text.
        return "LotteryUserInfoListBean{" +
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
                ", chance=" + chance +
                ", hasRaffle=" + hasRaffle +
                ", isWin=" + isWin +
                ", userWinLevel=" + userWinLevel +
                ", userSet=" + userSet +
                '}';
    }
}
