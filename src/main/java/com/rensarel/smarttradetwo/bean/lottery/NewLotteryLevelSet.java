/*
 * Serializable record for one prize level of a lottery result. It links a level-record id to a
 * level id and lists the gifts, winning numbers and winners for that level. It also carries the
 * display name, count, prize type and sort key. Lists are stored by reference and stay null until
 * set.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;

import java.io.Serializable;
import java.util.List;

public class NewLotteryLevelSet implements Serializable {
	/**
	 * 中奖等级记录id
	 */
	private String Id;
	/**
	 * 中奖等级Id
	 */
	private String SetId;
	/**
	 * 是否有中奖编号和礼品
	 */
	private boolean HasGift;
	/**
	 * 礼品
	 */
	private List<ShopingCartInfo> GiftList;
	private List<NewLotteryOpenNum> OpenNums ;//中奖编号
	private List<NewLotteryResultUserInfo> ResultUsers;//中奖人信息
	private String name; //等级
	/**
	 * An int here, whereas LotteryLevelInfo keeps the same count as a long.
	 */
	private int num; //设置数量，中奖个数
	private int setType; //1：一等奖 2：二等奖 3：三等奖 4：四等奖 5：五等奖 9：谢谢参与奖
	private int sort; //排序

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSetId() {
		return SetId;
	}

	public void setSetId(String setId) {
		SetId = setId;
	}

	public boolean isHasGift() {
		return HasGift;
	}

	public void setHasGift(boolean hasGift) {
		HasGift = hasGift;
	}

	public List<ShopingCartInfo> getGiftList() {
		return GiftList;
	}

	public void setGiftList(List<ShopingCartInfo> giftList) {
		GiftList = giftList;
	}

	public List<NewLotteryOpenNum> getOpenNums() {
		return OpenNums;
	}

	public void setOpenNums(List<NewLotteryOpenNum> openNums) {
		OpenNums = openNums;
	}

	public List<NewLotteryResultUserInfo> getResultUsers() {
		return ResultUsers;
	}

	public void setResultUsers(List<NewLotteryResultUserInfo> resultUsers) {
		ResultUsers = resultUsers;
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
