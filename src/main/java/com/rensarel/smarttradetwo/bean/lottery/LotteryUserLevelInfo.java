/*
 * Serializable record of one prize level as it applies to a user. It holds the level id, name,
 * count, type and sort key, the numbers drawn for the level, the user's win total and winning
 * numbers, and two open-info strings. The inner comparator orders instances by sort so a list of
 * levels can be shown from lowest sort value up. Number lists are List<Long> and are stored by
 * reference.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 *  类的描述:	活动中奖用户等级
 */
public class LotteryUserLevelInfo implements Serializable {
    /**
     * Nothing ties winTotal to winNums.size(); the two are set independently.
     */
    private int winTotal;
    private List<Long> winNums;

    public String getUstLotteryOpenInfoId() {
        return UstLotteryOpenInfoId;
    }

    public void setUstLotteryOpenInfoId(String ustLotteryOpenInfoId) {
        UstLotteryOpenInfoId = ustLotteryOpenInfoId;
    }

    private String UstLotteryOpenInfoId;

    public String getUstLotteryOpenInfo() {
        return UstLotteryOpenInfo;
    }

    public void setUstLotteryOpenInfo(String ustLotteryOpenInfo) {
        UstLotteryOpenInfo = ustLotteryOpenInfo;
    }

    private String UstLotteryOpenInfo;
    public int getWinTotal() {
        return winTotal;
    }

    public void setWinTotal(int winTotal) {
        this.winTotal = winTotal;
    }

    public List<Long> getWinNums() {
        return winNums;
    }

    public void setWinNums(List<Long> winNums) {
        this.winNums = winNums;
    }

    private String levelSetId;
    /**
     * Holds the level's drawn numbers, separate from winNums, which are the ones this user won.
     */
    private List<Long> lotteryNum;
    private String name;
    private int num;
    private int setType;
    private int sort;

    /**
     * A non-static inner class, so it can only be created from an existing instance, e.g. info.new
     * LotteryUserLevelInfoOrder().
     */
    public class LotteryUserLevelInfoOrder implements Comparator<LotteryUserLevelInfo> {

        @Override
        public int compare(LotteryUserLevelInfo lhs, LotteryUserLevelInfo rhs) {
            // Ascending by sort: lhs.sort 1 and rhs.sort 3 give -2, so the level with sort 1 comes
            // first; equal sort values return 0 and keep their relative order in a stable sort.
            return lhs.getSort()-rhs.getSort();		}
    }

    public String getLevelSetId() {
        return levelSetId;
    }

    public void setLevelSetId(String levelSetId) {
        this.levelSetId = levelSetId;
    }

    public List<Long> getLotteryNum() {
        return lotteryNum;
    }

    public void setLotteryNum(List<Long> lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSetType() {
        return setType;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Leaves out both UstLotteryOpenInfo fields and wraps the lotteryNum list in quotes.
        return "LotteryUserLevelInfo{" +
                "winTotal=" + winTotal +
                ", winNums=" + winNums +
                ", levelSetId='" + levelSetId + '\'' +
                ", lotteryNum='" + lotteryNum + '\'' +
                ", name='" + name + '\'' +
                ", num=" + num +
                ", setType=" + setType +
                ", sort=" + sort +
                '}';
    }
}
