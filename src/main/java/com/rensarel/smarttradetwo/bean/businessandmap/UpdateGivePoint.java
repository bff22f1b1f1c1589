/*
 * Serializable set of point-award rules for a report: whether points are given, how many, which
 * items a report must include, and a state code. It only stores values. No method checks the
 * ranges given in the comment above.
 */
package com.rensarel.smarttradetwo.bean.businessandmap;

import java.io.Serializable;

public class UpdateGivePoint implements Serializable {
    /*IsGivePoint(获得的积分) ：true（是）/false（否） 标识本次上报是否获得积分
            GivePoint ： 0-999 (积分)
            GiveNeedVisit：true/false 表示上报时是否必填拜访项 true（是）/false（否）
            GiveNeedReport  true/false(默认为false) 表示上报时是否必填报表 true（是）/false（否）
            GiveNeedPosition true/false(默认为false) 表示上报时是否必填位置 true（是）/false（否）
            GiveNeedPicture true/false(默认为false) 表示上报时是否必填图片 true（是）/false（否）
            GivenState  0 ：初始 ，默认值
                        1 ：还能赠送
                        2 ：今日已送完 ----  结合 GiveHtx 里的内容使用
      */
    boolean IsGivePoint;
    /**
     * No range check here, so a value outside 0 to 999 is stored as given.
     */
    int GivePoint;
    boolean GiveNeedVisit;
    boolean GiveNeedReport;
    boolean GiveNeedPosition;
    boolean GiveNeedPicture;
    /**
     * A new object holds 0, which matches the initial state code described above.
     */
    int GivenState;

    public boolean isGivePoint() {
        return IsGivePoint;
    }

    /**
     * setGivePoint is overloaded. A boolean argument picks this version and sets IsGivePoint; an
     * int argument picks the one below.
     */
    public void setGivePoint(boolean givePoint) {
        IsGivePoint = givePoint;
    }

    public int getGivePoint() {
        return GivePoint;
    }

    /**
     * Passing 5, for example, sets GivePoint to 5 and leaves IsGivePoint unchanged.
     */
    public void setGivePoint(int givePoint) {
        GivePoint = givePoint;
    }

    public boolean isGiveNeedVisit() {
        return GiveNeedVisit;
    }

    public void setGiveNeedVisit(boolean giveNeedVisit) {
        GiveNeedVisit = giveNeedVisit;
    }

    public boolean isGiveNeedReport() {
        return GiveNeedReport;
    }

    public void setGiveNeedReport(boolean giveNeedReport) {
        GiveNeedReport = giveNeedReport;
    }

    public boolean isGiveNeedPosition() {
        return GiveNeedPosition;
    }

    public void setGiveNeedPosition(boolean giveNeedPosition) {
        GiveNeedPosition = giveNeedPosition;
    }

    public boolean isGiveNeedPicture() {
        return GiveNeedPicture;
    }

    public void setGiveNeedPicture(boolean giveNeedPicture) {
        GiveNeedPicture = giveNeedPicture;
    }

    public int getGivenState() {
        return GivenState;
    }

    public void setGivenState(int givenState) {
        GivenState = givenState;
    }
}
