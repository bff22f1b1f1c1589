/*
 * Collects every server address the app calls, each built once by joining the root in
 * RENSAREL_HOST with a module path, so one property moves the whole app to another server. Because
 * these joins are not compile-time constants, the fields are read from this class at run time
 * rather than copied into callers, and their values are fixed when the class is first initialised.
 * Addresses ending in a query name and "=" expect one value appended by the caller; all others
 * carry no query part. RELEASE is a constant true and does not change with rensarel.host.
 */
package com.rensarel.smarttradetwo.utils;

/**
 * 服务器接口地址。
 * <p>
 * RENSAREL_HOST 是服务器根地址（以 "/" 结尾），默认是正式服务器；系统属性 rensarel.host 可以改成别的服务器
 * （测试和本机启动时指向本机的服务器替身）。其余每个名字是一个接口的完整地址
 * RENSAREL_HOST + "api/App/&lt;模块&gt;/&lt;接口&gt;"，网页是 RENSAREL_HOST + "AppWeb/Home/&lt;页面&gt;"。
 * 以 "=" 结尾的地址由调用处接上参数值。
 */
public class APIConstant {

    /**
     * Must stay declared above every address that uses it: the initialisers run in text order, and
     * Java rejects a static field being named before its declaration. It is not final, but
     * assigning it after initialisation changes only later reads of RENSAREL_HOST itself, never
     * the addresses already built. The root must end in "/" because each path is appended
     * directly; without it the root's last segment runs straight into "api".
     */
    public static String RENSAREL_HOST = System.getProperty("rensarel.host", "https://api.tradeservice.example/");

    /**
     * 检查新版本的更新文件所在的服务器（以 "/" 结尾）；系统属性 rensarel.update.host 可以改成别的服务器
     */
    public static String UPDATE_HOST = System.getProperty("rensarel.update.host", "http://apphost.example/");

    /**
     * 正式服务器（RENSAREL_HOST 的默认值）的版本
     */
    public static final boolean RELEASE = true;

    // 系统配置与时间
    public static final String GetConfigSet = RENSAREL_HOST + "api/App/Sys/GetConfigSet";
    /**
     * Code that needs another server must set rensarel.host before anything touches APIConstant;
     * setting it later in the same process leaves every address here unchanged. Constant names
     * repeat the final path segment exactly, case included, which is why getServerInfo starts
     * lower case beside GetServerTime.
     */
    public static final String GetServerTime = RENSAREL_HOST + "api/App/Sys/GetServerTime";
    public static final String getServerInfo = RENSAREL_HOST + "api/App/Sys/getServerInfo";

    // 用户：密码、手机、资料、位置共享、常用旅客、收藏
    public static final String ChangePwd = RENSAREL_HOST + "api/App/User/ChangePwd";
    /**
     * Because every value here depends on a run-time property, none of these strings is a
     * compile-time constant: they cannot be switch case labels or annotation values, and comparing
     * a request address with them needs equals, not ==.
     */
    public static final String ResetPwd = RENSAREL_HOST + "api/App/User/ResetPwd";
    public static final String UpdateMobilePhone = RENSAREL_HOST + "api/App/User/UpdateMobilePhone";
    public static final String Singout = RENSAREL_HOST + "api/App/User/Singout";
    public static final String GetUserInfo = RENSAREL_HOST + "api/App/User/GetUserInfo";
    public static final String GetUserById = RENSAREL_HOST + "api/App/User/GetUserById";
    public static final String UploadUserImg = RENSAREL_HOST + "api/App/User/UploadUserImg";
    /**
     * Ends in "userId=", so the caller appends only the id: id 42 gives RENSAREL_HOST +
     * "api/App/User/GetUserShareLocSet?userId=42". Nothing here encodes the value, so an id
     * containing "&", "#" or spaces must be URL-encoded first or it will split or cut the query.
     */
    public static final String GetUserShareLocSet = RENSAREL_HOST + "api/App/User/GetUserShareLocSet?userId=";
    /**
     * Unlike the getter above, the setter has no query part, so a user id cannot be added to it by
     * plain appending.
     */
    public static final String SetUserShareLocSet = RENSAREL_HOST + "api/App/User/SetUserShareLocSet";
    public static final String UpdateUserLoc = RENSAREL_HOST + "api/App/User/UpdateUserLoc";
    public static final String GetLastUserLoc = RENSAREL_HOST + "api/App/User/GetLastUserLoc";
    public static final String GetUserLocList = RENSAREL_HOST + "api/App/User/GetUserLocList";
    public static final String GetUserFocusList = RENSAREL_HOST + "api/App/User/GetUserFocusList";
    public static final String GetTravellerAndEpUser = RENSAREL_HOST + "api/App/User/GetTravellerAndEpUser";
    public static final String CreateTraveller = RENSAREL_HOST + "api/App/User/CreateTraveller";
    public static final String DeleteTraveller = RENSAREL_HOST + "api/App/User/DeleteTraveller";
    public static final String CreateUserCollection = RENSAREL_HOST + "api/App/User/CreateUserCollection";
    public static final String CheckUserCollection = RENSAREL_HOST + "api/App/User/CheckUserCollection";
    public static final String DeleteUserCollection = RENSAREL_HOST + "api/App/User/DeleteUserCollection";
    public static final String GetUserCollectionList = RENSAREL_HOST + "api/App/User/GetUserCollectionList";
    public static final String GetUserCollectGoodsList = RENSAREL_HOST + "api/App/User/GetUserCollectGoodsList";
    public static final String GetUserCollectHouseList = RENSAREL_HOST + "api/App/User/GetUserCollectHouseList";

    // 收货地址
    public static final String GetAddress = RENSAREL_HOST + "api/App/Address/GetAddress";
    /**
     * The four address actions are bare paths; no address id or record is part of these strings,
     * so each call must supply them some other way.
     */
    public static final String CreateAddress = RENSAREL_HOST + "api/App/Address/CreateAddress";
    public static final String DeleteAddress = RENSAREL_HOST + "api/App/Address/DeleteAddress";
    public static final String SetDefaultAddress = RENSAREL_HOST + "api/App/Address/SetDefaultAddress";

    // 企业
    public static final String GetUserCanJoinEps = RENSAREL_HOST + "api/App/Ep/GetUserCanJoinEps";
    /**
     * Only the update check uses a separate root (UPDATE_HOST, from rensarel.update.host); this
     * group and every other group follow RENSAREL_HOST.
     */
    public static final String UpdateEpConfig = RENSAREL_HOST + "api/App/Ep/UpdateEpConfig";
    public static final String GetEpSliders = RENSAREL_HOST + "api/App/Ep/GetEpSliders";
    public static final String GetUserEps = RENSAREL_HOST + "api/App/Ep/GetUserEps";
    public static final String GetMemberRule = RENSAREL_HOST + "api/App/Ep/GetMemberRule";
    public static final String MemberGradeDetail = RENSAREL_HOST + "api/App/Ep/MemberGradeDetail";
    public static final String GetEpUserClient = RENSAREL_HOST + "api/App/Ep/GetEpUserClient";
    public static final String GetUserCodePurchase = RENSAREL_HOST + "api/App/Ep/GetUserCodePurchase";

    // 企业成员与加入申请审核
    public static final String AddUserApplyEp = RENSAREL_HOST + "api/App/EpUser/AddUserApplyEp";
    public static final String CheckUserApply = RENSAREL_HOST + "api/App/EpUser/CheckUserApply";
    /**
     * The group headings here are only comments: each address's module comes from the segment
     * written in its string, so AddUserApplyEp goes to EpUser wherever the constant is placed.
     */
    public static final String GetUserApplyList = RENSAREL_HOST + "api/App/EpUser/GetUserApplyList";
    public static final String GetUserApprovalList = RENSAREL_HOST + "api/App/EpUser/GetUserApprovalList";
    public static final String GetUserApprovalHisList = RENSAREL_HOST + "api/App/EpUser/GetUserApprovalHisList";

    // 部门
    public static final String GetChildDeparts = RENSAREL_HOST + "api/App/EpDept/GetChildDeparts";

    // 会员企业名录
    public static final String SearchEpList = RENSAREL_HOST + "api/App/EpMember/SearchEpList";
    /**
     * Ends in "orgId=": appending the id abc gives RENSAREL_HOST +
     * "api/App/EpMember/AddEpClick?orgId=abc". A second parameter must be joined with "&" after
     * the value, because the "?" is already there.
     */
    public static final String AddEpClick = RENSAREL_HOST + "api/App/EpMember/AddEpClick?orgId=";

    // 差旅政策
    public static final String DeleteEpPolicy = RENSAREL_HOST + "api/App/EpPolicy/DeleteEpPolicy";
    public static final String GetBestEpPolicy = RENSAREL_HOST + "api/App/EpPolicy/GetBestEpPolicy";
    public static final String GetUserPolicyList = RENSAREL_HOST + "api/App/EpPolicy/GetUserPolicyList";

    // 考勤签到、外勤关注人员
    public static final String Sign = RENSAREL_HOST + "api/App/EpSign/Sign";
    public static final String GetMySignOrder = RENSAREL_HOST + "api/App/EpSign/GetMySignOrder";
    public static final String CreateSignSet = RENSAREL_HOST + "api/App/EpSign/CreateSignSet";
    public static final String DeleteSignSet = RENSAREL_HOST + "api/App/EpSign/DeleteSignSet";
    public static final String GetSignSetList = RENSAREL_HOST + "api/App/EpSign/GetSignSetList";
    public static final String SetSignSetStatus = RENSAREL_HOST + "api/App/EpSign/SetSignSetStatus";
    public static final String GetSignLocReport = RENSAREL_HOST + "api/App/EpSign/GetSignLocReport";
    public static final String GetSignUserLocReport = RENSAREL_HOST + "api/App/EpSign/GetSignUserLocReport";
    /**
     * Like the other sign addresses, this string carries no year or month; those values are not
     * appended here.
     */
    public static final String SearchUserSignDaysInfoByYearMonth = RENSAREL_HOST + "api/App/EpSign/SearchUserSignDaysInfoByYearMonth";
    public static final String SearchTripHistory = RENSAREL_HOST + "api/App/EpSign/SearchTripHistory";
    public static final String CreateFocusUsers = RENSAREL_HOST + "api/App/EpSign/CreateFocusUsers";
    public static final String DeleteFocusUser = RENSAREL_HOST + "api/App/EpSign/DeleteFocusUser";
    public static final String DeleteFocusUsers = RENSAREL_HOST + "api/App/EpSign/DeleteFocusUsers";
    public static final String ChangeFocusUserSelfManagerType = RENSAREL_HOST + "api/App/EpSign/ChangeFocusUserSelfManagerType";

    // 加班考勤
    public static final String CreateOverTimeInfo = RENSAREL_HOST + "api/App/OverTime/CreateOverTimeInfo";
    /**
     * Three OverTime addresses end in "id=" and are completed by appending an id: id 7 gives
     * RENSAREL_HOST + "api/App/OverTime/EditOverTime?id=7". The rest of this group are bare paths,
     * so a caller must know which kind it holds before appending anything.
     */
    public static final String EditOverTime = RENSAREL_HOST + "api/App/OverTime/EditOverTime?id=";
    public static final String GetMyOverTimeList = RENSAREL_HOST + "api/App/OverTime/GetMyOverTimeList";
    public static final String GetOverTimePositionList = RENSAREL_HOST + "api/App/OverTime/GetOverTimePositionList?id=";
    public static final String GetRuningOverTimeCount = RENSAREL_HOST + "api/App/OverTime/GetRuningOverTimeCount";
    /**
     * GetRuningOverTimeCount and GetRuningOverTimeCountAll are two separate paths, not one path
     * with a flag.
     */
    public static final String GetRuningOverTimeCountAll = RENSAREL_HOST + "api/App/OverTime/GetRuningOverTimeCountAll";
    public static final String SearchUserOverTimeList = RENSAREL_HOST + "api/App/OverTime/SearchUserOverTimeList";
    public static final String SetOverTimeSetToEnd = RENSAREL_HOST + "api/App/OverTime/SetOverTimeSetToEnd?id=";

    // 权限与角色
    public static final String CreateRole = RENSAREL_HOST + "api/App/Purview/CreateRole";
    public static final String DeleteRole = RENSAREL_HOST + "api/App/Purview/DeleteRole";
    public static final String GetPurview = RENSAREL_HOST + "api/App/Purview/GetPurview";
    public static final String UpdatePurview = RENSAREL_HOST + "api/App/Purview/UpdatePurview";
    public static final String GetRoleUserList = RENSAREL_HOST + "api/App/Purview/GetRoleUserList";
    public static final String GetOrgApprovalSetList = RENSAREL_HOST + "api/App/Purview/GetOrgApprovalSetList";

    // 企业推送
    public static final String CreateEpPush = RENSAREL_HOST + "api/App/Push/CreateEpPush";
    public static final String DeleteEpPushSet = RENSAREL_HOST + "api/App/Push/DeleteEpPushSet";
    public static final String GetEpPushSetList = RENSAREL_HOST + "api/App/Push/GetEpPushSetList";
    public static final String SetEpPushStatus = RENSAREL_HOST + "api/App/Push/SetEpPushStatus";
    public static final String GetMyPushMsgList = RENSAREL_HOST + "api/App/Push/GetMyPushMsgList";

    // 聊天群组与好友
    public static final String GetChatUserList = RENSAREL_HOST + "api/App/Chat/GetChatUserList";
    public static final String CreateEpChatGroup = RENSAREL_HOST + "api/App/Chat/CreateEpChatGroup";
    public static final String DeleteChatGroup = RENSAREL_HOST + "api/App/Chat/DeleteChatGroup";
    public static final String GetEpChatGroups = RENSAREL_HOST + "api/App/Chat/GetEpChatGroups";
    public static final String GetEpChatBlackList = RENSAREL_HOST + "api/App/Chat/GetEpChatBlackList";
    public static final String GetEpChatWhiteList = RENSAREL_HOST + "api/App/Chat/GetEpChatWhiteList";
    public static final String SetChatRemarkName = RENSAREL_HOST + "api/App/Chat/SetChatRemarkName";
    public static final String createHuanxinChatLog = RENSAREL_HOST + "api/App/Chat/createHuanxinChatLog";

    // 酒店与酒店订单
    public static final String GetHotelList = RENSAREL_HOST + "api/App/Hotel/GetHotelList";
    /**
     * The Hotel module here and the hotel addresses under Category are different modules:
     * GetHotelInfoById and GetCategoryHotelShowInfo, for example, are in Category, so the word
     * Hotel in a constant's name does not tell which module it reaches.
     */
    public static final String GetHotelDetailList = RENSAREL_HOST + "api/App/Hotel/GetHotelDetailList";
    public static final String GetHotelNumber = RENSAREL_HOST + "api/App/Hotel/GetHotelNumber";
    public static final String GetHotelPriceList = RENSAREL_HOST + "api/App/Hotel/GetHotelPriceList";
    public static final String UserBookHotelOrder = RENSAREL_HOST + "api/App/Hotel/UserBookHotelOrder";
    public static final String ValidateCreateOrder = RENSAREL_HOST + "api/App/Hotel/ValidateCreateOrder";
    public static final String GetHotelOrders = RENSAREL_HOST + "api/App/Hotel/GetHotelOrders";
    public static final String CancelHotelOrder = RENSAREL_HOST + "api/App/Hotel/CancelHotelOrder";
    public static final String CancelConfirmHotelOrder = RENSAREL_HOST + "api/App/Hotel/CancelConfirmHotelOrder";
    public static final String GetMyWaitConfirmOrderList = RENSAREL_HOST + "api/App/Hotel/GetMyWaitConfirmOrderList";
    public static final String getHotelReprotInfo = RENSAREL_HOST + "api/App/Hotel/getHotelReprotInfo";

    // 机票订单与行程单
    public static final String CreateFlightOrder = RENSAREL_HOST + "api/App/Flight/CreateFlightOrder";
    public static final String CancelFlightOrder = RENSAREL_HOST + "api/App/Flight/CancelFlightOrder";
    public static final String GetMyFlightOrderList = RENSAREL_HOST + "api/App/Flight/GetMyFlightOrderList";
    public static final String GetMyWaitFlightOrderList = RENSAREL_HOST + "api/App/Flight/GetMyWaitFlightOrderList";
    public static final String CreateFlightBill = RENSAREL_HOST + "api/App/Flight/CreateFlightBill";
    public static final String GetFlightBillList = RENSAREL_HOST + "api/App/Flight/GetFlightBillList";
    public static final String GetFlightBillOrderList = RENSAREL_HOST + "api/App/Flight/GetFlightBillOrderList";
    public static final String getFlightReprotInfo = RENSAREL_HOST + "api/App/Flight/getFlightReprotInfo";

    // 短租房源与订单
    public static final String GetHouseInfo = RENSAREL_HOST + "api/App/House/GetHouseInfo";
    /**
     * House mixes upper- and lower-case initials; a constant's Java name can be changed without
     * changing the request, but its string cannot.
     */
    public static final String SearchHouseInfo = RENSAREL_HOST + "api/App/House/SearchHouseInfo";
    public static final String CreateHouseOrder = RENSAREL_HOST + "api/App/House/CreateHouseOrder";
    public static final String CreateHouseContinueOrder = RENSAREL_HOST + "api/App/House/CreateHouseContinueOrder";
    public static final String PayHouseOrder = RENSAREL_HOST + "api/App/House/PayHouseOrder";
    public static final String ReUnifiedHouseOrder = RENSAREL_HOST + "api/App/House/ReUnifiedHouseOrder";
    public static final String getHouseAreasByCityId = RENSAREL_HOST + "api/App/House/getHouseAreasByCityId";
    public static final String getHouseSupportBeds = RENSAREL_HOST + "api/App/House/getHouseSupportBeds";
    public static final String getHouseSupportFeatures = RENSAREL_HOST + "api/App/House/getHouseSupportFeatures";
    public static final String getHouseSupportSupports = RENSAREL_HOST + "api/App/House/getHouseSupportSupports";
    public static final String getEvaluateInfo = RENSAREL_HOST + "api/App/House/getEvaluateInfo";
    public static final String createEvaluateInfo = RENSAREL_HOST + "api/App/House/createEvaluateInfo";
    public static final String getOrderInfo = RENSAREL_HOST + "api/App/House/getOrderInfo";
    public static final String getOrderLogs = RENSAREL_HOST + "api/App/House/getOrderLogs";
    public static final String searchOrderList = RENSAREL_HOST + "api/App/House/searchOrderList";
    public static final String searchIndexOrderList = RENSAREL_HOST + "api/App/House/searchIndexOrderList";
    public static final String changeOrderStatus = RENSAREL_HOST + "api/App/House/changeOrderStatus";
    public static final String openTheDoor = RENSAREL_HOST + "api/App/House/openTheDoor";

    // 信息发布（分类信息、医院、协议酒店）
    public static final String GetCategoryCagegoryList = RENSAREL_HOST + "api/App/Category/GetCategoryCagegoryList";
    /**
     * SearchCarCategoryMessages, SearchPlaceCategoryMessages and SearchHrCategoryMessages are
     * separate paths beside SearchCategoryMessages; nothing in this class maps a kind of message
     * to one of them.
     */
    public static final String SearchCategoryMessages = RENSAREL_HOST + "api/App/Category/SearchCategoryMessages";
    public static final String AddCategoryMessagesClickNum = RENSAREL_HOST + "api/App/Category/AddCategoryMessagesClickNum";
    public static final String GetMessageInfoById = RENSAREL_HOST + "api/App/Category/GetMessageInfoById";
    public static final String CreateCategoryMessages = RENSAREL_HOST + "api/App/Category/CreateCategoryMessages";
    public static final String DeleteCategoryMessagesByIds = RENSAREL_HOST + "api/App/Category/DeleteCategoryMessagesByIds";
    public static final String GetMyCategoryList = RENSAREL_HOST + "api/App/Category/GetMyCategoryList";
    public static final String TopCategoryInfo = RENSAREL_HOST + "api/App/Category/TopCategoryInfo";
    public static final String SearchCategoryList = RENSAREL_HOST + "api/App/Category/SearchCategoryList";
    public static final String SearchCarCategoryMessages = RENSAREL_HOST + "api/App/Category/SearchCarCategoryMessages";
    public static final String SearchPlaceCategoryMessages = RENSAREL_HOST + "api/App/Category/SearchPlaceCategoryMessages";
    public static final String SearchHrCategoryMessages = RENSAREL_HOST + "api/App/Category/SearchHrCategoryMessages";
    public static final String SearchHospitalList = RENSAREL_HOST + "api/App/Category/SearchHospitalList";
    public static final String SearchCategoryHospitalList = RENSAREL_HOST + "api/App/Category/SearchCategoryHospitalList";
    public static final String CreateHospital = RENSAREL_HOST + "api/App/Category/CreateHospital";
    public static final String CreateMoreClassInfo = RENSAREL_HOST + "api/App/Category/CreateMoreClassInfo";
    /**
     * Image uploads go to different module paths, namely UploadUserImg, UploadCategoryImg,
     * AddTaskPictureImg and AddPictureImg, so there is no single upload address to change.
     */
    public static final String UploadCategoryImg = RENSAREL_HOST + "api/App/Category/UploadCategoryImg";
    public static final String SearchCategoryMessageOrderList = RENSAREL_HOST + "api/App/Category/SearchCategoryMessageOrderList";
    public static final String CommentMessageOrder = RENSAREL_HOST + "api/App/Category/CommentMessageOrder";
    public static final String CallRefundPointOrderRequest = RENSAREL_HOST + "api/App/Category/CallRefundPointOrderRequest";
    public static final String CreateCategoryHotelMessages = RENSAREL_HOST + "api/App/Category/CreateCategoryHotelMessages";
    public static final String EditCategoryHotelMessages = RENSAREL_HOST + "api/App/Category/EditCategoryHotelMessages";
    public static final String CheckHotelRelease = RENSAREL_HOST + "api/App/Category/CheckHotelRelease";
    public static final String GetHotelInfoById = RENSAREL_HOST + "api/App/Category/GetHotelInfoById";
    public static final String GetMyCategoryHotelInfo = RENSAREL_HOST + "api/App/Category/GetMyCategoryHotelInfo";
    public static final String SearchCategoryHotelInfoList = RENSAREL_HOST + "api/App/Category/SearchCategoryHotelInfoList";
    public static final String GetCategoryHotelShowInfo = RENSAREL_HOST + "api/App/Category/GetCategoryHotelShowInfo";
    public static final String CreateCategoryHotelOrder = RENSAREL_HOST + "api/App/Category/CreateCategoryHotelOrder";
    public static final String SearchCategoryHotelOrder = RENSAREL_HOST + "api/App/Category/SearchCategoryHotelOrder";
    public static final String CancelCategoryHotelOrders = RENSAREL_HOST + "api/App/Category/CancelCategoryHotelOrders";
    public static final String GetHotelCommentList = RENSAREL_HOST + "api/App/Category/GetHotelCommentList";

    // 支付中心
    public static final String CreatePay = RENSAREL_HOST + "api/App/Pay/CreatePay";
    /**
     * ReUnifiedOrder here and ReUnifiedHouseOrder under House are distinct paths in different
     * modules.
     */
    public static final String Recharge = RENSAREL_HOST + "api/App/Pay/Recharge";
    public static final String Repayment = RENSAREL_HOST + "api/App/Pay/Repayment";
    public static final String ApplyCreditLimit = RENSAREL_HOST + "api/App/Pay/ApplyCreditLimit";
    public static final String GetUserTrans = RENSAREL_HOST + "api/App/Pay/GetUserTrans";
    public static final String GetEpTrans = RENSAREL_HOST + "api/App/Pay/GetEpTrans";
    public static final String GetUserAccountWithEpRestrict = RENSAREL_HOST + "api/App/Pay/GetUserAccountWithEpRestrict";
    public static final String GetUserAccountByShopPointOrder = RENSAREL_HOST + "api/App/Pay/GetUserAccountByShopPointOrder";
    public static final String ReUnifiedOrder = RENSAREL_HOST + "api/App/Pay/ReUnifiedOrder";
    public static final String UpdateEpAuth = RENSAREL_HOST + "api/App/Pay/UpdateEpAuth";

    // 积分红包
    public static final String GetUserBonusList = RENSAREL_HOST + "api/App/Points/GetUserBonusList";
    public static final String AcceptUserBonus = RENSAREL_HOST + "api/App/Points/AcceptUserBonus";

    // 礼品商城、购物车、礼品订单
    public static final String AddShopingCart = RENSAREL_HOST + "api/App/PointShop/AddShopingCart";
    public static final String ChangeShopingCartAmount = RENSAREL_HOST + "api/App/PointShop/ChangeShopingCartAmount";
    public static final String DeletedShopingCart = RENSAREL_HOST + "api/App/PointShop/DeletedShopingCart";
    public static final String GetShopingCartInfoReplay = RENSAREL_HOST + "api/App/PointShop/GetShopingCartInfoReplay";
    public static final String GetShopingCartInfoGroupedReplay = RENSAREL_HOST + "api/App/PointShop/GetShopingCartInfoGroupedReplay";
    public static final String GetMyShopCartNum = RENSAREL_HOST + "api/App/PointShop/GetMyShopCartNum";
    public static final String CreateBatchOrder = RENSAREL_HOST + "api/App/PointShop/CreateBatchOrder";
    public static final String PayPointShopOrder = RENSAREL_HOST + "api/App/PointShop/PayPointShopOrder";
    /**
     * BatchPayPointShopOrder and BatchPayPointShopOrders differ only by the final "s" and are
     * different paths, so choosing the wrong constant sends the call to a different action.
     */
    public static final String BatchPayPointShopOrder = RENSAREL_HOST + "api/App/PointShop/BatchPayPointShopOrder";
    public static final String BatchPayPointShopOrders = RENSAREL_HOST + "api/App/PointShop/BatchPayPointShopOrders";
    public static final String GetPointShopClassListInfoReplay = RENSAREL_HOST + "api/App/PointShop/GetPointShopClassListInfoReplay";
    public static final String GetPointShopGoodInfo = RENSAREL_HOST + "api/App/PointShop/GetPointShopGoodInfo";
    public static final String GetPointShopGoodsList = RENSAREL_HOST + "api/App/PointShop/GetPointShopGoodsList";
    public static final String GetPointShopLimitOrgList = RENSAREL_HOST + "api/App/PointShop/GetPointShopLimitOrgList";
    public static final String GetPointShopOrderCount = RENSAREL_HOST + "api/App/PointShop/GetPointShopOrderCount";
    public static final String GetPointShopSalesInfo = RENSAREL_HOST + "api/App/PointShop/GetPointShopSalesInfo";
    public static final String SearchPointShopOrderList = RENSAREL_HOST + "api/App/PointShop/SearchPointShopOrderList";
    public static final String DeletePointShopOrder = RENSAREL_HOST + "api/App/PointShop/DeletePointShopOrder";
    public static final String CheckPoingShopCardOrderPassword = RENSAREL_HOST + "api/App/PointShop/CheckPoingShopCardOrderPassword";
    public static final String PointShopExchangeCard = RENSAREL_HOST + "api/App/PointShop/PointShopExchangeCard";
    public static final String GetMyReceivedGoodsCount = RENSAREL_HOST + "api/App/PointShop/GetMyReceivedGoodsCount";
    public static final String GSetMyReceivedGiftGoodAddress = RENSAREL_HOST + "api/App/PointShop/GSetMyReceivedGiftGoodAddress";
    /**
     * The only PointShop address that takes a value: user id 42 gives RENSAREL_HOST +
     * "api/App/PointShop/GetUserOrgList?userId=42".
     */
    public static final String GetUserOrgList = RENSAREL_HOST + "api/App/PointShop/GetUserOrgList?userId=";
    public static final String AddOrgShopManagerUsers = RENSAREL_HOST + "api/App/PointShop/AddOrgShopManagerUsers";
    public static final String SaveUserShopManagerStatus = RENSAREL_HOST + "api/App/PointShop/SaveUserShopManagerStatus";
    public static final String CheckUserIsShopManager = RENSAREL_HOST + "api/App/PointShop/CheckUserIsShopManager";
    public static final String SearchOrgUserList = RENSAREL_HOST + "api/App/PointShop/SearchOrgUserList";
    public static final String getMyBizProductList = RENSAREL_HOST + "api/App/PointShop/getMyBizProductList";
    public static final String getMyRecommendOrderList = RENSAREL_HOST + "api/App/PointShop/getMyRecommendOrderList";
    public static final String getMyRecommendOrderSum = RENSAREL_HOST + "api/App/PointShop/getMyRecommendOrderSum";

    // 文件
    public static final String GetImgThrmbnail = RENSAREL_HOST + "api/App/Files/GetImgThrmbnail";

    // 企业抽奖
    public static final String BuyMylotteryNum = RENSAREL_HOST + "api/App/Lottery/BuyMylotteryNum";
    /**
     * Two lottery addresses end in "id=" (LSSetUserLotteryToRead and deleteLotterySet) and take an
     * appended id; the rest are bare paths. For example, id 9 makes deleteLotterySet RENSAREL_HOST
     * + "api/App/Lottery/deleteLotterySet?id=9".
     */
    public static final String BatchSaveLotteryNum = RENSAREL_HOST + "api/App/Lottery/BatchSaveLotteryNum";
    public static final String GetMyLotteryNum = RENSAREL_HOST + "api/App/Lottery/GetMyLotteryNum";
    public static final String GetUserLotteryInfoById = RENSAREL_HOST + "api/App/Lottery/GetUserLotteryInfoById";
    public static final String GetUserLotteryInfoList = RENSAREL_HOST + "api/App/Lottery/GetUserLotteryInfoList";
    public static final String LSGetUserLotteryDetailInfo = RENSAREL_HOST + "api/App/Lottery/LSGetUserLotteryDetailInfo";
    public static final String LSGetUserLotteryStatus = RENSAREL_HOST + "api/App/Lottery/LSGetUserLotteryStatus";
    public static final String LSGetUserUnReadLotterys = RENSAREL_HOST + "api/App/Lottery/LSGetUserUnReadLotterys";
    public static final String LSRefundPoint = RENSAREL_HOST + "api/App/Lottery/LSRefundPoint";
    public static final String LSSearchUserLotteryList = RENSAREL_HOST + "api/App/Lottery/LSSearchUserLotteryList";
    public static final String LSSetUserLotteryToRead = RENSAREL_HOST + "api/App/Lottery/LSSetUserLotteryToRead?id=";
    public static final String LSTakeOffPoint = RENSAREL_HOST + "api/App/Lottery/LSTakeOffPoint";
    public static final String LotterySetOpenInfoById = RENSAREL_HOST + "api/App/Lottery/LotterySetOpenInfoById";
    public static final String LsGetLotteryDetailInfo = RENSAREL_HOST + "api/App/Lottery/LsGetLotteryDetailInfo";
    public static final String SearchLotteryUsersInfo = RENSAREL_HOST + "api/App/Lottery/SearchLotteryUsersInfo";
    public static final String deleteLotterySet = RENSAREL_HOST + "api/App/Lottery/deleteLotterySet?id=";
    public static final String editLotterySet = RENSAREL_HOST + "api/App/Lottery/editLotterySet";
    public static final String getLotterySetById = RENSAREL_HOST + "api/App/Lottery/getLotterySetById";
    public static final String getMyOrgLotterySetList = RENSAREL_HOST + "api/App/Lottery/getMyOrgLotterySetList";
    public static final String lSPartEditLotterySetInfo = RENSAREL_HOST + "api/App/Lottery/lSPartEditLotterySetInfo";
    public static final String makeLotteryNumBySetIdLevleId = RENSAREL_HOST + "api/App/Lottery/makeLotteryNumBySetIdLevleId";
    public static final String saveLotteryNum = RENSAREL_HOST + "api/App/Lottery/saveLotteryNum";

    // 零售导购
    public static final String GetPosMallList = RENSAREL_HOST + "api/App/PosRetail/GetPosMallList";
    public static final String CreatePosRetail = RENSAREL_HOST + "api/App/PosRetail/CreatePosRetail";
    public static final String UpdatePosRetail = RENSAREL_HOST + "api/App/PosRetail/UpdatePosRetail";
    public static final String DeletePosRetail = RENSAREL_HOST + "api/App/PosRetail/DeletePosRetail";
    public static final String GetUserPosRetailList = RENSAREL_HOST + "api/App/PosRetail/GetUserPosRetailList";
    public static final String GetPosRetailHistory = RENSAREL_HOST + "api/App/PosRetail/GetPosRetailHistory";
    public static final String GetPosRetailHistoryDetail = RENSAREL_HOST + "api/App/PosRetail/GetPosRetailHistoryDetail";
    public static final String UpdatePosMall = RENSAREL_HOST + "api/App/PosRetail/UpdatePosMall";
    public static final String CreatePosOrder = RENSAREL_HOST + "api/App/PosRetail/CreatePosOrder";
    public static final String GetPurchaseOrder = RENSAREL_HOST + "api/App/PosRetail/GetPurchaseOrder";
    public static final String GetSalesOrder = RENSAREL_HOST + "api/App/PosRetail/GetSalesOrder";
    public static final String GetProductList = RENSAREL_HOST + "api/App/PosRetail/GetProductList";
    public static final String GetProductBrand1 = RENSAREL_HOST + "api/App/PosRetail/GetProductBrand1";
    public static final String GetUserKeyword = RENSAREL_HOST + "api/App/PosRetail/GetUserKeyword";
    public static final String CreateUserKeyword = RENSAREL_HOST + "api/App/PosRetail/CreateUserKeyword";
    public static final String DeleteUserKeyword = RENSAREL_HOST + "api/App/PosRetail/DeleteUserKeyword";
    public static final String GetKeywordHis = RENSAREL_HOST + "api/App/PosRetail/GetKeywordHis";

    // 我的客户
    public static final String searchCustomerBuyList = RENSAREL_HOST + "api/App/Customer/searchCustomerBuyList";
    public static final String searchCustomersByUserId = RENSAREL_HOST + "api/App/Customer/searchCustomersByUserId";
    public static final String getUserCustomerCount = RENSAREL_HOST + "api/App/Customer/getUserCustomerCount";
    public static final String getUserCustomerSumInfo = RENSAREL_HOST + "api/App/Customer/getUserCustomerSumInfo";

    // 营销点、拜访任务、报表模板
    public static final String SearchTaskList = RENSAREL_HOST + "api/App/Pos/SearchTaskList";
    public static final String DeleteTask = RENSAREL_HOST + "api/App/Pos/DeleteTask";
    public static final String EditOrInsertTask = RENSAREL_HOST + "api/App/Pos/EditOrInsertTask";
    public static final String GetTaskDetailInfo = RENSAREL_HOST + "api/App/Pos/GetTaskDetailInfo";
    public static final String SetTaskState = RENSAREL_HOST + "api/App/Pos/SetTaskState";
    public static final String CopyTaskPlan = RENSAREL_HOST + "api/App/Pos/CopyTaskPlan";
    public static final String AddTaskPictureImg = RENSAREL_HOST + "api/App/Pos/AddTaskPictureImg";
    public static final String AddPictureImg = RENSAREL_HOST + "api/App/Pos/AddPictureImg";
    public static final String SearchPosList = RENSAREL_HOST + "api/App/Pos/SearchPosList";
    public static final String EditPosInfo = RENSAREL_HOST + "api/App/Pos/EditPosInfo";
    /**
     * GetPosInfoById has no "id=" suffix, so unlike the OverTime and PosEp addresses that end in
     * "?id=", an id cannot simply be appended to it.
     */
    public static final String GetPosInfoById = RENSAREL_HOST + "api/App/Pos/GetPosInfoById";
    public static final String UpdatePosStatus = RENSAREL_HOST + "api/App/Pos/UpdatePosStatus";
    public static final String DeletePosByIds = RENSAREL_HOST + "api/App/Pos/DeletePosByIds";
    public static final String UnitToPos = RENSAREL_HOST + "api/App/Pos/UnitToPos";
    public static final String SearchMobanList = RENSAREL_HOST + "api/App/Pos/SearchMobanList";
    public static final String GetHotReportKey = RENSAREL_HOST + "api/App/Pos/GetHotReportKey";
    public static final String InsertNewReportKey = RENSAREL_HOST + "api/App/Pos/InsertNewReportKey";
    public static final String InsertNewReportKeys = RENSAREL_HOST + "api/App/Pos/InsertNewReportKeys";
    public static final String EditReportKey = RENSAREL_HOST + "api/App/Pos/EditReportKey";
    public static final String DeleteReportKey = RENSAREL_HOST + "api/App/Pos/DeleteReportKey";
    public static final String SortReportList = RENSAREL_HOST + "api/App/Pos/SortReportList";
    public static final String updateTask = RENSAREL_HOST + "api/App/Pos/updateTask";
    public static final String copyPosImg = RENSAREL_HOST + "api/App/Pos/copyPosImg";
    public static final String SearchNotGivenUpdatePoint = RENSAREL_HOST + "api/App/Pos/SearchNotGivenUpdatePoint";
    public static final String GiveUpdatePoint = RENSAREL_HOST + "api/App/Pos/GiveUpdatePoint";

    // 营销点执行
    public static final String SearchTaskRunList = RENSAREL_HOST + "api/App/PosRun/SearchTaskRunList";
    public static final String UpdatePosByRun = RENSAREL_HOST + "api/App/PosRun/UpdatePosByRun";

    // 营销点计划（新版）
    public static final String copyPlan = RENSAREL_HOST + "api/App/PosEp/copyPlan";
    /**
     * Three PosEp addresses take an appended value: getPlanInfo and getPlanAllHistoryCycleList
     * take a plan id after "planId=", and getPosTaskHistoryInfoById takes an id after "id=". For
     * example, plan id 3 gives RENSAREL_HOST + "api/App/PosEp/getPlanInfo?planId=3".
     */
    public static final String deletePlans = RENSAREL_HOST + "api/App/PosEp/deletePlans";
    public static final String editPlan = RENSAREL_HOST + "api/App/PosEp/editPlan";
    public static final String getPlanList = RENSAREL_HOST + "api/App/PosEp/getPlanList";
    public static final String getPlanInfo = RENSAREL_HOST + "api/App/PosEp/getPlanInfo?planId=";
    public static final String setPlanDisabled = RENSAREL_HOST + "api/App/PosEp/setPlanDisabled";
    public static final String reportTask = RENSAREL_HOST + "api/App/PosEp/reportTask";
    public static final String getPosTaskHistoryInfoById = RENSAREL_HOST + "api/App/PosEp/getPosTaskHistoryInfoById?id=";
    public static final String getPlanAllHistoryCycleList = RENSAREL_HOST + "api/App/PosEp/getPlanAllHistoryCycleList?planId=";
    public static final String getPlanInCycleReportList = RENSAREL_HOST + "api/App/PosEp/getPlanInCycleReportList";
    public static final String getUserOnCycleTaskHistoryList = RENSAREL_HOST + "api/App/PosEp/getUserOnCycleTaskHistoryList";
    public static final String editPos = RENSAREL_HOST + "api/App/PosEp/editPos";
    public static final String getPosNameCount = RENSAREL_HOST + "api/App/PosEp/getPosNameCount";
    public static final String getPosMapUserByPhone = RENSAREL_HOST + "api/App/PosEp/getPosMapUserByPhone";
    public static final String deleteShadowPos = RENSAREL_HOST + "api/App/PosEp/deleteShadowPos";

    // 网页（WebView 打开）
    public static final String help = RENSAREL_HOST + "AppWeb/Home/Help";
    /**
     * Web pages sit under AppWeb/Home instead of api/App, on the same root, so they also move with
     * rensarel.host. Pages ending in "houseId=", "orderId=" or "id=" get the value appended: order
     * id 5 makes CategoryFlightBill RENSAREL_HOST + "AppWeb/Home/CategoryFlightBill?orderId=5".
     */
    public static final String disclaimer = RENSAREL_HOST + "AppWeb/Home/Disclaimer";
    public static final String userprotocol = RENSAREL_HOST + "AppWeb/Home/UserProtocol";
    public static final String interpret = RENSAREL_HOST + "AppWeb/Home/Interpret";
    public static final String xieyi = RENSAREL_HOST + "AppWeb/Home/HouseRentAgreement";
    public static final String houseDetailText = RENSAREL_HOST + "AppWeb/Home/HouseDetailText?houseId=";
    public static final String CategoryFlightBill = RENSAREL_HOST + "AppWeb/Home/CategoryFlightBill?orderId=";
    public static final String CategoryFlightOrder = RENSAREL_HOST + "AppWeb/Home/CategoryFlightOrder?orderId=";
    public static final String CategoryMessageInfo = RENSAREL_HOST + "AppWeb/Home/CategoryMessageInfo?id=";
    public static final String CategoryMessageOrderInfo = RENSAREL_HOST + "AppWeb/Home/CategoryMessageOrderInfo?id=";
    /**
     * These pages have no query part, so any value they need cannot be added by plain appending
     * the way the "=" pages take theirs.
     */
    public static final String GetCategoryHotelOrderInfo = RENSAREL_HOST + "AppWeb/Home/GetCategoryHotelOrderInfo";
    public static final String HotelOrderInfo = RENSAREL_HOST + "AppWeb/Home/HotelOrderInfo";
    public static final String WaitHotelOrderInfo = RENSAREL_HOST + "AppWeb/Home/WaitHotelOrderInfo";
    public static final String PointShopGoodsInfo = RENSAREL_HOST + "AppWeb/Home/PointShopGoodsInfo";
    public static final String PointShopLotteryOrderInfo = RENSAREL_HOST + "AppWeb/Home/PointShopLotteryOrderInfo?orderId=";
    public static final String PurchaseOrderDetail = RENSAREL_HOST + "AppWeb/Home/PurchaseOrderDetail";
    public static final String SalesOrderDetail = RENSAREL_HOST + "AppWeb/Home/SalesOrderDetail";
    public static final String PlaneReprot = RENSAREL_HOST + "AppWeb/Home/PlaneReprot";
    /**
     * The Web_ prefix is only in the Java name; the path segments have no Web_ part.
     */
    public static final String Web_GetCallTimeReport = RENSAREL_HOST + "AppWeb/Home/GetCallTimeReport";
    public static final String Web_GetCallTimeStautsReport = RENSAREL_HOST + "AppWeb/Home/GetCallTimeStautsReport";
    public static final String Web_GetCallTimeUserReport = RENSAREL_HOST + "AppWeb/Home/GetCallTimeUserReport";
}
