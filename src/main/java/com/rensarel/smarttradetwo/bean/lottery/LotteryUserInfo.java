/*
 * Per-user lottery entry data built on LotteryBaseSet. It holds a points-restriction flag, an
 * organisation id used while choosing an organisation, a registration flag, the user's
 * LotteryUserSet, an int win rate, participation and win flags, and the levels already won. It has
 * only getters and setters. isWin can be written through two setter names.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

/**
 *  类的描述:	抽奖活动报名基础数据
 */
public class LotteryUserInfo extends LotteryBaseSet implements Serializable {


    public boolean isEnableRestrictPoint() {
        return EnableRestrictPoint;
    }

    public void setEnableRestrictPoint(boolean enableRestrictPoint) {
        EnableRestrictPoint = enableRestrictPoint;
    }

    private boolean EnableRestrictPoint;//是否启用积分限制
    private String orgId;//界面上使用（用于选择机构时候，存放机构Id）
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }


    /**
     * Writes the same isWin field as setIsWin further down, so either name updates the one win
     * flag.
     */
    public void setWin(boolean win) {
        isWin = win;
    }

    /**
     * Despite the name, the field comment defines this as registered or not; the win state is kept
     * separately in isWin.
     */
    private boolean isWinner;  //是否已报名（为true表示已报名，为false表示未报名）

	public boolean isWinner() {
		return isWinner;
	}
	public void setWinner(boolean winner) {
		isWinner = winner;
	}
	public LotteryUserSet getUserSet() {
		return userSet;
	}
	public void setUserSet(LotteryUserSet userSet) {
		this.userSet = userSet;
	}
	private LotteryUserSet userSet;

    /**
     * An int here, whereas LotteryLevelInfo stores its chance as a double.
     */
    private int chance; //中奖率
    private boolean hasRaffle; //是否参与抽奖
    private boolean isWin; //是否已中奖
    private List<LotteryUserLevelInfo> userWinLevel; //已中奖等级集合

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
	public List<LotteryUserLevelInfo> getUserWinLevel() {
		return userWinLevel;
	}
	public void setUserWinLevel(List<LotteryUserLevelInfo> userWinLevel) {
		this.userWinLevel = userWinLevel;
	}


}
