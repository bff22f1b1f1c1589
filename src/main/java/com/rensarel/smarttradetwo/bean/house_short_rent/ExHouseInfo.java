/*
 * Holds per-listing figures for a short-rent house as seen by the current user. These are distance
 * in km, average score, evaluation, order and favourite counts, whether this user has favourited
 * it, and when.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

public class ExHouseInfo implements Serializable
{
    /**
     * serialVersionUID is fixed at 1, so Java serialization still accepts older streams after
     * field edits unless this value changes.
     */
    private static final long serialVersionUID = 1L;
    private double distanceKm;//距离，单位为公里
    private double aveScore;//均分
    private int evaluateCount;//评价总数
    private int totalOrderCount;//总预定
    private boolean isMyCollected;//当前用户是否已经收藏
    private int collectedCount;//收藏总数
    /**
     * The collect time is a String, null when unset, and nothing ties it to isMyCollected.
     */
    private String myCollectTime;//收藏日期

    public double getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(double distanceKm) {
        this.distanceKm = distanceKm;
    }

    public double getAveScore() {
        return aveScore;
    }

    public void setAveScore(double aveScore) {
        this.aveScore = aveScore;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    public boolean isMyCollected() {
        return isMyCollected;
    }

    /**
     * The accessors are isMyCollected and setMyCollected, so bean introspection names this
     * property myCollected rather than the field name.
     */
    public void setMyCollected(boolean myCollected) {
        isMyCollected = myCollected;
    }

    public int getCollectedCount() {
        return collectedCount;
    }

    public void setCollectedCount(int collectedCount) {
        this.collectedCount = collectedCount;
    }

    public String getMyCollectTime() {
        return myCollectTime;
    }

    public void setMyCollectTime(String myCollectTime) {
        this.myCollectTime = myCollectTime;
    }
}
