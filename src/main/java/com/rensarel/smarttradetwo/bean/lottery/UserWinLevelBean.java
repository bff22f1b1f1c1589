/*
 * Holds the results for one prize level as a plain data holder: counts, lists of long numbers, an
 * identifier, a name and ordering values. Its toString prints every field, which makes an instance
 * readable in logs.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

public class UserWinLevelBean implements Serializable {
    /**
     * winTotal is a stored int that is independent of the size of winNums. Nothing here keeps the
     * two equal.
     */
    private int winTotal;
    /**
     * winNums and lotteryNum are both stored and returned by reference, so callers share the same
     * lists. Each is null until set.
     */
    private List<Long> winNums;
    private String levelSetId;
    private List<Long> lotteryNum;
    private String name;
    private int num;
    private int setType;
    private int sort;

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
        // Concatenation prints null for unset fields and uses List.toString for the two lists, so
        // a list of 12 and 45 appears as winNums=[12, 45]. The name and levelSetId values are
        // wrapped in single quotes.
        return "UserWinLevelBean{" +
                "winTotal=" + winTotal +
                ", winNums=" + winNums +
                ", levelSetId='" + levelSetId + '\'' +
                ", lotteryNum=" + lotteryNum +
                ", name='" + name + '\'' +
                ", num=" + num +
                ", setType=" + setType +
                ", sort=" + sort +
                '}';
    }
}
