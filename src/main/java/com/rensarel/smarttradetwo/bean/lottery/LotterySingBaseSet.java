/*
 * Extends LotteryBaseSet with two lists, the prize levels and the user entries. Each list is held
 * by reference as given and is null until set.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

/**
 *  类的描述:	抽奖记录基础实体
 */
public class LotterySingBaseSet extends LotteryBaseSet implements Serializable {

    private List<LotteryLevelInfo> levelSet;
    private List<LotteryUserSet> userSet;

	public List<LotteryLevelInfo> getLevelSet() {
		return levelSet;
	}
	public void setLevelSet(List<LotteryLevelInfo> levelSet) {
		this.levelSet = levelSet;
	}
	public List<LotteryUserSet> getUserSet() {
		return userSet;
	}
	public void setUserSet(List<LotteryUserSet> userSet) {
		this.userSet = userSet;
	}
}
