/*
 * Orders AccountTrans objects newest first by CreateOn. Each compared item's string is normalised
 * and stored back, then parsed with "yyyy-MM-dd HH:mm".
 */
package com.rensarel.smarttradetwo.bean.pay;

import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.Comparator;

public class AccountTransSort implements Comparator<AccountTrans> {

	public AccountTransSort(SimpleDateFormat dateFormatAdd) {

	}

	@Override
	public int compare(AccountTrans left, AccountTrans right) {
		// 降序排列
		String partner = "yyyy-MM-dd HH:mm";
		// 左边订单
		left.setCreateOn(TimeHelper.disposeFormatDate(left.getCreateOn()));
		long leftTime = TimeHelper.getStringToDate(
				left.getCreateOn(), partner).getTime();
		right.setCreateOn(TimeHelper.disposeFormatDate(right.getCreateOn()));
		long rightTime = TimeHelper.getStringToDate(
				right.getCreateOn(), partner).getTime();
		// The arguments are swapped for descending order: left at 10:00 and right at 11:00 gives a
		// positive result, so left sorts after right.
		return Long.compare(rightTime, leftTime);
	}

}
