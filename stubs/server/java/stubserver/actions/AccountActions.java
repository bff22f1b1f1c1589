// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ActionSet;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts (account, enterprise registration, addresses, settings, travel administration, clients): the actions whose
 * answer is not a plain store/list of what was posted.
 * <ul>
 * <li>Enterprises: Ep/GetUserEPList (Core's answer, plus the referee as recommender when IsRecommend),
 * EpRegister/CheckEpNameCanUse, EpRegister/Register (new enterprises with the session user as admin, each with a
 * default travel policy, which the registration's policy screen loads, and its enterprise chat group),
 * Ep/GetUserCanJoinEps (the enterprises the user is not in, as EpInfoList rows), EpUser/JoinEp and
 * EpUser/AddUserApplyEp (a pending membership and a join approval for the enterprise's admins).</li>
 * <li>Account: User/GetUserInfo (with his memberships as OrgInfos; a "null" userId is the session user), User/UpdateMobilePhone (checks the SMS code of the new number), User/UploadUserImg (imageType 0 the avatar, 1-3 ID photos).</li>
 * <li>Addresses: Address/CreateAddress (new or edited, with the formatted address and one default per owner),
 * SetDefaultAddress, DeleteAddress {AddressIds}, GetAddressById {id}.</li>
 * <li>Location: User/GetUserShareLocSet (IsShareLoc, as FieldSalesActions sets it), OverTime/GetRuningOverTimeCountAll, UpdateUserLoc (a position of the session user, named by the nearest known place),
 * GetLastUserLoc (?orgId&amp;memberId), GetUserLocList {MemberId, PositionId or Date, EndTime} (that position, or the member's positions in that time).</li>
 * <li>Travel statistics: Hotel/getHotelReprotInfo, Flight/getFlightReprotInfo (the org's stays and tickets in the
 * dates, of the departments or users, counted).</li>
 * <li>Travel: EpPolicy/DeleteEpPolicy {PolicyIds}, GetEpPolicyById {SysEpPolicyId}, GetUserPolicyList (the
 * policies that apply to the user, per enterprise), EpUser/GetEpUserBaseList (members as UserBase).</li>
 * <li>Favourites: User/GetUserCollectionList, GetUserCollectGoodsList, GetUserCollectHouseList, GetUserFocusList:
 * the session user's UserCollection records of one type with the collected object's fields.</li>
 * <li>Clients: Ep/GetUserCodePurchase (CodePurchase records per client of a member, by date), Ep/GetEpUserClient
 * (the members of an enterprise with their client counts).</li>
 * <li>Cities: Hotel/GetAllCityList, PosRetail/GetPosMallCityList (?keyword in the name or pinyin).</li>
 * <li>The update check's version file android/SmartTradetxt.txt (the app's rensarel.update.host points here): the
 * AppVersion record of the highest VersionCode.</li>
 * </ul>
 */
public class AccountActions implements ActionSet {
    private static final int APPROVAL_JOIN = 2;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        server.on("Ep/GetUserEPList", this::userEps);
        server.on("EpRegister/CheckEpNameCanUse", this::checkEpName);
        server.on("EpRegister/Register", this::registerEps);
        server.on("Ep/GetUserCanJoinEps", this::canJoinEps);
        server.on("EpUser/JoinEp", this::joinEp);
        server.on("EpUser/AddUserApplyEp", this::applyEp);
        server.on("User/GetUserInfo", this::userInfo);
        server.on("User/UpdateMobilePhone", this::updatePhone);
        server.on("User/UploadUserImg", this::uploadUserImg);
        server.on("Address/CreateAddress", this::createAddress);
        server.on("Address/SetDefaultAddress", this::setDefaultAddress);
        server.on("Address/DeleteAddress", this::deleteAddress);
        server.on("Address/GetAddressById", this::addressById);
        server.on("User/GetUserShareLocSet", r -> Reply.ok(shareLoc(user(r.str("userId")))));
        server.on("OverTime/GetRuningOverTimeCountAll", this::runningOverTimes);
        server.on("User/UpdateUserLoc", this::updateUserLoc);
        server.on("User/GetLastUserLoc", this::lastUserLoc);
        server.on("User/GetUserLocList", this::userLocList);
        server.on("Hotel/getHotelReprotInfo", r -> travelReport(r, true));
        server.on("Flight/getFlightReprotInfo", r -> travelReport(r, false));
        server.on("EpPolicy/DeleteEpPolicy", this::deletePolicies);
        server.on("EpPolicy/GetEpPolicyById", this::policyById);
        server.on("EpPolicy/GetUserPolicyList", this::userPolicies);
        server.on("EpUser/GetEpUserBaseList", this::epUserBaseList);
        server.on("User/GetUserCollectionList", r -> collections(r, 64, null));
        server.on("User/GetUserCollectGoodsList", r -> collections(r, 2, "PointShopGood"));
        server.on("User/GetUserCollectHouseList", r -> collections(r, 3, "HouseInfo"));
        server.on("User/GetUserFocusList", this::focusList);
        server.on("Ep/GetUserCodePurchase", this::codePurchases);
        server.on("Ep/GetEpUserClient", this::epUserClients);
        server.on("Hotel/GetAllCityList", this::cities);
        server.on("PosRetail/GetPosMallCityList", this::cities);
        server.file("android/SmartTradetxt.txt", this::versionFile);
    }

    /** {VersionCode, VersionName, Url, ChangeLog} of the newest AppVersion record (Url: its apk on this server). */
    private Reply versionFile(Request r) {
        JsonObject newest = null;
        for (JsonObject version : server.store.all("AppVersion")) {
            if (newest == null || number(Store.str(version, "VersionCode")) > number(Store.str(newest, "VersionCode"))) {
                newest = version;
            }
        }
        if (newest == null) {
            return Reply.fail(1, "没有版本");
        }
        JsonObject file = new JsonObject();
        file.add("VersionCode", Store.get(newest, "VersionCode"));
        file.addProperty("VersionName", Store.str(newest, "VersionName"));
        file.addProperty("Url", server.host() + "android/SmartTradeTwo_" + Store.str(newest, "VersionName") + ".apk");
        file.addProperty("ChangeLog", nz(Store.str(newest, "ChangeLog")));
        return Reply.html(file.toString());
    }

    /** ?keyword: the cities whose name or pinyin contains it, by pinyin. */
    private Reply cities(Request r) {
        String keyword = nz(r.str("keyword")).trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject city : server.store.all("City")) {
            if (nz(Store.str(city, "CityName")).contains(keyword) || nz(Store.str(city, "PinYin")).toLowerCase().contains(keyword)) {
                found.add(city);
            }
        }
        found.sort((a, b) -> nz(Store.str(a, "PinYin")).compareTo(nz(Store.str(b, "PinYin"))));
        return Reply.list(found, found.size());
    }

    // ---------------------------------------------------------------- enterprises

    /** Core's answer (?confirmState, ?mobilePhone); with IsRecommend the phone's user is the recommender. */
    private Reply userEps(Request r) {
        String phone = nz(r.str("mobilePhone"));
        JsonObject user = phone.isEmpty() ? user(r.userId()) : server.store.find("User", "MobilePhone", phone);
        JsonArray eps = new JsonArray();
        if (user == null) {
            return Reply.ok(eps);
        }
        boolean confirmedOnly = "true".equalsIgnoreCase(r.str("confirmState"));
        boolean recommend = "true".equalsIgnoreCase(r.str("IsRecommend"));
        for (JsonObject member : server.store.where("EpUser", "UserId", Store.str(user, "UserId"))) {
            JsonObject ep = server.store.byId("Ep", Store.str(member, "OrgId"));
            if (ep == null || (confirmedOnly && !isTrue(member, "ConfirmState"))) {
                continue;
            }
            if (recommend) {
                ep = ep.deepCopy();
                ep.addProperty("RecommendUserId", Store.str(user, "UserId"));
                ep.addProperty("RecommendUserName", Store.str(user, "FullName"));
            }
            eps.add(ep);
        }
        return Reply.ok(eps);
    }

    /** ?name: error 1 when an enterprise of that name exists. */
    private Reply checkEpName(Request r) {
        if (server.store.find("Ep", "OrgName", nz(r.str("name")).trim()) != null) {
            return Reply.fail(1, "该名称已被注册");
        }
        return Reply.ok(true).msg("名称可以使用");
    }

    /** {FullName, EpInfos: [{EpName, EpType}]}: the new enterprises (EpBase rows), the session user their admin. */
    private Reply registerEps(Request r) {
        String userId = r.userId();
        JsonObject user = user(userId);
        if (!nz(r.str("FullName")).isEmpty()) {
            user.addProperty("FullName", r.str("FullName"));
        }
        JsonArray created = new JsonArray();
        for (JsonElement info : array(r.get("EpInfos"))) {
            String name = nz(Store.str(info.getAsJsonObject(), "EpName")).trim();
            if (name.isEmpty() || server.store.find("Ep", "OrgName", name) != null) {
                return Reply.fail(1, "企业名称“" + name + "”不可用");
            }
        }
        for (JsonElement info : array(r.get("EpInfos"))) {
            JsonObject ep = new JsonObject();
            ep.addProperty("OrgName", Store.str(info.getAsJsonObject(), "EpName").trim());
            ep.add("EpType", Store.get(info.getAsJsonObject(), "EpType"));
            ep.addProperty("AuthState", 0);
            ep.addProperty("CreatedBy", userId);
            ep.addProperty("LinkUserId", userId);
            ep = server.store.add("Ep", ep);
            ep.addProperty("EasemobGroupId", "group-" + Store.str(ep, "OrgId"));
            JsonObject member = new JsonObject();
            member.addProperty("OrgId", Store.str(ep, "OrgId"));
            member.addProperty("UserId", userId);
            member.addProperty("IsAdmin", true);
            member.addProperty("ConfirmState", true);
            server.store.add("EpUser", member);
            server.store.add("EpPolicy", defaultPolicy(Store.str(ep, "OrgId")));
            created.add(ep);
        }
        return Reply.ok(created).msg("注册成功");
    }

    /** A new enterprise's default travel policy: approval needed, flights and hotels unlimited, no approver yet. */
    private static JsonObject defaultPolicy(String orgId) {
        JsonObject policy = new JsonObject();
        policy.addProperty("OrgId", orgId);
        policy.addProperty("PolicyName", "默认差旅政策");
        policy.addProperty("IsDefault", true);
        policy.addProperty("PayPurview", 1);
        policy.addProperty("ApprovalType", 0);
        JsonArray details = new JsonArray();
        int[][] kinds = {{0, 0}, {0, 1}, {1, 0}};
        String[] names = {"折扣", "航程", "价格"};
        for (int i = 0; i < kinds.length; i++) {
            JsonObject detail = new JsonObject();
            detail.addProperty("PolicyClass", kinds[i][0]);
            detail.addProperty("PolicySetType", kinds[i][1]);
            detail.addProperty("PolicySetName", names[i]);
            detail.addProperty("PolicySet", 0);
            details.add(detail);
        }
        policy.add("Detials", details);
        policy.add("Users", new JsonArray());
        return policy;
    }

    /** {Name, pageIndex, pageSize}: the enterprises the user is not a confirmed member of (1 = applied). */
    private Reply canJoinEps(Request r) {
        String userId = r.userId();
        String name = nz(r.str("Name")).trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ep : server.store.all("Ep")) {
            JsonObject member = membership(Store.str(ep, "OrgId"), userId);
            if ((member != null && isTrue(member, "ConfirmState")) || !nz(Store.str(ep, "OrgName")).contains(name)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("OrgId", Store.str(ep, "OrgId"));
            row.addProperty("Caption", Store.str(ep, "OrgName"));
            row.addProperty("ImageUrl", Store.str(ep, "ImageUrl"));
            row.addProperty("EpIndustryTest", Store.str(ep, "IndustryName"));
            row.addProperty("Des", Store.str(ep, "Address"));
            row.addProperty("ConfirmStatus", member == null ? 0 : 1);
            JsonObject grand = new JsonObject();
            grand.addProperty("integralNum", number(Store.str(ep, "GradeLevel")));
            row.add("grandinfo", grand);
            rows.add(row);
        }
        return Reply.page(rows, r);
    }

    /** {UserId, FullName, Sex, IdType, IdCard, OrgInfos: [{OrgId, RecommendUserId}]}: applications to join. */
    private Reply joinEp(Request r) {
        String userId = r.userId();
        JsonObject user = user(userId);
        for (String key : new String[]{"FullName", "Sex", "IdType", "IdCard"}) {
            if (r.get(key) != null && !r.get(key).isJsonNull()) {
                user.add(key, r.get(key));
            }
        }
        JsonArray orgs = array(r.get("OrgInfos"));
        if (orgs.size() == 0) {
            return Reply.fail(1, "请选择要加入的企业");
        }
        for (JsonElement org : orgs) {
            apply(userId, Store.str(org.getAsJsonObject(), "OrgId"), Store.str(org.getAsJsonObject(), "RecommendUserId"));
        }
        return Reply.ok(true).msg("申请已提交");
    }

    /** ?orgId: an application of the session user. */
    private Reply applyEp(Request r) {
        String userId = r.userId();
        JsonObject member = membership(r.str("orgId"), userId);
        if (member != null) {
            return Reply.fail(1, isTrue(member, "ConfirmState") ? "你已是该企业成员" : "已申请，请等待审批");
        }
        if (!apply(userId, r.str("orgId"), null)) {
            return Reply.fail(1, "企业不存在");
        }
        return Reply.ok(true).msg("申请已提交");
    }

    /** A pending membership and a join approval for the enterprise's admins (as TeamActions decides them). */
    private boolean apply(String userId, String orgId, String recommendUserId) {
        JsonObject ep = server.store.byId("Ep", orgId);
        if (ep == null) {
            return false;
        }
        if (membership(orgId, userId) == null) {
            JsonObject member = new JsonObject();
            member.addProperty("OrgId", orgId);
            member.addProperty("UserId", userId);
            member.addProperty("IsAdmin", false);
            member.addProperty("ConfirmState", false);
            if (recommendUserId != null) {
                member.addProperty("RecommendUserId", recommendUserId);
            }
            server.store.add("EpUser", member);
        }
        JsonObject approval = new JsonObject();
        approval.addProperty("ObjectType", APPROVAL_JOIN);
        approval.addProperty("ApplyUserId", userId);
        approval.addProperty("OrgId", orgId);
        approval.addProperty("ConfirmOrgId", orgId);
        approval.addProperty("ConfirmCaption", "申请加入" + Store.str(ep, "OrgName"));
        approval.addProperty("ComfirmStatus", 0);
        approval.addProperty("CreatedOn", now());
        approval.add("ItemValues", new JsonArray());
        server.store.add("Approval", approval);
        approval.addProperty("ObjectId", Store.str(approval, "Id"));
        return true;
    }

    // ---------------------------------------------------------------- account

    /**
     * ?userId: that user, else the session user. ActivityEditMyInfo asks for its own user with a null userId, which the
     * app's HTTP library sends as the text "null" (replaces Core's handler, which looked up a user "null").
     */
    private Reply userInfo(Request r) {
        String userId = nz(r.str("userId"));
        JsonObject user = user(userId.isEmpty() || "null".equals(userId) ? r.userId() : userId);
        if (user == null) {
            return Reply.fail(1, "用户不存在");
        }
        JsonObject row = server.shownUser(user);
        JsonArray orgInfos = new JsonArray();
        for (JsonObject member : server.store.where("EpUser", "UserId", Store.str(user, "UserId"))) {
            JsonObject ep = server.store.byId("Ep", Store.str(member, "OrgId"));
            JsonObject info = Store.visible(user);
            info.addProperty("OrgId", Store.str(member, "OrgId"));
            info.addProperty("OrgName", ep == null ? "" : Store.str(ep, "OrgName"));
            for (String key : new String[]{"JobTitle", "IsAdmin", "ConfirmState"}) {
                if (Store.get(member, key) != null) {
                    info.add(key, Store.get(member, key));
                }
            }
            JsonArray departments = new JsonArray();
            JsonObject dept = server.store.byId("Department", nz(Store.str(member, "DepartId")));
            if (dept != null) {
                JsonObject base = new JsonObject();
                base.addProperty("DepartId", Store.str(dept, "DepartId"));
                base.addProperty("Name", Store.str(dept, "Name"));
                departments.add(base);
            }
            info.add("Departments", departments);
            orgInfos.add(info);
        }
        row.add("OrgInfos", orgInfos);
        return Reply.ok(row);
    }

    /** {MobilePhone, VerifyCode}: the session user's new number, once its SMS code is right. */
    private Reply updatePhone(Request r) {
        String phone = nz(r.str("MobilePhone"));
        if (!server.isPhoneCode(phone, r.str("VerifyCode"))) {
            return Reply.fail(1, "验证码错误");
        }
        JsonObject other = server.store.find("User", "MobilePhone", phone);
        JsonObject user = user(r.userId());
        if (other != null && other != user) {
            return Reply.fail(1, "该手机号已注册");
        }
        user.addProperty("MobilePhone", phone);
        return Reply.ok(true).msg("修改成功");
    }

    /** ?imageType=0 + the file: the session user's new avatar (FaceUrl = the stored path). */
    private Reply uploadUserImg(Request r) {
        if (r.files.isEmpty()) {
            return Reply.fail(1, "请选择图片");
        }
        String path = r.files.values().iterator().next();
        if (number(r.str("imageType")) == 0) {
            // 0 = the avatar (ActivityEditMyInfo); 1-3 are the credit form's ID photos
            user(r.userId()).addProperty("FaceUrl", path);
        }
        return Reply.ok(path).msg("上传成功");
    }

    // ---------------------------------------------------------------- addresses

    /** A new or edited address of its owner (ObjectId); AddressFomarted from the region names. */
    private Reply createAddress(Request r) {
        JsonObject values = r.params.deepCopy();
        String owner = nz(r.str("ObjectId")).isEmpty() ? r.userId() : r.str("ObjectId");
        values.addProperty("ObjectId", owner);
        values.addProperty("AddressFomarted", regionName("Province", "ProvinceId", r.str("ProvinceId"), "ProvinceName")
                + regionName("City", "CityId", r.str("CityId"), "CityName")
                + regionName("District", "DistrictId", r.str("DistrictId"), "DistrictName") + nz(r.str("Address")));
        JsonObject address = server.store.byId("Address", nz(r.str("AddressId")));
        if (address == null) {
            values.remove("AddressId");
            address = server.store.add("Address", values);
        } else {
            server.store.merge("Address", address, values);
        }
        if (isTrue(address, "IsDefault")) {
            onlyDefault(address);
        }
        return Reply.ok(address).msg("保存成功");
    }

    /** {AddressId}: the owner's default address. */
    private Reply setDefaultAddress(Request r) {
        JsonObject address = server.store.byId("Address", nz(r.str("AddressId")));
        if (address == null) {
            return Reply.fail(1, "地址不存在");
        }
        onlyDefault(address);
        return Reply.ok(true).msg("设置成功");
    }

    private void onlyDefault(JsonObject address) {
        for (JsonObject other : server.store.where("Address", "ObjectId", Store.str(address, "ObjectId"))) {
            other.addProperty("IsDefault", other == address);
        }
    }

    /** {AddressIds: [...]}: removes those addresses of the session user. */
    private Reply deleteAddress(Request r) {
        int removed = 0;
        for (JsonElement id : array(r.get("AddressIds"))) {
            JsonObject address = server.store.byId("Address", id.getAsString());
            if (address != null && r.userId().equals(Store.str(address, "ObjectId"))) {
                server.store.remove("Address", address);
                removed++;
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    /** {id} or ?id. */
    private Reply addressById(Request r) {
        JsonObject address = server.store.byId("Address", nz(r.str("id")));
        return address == null ? Reply.fail(1, "地址不存在") : Reply.ok(address);
    }

    private String regionName(String kind, String key, String id, String nameKey) {
        JsonObject region = id == null ? null : server.store.find(kind, key, id);
        return region == null ? "" : nz(Store.str(region, nameKey));
    }

    // ---------------------------------------------------------------- location

    private boolean shareLoc(JsonObject user) {
        return user != null && isTrue(user, "IsShareLoc");
    }

    /** The session user's overtime records not ended yet, in all his enterprises (as FieldSalesActions keeps them). */
    private Reply runningOverTimes(Request r) {
        String now = now();
        int count = 0;
        for (JsonObject overTime : server.store.where("OverTime", "UserId", r.userId())) {
            if (!isTrue(overTime, "IsEnd") && nz(Store.str(overTime, "EndTime")).replace('T', ' ').compareTo(now) > 0) {
                count++;
            }
        }
        return Reply.ok(count).total(count);
    }

    /** {Lat, Lng}: a position of the session user, now, named by the nearest known place. */
    private Reply updateUserLoc(Request r) {
        JsonObject user = user(r.userId());
        JsonObject position = new JsonObject();
        position.addProperty("UserId", Store.str(user, "UserId"));
        position.addProperty("UserName", Store.str(user, "FullName"));
        JsonObject coord = new JsonObject();
        coord.add("Lat", r.get("Lat"));
        coord.add("Lng", r.get("Lng"));
        position.add("Location", coord);
        position.addProperty("CreatedOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
        position.addProperty("FormatedAddress", server.placeName(coord));
        return Reply.ok(server.store.add("UserLoc", position)).msg("上传成功");
    }

    /** ?orgId&memberId: the member's latest position, or "" when he has none. */
    private Reply lastUserLoc(Request r) {
        List<JsonObject> positions = positions(r.str("memberId"));
        return Reply.ok(positions.isEmpty() ? "" : positions.get(positions.size() - 1));
    }

    /**
     * {MemberId, PositionId (the map of one list row: that position only), else Date ("yyyy-MM-dd HH:mm", from) and
     * EndTime ("yyyy-M-d HH:mm", or "HH:mm" on Date's day: up to; none: to the end of Date's day), pageIndex,
     * pageSize}: the member's positions.
     */
    private Reply userLocList(Request r) {
        String positionId = nz(r.str("PositionId"));
        String from = minute(r.str("Date"), "");
        String end = minute(nz(r.str("EndTime")).trim().isEmpty() ? "23:59" : r.str("EndTime"),
                from.length() >= 10 ? from.substring(0, 10) : "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject position : positions(r.str("MemberId"))) {
            String time = minute(Store.str(position, "CreatedOn"), "");
            if (positionId.isEmpty() ? time.compareTo(from) >= 0 && (end.isEmpty() || time.compareTo(end) <= 0)
                    : positionId.equals(Store.str(position, "PositionId"))) {
                found.add(position);
            }
        }
        return Reply.page(found, r);
    }

    /** "yyyy-M-d[ T]H:mm[...]" as "yyyy-MM-dd HH:mm"; a bare "H:mm" on the day given; "" for none. */
    private static String minute(String text, String day) {
        String[] parts = nz(text).trim().split("[ T]");
        if (parts[0].isEmpty()) {
            return "";
        }
        String date = parts.length > 1 || parts[0].contains("-") ? parts[0] : day;
        String clock = parts.length > 1 ? parts[1] : parts[0].contains("-") ? "00:00" : parts[0];
        String[] ymd = date.split("-");
        String[] hm = clock.split(":");
        if (ymd.length < 3 || hm.length < 2) {
            return "";
        }
        return String.format("%s-%02d-%02d %02d:%02d", ymd[0], number(ymd[1]), number(ymd[2]), number(hm[0]), number(hm[1]));
    }

    private List<JsonObject> positions(String userId) {
        List<JsonObject> positions = new ArrayList<>(server.store.where("UserLoc", "UserId", nz(userId)));
        Collections.sort(positions, (a, b) -> nz(Store.str(a, "CreatedOn")).compareTo(nz(Store.str(b, "CreatedOn"))));
        return positions;
    }

    // ---------------------------------------------------------------- travel statistics

    /**
     * {orgId, beginDate, endDate ("yyyy-MM-ddT00:00:00", both days counted), deps [..] (with their sub-departments) or
     * users [..] ("" for all)}: the org's hotel orders not cancelled (TravelActions' "HotelOrder" {UserId, ArrivalDate,
     * DepartureDate, NumberOfRooms, TotalPrice, StarRate}) counted by room, priced by room-night, as {total, price,
     * stars}, or its tickets ("FlightOrder" {UserId, DepDate, SeatMsg, SeatDiscount, Passengers [..]}, 0.8 for 8折)
     * counted by passenger as {total, seats, discounts}.
     */
    private Reply travelReport(Request r, boolean hotel) {
        String begin = nz(r.str("beginDate")).length() >= 10 ? r.str("beginDate").substring(0, 10) : "";
        String end = nz(r.str("endDate")).length() >= 10 ? r.str("endDate").substring(0, 10) : "";
        List<String> users = travelUsers(r);
        String[] names = hotel ? new String[]{"200以下", "200-400", "400以上", "一星级", "二星级", "三星级", "四星级", "五星级", "其他"}
                : new String[]{"经济舱", "商务舱", "头等舱", "3折以下", "3-6折", "6-9折", "9折以上"};
        int[] amounts = new int[names.length];
        int total = 0;
        for (JsonObject row : server.store.where(hotel ? "HotelOrder" : "FlightOrder", "OrgId", nz(r.str("orgId")))) {
            String day = nz(Store.str(row, hotel ? "ArrivalDate" : "DepDate"));
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if ((!begin.isEmpty() && day.compareTo(begin) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)
                    || (users != null && !users.contains(Store.str(row, "UserId")))
                    || number(Store.str(row, hotel ? "ShowStatus" : "OrderState")) == (hotel ? 256 : 9)) {
                continue;
            }
            if (hotel) {
                int rooms = Math.max(1, number(Store.str(row, "NumberOfRooms")));
                double price = decimal(Store.str(row, "TotalPrice")) / rooms / nights(day, nz(Store.str(row, "DepartureDate")));
                int star = number(Store.str(row, "StarRate"));
                amounts[price < 200 ? 0 : price <= 400 ? 1 : 2] += rooms;
                amounts[star >= 1 && star <= 5 ? 2 + star : 8] += rooms;
                total += rooms;
            } else {
                double discount = decimal(Store.str(row, "SeatDiscount")) * 10;
                int seat = java.util.Arrays.asList(names).indexOf(nz(Store.str(row, "SeatMsg")));
                int tickets = Math.max(1, array(Store.get(row, "Passengers")).size());
                amounts[seat >= 0 && seat < 3 ? seat : 0] += tickets;
                amounts[discount < 3 ? 3 : discount < 6 ? 4 : discount < 9 ? 5 : 6] += tickets;
                total += tickets;
            }
        }
        JsonArray first = new JsonArray();
        JsonArray second = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject info = new JsonObject();
            info.addProperty("name", names[i]);
            info.addProperty("amount", amounts[i]);
            // the first three: price bands or seats; then stars or discounts
            (i < 3 ? first : second).add(info);
        }
        JsonObject report = new JsonObject();
        report.addProperty("total", total);
        report.add(hotel ? "price" : "seats", first);
        report.add(hotel ? "stars" : "discounts", second);
        return Reply.ok(report);
    }

    /** Nights from the arrival day to the "yyyy-MM-dd..." departure (at least 1). */
    private static int nights(String arrival, String departure) {
        try {
            return Math.max(1, (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(arrival),
                    java.time.LocalDate.parse(departure.substring(0, 10))));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** The users a travel report asks for: those posted, or the members of the posted departments; null for all. */
    private List<String> travelUsers(Request r) {
        JsonArray users = array(r.get("users"));
        JsonArray deps = array(r.get("deps"));
        if (users.size() == 0 && deps.size() == 0) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement user : users) {
            // the staff picker's list starts with an empty entry
            ids.add(user.isJsonNull() ? null : user.getAsString());
        }
        List<String> depts = new ArrayList<>();
        for (JsonElement dept : deps) {
            depts.add(dept.isJsonNull() ? null : dept.getAsString());
        }
        for (int i = 0; i < depts.size() && "true".equalsIgnoreCase(r.str("recursiveDeps")); i++) {
            for (JsonObject dept : server.store.where("Department", "ParentId", depts.get(i))) {
                depts.add(Store.str(dept, "DepartId"));
            }
        }
        for (JsonObject member : server.store.where("EpUser", "OrgId", nz(r.str("orgId")))) {
            JsonArray own = array(Store.get(member, "DepartIds"));
            if (own.size() == 0) {
                own.add(nz(Store.str(member, "DepartId")));
            }
            for (JsonElement dept : own) {
                if (depts.contains(dept.getAsString())) {
                    ids.add(Store.str(member, "UserId"));
                }
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- travel policies

    /** {PolicyIds: [...], OrgId}: removes those policies of the organisation. */
    private Reply deletePolicies(Request r) {
        int removed = 0;
        for (JsonElement id : array(r.get("PolicyIds"))) {
            JsonObject policy = server.store.byId("EpPolicy", id.getAsString());
            if (policy != null && nz(r.str("OrgId")).equals(Store.str(policy, "OrgId"))) {
                server.store.remove("EpPolicy", policy);
                removed++;
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    /** {SysEpPolicyId, OrgId}: one policy. */
    private Reply policyById(Request r) {
        JsonObject policy = server.store.byId("EpPolicy", nz(r.str("SysEpPolicyId")));
        return policy == null ? Reply.fail(1, "差旅政策不存在") : Reply.ok(policy);
    }

    /**
     * The policies that apply to the session user, per confirmed enterprise: those naming him among their Users, else
     * the default one; each as "PolicyId,PolicyName".
     */
    private Reply userPolicies(Request r) {
        String userId = r.userId();
        JsonArray rows = new JsonArray();
        for (JsonObject member : server.store.where("EpUser", "UserId", userId)) {
            JsonObject ep = server.store.byId("Ep", Store.str(member, "OrgId"));
            if (ep == null || !isTrue(member, "ConfirmState")) {
                continue;
            }
            JsonArray named = new JsonArray();
            JsonArray defaults = new JsonArray();
            for (JsonObject policy : server.store.where("EpPolicy", "OrgId", Store.str(ep, "OrgId"))) {
                String entry = Store.str(policy, "PolicyId") + "," + Store.str(policy, "PolicyName");
                for (JsonElement user : array(Store.get(policy, "Users"))) {
                    if (user.isJsonObject() && userId.equals(Store.str(user.getAsJsonObject(), "UserId"))) {
                        named.add(entry);
                    }
                }
                if (isTrue(policy, "IsDefault")) {
                    defaults.add(entry);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("OrgId", Store.str(ep, "OrgId"));
            row.addProperty("OrgName", Store.str(ep, "OrgName"));
            row.add("Policys", named.size() > 0 ? named : defaults);
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    /** {OrgId, QueryString, PageIndex, PageSize}: the confirmed members as UserBase. */
    private Reply epUserBaseList(Request r) {
        String query = nz(r.str("QueryString")).trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : server.store.where("EpUser", "OrgId", nz(r.str("OrgId")))) {
            JsonObject user = user(Store.str(member, "UserId"));
            if (user == null || !isTrue(member, "ConfirmState")) {
                continue;
            }
            if (!nz(Store.str(user, "FullName")).contains(query) && !nz(Store.str(user, "MobilePhone")).contains(query)) {
                continue;
            }
            rows.add(Store.visible(user));
        }
        int size = number(r.str("PageSize"));
        int index = Math.max(1, number(r.str("PageIndex")));
        if (size <= 0) {
            return Reply.list(rows, rows.size());
        }
        int from = Math.min(rows.size(), (index - 1) * size);
        return Reply.list(rows.subList(from, Math.min(rows.size(), from + size)), rows.size());
    }

    // ---------------------------------------------------------------- favourites

    /** The session user's favourites of one CollectionType, each with the fields of what it points at. */
    private Reply collections(Request r, int type, String objectKind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collection : server.store.where("UserCollection", "UserId", r.userId())) {
            if (number(Store.str(collection, "CollectionType")) != type) {
                continue;
            }
            JsonObject row = new JsonObject();
            JsonObject object = objectKind == null ? null : server.store.byId(objectKind, Store.str(collection, "ObjectId"));
            if (object != null) {
                for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                    row.add(field.getKey(), field.getValue());
                }
            }
            for (Map.Entry<String, JsonElement> field : collection.entrySet()) {
                if (!row.has(field.getKey()) || objectKind == null) {
                    row.add(field.getKey(), field.getValue());
                }
            }
            if (type == 2 && !row.has("GoodsId")) {
                // PointShopGoods (the app's bean) names the goods' id GoodsId
                row.addProperty("GoodsId", Store.str(collection, "ObjectId"));
            }
            rows.add(row);
        }
        Collections.sort(rows, (a, b) -> nz(Store.str(b, "CreatedOn")).compareTo(nz(Store.str(a, "CreatedOn"))));
        return Reply.page(rows, r);
    }

    /** The enterprises the session user follows, as EpInfoList rows (Ids = the enterprise ids). */
    private Reply focusList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collection : server.store.where("UserCollection", "UserId", r.userId())) {
            JsonObject ep = number(Store.str(collection, "CollectionType")) == 1
                    ? server.store.byId("Ep", Store.str(collection, "ObjectId")) : null;
            if (ep == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("OrgId", Store.str(ep, "OrgId"));
            row.addProperty("Caption", Store.str(ep, "OrgName"));
            row.addProperty("ImageUrl", Store.str(ep, "ImageUrl"));
            row.addProperty("EpIndustryTest", Store.str(ep, "IndustryName"));
            row.addProperty("Address", Store.str(ep, "Address"));
            row.addProperty("ClickNum", number(Store.str(ep, "ClickNum")));
            row.addProperty("CreatedOn", Store.str(collection, "CreatedOn"));
            rows.add(row);
        }
        Collections.sort(rows, (a, b) -> nz(Store.str(b, "CreatedOn")).compareTo(nz(Store.str(a, "CreatedOn"))));
        return Reply.page(rows, r);
    }

    // ---------------------------------------------------------------- clients

    /**
     * {OrgId, MemeberId (else the session user), UserId, FullNameOrMobile, DateType (1 today, 2 this month, 3 Start..End),
     * pageIndex, pageSize}: the member's clients with their purchase count and amount in that time.
     */
    private Reply codePurchases(Request r) {
        String memberId = nz(r.str("MemeberId")).isEmpty() ? r.userId() : r.str("MemeberId");
        boolean oneClient = !nz(r.str("UserId")).isEmpty();
        Map<String, JsonObject> clients = new LinkedHashMap<>();
        for (JsonObject purchase : server.store.where("CodePurchase", "OrgId", nz(r.str("OrgId")))) {
            if (!oneClient && !memberId.equals(Store.str(purchase, "MemeberId"))) {
                continue;
            }
            if (oneClient && !r.str("UserId").equals(Store.str(purchase, "UserId"))) {
                continue;
            }
            if (!inPeriod(nz(Store.str(purchase, "PurchaseTime")), number(r.str("DateType")), nz(r.str("Start")), nz(r.str("End")))) {
                continue;
            }
            JsonObject client = user(Store.str(purchase, "UserId"));
            if (client == null) {
                continue;
            }
            String search = nz(r.str("FullNameOrMobile")).trim();
            if (!nz(Store.str(client, "FullName")).contains(search) && !nz(Store.str(client, "MobilePhone")).contains(search)) {
                continue;
            }
            JsonObject row = clients.get(Store.str(client, "UserId"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("UserId", Store.str(client, "UserId"));
                row.addProperty("FullName", Store.str(client, "FullName"));
                row.addProperty("MobilePhone", Store.str(client, "MobilePhone"));
                row.addProperty("FaceUrl", Store.str(client, "FaceUrl"));
                row.addProperty("PurchaseCount", 0);
                row.addProperty("PurchaseAmount", 0.0);
                clients.put(Store.str(client, "UserId"), row);
            }
            row.addProperty("PurchaseCount", row.get("PurchaseCount").getAsInt() + 1);
            row.addProperty("PurchaseAmount", row.get("PurchaseAmount").getAsDouble() + decimal(Store.str(purchase, "Amount")));
        }
        return Reply.page(new ArrayList<>(clients.values()), r);
    }

    private static boolean inPeriod(String time, int dateType, String start, String end) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        switch (dateType) {
            case 1:
                return time.startsWith(today);
            case 2:
                return time.startsWith(today.substring(0, 7));
            case 3:
                String day = time.length() >= 10 ? time.substring(0, 10) : time;
                return (start.isEmpty() || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                        && (end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
            default:
                return true;
        }
    }

    /** {OrgId, FullNameOrMobile, pageIndex, pageSize}: the confirmed members with the number of their clients. */
    private Reply epUserClients(Request r) {
        String orgId = nz(r.str("OrgId"));
        String search = nz(r.str("FullNameOrMobile")).trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : server.store.where("EpUser", "OrgId", orgId)) {
            JsonObject user = user(Store.str(member, "UserId"));
            if (user == null || !isTrue(member, "ConfirmState")
                    || (!nz(Store.str(user, "FullName")).contains(search) && !nz(Store.str(user, "MobilePhone")).contains(search))) {
                continue;
            }
            List<String> clients = new ArrayList<>();
            for (JsonObject purchase : server.store.where("CodePurchase", "MemeberId", Store.str(user, "UserId"))) {
                if (orgId.equals(Store.str(purchase, "OrgId")) && !clients.contains(Store.str(purchase, "UserId"))) {
                    clients.add(Store.str(purchase, "UserId"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("UserId", Store.str(user, "UserId"));
            row.addProperty("OrgId", orgId);
            row.addProperty("FullName", Store.str(user, "FullName"));
            row.addProperty("MobilePhone", Store.str(user, "MobilePhone"));
            row.addProperty("FaceUrl", Store.str(user, "FaceUrl"));
            row.addProperty("ClientCount", clients.size());
            rows.add(row);
        }
        return Reply.page(rows, r);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject user(String userId) {
        return userId == null ? null : server.store.byId("User", userId);
    }

    private JsonObject membership(String orgId, String userId) {
        for (JsonObject member : server.store.where("EpUser", "OrgId", nz(orgId))) {
            if (userId != null && userId.equals(Store.str(member, "UserId"))) {
                return member;
            }
        }
        return null;
    }

    private static boolean isTrue(JsonObject record, String key) {
        return "true".equalsIgnoreCase(Store.str(record, key));
    }

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int number(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double decimal(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }
}
