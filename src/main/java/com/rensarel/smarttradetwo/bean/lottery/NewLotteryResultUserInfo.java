/*
 * One winner, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;

/**
 * 中奖人信息
 */
public class NewLotteryResultUserInfo implements Serializable {
    private String Id; // 用户ID
    private int Number; // 中奖个数
    /**
     * All the winning numbers sit in this single string, even when Number is more than 1.
     */
    private String LotteryNums; // 中奖号码

    public String getId() {
        return Id;
    }

    public int getNumber() {
        return Number;
    }

    public String getLotteryNums() {
        return LotteryNums;
    }
}
