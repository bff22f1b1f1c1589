/*
 * APPConstants gathers app-wide constants: string keys for stored values and intent extras, and
 * integer codes for screens, states, types and sort columns. It also holds bit flags for
 * permissions, payment modes and department types. COMPANY_LEVEL_TITLE maps company levels 0 to 6
 * onto seven mipmap resources, so an index outside that range throws
 * ArrayIndexOutOfBoundsException. Values repeat across groups, so a code is only meaningful within
 * its own group.
 */
package com.rensarel.smarttradetwo.utils;

import com.rensarel.smarttradetwo.R;

public class APPConstants {

    //Activity的相关常量
    public static final int ACTIVITY_RANGEMAP = 0x02;
    /**
     * The ACTIVITY_ codes run 0x02 to 0x06; a new one should stay distinct from these.
     */
    public static final int ACTIVITY_STAFF = 0x03;
    /**添加员工*/
    public static final int ACTIVITY_ADD_STAFF = 0x04;

    public static final int ACTIVITY_CHOSE_DEPAR = 0x05;
    public static final int ACTIVITY_MODIFY = 0x06;

    public static final String YOUXIANGKEFU_USERNAME = "kefu0001";//客服的username
    // 首选项
    public static final String SHARE_USER = "user";
    /**
     * Code that looks up stored entries by these strings will miss anything saved under an old
     * value if a string is changed.
     */
    public static final String SHARE_USER_NICKNAME = "user_nickname";
    public static final String SHARE_USER_PURVIEW = "user_purview";
    // 保存cookies
    public static final String SAVE_COOKIES = "cookies";
    // 个人头像保存
    public static final String SHARE_AVATAR_URL = "user_avatar_url";


    public static final String SHARE_CONFIG_SET_APP_CHANGE_LOG = "appChangeLog";
    public static final String SHARE_ALL_CITY_LIST = "allCityList";
    public static final String SHARE_PROVINCE_LIST = "provinceList";
    public static final String SHARE_HOT_CITY_LIST = "hotCityList";
    //登录名与密码共享保存属性
    public static final String SHARE_LOGINNAME_AND_PAW = "logininfo";
    public static final String SHARE_LOGIN_NAME_LIST_RECORD = "loginNames";
    public static final String SHARE_LOGIN_NAME = "name";
    public static final String SHARE_LOGIN_PWD = "pwd";

    /**
     * This names a preference store of its own, separate from the keys declared above.
     */
    public static final String PERFERENCE_NAME = "prefer_floating";


    //图标按钮位置信息
    public static final String PREF_KEY_FLOAT_Y = "float_y";
    /**
     * The X and Y keys are stored separately and read as a pair.
     */
    public static final String PREF_KEY_FLOAT_X = "float_x";
    //自由拖动开关，是否贴边显示，向左，向右
    public static final String PREF_KEY_DISPLAY_ON_HOME = "display_on_home";

    //悬浮球的状态，左右贴边
    public static final String PREF_KEY_IS_RIGHT = "is_right";


    //App中，标志哪个功能被选中
    public static final int MY_ORDER_APPLICATION = 1;



    //添加额外信息Intent  begin
    //城市只需要id
    public static final int FINAL_CITYID = 1;

    //主题
    public static final int FINAL_THEME = 2;

    //品牌
    public static final int FINAL_BRAND = 3;

    //商圈
    public static final int FINAL_BUSINESS_CIRCLE = 4;

    //地标
    public static final int FINAL_LAND_MARK = 5;

    //truetTextView显示的字段   点击按钮的时候 传递显示的字段信息
    public static final int FINAL_TEXTVIEW = 6;

    //点击GridView的每个item事件
    public static final int FINAL_GRIDVIEW_ONCLICK = 1;

    //点击TextView的时间代码
    public static final int FINAL_TEXTVIEW_ONCLICK = 2;

    //点击ListView的item的点击事件
    public static final int FINAL_LISTVIEW_ONCLICK = 3;

    //添加额外信息Intent  end


    public static final int PUSH_NOTIFICATION = 0;
    /**
     * PUSH_TRANSPARENT and CUSTOM_TIME are both 1, so a value cannot tell these groups apart.
     */
    public static final int PUSH_TRANSPARENT = 1;
    public static final int CUSTOM_TIME = 1;
    public static final int CUSTOM_TEAM = 42;

    public static final int IN_APPROVAL = 0;//审批中
    /**
     * WAIT_ME_TO_REVIEW (2) and LOAD_REVIEW_WAITTING_TO_ME_APPROVAL (0) carry the same comment but
     * have different values, so each must be compared only within its own group.
     */
    public static final int WAIT_ME_TO_REVIEW = 2;//待我审批
    public static final int LOAD_REVIEW_HISTORY = 1;//审批记录
    public static final int LOAD_REVIEW_WAITTING_TO_ME_APPROVAL = 0;//待我审批

    public static final int AGREE = 1;//同意
    public static final int DISAGREE = 2;//不同意

    /**
     * NON_EDIT is 1 and EDIT is 0.
     */
    public static final int NON_EDIT = 1;//不可编辑
    public static final int EDIT = 0;//可编辑

    public static final int SINGLE_SELECT = 1;//单选
    public static final int MULTI_SELECT = 2;//多选

    public static final int REQUEST_EDITDETAIL = 29;

    /*自定义拍照类型**/
    public static final int CIGARETTE_QR = 0x00;
    /**
     * The capture types run 0x00 to 0x03.
     */
    public static final int CALENDAR_QR = 0x01;
    public static final int GOODS_QR = 0x02;
    public static final int CHUAN_YAN_QR = 0x03;

    //所有的标签
    public static final String TAG_USER_INFO = "userInfo";//用户信息的Intent的ADD(),LOAD()操作的key
    /**
     * These strings are used as intent extra keys, so sender and receiver must use the same
     * constant.
     */
    public static final String TAG_POSITION = "position";//在列表中的位置Position
    public static final String TAG_TYPE = "type";//数据显示类型type
    public static final String TAG_ORG_INFO = "orgInfo";//机构Info
    public static final String TAG_DEPARTMENT_INFO = "dpmInfo";//部门信息
    public static final String TAG_DEPARTMENT_INFO_PARENT = "dpmInfoParent";//部门父类信息
    public static final String TAG_ORG_POWER = "orgPower";//机构权限
    public static final String TAG_IS_CREATE = "isCreate";//CODE 表示添加部门
    public static final String TAG_ORG_LIST = "orgList";//机构信息
    public static final String TAG_ORG_INDEX = "orgIndex";//机构信息  在grid中的位置

    //个人状态
    public static final int UNAUTHORIZED = 0;
    /**
     * The verification states rise in order from 0 to 2.
     */
    public static final int AUTHENTICATING = 1;
    public static final int AUTHENTICATED = 2;

    //    员工类型
    public static final int COMPANY = 1;

    //    商机类型
    public static final int HOTEL = 1;

    //机挂类型
    public static final int AIRCRAFT = 0;


    /**
     * Numerically DAY 0, WEEK 1 and MONTH 2 run from finest to coarsest even though they are
     * declared out of order; TRAVEL_NUMBER is not part of that sequence.
     */
    public static final int DAY=0;
    public static final int MONTH=2;
    public static final int TRAVEL_NUMBER=10;
    public static final int WEEK=1;


        /*公司级别的图标*/
    public static final int[] COMPANY_LEVEL_TITLE = {
            R.mipmap.ic_company_lv_title_0,
            R.mipmap.ic_company_lv_title_1,
            R.mipmap.ic_company_lv_title_2,
            R.mipmap.ic_company_lv_title_3,
            R.mipmap.ic_company_lv_title_4,
            R.mipmap.ic_company_lv_title_5,
            R.mipmap.ic_company_lv_title_6,
    };



//    广播的两个标记 自由竞价广播
    public static int BY_OWN = 1;
    /**
     * BY_OWN and BY_OTHER are not final, so any code can reassign them at runtime.
     */
    public static int BY_OTHER = 2;


    /**
     * ALL is -1, which lies outside the non-negative ranges the other codes use.
     */
    public static final int ALL = -1;


    //机构权限操作代码
    public static final int OPERCODE_VIEW = 0x00000001;//查看
    /**
     * Each OPERCODE_ value is a distinct bit, so permissions combine with | and are tested with &.
     * For example, VIEW | EDIT is 0x3, and (0x3 & OPERCODE_EDIT) != 0.
     */
    public static final int OPERCODE_EDIT = 0x00000002;//编辑
    public static final int OPERCODE_USE = 0x00000004;//使用
    public static final int OPERCODE_APPROVAL = 0x00000008;//审批
    public static final int OPERCODE_DISABLE = 0x00000010;//禁用
    public static final int OPERCODE_AFFILIATEDENTERPRISE = 0x00000020;//所属企业
    public static final int OPERCODE_POLICY = 0x00000040;//政策
    public static final int OPERCODE_BUSINESSOPER = 0x00000080;//商旅
    //机构权限范围
    public static final int PURVIEWCODE_DEPARTMENT = 0x00000001;
    /**
     * PURVIEWCODE_ values are bit flags in the same way.
     */
    public static final int PURVIEWCODE_POLICY = 0x00000002;

    //角色类型
    public static final int ROLETYPE_ADMIN = 0x01;//管理员
    /**
     * ROLETYPE_ values are sequential 1 to 6, not flags, so they are compared for equality.
     */
    public static final int ROLETYPE_EVERYONE = 0x02;//每个人
    public static final int ROLETYPE_UNALLOCATED = 0x03;//未分配
    public static final int ROLETYPE_DEFAULT = 0x04;//默认
    public static final int ROLETYPE_CAPTAIN = 0x05;//机长
    public static final int ROLETYPE_STAFF = 0x06;//员工

    //角色关系类型
    public static final int ROLERELATIONTYPE_NONE = 0x00;
    public static final int ROLERELATIONTYPE_DEPARTMENT = 0x01;

    //证件类型
    public static final int IDTYPE_IDCARD = 0;//身份证
    /**
     * The ID document types run 0 to 5.
     */
    public static final int IDTYPE_PASSPORT = 1;//护照
    public static final int IDTYPE_OFFICERS = 2;//军官证
    public static final int IDTYPE_SOLDIER = 3;//士兵证
    public static final int IDTYPE_MTP = 4;//行程单
    public static final int IDTYPE_OTHER = 5;//其他

    //确认状态
    public static final int CONFIRMSTATE_UNCONFIRMED = 0;//未确认
    /**
     * The confirmation states run 0 to 3.
     */
    public static final int CONFIRMSTATE_CONFIRMED = 1;//已确认
    public static final int CONFIRMSTATE_REFUSE = 2;//拒绝
    public static final int CONFIRMSTATE_CANCEL = 3;//撤销

    //确认额度状态
    public static final int CREDITLIMITCONFIRMSTATE_NO = 0;
    /**
     * The credit-limit states run 0 to 2.
     */
    public static final int CREDITLIMITCONFIRMSTATE_WAIT = 1;
    public static final int CREDITLIMITCONFIRMSTATE_YES = 2;

    //政策标识
    public static final int POLICY_TYPE_TRAVEL = 0;//差旅政策
    public static final int POLICY_TYPE_LEAVE = 1; //请假政策

    //政策搜索方式
    public static final int SEARCHPURVIEWTYPE_OPERPURVIEWONLY = 1;
    /**
     * The search types are the bits 1, 2 and 4, so they can be combined.
     */
    public static final int SEARCHPURVIEWTYPE_PURVIEWRANGEBUTTRIPPOLICY = 2;
    public static final int SEARCHPURVIEWTYPE_TRIPPOLICYONLY = 4;

    /**
     * Each descending column is its ascending column plus 4. For example, ORDERCOLUMN_CITY 2 pairs
     * with ORDERCOLUMN_CITY_DESC 6.
     */
    public static final int ORDERCOLUMN_FULLNAME = 0;
    public static final int ORDERCOLUMN_JOBTITLE = 1;
    public static final int ORDERCOLUMN_CITY = 2;
    public static final int ORDERCOLUMN_DEPART = 3;
    public static final int ORDERCOLUMN_FULLNAME_DESC = 4;
    public static final int ORDERCOLUMN_JOBTITLE_DESC = 5;
    public static final int ORDERCOLUMN_CITY_DESC = 6;
    public static final int ORDERCOLUMN_DEPART_DESC = 7;

    //支付方式
    public static final int REPAYMENTMODE_ALIPAY = 1;
    /**
     * Payment modes are the powers of two 1, 2, 4 and 8, so a set of modes can be one int. For
     * example, ALIPAY | USERPOINT is 9.
     */
    public static final int REPAYMENTMODE_UNIONPAY = 2;
    public static final int REPAYMENTMODE_EPPOINT = 4;//益点
    public static final int REPAYMENTMODE_USERPOINT = 8;//积分

    //机构关系
    public static final int TREEDIRECTION_PARENT = 0;
    /**
     * The tree directions run 0 to 2.
     */
    public static final int TREEDIRECTION_CHILD = 1;
    public static final int TREEDIRECTION_ORIGIN = 2;

    //机构关系类型
    public static final int DEPTTYPE_UNASSIGNED = 0x00000001;//未分配
    /**
     * DEPTTYPE_ values are single bits, so a department can carry several of them at once.
     */
    public static final int DEPTTYPE_ASSIGNED = 0x00000002;//已分配显示
    public static final int DEPTTYPE_RELATION = 0x00000004;//有角色关系
    public static final int DEPTTYPE_ROOT = 0x00000008;//是否根节点

    /**
     * SEND_REFRESH_UNREAD_MESSAGE is 7 and SEND_REFRESH_FRIENDS_LIST is 1, so the two codes stay
     * distinct.
     */
    public static final int SEND_REFRESH_UNREAD_MESSAGE = 0x0000007;
    public static final int SEND_REFRESH_FRIENDS_LIST = 0x00000001;


    //图标占位
    public static final int TRAIN = 2;           //火车
    /**
     * TRAIN and TOBACCO_RETAIL share the value 2.
     */
    public static final int TOBACCO_RETAIL = 2;           //烟草零售点

    public static final int ACTIVATIONSTATUS_ENTERPRISEADD = 0;
    public static final int ACTIVATIONSTATUS_USERREGISTER = 1;

    //性别
    public static final int SEX_MALE = 1;
    /**
     * SEX_UNKNOWN is 0, the default value of an unset int field; TEAM is 3.
     */
    public static final int SEX_FEMALE = 2;
    public static final int SEX_UNKNOWN = 0;
    public static final int TEAM = 3;




}
