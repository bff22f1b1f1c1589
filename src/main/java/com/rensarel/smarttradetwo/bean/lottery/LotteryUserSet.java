/*
 * Serializable record of one user's lottery entry. It holds the period number, the user id and the
 * entry id, the sign-up numbers, the user details, the levels won, and UI flags for editing,
 * selection and winner marking. The inner PrizeListBean is a separate name, number and phone
 * holder that no field of this class references.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

/**
 *  类的描述:		抽奖记录基础实体
 */
public class LotteryUserSet implements Serializable {
    /**
     * The period is kept as a string, not a number.
     */
    private String num; //报名期号：n期
    private String userId ; //用户id

	public String getUserId() {
		return userId;
	}

	public String getNum() {
		return num;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Because the field is named isEdit, the setter is setIsEdit rather than setEdit.
	 */
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	private boolean isEdit;   //是否正在编辑
    private boolean isSelect; //是否已选择

	public String getUserSetId() {
		return userSetId;
	}

	public void setUserSetId(String userSetId) {
		this.userSetId = userSetId;
	}

    public List<Long> getUserNums() {
        return userNums;
    }

    public void setUserNums(List<Long> userNums) {
        this.userNums = userNums;
    }

    /**
     * Null until set; stored by reference, so the caller's list is the one held.
     */
    private List<Long> userNums; //报名号码

	private String userSetId;
	public boolean isWinner() {
		return isWinner;
	}

	/**
	 * Only stores the value; flipping it on a second click is done by the caller.
	 */
	public void setIsWinner(boolean isWinner) {
		this.isWinner = isWinner;
	}

    public LitterUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(LitterUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    private LitterUserInfo userinfo; //用户信息

    private boolean isWinner;  //是否设置为中奖用户（为true表示设置为中奖用户，再次点击取消中奖用户）

	// 中奖用户等级
	public List<LotteryUserLevelInfo> getUserWinLevel() {
		return userWinLevel;
	}
	public void setUserWinLevel(List<LotteryUserLevelInfo> userWinLevel) {
		this.userWinLevel = userWinLevel;
	}
	/**
	 * Null until set; kept by reference as given.
	 */
	private List<LotteryUserLevelInfo> userWinLevel;




	/**
	 * A non-static inner class that does not implement Serializable. Creating one needs an
	 * existing LotteryUserSet, as in set.new PrizeListBean().
	 */
	public class PrizeListBean {
		private String name;
		private long number;
		private String phone;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public long getNumber() {
			return number;
		}

		public void setNumber(long number) {
			this.number = number;
		}
	}

}
