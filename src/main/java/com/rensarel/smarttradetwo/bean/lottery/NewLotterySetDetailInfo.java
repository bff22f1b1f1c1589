/*
 * Bundles one lottery's full detail: the main info record, its prize-level records and the
 * per-user entries. Each part is held by reference and is null until set.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

public class NewLotterySetDetailInfo implements Serializable {
	private NewLotterySetInfo Info ;
	private List<NewLotteryLevelSet> Levels;//中奖等级记录
	private List<NewLotteryUserSetInfo> UsersSetInfo ;

	public List<NewLotteryUserSetInfo> getUsersSetInfo() {
		return UsersSetInfo;
	}

	public void setUsersSetInfo(List<NewLotteryUserSetInfo> usersSetInfo) {
		UsersSetInfo = usersSetInfo;
	}

	public NewLotterySetInfo getInfo() {
		return Info;
	}

	public void setInfo(NewLotterySetInfo info) {
		Info = info;
	}

	public List<NewLotteryLevelSet> getLevels() {
		return Levels;
	}

	public void setLevels(List<NewLotteryLevelSet> levels) {
		Levels = levels;
	}

}
