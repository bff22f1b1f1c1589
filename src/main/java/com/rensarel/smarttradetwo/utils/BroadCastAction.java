/*
 * String constants whose only property is their text. Code that compares them needs each value to
 * be distinct, and the values are assigned by hand out of declaration order.
 */
package com.rensarel.smarttradetwo.utils;

public class BroadCastAction {

	public static final String REFRESH_TRAVELER_LIST="0";

	public static final String REFRESH_ADDRESS_LIST = "1";

	public static final String REFRESH_AUDITOR_LIST = "2";

	public static final String REFRESH_BBXXINFO_LIST="4";

	public static final String REFRESH_BBXXINFO_DETAIL="5";

	public static final String PAY_OK_TO_REFRESH_JF="7";

	public static final String REFRESH_FLIGHT_ORDER_DETAIL = "8";

	public static final String ACTIVITY_REFRESH_LIST = "9";

	public static final String REFRESH_LAW_LIST="10";
	
	public static final String SINGLE_SELECTED_DEPARTMENT="11";

	public static final String REFRESH_AFTERORDER="12";

	/**
	 * "6" fills the gap between "5" and "7" even though it is declared after "12".
	 */
	public static final String REFRESH_EMPLOYEE_LIST="6";

	public static final String RefreshCLSH="13";

	public static final String REFRESH_ITEM_BUSINESSANDMAP="14";

	public static final String Refresh_ShoppingCar="15";

	/**
	 * The values jump from "15" to "32" and "33", so the strings from 16 to 31 are not used in
	 * this class.
	 */
	public static final String PAY_OK_TO_REFRESH_ACTIVITY="32";
	public static final String PAY_FAIL_TO_REFRESH_ACTIVITY="33";

	public static final String CHECK_TJSJ = "";
}
