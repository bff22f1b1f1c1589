/*
 * Summarises a house's reviews: the per-category averages as one HouseEvalScoreInfo, plus an
 * overall good-review percentage.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

public class HouseEvaluateSumInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * scoreList holds a single HouseEvalScoreInfo object, not a list, and is null until set.
     */
    private HouseEvalScoreInfo scoreList;//各项评价平均分
    private double goodPercent;//好评率

    public double getGoodPercent() {
        return goodPercent;
    }

    public void setGoodPercent(double goodPercent) {
        this.goodPercent = goodPercent;
    }

    public HouseEvalScoreInfo getScoreList() {
        return scoreList;
    }

    public void setScoreList(HouseEvalScoreInfo scoreList) {
        this.scoreList = scoreList;
    }
}
