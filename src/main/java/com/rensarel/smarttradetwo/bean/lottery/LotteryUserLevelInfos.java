/*
 * Carries the same level and win fields as LotteryUserLevelInfo, plus the open-info id. It has no
 * open-info text, no comparator and no toString, so printing one gives Object's default class-name
 * and hash text. Every member is a plain getter or setter.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

/**
 *  类的描述:	活动中奖用户等级
 */
public class LotteryUserLevelInfos implements Serializable {
    /**
     * Set independently of winNums; no check that the total matches the list size.
     */
    private int winTotal;
    private List<Long> winNums;
    private String UstLotteryOpenInfoId;
    public String getUstLotteryOpenInfoId() {
        return UstLotteryOpenInfoId;
    }

    public void setUstLotteryOpenInfoId(String ustLotteryOpenInfoId) {
        UstLotteryOpenInfoId = ustLotteryOpenInfoId;
    }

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
     * The level's drawn numbers, kept apart from winNums, which holds the user's winning ones.
     */
    private List<Long> lotteryNum;
    private String name;
    private int num;
    private int setType;
    /**
     * Plain int with no ordering helper here; sorting a list of these needs a caller-supplied
     * comparator.
     */
    private int sort;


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

}
