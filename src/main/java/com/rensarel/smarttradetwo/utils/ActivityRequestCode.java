/*
 * Groups int code constants that other code compares against one another. The class holds no
 * logic, so a value matters only in that it differs from the other codes checked in the same
 * place. Hex and decimal literals are mixed, values are not all unique, and declaration order does
 * not follow the numbers.
 */
package com.rensarel.smarttradetwo.utils;

public class ActivityRequestCode {
	/**
	 * 0x45 is 69, which falls between the edt_ block (60 to 68) and CHECK_INDUSTRY (70) without
	 * matching either.
	 */
	public static final int ACTIVITY_CHANGE_CONTACT=0x45;
	/**
	 * CHECK_DATE, PHOTO_GRAPH and ORDER_DATE all equal 1. CHECK_POSITION and PHOTO_ZOOM share 2,
	 * and CHECK_SELECTION and PHOTO_RESAULT share 3. Code can tell such a pair apart only if both
	 * values are never compared in the same place.
	 */
	public static final int CHECK_DATE =1;
	public static final int CHECK_POSITION =2;
	public static final int CHECK_SELECTION =3;
	/**
	 * CHECK_TRAVELER and BBXX_PHOTO_RESULT are both 5, so the same rule about shared values
	 * applies.
	 */
	public static final int CHECK_TRAVELER = 5;
	/**
	 * 0x4 and 0x5 are plain 4 and 5, and 0x6 below is 6.
	 */
	public static final int BBXX_PHOTO = 0x4;
	public static final int BBXX_PHOTO_RESULT = 0x5;

	public static final int CODE_QFRQ = 0x6;


	public static final int START_CITY=7;
	public static final int DESTINATION_CITY=8;
	public static final int CHECKIN_CITY=9;
	public static final int MEMBER_CHECKIN_CITY=10;


	/**
	 * 70 to 75 continue the numbering after the edt_ block declared further down (60 to 68), with
	 * 69 taken by ACTIVITY_CHANGE_CONTACT.
	 */
	public static final int CHECK_INDUSTRY =70;
	public static final int CHECK_SERVICE_OBJECT_INDUSTRY =71;

	public static final int edt_Linked_Phone =72;
	public static final int edt_Register_Capital =73;

	public static final int RETAIL_SHOPPING_SEARCH =74;

	public static final int CHECKIN_BRAND=75;


	public static final int CHOOSERECEIVERCOMPLETE=132;
	public static final int CHOOSERECEIVERFROMCONTACTLIST =133;
	public static final int CHOOSERECEIVERFROMOFTENCONTACTLIST =134;
	public static final int CHOOSECONTACTMANFORADDNEWADDRESSFROMTEAM=135;
	public static final int CHOOSERECEIVERCOMPLETEFORSHOPINGCAR=136;
	public static final int CHOOSECONTACTMANFORADDNEWADDRESS=137;
	public static final int ACTIVITY_CHOOSECATEGORY=131;
	public static final int CHOOSE_TIME_RANGE=130;
	/**
	 * These are declared in descending order from 67 to 60. Without the 0x45 (69) in between, the
	 * run would join CHECK_INDUSTRY at 70.
	 */
	public static final int edt_Patent = 67;
	public static final int edt_Brand = 68;
	public static final int edt_Qualifications = 66;
	public static final int edt_WebUrl = 65;
	public static final int edt_Product = 64;
	public static final int edt_Des = 63;
	public static final int edt_LicenseId = 62;
	public static final int edt_KeyWords = 61;
	public static final int edt_Address = 60;
	public static final int SELECT_POINT_IN_MAP=59;

	public static final int PHOTO_GRAPH= 1;
	public static final int PHOTO_ZOOM = 2;
	public static final int PHOTO_RESAULT = 3;
	public static final int ORDER_DATE = 1;

	public static final int EDIT_USER_BASE_INFO = 21;
	public static final int CHOOSE_USER = 23;
	public static final int EDIT_DEPARTMENT_INFO = 22;
	public static final int CHOOSE_ADMIN = 24;
	public static final int JOIN_DEPARTMENT = 25;
	public static final int CHOOSE_ORG_INVITE = 26;
	public static final int CHOOSE_ORG_INVITED = 27;

	public static final int ENTER_DEPARTMENT_DETAILS = 28;
	public static final int ENTER_DEPARTMENT_DETAILS_RESULT = 29;
	public static final int REGISTER_EPINFO_SET = 32;
	public static final int ENTER_EP_TRAVEL_POLICY_NAME = 30;
	public static final int ENTER_EP_TRAVEL_POLICY_APPLOVED_MAN = 31;
	public static final int REGISTER_CONFIRM_APPLY_JOIN_ENTERPRISE = 37;
	public static final int CHOOSE_PROVINCE = 33;
	public static final int CHOOSE_CITY = 34;
	public static final int CHOOSE_AREA = 35;
	public static final int CHOOSE_ADDRESS = 36;

	/**
	 * 0x65 is 101, which places ChooseMAP directly before CHOOSEDEPARTMENTADDSH (102).
	 */
	public static final int ChooseMAP=0x65;
	public static final int CHOOSEDEPARTMENTADDSH = 102;
	public static final int CHOOSEDEPARTMENTADDEMPLOYEE = 103;

	public static final int CHOOSE_START_DATA = 104;
	public static final int CHOOSE_REPORT_TEMPLATE = 105;
	public static final int CHOOSE_SHOPKEEPER = 106;
	public static final int CHOOSE_SALE_MAN_LIST = 107;
	public static final int CHOOSE_SALE_MAN_SINGLE = 108;
	public static final int ChooseCity_QYERYHOTEL = 109;
	public static final int REQUESTHOTEL_VALUE =110;
	public static final int CHOOSETRAVELLER_BOOKHOTEL =111;
	public static final int CHOOSE_CYCLE = 112;
	/**
	 * 150 is declared before 138 and 139, so a new code must be checked against the whole list and
	 * not just its neighbours.
	 */
	public static final int ADD_CUSTOMER_OR_PUBLISH = 150;
	public static final int SELECT_FROM_LSWL_CODE = 138;
	public static final int SELECT_LOTTERY_LIST_FROM_USANG_CODE = 139;
	/**
	 * 0xC9 is 201, the largest value in the class.
	 */
	public static final int MY_WAIT_ME_APPROVAL = 0xC9;

}
