// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import stubserver.ActionSet;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Field sales and attendance: the actions whose answer is not a plain store/list of what was posted.
 * <ul>
 * <li>Merchants (kind "PosEp", the app's PosEpInfo): PosEp/searchShadowPos and searchUsersPos (an org's merchants by
 * keyword, auth state and region, paged), getShadowPosInfo (with its contact as userInfo), getPosNameCount
 * (merchants of the org with that name, another than posId), editPos (new or edited merchant; a phone whose user is already a member of the org is
 * refused unless ignoreUserInOrgAlert; the region from the posted city, a hotel-system id mapped through HotelCity),
 * getPosMapUserByPhone.</li>
 * <li>Visit plans ("PosEpPlan"): getPlanList (?orgId&amp;userId, newest first, paged), getPlanInfo, editPlan (new, or ?planId=
 * edited; orgList becomes the plan's merchants), copyPlan (each plan to each user; Pos/CopyTaskPlan the same for the
 * earlier screens' "Task" plans), setPlanDisabled/{id} (on / off),
 * getPlanAllHistoryCycleList (?planId: the plan's cycles so far), getPlanInCycleReportList (each merchant's visits in
 * one cycle).</li>
 * <li>Visits ("PosEpRunHistory"): getUserOnCycleRunTaskList (the session user's merchants still to visit in the
 * current cycle of his plans), getUserOnCycleTaskHistoryList (his visits of the current cycles),
 * getUserTaskHistoryList (his visits in a date range), getPosTaskHistoryInfoById, getPosTaskHistoryList (a merchant's
 * visits); each visit shown with its merchant, plan and distState (where it was reported against the merchant's
 * place and the plan's range); reportTask (stores a visit, or ?historyId= replaces one, and updates the merchant),
 * getReportMobanInfoById (a report template as the report form's items), Files/uploadFiletoLocation (stored paths).</li>
 * <li>Report templates ("PosMoban"): Pos/SearchMobanList, GetHotReportKey, InsertNewReportKey(s), EditReportKey,
 * DeleteReportKey (type 0 templates, else fields), SortReportList.</li>
 * <li>Points for visits: Pos/SearchNotGivenUpdatePoint (visits of plans with points on, not yet given, per user),
 * GiveUpdatePoint (takes them from the giver's EpAccount, refused when short; marks them given and adds the points
 * to the users).</li>
 * <li>Salesmen and key staff ("FocusUser" {OrgId, UserId, FocusUserType 1 salesman / 0 key staff}):
 * EpSign/getMyInPOSUserManagerTypeEpBase, CreateFocusUsers, DeleteFocusUsers, DeleteFocusUser,
 * ChangeFocusUserSelfManagerType.</li>
 * <li>Roll call: EpSign/GetMySignOrder (the session user's orders not yet signed), Sign (refused outside the set's
 * distance), SetSignSetStatus, CreateSignSet (a new point named after the nearest known place), DeleteSignSet,
 * GetSignLocReport / GetSignUserLocReport (sign-in points),
 * SearchUserSignDaysInfoByYearMonth (a user's sign-ins per day of a month), User/SetUserShareLocSet, pages
 * GetCallTimeReport / GetCallTimeStautsReport / GetCallTimeUserReport (the sign-ins of the days and department asked).</li>
 * <li>Overtime ("OverTime"): CreateOverTimeInfo, GetMyOverTimeList, GetRuningOverTimeCount, SetOverTimeSetToEnd,
 * EditOverTime, SearchUserOverTimeList, GetOverTimePositionList ("OverTimePosition" of one overtime).</li>
 * <li>Field staff: EpSign/SearchTripHistory (by user and TripType), EpUser/UpdatePosition (a "UserLoc" position, named
 * after the nearest known place; its city and time become the user's LastCity / LastLocationDate).</li>
 * <li>Merchants of the earlier screens (kind "Pos"): Pos/UnitToPos (departments imported as merchants), Pos/copyPosImg
 * (a merchant's picture set).</li>
 * </ul>
 */
public class FieldSalesActions implements ActionSet {
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int AUTH_UNAUTHORIZED = 0;
    private static final int CYCLE_DAYS = 0;
    private static final int CYCLE_WEEK = 1;
    private static final int CYCLE_MONTH = 2;
    private static final int FOCUS_SALESMAN = 1;

    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        // merchants
        server.on("PosEp/searchShadowPos", this::searchPos);
        server.on("PosEp/searchUsersPos", this::searchPos);
        server.on("PosEp/getShadowPosInfo", r -> Reply.ok(withContact(pos(r.str("id")))));
        server.on("PosEp/getPosNameCount", this::posNameCount);
        server.on("PosEp/editPos", this::editPos);
        server.on("PosEp/getPosMapUserByPhone", this::posMapUser);
        // plans
        server.on("PosEp/getPlanList", this::planList);
        server.on("PosEp/getPlanInfo", r -> Reply.ok(withMerchants(plan(r.str("planId")))));
        server.on("PosEp/editPlan", this::editPlan);
        server.on("PosEp/copyPlan", this::copyPlan);
        server.on("Pos/CopyTaskPlan", this::copyTasks);
        server.on("PosEp/setPlanDisabled", this::setPlanDisabled);
        server.on("PosEp/getPlanAllHistoryCycleList", this::planCycles);
        server.on("PosEp/getPlanInCycleReportList", this::planCycleReports);
        // visits
        server.on("PosEp/getUserOnCycleRunTaskList", this::runTasks);
        server.on("PosEp/getUserOnCycleTaskHistoryList", this::cycleHistories);
        server.on("PosEp/getUserTaskHistoryList", this::historiesInDates);
        server.on("PosEp/getPosTaskHistoryInfoById", r -> Reply.ok(history(r.str("id"))));
        server.on("PosEp/getPosTaskHistoryList", this::posHistories);
        server.on("PosEp/reportTask", this::reportTask);
        server.on("PosEp/getReportMobanInfoById", this::reportForm);
        server.on("Files/uploadFiletoLocation", this::upload);
        // merchants of the earlier screens (kind "Pos")
        server.on("Pos/UnitToPos", this::unitsToPos);
        server.on("Pos/copyPosImg", this::copyPosImg);
        // report templates
        server.on("Pos/SearchMobanList", r -> Reply.page(server.store.where("PosMoban", "orgid", r.str("orgid")), r));
        server.on("Pos/GetHotReportKey", this::hotKeys);
        server.on("Pos/InsertNewReportKey", r -> Reply.ok(saveTemplate(r.params)));
        server.on("Pos/InsertNewReportKeys", this::copyTemplates);
        server.on("Pos/EditReportKey", this::editKey);
        server.on("Pos/DeleteReportKey", this::deleteKeys);
        server.on("Pos/SortReportList", this::sortKeys);
        // points for visits
        server.on("Pos/SearchNotGivenUpdatePoint", this::notGivenPoints);
        server.on("Pos/GiveUpdatePoint", this::givePoints);
        // salesmen, key staff
        server.on("EpSign/getMyInPOSUserManagerTypeEpBase", this::posUserEps);
        server.on("EpSign/CreateFocusUsers", this::createFocusUsers);
        server.on("EpSign/DeleteFocusUsers", this::deleteFocusUsers);
        server.on("EpSign/DeleteFocusUser", this::deleteFocusUsers);
        server.on("EpSign/ChangeFocusUserSelfManagerType", this::changeSelfManager);
        // roll call
        server.on("EpSign/GetMySignOrder", this::mySignOrders);
        server.on("EpSign/Sign", this::sign);
        server.on("EpSign/SetSignSetStatus", this::setSignSetStatus);
        server.on("EpSign/CreateSignSet", this::createSignSet);
        server.on("EpSign/DeleteSignSet", this::deleteSignSets);
        server.on("EpSign/GetSignLocReport", r -> signLocReport(r, null));
        server.on("EpSign/GetSignUserLocReport", r -> signLocReport(r, r.str("UserId")));
        server.on("EpSign/SearchUserSignDaysInfoByYearMonth", this::signDays);
        server.on("User/SetUserShareLocSet", this::shareLocation);
        server.page("GetCallTimeReport", this::callTimeReportPage);
        server.page("GetCallTimeStautsReport", this::callTimeReportPage);
        server.page("GetCallTimeUserReport", this::callTimeReportPage);
        // overtime
        server.on("OverTime/CreateOverTimeInfo", this::createOverTime);
        server.on("OverTime/GetMyOverTimeList", this::myOverTimes);
        server.on("OverTime/SearchUserOverTimeList", this::searchOverTimes);
        server.on("OverTime/GetRuningOverTimeCount", this::runningOverTimeCount);
        server.on("OverTime/SetOverTimeSetToEnd", this::endOverTime);
        server.on("OverTime/EditOverTime", this::editOverTime);
        server.on("OverTime/GetOverTimePositionList", this::overTimePositions);
        // field staff
        server.on("EpSign/SearchTripHistory", this::tripHistory);
        server.on("EpUser/UpdatePosition", this::updatePosition);
    }

    // ---------------------------------------------------------------- merchants

    private JsonObject pos(String posId) {
        JsonObject pos = server.store.byId("PosEp", posId);
        if (pos == null) {
            throw new Reply.Failure(1, "商户不存在");
        }
        return pos;
    }

    /** The merchant with its contact as userInfo {fullName} (PosEpInfo.getUserInfo). */
    private static JsonObject withContact(JsonObject pos) {
        JsonObject shown = pos.deepCopy();
        JsonObject contact = new JsonObject();
        contact.addProperty("fullName", Store.str(pos, "userName"));
        shown.add("userInfo", contact);
        return shown;
    }

    /** SearchPosBean: orgId, keyword (name or phone), authState ("" = all), locInfo (its non-empty ids), paged. */
    private Reply searchPos(Request r) {
        String keyword = nz(r.str("keyword"));
        String state = nz(r.str("authState"));
        JsonObject locInfo = r.get("locInfo") != null && r.get("locInfo").isJsonObject() ? r.get("locInfo").getAsJsonObject() : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pos : server.store.where("PosEp", "orgId", r.str("orgId"))) {
            if (!keyword.isEmpty() && !nz(Store.str(pos, "name")).contains(keyword) && !nz(Store.str(pos, "phone")).contains(keyword)) {
                continue;
            }
            if (!state.isEmpty() && !state.equals(Store.str(pos, "authState"))) {
                continue;
            }
            if (!inRegion(pos, locInfo)) {
                continue;
            }
            found.add(pos);
        }
        return Reply.page(newest(found, "lastUpdateDate"), r);
    }

    private static boolean inRegion(JsonObject pos, JsonObject locInfo) {
        JsonElement own = Store.get(pos, "locInfo");
        for (String key : new String[]{"ProvinceId", "CityId", "DistrictId"}) {
            String wanted = Store.str(locInfo, key);
            if (wanted != null && !wanted.isEmpty()) {
                String have = own != null && own.isJsonObject() ? Store.str(own.getAsJsonObject(), key) : null;
                if (!wanted.equals(have)) {
                    return false;
                }
            }
        }
        return true;
    }

    private Reply posNameCount(Request r) {
        int count = 0;
        for (JsonObject pos : server.store.where("PosEp", "orgId", r.str("orgId"))) {
            if (nz(r.str("posName")).equals(Store.str(pos, "name")) && !nz(Store.str(pos, "posId")).equals(nz(r.str("posId")))) {
                count++;
            }
        }
        return Reply.ok(String.valueOf(count)).total(count);
    }

    /**
     * Body: posId ("" or ?posId= for an edit), phone, userName (contact), posName, orgId, epType, ignoreUserInOrgAlert,
     * epInfo {Address, Coord {Lat, Lng}, TobaccoLicenseId, CityId, DistrictId}.
     */
    private Reply editPos(Request r) {
        String orgId = r.str("orgId");
        String phone = r.str("phone");
        if (!"true".equalsIgnoreCase(r.str("ignoreUserInOrgAlert"))) {
            JsonObject user = server.store.find("User", "MobilePhone", phone);
            if (user != null && isMember(orgId, Store.str(user, "UserId"))) {
                return Reply.fail(2, "手机号" + phone + "的用户" + nz(Store.str(user, "FullName")) + "已是本企业成员，是否仍添加为商户？");
            }
        }
        JsonObject values = new JsonObject();
        values.addProperty("name", r.str("posName"));
        values.addProperty("phone", phone);
        values.addProperty("userName", r.str("userName"));
        values.addProperty("orgId", orgId);
        values.addProperty("ownOrgId", orgId);
        values.add("epType", r.get("epType"));
        values.addProperty("lastUpdateDate", now());
        JsonElement epInfo = r.get("epInfo");
        if (epInfo != null && epInfo.isJsonObject()) {
            JsonObject info = epInfo.getAsJsonObject();
            values.addProperty("address", Store.str(info, "Address"));
            values.addProperty("tobaccoLicenseId", Store.str(info, "TobaccoLicenseId"));
            JsonElement coord = Store.get(info, "Coord");
            if (coord != null && coord.isJsonObject()) {
                JsonObject loc = new JsonObject();
                loc.addProperty("lat", number(Store.str(coord.getAsJsonObject(), "Lat")));
                loc.addProperty("lng", number(Store.str(coord.getAsJsonObject(), "Lng")));
                values.add("loc", loc);
            }
            // the new-merchant form sends the hotel system's city id (0201), the region filter the national one
            // (310100); an edit sends no region and keeps the stored one
            if (!nz(Store.str(info, "CityId")).isEmpty()) {
                JsonObject locInfo = new JsonObject();
                String cityId = nationalCityId(Store.str(info, "CityId"));
                JsonObject city = server.store.byId("City", cityId);
                locInfo.addProperty("ProvinceId", city == null ? null : Store.str(city, "ProvinceId"));
                locInfo.addProperty("CityId", cityId);
                locInfo.addProperty("DistrictId", Store.str(info, "DistrictId"));
                values.add("locInfo", locInfo);
            }
        }
        String posId = nz(r.str("posId"));
        JsonObject pos = posId.isEmpty() ? null : server.store.byId("PosEp", posId);
        if (pos == null) {
            pos = new JsonObject();
            pos.addProperty("authState", AUTH_UNAUTHORIZED);
            JsonObject user = r.user();
            pos.addProperty("userId", user == null ? null : Store.str(user, "UserId"));
            server.store.merge("PosEp", pos, values);
            server.store.add("PosEp", pos);
        } else {
            server.store.merge("PosEp", pos, values);
        }
        return Reply.ok(pos).msg("保存成功");
    }

    /** The national city id (310100) of a hotel-system one (0201, kind HotelCity, as TravelActions maps them); else the id itself. */
    private String nationalCityId(String cityId) {
        JsonObject hotelCity = server.store.find("HotelCity", "ElongCityId", cityId);
        return hotelCity == null ? cityId : Store.str(hotelCity, "CityId");
    }

    private boolean isMember(String orgId, String userId) {
        for (JsonObject member : server.store.where("EpUser", "UserId", userId)) {
            if (nz(orgId).equals(Store.str(member, "OrgId"))) {
                return true;
            }
        }
        return false;
    }

    /** The merchant of the org with this phone, as PosMapUser; "" when there is none. */
    private Reply posMapUser(Request r) {
        for (JsonObject pos : server.store.where("PosEp", "phone", r.str("phone"))) {
            if (nz(r.str("orgId")).equals(Store.str(pos, "orgId"))) {
                JsonObject found = new JsonObject();
                found.addProperty("userName", Store.str(pos, "userName"));
                found.addProperty("phone", Store.str(pos, "phone"));
                found.addProperty("posName", Store.str(pos, "name"));
                return Reply.ok(found);
            }
        }
        return Reply.ok("");
    }

    /**
     * {UnitIds [..] (departments of the org), UserIds, OrgId}: each unit imported as a merchant of the earlier screens
     * ("Pos", as Pos/SearchPosList lists them by orgid), once.
     */
    private Reply unitsToPos(Request r) {
        String orgId = r.str("OrgId");
        List<JsonObject> units = new ArrayList<>();
        for (String unitId : strings(r.get("UnitIds"))) {
            JsonObject unit = server.store.byId("Department", unitId);
            if (unit == null || !nz(orgId).equals(Store.str(unit, "OrgId"))) {
                return Reply.fail(1, "部门不存在");
            }
            units.add(unit);
        }
        if (units.isEmpty()) {
            return Reply.fail(1, "未选择");
        }
        JsonArray imported = new JsonArray();
        for (JsonObject unit : units) {
            JsonObject pos = null;
            for (JsonObject known : server.store.where("Pos", "UnitId", Store.str(unit, "DepartId"))) {
                pos = nz(orgId).equals(Store.str(known, "orgid")) ? known : pos;
            }
            if (pos == null) {
                pos = new JsonObject();
                pos.addProperty("orgid", orgId);
                pos.addProperty("UnitId", Store.str(unit, "DepartId"));
                pos.addProperty("name", Store.str(unit, "Name"));
                pos.addProperty("status", 0);
                pos.addProperty("CreatedOn", now());
                pos.add("CreateBy", r.user() == null ? null : Store.visible(r.user()));
                server.store.add("Pos", pos);
            }
            imported.add(pos);
        }
        return Reply.ok(imported).msg("导入成功");
    }

    /** {PosId, fileName}: that image (an uploaded path; "" for none) made the merchant's picture ("Pos"). */
    private Reply copyPosImg(Request r) {
        JsonObject pos = server.store.byId("Pos", r.str("PosId"));
        if (pos == null) {
            return Reply.fail(1, "商户不存在");
        }
        JsonObject values = new JsonObject();
        values.addProperty("picture", nz(r.str("fileName")));
        values.addProperty("ModifiedOn", now());
        server.store.merge("Pos", pos, values);
        return Reply.ok(pos).msg("商户图片更新成功");
    }

    // ---------------------------------------------------------------- plans

    private JsonObject plan(String planId) {
        JsonObject plan = server.store.byId("PosEpPlan", planId);
        if (plan == null) {
            throw new Reply.Failure(1, "计划不存在");
        }
        return plan;
    }

    private Reply planList(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject plan : server.store.where("PosEpPlan", "orgId", r.str("orgId"))) {
            if (r.str("userId") == null || r.str("userId").equals(Store.str(plan, "userId"))) {
                found.add(withMerchants(plan));
            }
        }
        return Reply.page(newest(found, "createdOn"), r);
    }

    /** The plan with each entry of posList completed from its merchant (name, phone, address, place). */
    private JsonObject withMerchants(JsonObject plan) {
        JsonObject copy = plan.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement entry : array(Store.get(plan, "posList"))) {
            list.add(planEntry(plan, entry.getAsJsonObject()));
        }
        copy.add("posList", list);
        copy.addProperty("posNumber", list.size());
        return copy;
    }

    private JsonObject planEntry(JsonObject plan, JsonObject entry) {
        JsonObject item = entry.deepCopy();
        JsonObject pos = server.store.byId("PosEp", Store.str(entry, "posId"));
        if (pos != null) {
            for (String key : new String[]{"name", "phone", "address", "loc", "locInfo", "authState", "lastUpdateDate", "epType", "ownOrgId", "headImgUrl", "tobaccoLicenseId"}) {
                if (Store.get(pos, key) != null) {
                    item.add(key, Store.get(pos, key));
                }
            }
        }
        item.addProperty("orgId", Store.str(plan, "orgId"));
        item.addProperty("userId", Store.str(plan, "userId"));
        return item;
    }

    /**
     * Body: planName, beginDate, cycleSet, giftSet, orgId, userId, posConfirm, reportId, dist, orgList [{orgId: the
     * merchant's posId, timeSet}]; ?planId= edits that plan.
     */
    private Reply editPlan(Request r) {
        JsonObject values = new JsonObject();
        for (String key : new String[]{"planName", "cycleSet", "giftSet", "orgId", "userId", "posConfirm", "reportId", "dist"}) {
            if (r.get(key) != null) {
                values.add(key, r.get(key));
            }
        }
        String beginDate = r.str("beginDate");
        values.addProperty("beginDate", beginDate);
        values.addProperty("originalBeginDate", beginDate == null ? null : beginDate + "T00:00:00");
        JsonObject template = r.str("reportId") == null ? null : server.store.byId("PosMoban", r.str("reportId"));
        values.addProperty("reportName", template == null ? null : Store.str(template, "caption"));
        JsonArray posList = new JsonArray();
        for (JsonElement element : array(r.get("orgList"))) {
            JsonObject set = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("planPosId", UUID.randomUUID().toString());
            entry.addProperty("posId", Store.str(set, "orgId"));
            if (Store.get(set, "timeSet") != null) {
                entry.add("timeSet", Store.get(set, "timeSet"));
            }
            posList.add(entry);
        }
        values.add("posList", posList);
        values.addProperty("posNumber", posList.size());
        String planId = r.str("planId");
        JsonObject plan = planId == null ? null : server.store.byId("PosEpPlan", planId);
        if (plan == null) {
            plan = new JsonObject();
            plan.addProperty("createdOn", now());
            plan.addProperty("isDisabled", false);
            server.store.merge("PosEpPlan", plan, values);
            server.store.add("PosEpPlan", plan);
        } else {
            server.store.merge("PosEpPlan", plan, values);
        }
        return Reply.ok(withMerchants(plan)).msg("保存成功");
    }

    /** Body: planId [..], userId [..]: each plan copied to each user. */
    private Reply copyPlan(Request r) {
        int copied = 0;
        for (JsonElement planId : array(r.get("planId"))) {
            JsonObject plan = plan(planId.getAsString());
            for (JsonElement userId : array(r.get("userId"))) {
                JsonObject copy = plan.deepCopy();
                copy.remove("planId");
                copy.addProperty("userId", userId.getAsString());
                copy.addProperty("createdOn", now());
                for (JsonElement entry : array(Store.get(copy, "posList"))) {
                    entry.getAsJsonObject().addProperty("planPosId", UUID.randomUUID().toString());
                }
                server.store.add("PosEpPlan", copy);
                copied++;
            }
        }
        return Reply.ok(copied).msg("复制成功");
    }

    /** Body: planId [..], userId [..]: each task plan of the earlier screens ("Task") copied to each user. */
    private Reply copyTasks(Request r) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement taskId : array(r.get("planId"))) {
            JsonObject task = server.store.byId("Task", taskId.getAsString());
            if (task == null) {
                return Reply.fail(1, "计划不存在");
            }
            tasks.add(task);
        }
        int copied = 0;
        for (JsonObject task : tasks) {
            for (JsonElement userId : array(r.get("userId"))) {
                JsonObject copy = task.deepCopy();
                copy.remove("Id");
                copy.addProperty("userId", userId.getAsString());
                copy.addProperty("createdOn", now());
                server.store.add("Task", copy);
                copied++;
            }
        }
        return Reply.ok(copied).msg("复制成功");
    }

    private Reply setPlanDisabled(Request r) {
        JsonObject plan = plan(r.str("id"));
        JsonObject values = new JsonObject();
        values.addProperty("isDisabled", !"true".equals(Store.str(plan, "isDisabled")));
        server.store.merge("PosEpPlan", plan, values);
        return Reply.ok(withMerchants(plan)).msg("修改成功");
    }

    /** The plan's cycles from its begin date up to today, newest first, as PosEpCycleTimeList {detailId, time}. */
    private Reply planCycles(Request r) {
        JsonObject plan = plan(r.str("planId"));
        JsonArray cycles = new JsonArray();
        List<LocalDateTime[]> all = cycles(plan, LocalDate.now());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject cycle = new JsonObject();
            cycle.addProperty("detailId", Store.str(plan, "planId") + "#" + i);
            cycle.add("time", span(all.get(i)));
            cycles.add(cycle);
        }
        return Reply.ok(cycles);
    }

    /**
     * ?planId&amp;userId, body {detailId, time {beginTime, endTime}}: each merchant of the plan with the user's visits
     * in that time, as PosEpPlanReportInfo.
     */
    private Reply planCycleReports(Request r) {
        JsonObject plan = plan(r.str("planId"));
        JsonElement time = r.get("time");
        LocalDateTime begin = time != null && time.isJsonObject() ? dateTime(Store.str(time.getAsJsonObject(), "beginTime")) : LocalDateTime.MIN;
        LocalDateTime end = time != null && time.isJsonObject() ? dateTime(Store.str(time.getAsJsonObject(), "endTime")) : LocalDateTime.MAX;
        String userId = r.str("userId") != null ? r.str("userId") : Store.str(plan, "userId");
        JsonArray reports = new JsonArray();
        for (JsonElement element : array(Store.get(plan, "posList"))) {
            JsonObject entry = element.getAsJsonObject();
            JsonArray times = new JsonArray();
            for (JsonObject history : newestFirst(server.store.where("PosEpRunHistory", "planPosId", Store.str(entry, "planPosId")))) {
                LocalDateTime at = dateTime(Store.str(history, "createdOn"));
                if (userId.equals(Store.str(history, "createdBy")) && !at.isBefore(begin) && !at.isAfter(end)) {
                    JsonObject visit = new JsonObject();
                    visit.addProperty("Time", Store.str(history, "createdOn"));
                    visit.addProperty("HistoryId", Store.str(history, "Id"));
                    visit.addProperty("IsReport", true);
                    visit.addProperty("IsPic", array(Store.get(history, "reprotImgs")).size() > 0);
                    visit.addProperty("IsReportDetail", array(Store.get(history, "reportHistorys")).size() > 0);
                    times.add(visit);
                }
            }
            JsonObject report = new JsonObject();
            report.add("PosInfo", planEntry(plan, entry));
            report.addProperty("IsReport", times.size() > 0);
            report.add("ReportList", times);
            reports.add(report);
        }
        return Reply.ok(reports);
    }

    // ---------------------------------------------------------------- cycles

    /** Every cycle of the plan from its begin date up to the day given: [begin, end] pairs, oldest first. */
    private static List<LocalDateTime[]> cycles(JsonObject plan, LocalDate upTo) {
        List<LocalDateTime[]> cycles = new ArrayList<>();
        LocalDate first = date(Store.str(plan, "beginDate"));
        JsonObject cycleSet = object(Store.get(plan, "cycleSet"));
        int type = (int) number(Store.str(cycleSet, "type"));
        if (type == CYCLE_DAYS) {
            int length = Math.max(1, (int) number(Store.str(cycleSet, "cycleDate")));
            for (LocalDate day = first; !day.isAfter(upTo); day = day.plusDays(length)) {
                cycles.add(new LocalDateTime[]{day.atStartOfDay(), day.plusDays(length).atStartOfDay().minusSeconds(1)});
            }
            return cycles;
        }
        JsonObject timeSet = object(Store.get(cycleSet, "timeSet"));
        LocalTime from = time(Store.str(timeSet, "beginTime"), LocalTime.MIN);
        LocalTime to = time(Store.str(timeSet, "endTime"), LocalTime.of(23, 59, 59));
        for (LocalDate day = first; !day.isAfter(upTo); day = day.plusDays(1)) {
            if (isCycleDay(type, cycleSet, day)) {
                cycles.add(new LocalDateTime[]{day.atTime(from), day.atTime(to)});
            }
        }
        return cycles;
    }

    /** Week cycles list days 1 (Monday) .. 7 (Sunday, also 0); month cycles days of the month. */
    private static boolean isCycleDay(int type, JsonObject cycleSet, LocalDate day) {
        for (JsonElement element : array(Store.get(cycleSet, "days"))) {
            int value = element.getAsInt();
            if (type == CYCLE_WEEK && day.getDayOfWeek() == DayOfWeek.of(value == 0 ? 7 : value)) {
                return true;
            }
            if (type == CYCLE_MONTH && day.getDayOfMonth() == value) {
                return true;
            }
        }
        return false;
    }

    /** The cycle of the plan that holds today, or null when today is not a day of it. */
    private static LocalDateTime[] currentCycle(JsonObject plan) {
        LocalDate today = LocalDate.now();
        List<LocalDateTime[]> all = cycles(plan, today);
        if (all.isEmpty()) {
            return null;
        }
        LocalDateTime[] last = all.get(all.size() - 1);
        return last[1].toLocalDate().isBefore(today) ? null : last;
    }

    // ---------------------------------------------------------------- visits

    private JsonObject history(String id) {
        JsonObject history = server.store.byId("PosEpRunHistory", id);
        if (history == null) {
            throw new Reply.Failure(1, "记录不存在");
        }
        return shown(history);
    }

    /** A merchant's visits, newest first, paged, each as shown. */
    private Reply posHistories(Request r) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject visit : newestFirst(server.store.where("PosEpRunHistory", "posId", r.str("posId")))) {
            shown.add(shown(visit));
        }
        return Reply.page(shown, r);
    }

    /**
     * Where the visit was reported against the merchant's registered place and the plan's range, as
     * distState (0 no place, 1 within the range, 2 beyond it) and distStateString.
     */
    private static void distState(JsonObject visit, JsonObject pos, JsonObject plan) {
        JsonObject reported = object(Store.get(visit, "reportLoc"));
        JsonObject registered = pos == null ? new JsonObject() : object(Store.get(pos, "loc"));
        if (!reported.has("Lat") || !registered.has("lat")) {
            visit.addProperty("distState", 0);
            visit.addProperty("distStateString", "无位置信息");
            return;
        }
        JsonObject place = new JsonObject();
        place.add("Lat", registered.get("lat"));
        place.add("Lng", registered.get("lng"));
        long meters = Math.round(StubServer.distance(place, reported));
        long range = plan == null ? 0 : Math.round(number(Store.str(plan, "dist")));
        boolean within = range <= 0 || meters <= range;
        visit.addProperty("distState", within ? 1 : 2);
        visit.addProperty("distStateString", "距登记位置" + meters + "米" + (within ? "" : "，超出" + range + "米范围"));
    }

    /** A visit as PosEpRunHistory: with its merchant (posInfo) and its plan (planInfo) as they are now. */
    private JsonObject shown(JsonObject history) {
        JsonObject copy = history.deepCopy();
        JsonObject pos = server.store.byId("PosEp", Store.str(history, "posId"));
        if (pos != null) {
            copy.add("posInfo", pos.deepCopy());
        }
        JsonObject plan = server.store.byId("PosEpPlan", Store.str(history, "planId"));
        if (Store.get(history, "distState") == null) {
            distState(copy, pos, plan);
        }
        if (plan != null) {
            JsonObject planInfo = plan.deepCopy();
            planInfo.remove("posList");
            copy.add("planInfo", planInfo);
            copy.add("pointSet", Store.get(plan, "giftSet"));
        }
        return copy;
    }

    /** The session user's enabled plans of the org. */
    private List<JsonObject> myPlans(Request r) {
        String userId = r.userId();
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : server.store.where("PosEpPlan", "orgId", r.str("orgId"))) {
            if (userId.equals(Store.str(plan, "userId")) && !"true".equals(Store.str(plan, "isDisabled"))) {
                plans.add(plan);
            }
        }
        return plans;
    }

    /** Each merchant of the user's plans that has no visit in the plan's current cycle, as PosEpInPlanInfo. */
    private Reply runTasks(Request r) {
        JsonArray tasks = new JsonArray();
        for (JsonObject plan : myPlans(r)) {
            LocalDateTime[] cycle = currentCycle(plan);
            if (cycle == null) {
                continue;
            }
            JsonObject planInfo = plan.deepCopy();
            planInfo.remove("posList");
            for (JsonElement element : array(Store.get(plan, "posList"))) {
                JsonObject entry = element.getAsJsonObject();
                List<JsonObject> visits = server.store.where("PosEpRunHistory", "planPosId", Store.str(entry, "planPosId"));
                if (visitedIn(visits, cycle)) {
                    continue;
                }
                JsonObject task = planEntry(plan, entry);
                task.add("planInfo", planInfo);
                task.addProperty("lastDateSet", cycle[1].format(SERVER_TIME));
                task.addProperty("runType", visits.isEmpty() ? 0 : 1);
                if (Store.get(task, "timeSet") == null) {
                    task.add("timeSet", span(cycle));
                }
                tasks.add(task);
            }
        }
        return Reply.ok(tasks);
    }

    private static boolean visitedIn(List<JsonObject> visits, LocalDateTime[] cycle) {
        for (JsonObject visit : visits) {
            LocalDateTime at = dateTime(Store.str(visit, "createdOn"));
            if (!at.isBefore(cycle[0]) && !at.isAfter(cycle[1])) {
                return true;
            }
        }
        return false;
    }

    private Reply cycleHistories(Request r) {
        String userId = r.userId();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject plan : myPlans(r)) {
            LocalDateTime[] cycle = currentCycle(plan);
            if (cycle == null) {
                continue;
            }
            for (JsonObject visit : server.store.where("PosEpRunHistory", "planId", Store.str(plan, "planId"))) {
                if (userId.equals(Store.str(visit, "createdBy")) && visitedIn(Collections.singletonList(visit), cycle)) {
                    found.add(shown(visit));
                }
            }
        }
        return Reply.ok(array(newestFirst(found)));
    }

    /** Body {orgId, dateSet {beginTime, endTime}} (dates "yyyy-M-d"): the user's visits in those days. */
    private Reply historiesInDates(Request r) {
        String userId = r.userId();
        JsonObject dateSet = object(r.get("dateSet"));
        LocalDate from = date(Store.str(dateSet, "beginTime"));
        LocalDate to = date(Store.str(dateSet, "endTime"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject visit : server.store.where("PosEpRunHistory", "createdBy", userId)) {
            JsonObject plan = server.store.byId("PosEpPlan", Store.str(visit, "planId"));
            LocalDate day = dateTime(Store.str(visit, "createdOn")).toLocalDate();
            if ((plan == null || nz(r.str("orgId")).equals(Store.str(plan, "orgId"))) && !day.isBefore(from) && !day.isAfter(to)) {
                found.add(shown(visit));
            }
        }
        return Reply.ok(array(newestFirst(found)));
    }

    /**
     * Body: planId, planDetailId, planPosId, posId, createdBy, reports [{detailId, title, content}], imgs [{filePath}],
     * reportLoc {Lat, Lng}, posInfo {name, phone, address, loc {lat, lng}, locInfo}; ?historyId= replaces that visit.
     */
    private Reply reportTask(Request r) {
        String userId = r.userId();
        JsonObject plan = plan(r.str("planId"));
        String historyId = r.str("historyId");
        JsonObject history = historyId == null || historyId.isEmpty() ? null : server.store.byId("PosEpRunHistory", historyId);
        JsonObject values = new JsonObject();
        JsonArray reports = new JsonArray();
        for (JsonElement element : array(r.get("reports"))) {
            JsonObject report = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(report, "detailId"));
            item.addProperty("title", Store.str(report, "title"));
            item.addProperty("content", Store.str(report, "content"));
            reports.add(item);
        }
        values.add("reportHistorys", reports);
        JsonArray images = new JsonArray();
        for (JsonElement element : array(r.get("imgs"))) {
            JsonObject image = new JsonObject();
            image.addProperty("id", UUID.randomUUID().toString());
            image.addProperty("title", "照片");
            image.addProperty("content", Store.str(element.getAsJsonObject(), "filePath"));
            images.add(image);
        }
        values.add("reprotImgs", images);
        values.add("reportLoc", r.get("reportLoc"));
        JsonObject posInfo = object(r.get("posInfo"));
        JsonObject pos = server.store.byId("PosEp", r.str("posId"));
        // measured from the place the merchant is registered at before this report moves it
        distState(values, pos, plan);
        if (pos != null) {
            JsonObject update = new JsonObject();
            for (String key : new String[]{"name", "phone", "address", "locInfo"}) {
                if (Store.get(posInfo, key) != null) {
                    update.add(key, Store.get(posInfo, key));
                }
            }
            JsonObject loc = object(Store.get(posInfo, "loc"));
            if (loc.has("lat") && loc.has("lng")) {
                update.add("loc", loc);
            }
            update.addProperty("lastUpdateDate", now());
            server.store.merge("PosEp", pos, update);
        }
        if (history == null) {
            List<JsonObject> before = server.store.where("PosEpRunHistory", "planPosId", r.str("planPosId"));
            history = new JsonObject();
            history.addProperty("createdOn", now());
            history.addProperty("createdBy", userId);
            JsonObject user = server.store.byId("User", userId);
            history.addProperty("userName", user == null ? "" : Store.str(user, "FullName"));
            for (String key : new String[]{"planId", "planDetailId", "planPosId", "posId"}) {
                history.addProperty(key, r.str(key));
            }
            history.addProperty("runType", before.isEmpty() ? 0 : 1);
            history.addProperty("runTypeString", before.isEmpty() ? "采点" : "回访");
            boolean confirm = "true".equals(Store.str(plan, "posConfirm"));
            history.addProperty("confrimState", confirm ? 1 : 0);
            history.addProperty("confrimStateString", confirm ? "待确认" : "无需确认");
            history.addProperty("isGiftPoint", false);
            server.store.merge("PosEpRunHistory", history, values);
            server.store.add("PosEpRunHistory", history);
        } else {
            server.store.merge("PosEpRunHistory", history, values);
        }
        return Reply.ok(shown(history)).msg("上报成功");
    }

    /** A template as the report form (PosEpReportInfo): its fields in order as details {detailId, title}. */
    private Reply reportForm(Request r) {
        JsonObject template = server.store.byId("PosMoban", r.str("id"));
        if (template == null) {
            return Reply.fail(1, "报表模板不存在");
        }
        JsonArray details = new JsonArray();
        for (JsonObject key : sortedKeys(template)) {
            JsonObject detail = new JsonObject();
            detail.addProperty("detailId", Store.str(key, "DetailId"));
            detail.addProperty("title", Store.str(key, "DetailKey"));
            detail.add("needPosConfirm", Store.get(key, "needPosConfirm"));
            details.add(detail);
        }
        JsonObject form = new JsonObject();
        form.addProperty("id", Store.str(template, "Id"));
        form.addProperty("name", Store.str(template, "caption"));
        form.add("details", details);
        return Reply.ok(form);
    }

    /** The uploaded files' paths, as UploadFileResponse {filesPath}: "/Upload/..." under the server's root. */
    private Reply upload(Request r) {
        JsonArray paths = new JsonArray();
        for (String path : r.files.values()) {
            paths.add("/" + path);
        }
        if (paths.size() == 0) {
            return Reply.fail(1, "请选择文件");
        }
        JsonObject response = new JsonObject();
        response.add("filesPath", paths);
        return Reply.ok(response).msg("上传成功");
    }

    // ---------------------------------------------------------------- report templates

    private static List<JsonObject> sortedKeys(JsonObject template) {
        List<JsonObject> keys = new ArrayList<>();
        for (JsonElement key : array(Store.get(template, "keys"))) {
            keys.add(key.getAsJsonObject());
        }
        keys.sort((a, b) -> Double.compare(number(Store.str(a, "sort")), number(Store.str(b, "sort"))));
        return keys;
    }

    /** The most used field names (HotReportKey by UseCount), ?count= of them. */
    private Reply hotKeys(Request r) {
        List<JsonObject> keys = server.store.all("HotReportKey");
        keys.sort((a, b) -> Double.compare(number(Store.str(b, "UseCount")), number(Store.str(a, "UseCount"))));
        int count = r.str("count") == null ? keys.size() : Math.min(keys.size(), (int) number(r.str("count")));
        JsonArray names = new JsonArray();
        for (JsonObject key : keys.subList(0, count)) {
            names.add(Store.str(key, "Name"));
        }
        return Reply.ok(names);
    }

    /**
     * {Id ("" = new), orgid, caption, keys [{DetailId, DetailKey, sort, needPosConfirm}]}; new fields get ids. For a
     * template that exists the posted keys are the fields added (or changed, by DetailId): its other fields stay.
     */
    private JsonObject saveTemplate(JsonObject posted) {
        if (nz(Store.str(posted, "caption")).isEmpty()) {
            throw new Reply.Failure(1, "模板名称不能为空");
        }
        String id = nz(Store.str(posted, "Id"));
        JsonObject template = id.isEmpty() ? null : server.store.byId("PosMoban", id);
        JsonArray keys = new JsonArray();
        List<String> postedIds = new ArrayList<>();
        for (JsonElement element : array(Store.get(posted, "keys"))) {
            postedIds.add(nz(Store.str(element.getAsJsonObject(), "DetailId")));
        }
        if (template != null) {
            for (JsonElement kept : array(Store.get(template, "keys"))) {
                if (!postedIds.contains(nz(Store.str(kept.getAsJsonObject(), "DetailId")))) {
                    keys.add(kept);
                }
            }
        }
        for (JsonElement element : array(Store.get(posted, "keys"))) {
            JsonObject key = element.getAsJsonObject().deepCopy();
            if (nz(Store.str(key, "DetailId")).isEmpty()) {
                key.addProperty("DetailId", UUID.randomUUID().toString());
            }
            keys.add(key);
            countHotKey(Store.str(key, "DetailKey"));
        }
        JsonObject values = new JsonObject();
        values.addProperty("orgid", Store.str(posted, "orgid"));
        values.addProperty("caption", Store.str(posted, "caption"));
        values.add("keys", keys);
        if (template == null) {
            template = new JsonObject();
            server.store.merge("PosMoban", template, values);
            server.store.add("PosMoban", template);
        } else {
            server.store.merge("PosMoban", template, values);
        }
        return template;
    }

    private void countHotKey(String name) {
        JsonObject hot = server.store.find("HotReportKey", "Name", name);
        if (hot == null) {
            hot = new JsonObject();
            hot.addProperty("Name", name);
            hot.addProperty("UseCount", 0);
            server.store.add("HotReportKey", hot);
        }
        JsonObject values = new JsonObject();
        values.addProperty("UseCount", (int) number(Store.str(hot, "UseCount")) + 1);
        server.store.merge("HotReportKey", hot, values);
    }

    private Reply copyTemplates(Request r) {
        JsonArray saved = new JsonArray();
        for (JsonElement row : array(r.get("rows"))) {
            JsonObject copy = row.getAsJsonObject().deepCopy();
            copy.addProperty("Id", "");
            for (JsonElement key : array(Store.get(copy, "keys"))) {
                key.getAsJsonObject().addProperty("DetailId", "");
            }
            saved.add(saveTemplate(copy));
        }
        return Reply.ok(saved).msg("保存成功");
    }

    /** {DetailId, DetailKey, sort, needPosConfirm}: the field changed in whichever template holds it. */
    private Reply editKey(Request r) {
        for (JsonObject template : server.store.all("PosMoban")) {
            for (JsonElement element : array(Store.get(template, "keys"))) {
                JsonObject key = element.getAsJsonObject();
                if (nz(r.str("DetailId")).equals(Store.str(key, "DetailId"))) {
                    for (String name : new String[]{"DetailKey", "sort", "needPosConfirm"}) {
                        if (r.get(name) != null) {
                            key.add(name, r.get(name));
                        }
                    }
                    return Reply.ok(key).msg("修改成功");
                }
            }
        }
        return Reply.fail(1, "字段不存在");
    }

    /** {type, Id [..]}: type 0 removes templates, any other type removes fields from their templates. */
    private Reply deleteKeys(Request r) {
        List<String> ids = strings(r.get("Id"));
        int removed = 0;
        for (JsonObject template : server.store.all("PosMoban")) {
            if ("0".equals(r.str("type"))) {
                if (ids.contains(Store.str(template, "Id")) && server.store.remove("PosMoban", template)) {
                    removed++;
                }
                continue;
            }
            JsonArray kept = new JsonArray();
            for (JsonElement key : array(Store.get(template, "keys"))) {
                if (ids.contains(Store.str(key.getAsJsonObject(), "DetailId"))) {
                    removed++;
                } else {
                    kept.add(key);
                }
            }
            template.add("keys", kept);
        }
        return Reply.ok(removed).msg("删除成功");
    }

    /** An array body [{id, sort, needPosConfirm}]: the fields' new order. */
    private Reply sortKeys(Request r) {
        for (JsonElement element : array(r.body)) {
            JsonObject order = element.getAsJsonObject();
            for (JsonObject template : server.store.all("PosMoban")) {
                for (JsonElement key : array(Store.get(template, "keys"))) {
                    if (nz(Store.str(order, "id")).equals(Store.str(key.getAsJsonObject(), "DetailId"))) {
                        key.getAsJsonObject().add("sort", Store.get(order, "sort"));
                        key.getAsJsonObject().add("needPosConfirm", Store.get(order, "needPosConfirm"));
                    }
                }
            }
        }
        return Reply.ok(true).msg("保存成功");
    }

    // ---------------------------------------------------------------- points for visits

    /**
     * {OrgId, KeyWord}: per user (name or phone matching the keyword) the visits of the org's plans with points on
     * whose points were not given yet, as NotGivenUpdatePoint {UserId, FullName, AllPoint, Plans [NotGivenPlan]}.
     */
    private Reply notGivenPoints(Request r) {
        String keyword = nz(r.str("KeyWord"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject plan : server.store.where("PosEpPlan", "orgId", r.str("OrgId"))) {
            JsonObject gift = object(Store.get(plan, "giftSet"));
            if (!"true".equals(Store.str(gift, "isOpen"))) {
                continue;
            }
            int point = (int) number(Store.str(gift, "point"));
            for (JsonObject visit : server.store.where("PosEpRunHistory", "planId", Store.str(plan, "planId"))) {
                if ("true".equals(Store.str(visit, "isGiftPoint"))) {
                    continue;
                }
                JsonObject user = server.store.byId("User", Store.str(visit, "createdBy"));
                if (user == null || !(nz(Store.str(user, "FullName")).contains(keyword) || nz(Store.str(user, "MobilePhone")).contains(keyword))) {
                    continue;
                }
                JsonObject row = userRow(rows, user);
                JsonObject notGiven = new JsonObject();
                notGiven.addProperty("RunId", Store.str(visit, "Id"));
                notGiven.addProperty("PlanId", Store.str(plan, "planId"));
                notGiven.addProperty("PlanName", Store.str(plan, "planName"));
                notGiven.addProperty("NotGivenCycleNum", 1);
                notGiven.addProperty("Point", point);
                notGiven.addProperty("CycleDate", Store.str(visit, "createdOn"));
                row.getAsJsonArray("Plans").add(notGiven);
                row.addProperty("AllPoint", row.get("AllPoint").getAsInt() + point);
            }
        }
        return Reply.page(rows, r);
    }

    private static JsonObject userRow(List<JsonObject> rows, JsonObject user) {
        for (JsonObject row : rows) {
            if (Store.str(user, "UserId").equals(Store.str(row, "UserId"))) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("UserId", Store.str(user, "UserId"));
        row.addProperty("FullName", Store.str(user, "FullName"));
        row.addProperty("PhotoUrl", Store.str(user, "FaceUrl"));
        row.addProperty("AllPoint", 0);
        row.add("Plans", new JsonArray());
        rows.add(row);
        return row;
    }

    /**
     * {OrgId, UserPlans [{UserId, RunId, PlanId}]}: each visit's plan points given to its user, taken from the giver's
     * account in the org (his EpAccount, which the screen shows); refused when it holds fewer.
     */
    private Reply givePoints(Request r) {
        JsonArray userPlans = array(r.get("UserPlans"));
        if (userPlans.size() == 0) {
            return Reply.fail(1, "请选择要发放积分的记录");
        }
        int total = 0;
        for (JsonElement element : userPlans) {
            JsonObject userPlan = element.getAsJsonObject();
            JsonObject visit = server.store.byId("PosEpRunHistory", Store.str(userPlan, "RunId"));
            if (visit == null || "true".equals(Store.str(visit, "isGiftPoint"))) {
                throw new Reply.Failure(1, "该记录的积分已发放");
            }
            total += (int) number(Store.str(object(Store.get(plan(Store.str(userPlan, "PlanId")), "giftSet")), "point"));
        }
        JsonObject account = null;
        for (JsonObject held : server.store.where("EpAccount", "OrgId", r.str("OrgId"))) {
            account = r.userId().equals(Store.str(held, "UserId")) ? held : account;
        }
        if (account == null || number(Store.str(account, "Point")) < total) {
            return Reply.fail(1, "积分余额不足");
        }
        JsonObject left = new JsonObject();
        left.addProperty("Point", String.valueOf((long) number(Store.str(account, "Point")) - total));
        server.store.merge("EpAccount", account, left);
        for (JsonElement element : userPlans) {
            JsonObject userPlan = element.getAsJsonObject();
            JsonObject visit = server.store.byId("PosEpRunHistory", Store.str(userPlan, "RunId"));
            int point = (int) number(Store.str(object(Store.get(plan(Store.str(userPlan, "PlanId")), "giftSet")), "point"));
            JsonObject given = new JsonObject();
            given.addProperty("isGiftPoint", true);
            server.store.merge("PosEpRunHistory", visit, given);
            JsonObject user = server.store.byId("User", Store.str(userPlan, "UserId"));
            if (user != null) {
                JsonObject points = new JsonObject();
                points.addProperty("Point", number(Store.str(user, "Point")) + point);
                server.store.merge("User", user, points);
            }
        }
        return Reply.ok(total).msg("积分发放成功");
    }

    // ---------------------------------------------------------------- salesmen, key staff

    /** The orgs where the session user is a salesman (FocusUser type 1), as EpBaseInfo with isSelfManagerment. */
    private Reply posUserEps(Request r) {
        String userId = r.userId();
        boolean onlySelfManager = "true".equalsIgnoreCase(r.str("onlySelfManager"));
        JsonArray eps = new JsonArray();
        for (JsonObject focus : server.store.where("FocusUser", "UserId", userId)) {
            boolean self = "true".equals(Store.str(focus, "IsSelfManagerment"));
            if (number(Store.str(focus, "FocusUserType")) != FOCUS_SALESMAN || onlySelfManager && !self) {
                continue;
            }
            JsonObject ep = server.store.byId("Ep", Store.str(focus, "OrgId"));
            if (ep != null) {
                JsonObject row = Store.visible(ep);
                row.addProperty("isSelfManagerment", self);
                eps.add(row);
            }
        }
        return Reply.ok(eps);
    }

    /** {orgId, userType (1 salesman, else key staff), userIds [..] or deps [..] (their members)}. */
    private Reply createFocusUsers(Request r) {
        String orgId = r.str("orgId");
        int type = (int) number(r.str("userType"));
        List<String> userIds = strings(r.get("userIds"));
        for (String deptId : strings(r.get("deps"))) {
            for (JsonObject member : server.store.where("EpUser", "DepartId", deptId)) {
                userIds.add(Store.str(member, "UserId"));
            }
        }
        int added = 0;
        for (String userId : userIds) {
            if (focus(orgId, userId, type) == null) {
                JsonObject focus = new JsonObject();
                focus.addProperty("OrgId", orgId);
                focus.addProperty("UserId", userId);
                focus.addProperty("FocusUserType", type);
                focus.addProperty("IsSelfManagerment", false);
                server.store.add("FocusUser", focus);
                added++;
            }
        }
        return Reply.ok(added).msg("添加成功");
    }

    private JsonObject focus(String orgId, String userId, int type) {
        for (JsonObject focus : server.store.where("FocusUser", "UserId", userId)) {
            if (nz(orgId).equals(Store.str(focus, "OrgId")) && number(Store.str(focus, "FocusUserType")) == type) {
                return focus;
            }
        }
        return null;
    }

    /** {orgId, userId [..] or one id, userType (default: salesman for DeleteFocusUsers, key staff for DeleteFocusUser)}. */
    private Reply deleteFocusUsers(Request r) {
        int type = r.str("userType") != null ? (int) number(r.str("userType")) : r.action.equals("DeleteFocusUsers") ? FOCUS_SALESMAN : 0;
        int removed = 0;
        for (String userId : strings(r.get("userId"))) {
            JsonObject focus = focus(r.str("orgId"), userId, type);
            if (focus != null && server.store.remove("FocusUser", focus)) {
                removed++;
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    private Reply changeSelfManager(Request r) {
        JsonObject focus = focus(r.str("orgId"), r.str("userId"), FOCUS_SALESMAN);
        if (focus == null) {
            return Reply.fail(1, "该员工不是业务员");
        }
        JsonObject values = new JsonObject();
        values.addProperty("IsSelfManagerment", !"true".equals(Store.str(focus, "IsSelfManagerment")));
        server.store.merge("FocusUser", focus, values);
        return Reply.ok(focus).msg("修改成功");
    }

    // ---------------------------------------------------------------- roll call

    private Reply mySignOrders(Request r) {
        String userId = r.userId();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : server.store.where("SignOrder", "UserId", userId)) {
            if (!"true".equals(Store.str(order, "IsCheck"))) {
                found.add(order);
            }
        }
        return Reply.list(found, found.size());
    }

    /**
     * {OrderIds [..], Coord {Lat, Lng}, DeviceId, DeviceName}: each order signed now. An order with a sign-in point
     * (IsPointSet) and a distance is refused when the posted place is farther than that from the point.
     */
    private Reply sign(Request r) {
        String userId = r.userId();
        JsonObject coord = object(r.get("Coord"));
        List<JsonObject> orders = new ArrayList<>();
        for (String orderId : strings(r.get("OrderIds"))) {
            JsonObject order = server.store.byId("SignOrder", orderId);
            if (order == null || !userId.equals(Store.str(order, "UserId"))) {
                return Reply.fail(1, "签到单不存在");
            }
            if ("true".equals(Store.str(order, "IsCheck"))) {
                return Reply.fail(1, "已经签到过了");
            }
            orders.add(order);
        }
        for (JsonObject order : orders) {
            JsonObject point = object(Store.get(order, "Coord"));
            double limit = number(Store.str(order, "Distance"));
            if ("true".equals(Store.str(order, "IsPointSet")) && limit > 0 && coord.has("Lat") && point.has("Lat")) {
                double distance = StubServer.distance(point, coord);
                if (distance > limit) {
                    return Reply.fail(1, "您不在签到范围内（距签到点" + Math.round(distance) + "米，范围" + Math.round(limit) + "米）");
                }
            }
        }
        for (JsonObject order : orders) {
            JsonObject values = new JsonObject();
            values.addProperty("IsCheck", true);
            values.addProperty("SignTime", now());
            server.store.merge("SignOrder", order, values);
            JsonObject record = new JsonObject();
            record.addProperty("OrgId", Store.str(order, "OrgId"));
            record.addProperty("SignSetId", Store.str(order, "SignSetId"));
            record.addProperty("OrderId", Store.str(order, "OrderId"));
            record.addProperty("UserId", userId);
            record.addProperty("CheckTime", now());
            record.addProperty("DeviceId", r.str("DeviceId"));
            if (coord.has("Lat")) {
                record.add("Coord", coord);
                JsonObject point = object(Store.get(order, "Coord"));
                record.addProperty("Distance", point.has("Lat") ? Math.round(StubServer.distance(point, coord)) : 0);
            }
            server.store.add("SignRecord", record);
        }
        return Reply.ok(orders.size()).msg("签到成功");
    }

    /** {Id, Status, OrgId}: the roll call switched on or off. */
    private Reply setSignSetStatus(Request r) {
        JsonObject set = server.store.byId("SignSet", r.str("Id"));
        if (set == null) {
            return Reply.fail(1, "点名设置不存在");
        }
        JsonObject values = new JsonObject();
        values.addProperty("OnOff", "true".equalsIgnoreCase(r.str("Status")));
        server.store.merge("SignSet", set, values);
        return Reply.ok(set).msg("修改成功");
    }

    /** {OrgId, data [SignSet]}: each roll call stored (new, or the one with its SignSetId). */
    private Reply createSignSet(Request r) {
        JsonArray saved = new JsonArray();
        for (JsonElement element : array(r.get("data"))) {
            JsonObject posted = element.getAsJsonObject();
            if (nz(Store.str(posted, "SetTime")).isEmpty()) {
                return Reply.fail(1, "请选择点名时间");
            }
            JsonObject set = server.store.byId("SignSet", Store.str(posted, "SignSetId"));
            JsonObject coord = object(Store.get(posted, "Coord"));
            if (nz(Store.str(posted, "Address")).isEmpty() && coord.has("Lat")
                    && (set == null || nz(Store.str(set, "Address")).isEmpty() || StubServer.distance(coord, object(Store.get(set, "Coord"))) > 1)) {
                // the app sends a new point without its name, and shows the name when the roll call is reopened
                posted.addProperty("Address", server.placeName(coord));
            }
            if (set == null) {
                set = new JsonObject();
                posted.remove("SignSetId");
                server.store.merge("SignSet", set, posted);
                set.addProperty("OrgId", r.str("OrgId"));
                server.store.add("SignSet", set);
            } else {
                server.store.merge("SignSet", set, posted);
            }
            saved.add(set);
        }
        return Reply.ok(saved).msg("保存成功");
    }

    private Reply deleteSignSets(Request r) {
        int removed = 0;
        for (String id : strings(r.get("SetIds"))) {
            JsonObject set = server.store.byId("SignSet", id);
            if (set != null && nz(r.str("OrgId")).equals(Store.str(set, "OrgId")) && server.store.remove("SignSet", set)) {
                removed++;
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    /**
     * {OrgId, SignSetId (empty: all roll calls), UserId?, SearchDateSet and YearMonth as the report pages}: the roll
     * call's sign-in point and the places signed at in that time, as SignLocReport.
     */
    private Reply signLocReport(Request r, String userId) {
        String setId = nz(r.str("SignSetId"));
        JsonObject set = server.store.byId("SignSet", setId);
        LocalDate[] period = reportPeriod(r);
        JsonArray locations = new JsonArray();
        for (JsonObject record : server.store.all("SignRecord")) {
            LocalDate day = date(Store.str(record, "CheckTime"));
            if (!setId.isEmpty() && !setId.equals(Store.str(record, "SignSetId"))
                    || r.str("OrgId") != null && !r.str("OrgId").equals(Store.str(record, "OrgId"))
                    || userId != null && !userId.equals(Store.str(record, "UserId")) || Store.get(record, "Coord") == null
                    || period != null && (day.isBefore(period[0]) || day.isAfter(period[1]))) {
                continue;
            }
            JsonObject user = server.store.byId("User", Store.str(record, "UserId"));
            JsonObject location = new JsonObject();
            location.addProperty("Title", user == null ? "" : Store.str(user, "FullName"));
            location.addProperty("CheckTime", Store.str(record, "CheckTime"));
            location.add("Position", Store.get(record, "Coord"));
            location.add("Distance", Store.get(record, "Distance"));
            locations.add(location);
        }
        JsonObject report = new JsonObject();
        // without one roll call (all of them) there is no single sign-in point
        report.addProperty("IsPointSet", set != null && "true".equals(Store.str(set, "IsPointSet")));
        report.add("Point", set == null ? null : Store.get(set, "Coord"));
        report.addProperty("SetDistance", set == null ? 0 : number(Store.str(set, "Distance")));
        report.add("Locations", locations);
        return Reply.ok(report);
    }

    /** {userId, orgId, year, month}: the user's sign-ins per day of the month, as UserSignDayInfo {day "yyyy-MM-dd", sings}, one per day. */
    private Reply signDays(Request r) {
        int year = (int) number(r.str("year"));
        int month = (int) number(r.str("month"));
        JsonArray days = new JsonArray();
        LocalDate first = LocalDate.of(year, month, 1);
        for (LocalDate day = first; day.getMonthValue() == month; day = day.plusDays(1)) {
            JsonArray signs = new JsonArray();
            for (JsonObject record : server.store.where("SignRecord", "UserId", r.str("userId"))) {
                if (nz(r.str("orgId")).equals(Store.str(record, "OrgId")) && dateTime(Store.str(record, "CheckTime")).toLocalDate().equals(day)) {
                    // UserSignInfo: IsSign, LocationType (0 no place sent, 2 within the roll call's range, 1 outside),
                    // IsDifDeviceId; the record's own fields ride along.
                    JsonObject sign = record.deepCopy();
                    sign.addProperty("IsSign", true);
                    int locationType = 0;
                    if (record.has("Coord") && !record.get("Coord").isJsonNull()) {
                        locationType = "false".equals(Store.str(record, "IsInRange")) ? 1 : 2;
                    }
                    sign.addProperty("LocationType", locationType);
                    sign.addProperty("IsDifDeviceId", false);
                    signs.add(sign);
                }
            }
            JsonObject info = new JsonObject();
            // the screen reads the day of month from characters 8..10, so the day goes out as yyyy-MM-dd
            info.addProperty("day", day.toString());
            info.add("sings", signs);
            days.add(info);
        }
        return Reply.ok(days);
    }

    /** ?userId&amp;state: whether the user shares his place. */
    private Reply shareLocation(Request r) {
        JsonObject user = server.store.byId("User", r.str("userId") != null ? r.str("userId") : r.userId());
        if (user == null) {
            return Reply.fail(1, "用户不存在");
        }
        JsonObject values = new JsonObject();
        values.addProperty("IsShareLoc", "true".equalsIgnoreCase(r.str("state")));
        server.store.merge("User", user, values);
        return Reply.ok(true).msg("修改成功");
    }

    /**
     * The roll-call report pages {OrgId, SignSetId?, UserId?, SearchDateSet (0 today, 1 yesterday, 2 this week, 3 this
     * month, 4 YearMonth.Year/Month or YearMonth.StartDay..EndDay; absent: any day), DeptId or DepartMents ("0": all)}:
     * the org's roll calls with who signed (SignRecord) in that time, of that department; the page hands them to the
     * screen's "Android" bridge as its script would.
     */
    private Reply callTimeReportPage(Request r) {
        LocalDate[] period = reportPeriod(r);
        String deptId = nz(r.str("DeptId")).isEmpty() ? nz(r.str("DepartMents")) : r.str("DeptId");
        List<String> deptUsers = deptId.isEmpty() || "0".equals(deptId) ? null : deptUsers(r.str("OrgId"), deptId);
        JsonArray sets = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject set : server.store.where("SignSet", "OrgId", r.str("OrgId"))) {
            if (!nz(r.str("SignSetId")).isEmpty() && !r.str("SignSetId").equals(Store.str(set, "SignSetId"))) {
                continue;
            }
            JsonObject row = set.deepCopy();
            JsonArray signed = new JsonArray();
            for (JsonObject record : server.store.where("SignRecord", "SignSetId", Store.str(set, "SignSetId"))) {
                LocalDate day = date(Store.str(record, "CheckTime"));
                if ((r.str("UserId") == null || r.str("UserId").equals(Store.str(record, "UserId")))
                        && (deptUsers == null || deptUsers.contains(Store.str(record, "UserId")))
                        && (period == null || !day.isBefore(period[0]) && !day.isAfter(period[1]))) {
                    signed.add(record.deepCopy());
                    JsonObject user = server.store.byId("User", Store.str(record, "UserId"));
                    names.add(user == null ? "" : nz(Store.str(user, "FullName")));
                }
            }
            row.add("Signs", signed);
            sets.add(row);
        }
        String json = sets.toString().replace("\\", "\\\\").replace("\"", "\\\"");
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>点名统计</title></head><body>"
                + "<div id=\"report\">" + sets.size() + "个点名，" + names.size() + "次签到" + (names.isEmpty() ? "" : "：" + String.join("、", names)) + "</div>"
                + "<script>window.reportData=\"" + json + "\";</script></body></html>");
    }

    /** The first and last day SearchDateSet asks for, or null (any day). */
    private static LocalDate[] reportPeriod(Request r) {
        LocalDate today = LocalDate.now();
        switch (nz(r.str("SearchDateSet"))) {
            case "0":
                return new LocalDate[]{today, today};
            case "1":
                return new LocalDate[]{today.minusDays(1), today.minusDays(1)};
            case "2":
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                return new LocalDate[]{monday, monday.plusDays(6)};
            case "3":
                return new LocalDate[]{today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())};
            case "4":
                if (!nz(r.str("YearMonth.StartDay")).isEmpty()) {
                    return new LocalDate[]{date(r.str("YearMonth.StartDay")), date(r.str("YearMonth.EndDay"))};
                }
                LocalDate first = LocalDate.of((int) number(r.str("YearMonth.Year")), (int) number(r.str("YearMonth.Month")), 1);
                return new LocalDate[]{first, first.withDayOfMonth(first.lengthOfMonth())};
            default:
                return null;
        }
    }

    /** The members of the org's department and of its sub-departments. */
    private List<String> deptUsers(String orgId, String deptId) {
        List<String> depts = new ArrayList<>();
        depts.add(deptId);
        for (int i = 0; i < depts.size(); i++) {
            for (JsonObject dept : server.store.where("Department", "ParentId", depts.get(i))) {
                depts.add(Store.str(dept, "DepartId"));
            }
        }
        List<String> users = new ArrayList<>();
        for (JsonObject member : server.store.where("EpUser", "OrgId", orgId)) {
            List<String> own = Store.get(member, "DepartIds") != null ? strings(Store.get(member, "DepartIds"))
                    : Collections.singletonList(nz(Store.str(member, "DepartId")));
            if (!Collections.disjoint(depts, own)) {
                users.add(Store.str(member, "UserId"));
            }
        }
        return users;
    }

    // ---------------------------------------------------------------- overtime

    /** One overtime as UserOverTimeListInfo: with its user, the minutes it runs in all and those left of it. */
    private JsonObject overTimeRow(JsonObject overTime) {
        JsonObject row = overTime.deepCopy();
        JsonObject user = server.store.byId("User", Store.str(overTime, "UserId"));
        if (user != null) {
            row.addProperty("UserFullName", Store.str(user, "FullName"));
            row.addProperty("UserNickName", Store.str(user, "NickName"));
            row.addProperty("UserFaceImg", Store.str(user, "FaceUrl"));
            row.addProperty("UserMobilePhone", Store.str(user, "MobilePhone"));
        }
        LocalDateTime begin = dateTime(Store.str(overTime, "BeginTime"));
        LocalDateTime end = dateTime(Store.str(overTime, "EndTime"));
        long total = Math.max(0, java.time.Duration.between(begin, end).toMinutes());
        long left = isRunning(overTime) ? Math.max(0, java.time.Duration.between(LocalDateTime.now(), end).toMinutes()) : 0;
        row.addProperty("TotalMints", total);
        row.addProperty("TotalMintsToHourString", total / 60 + "小时" + total % 60 + "分钟");
        row.addProperty("Mints", left);
        row.addProperty("MintsToHourString", left / 60 + "小时" + left % 60 + "分钟");
        return row;
    }

    /** {OrgId, EndTime, Remark, potint {Lat, Lng}}: the session user's overtime from now on; one running at a time. */
    private Reply createOverTime(Request r) {
        String userId = r.userId();
        for (JsonObject overTime : server.store.where("OverTime", "UserId", userId)) {
            if (isRunning(overTime)) {
                return Reply.fail(1, "您有正在进行的加班");
            }
        }
        LocalDateTime end = dateTime(r.str("EndTime"));
        if (!end.isAfter(LocalDateTime.now())) {
            return Reply.fail(1, "结束时间需晚于当前时间");
        }
        JsonObject ep = server.store.byId("Ep", r.str("OrgId"));
        JsonObject overTime = new JsonObject();
        overTime.addProperty("OrgId", r.str("OrgId"));
        overTime.addProperty("OrgName", ep == null ? "" : Store.str(ep, "OrgName"));
        overTime.addProperty("UserId", userId);
        overTime.addProperty("CreatedOn", now());
        overTime.addProperty("BeginTime", now());
        overTime.addProperty("EndTime", end.format(SERVER_TIME));
        overTime.addProperty("IsEnd", false);
        overTime.addProperty("Remark", nz(r.str("Remark")));
        server.store.add("OverTime", overTime);
        JsonObject point = object(r.get("potint"));
        if (point.size() > 0) {
            JsonObject position = new JsonObject();
            position.addProperty("OverTimeId", Store.str(overTime, "Id"));
            position.addProperty("UserId", userId);
            position.addProperty("CreatedOn", now());
            position.addProperty("FormatedAddress", server.placeName(point));
            JsonArray location = new JsonArray();
            location.add(point);
            position.add("Location", location);
            server.store.add("OverTimePosition", position);
        }
        return Reply.ok(overTimeRow(overTime)).msg("加班已开始");
    }

    private static boolean isRunning(JsonObject overTime) {
        return !"true".equals(Store.str(overTime, "IsEnd")) && dateTime(Store.str(overTime, "EndTime")).isAfter(LocalDateTime.now());
    }

    private List<JsonObject> overTimes(String orgId, List<String> userIds, boolean onlyRunning) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject overTime : server.store.where("OverTime", "OrgId", orgId)) {
            if ((userIds.isEmpty() || userIds.contains(Store.str(overTime, "UserId"))) && (!onlyRunning || isRunning(overTime))) {
                rows.add(overTimeRow(overTime));
            }
        }
        return newest(rows, "BeginTime");
    }

    /** {OrgId, users [..] (none: the session user), OnlyRun, paged}, newest first. */
    private Reply myOverTimes(Request r) {
        List<String> users = strings(r.get("users"));
        if (users.isEmpty()) {
            users.add(r.userId());
        }
        return Reply.page(overTimes(r.str("OrgId"), users, "true".equalsIgnoreCase(r.str("OnlyRun"))), r);
    }

    /** {OrgId, users, deps (their members), BeginDate, EndDate, OnlyRun, paged}: the team's overtime. */
    private Reply searchOverTimes(Request r) {
        List<String> users = strings(r.get("users"));
        for (String deptId : strings(r.get("deps"))) {
            for (JsonObject member : server.store.where("EpUser", "DepartId", deptId)) {
                users.add(Store.str(member, "UserId"));
            }
        }
        LocalDate from = r.str("BeginDate") == null || r.str("BeginDate").isEmpty() ? LocalDate.MIN : dateTime(r.str("BeginDate")).toLocalDate();
        LocalDate to = r.str("EndDate") == null || r.str("EndDate").isEmpty() ? LocalDate.MAX : dateTime(r.str("EndDate")).toLocalDate();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : overTimes(r.str("OrgId"), users, "true".equalsIgnoreCase(r.str("OnlyRun")))) {
            LocalDate day = dateTime(Store.str(row, "BeginTime")).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) {
                rows.add(row);
            }
        }
        return Reply.page(rows, r);
    }

    private Reply runningOverTimeCount(Request r) {
        List<String> me = new ArrayList<>();
        me.add(r.userId());
        int count = overTimes(r.str("orgId"), me, true).size();
        return Reply.ok(count).total(count);
    }

    private JsonObject myOverTime(Request r) {
        JsonObject overTime = server.store.byId("OverTime", r.str("id"));
        if (overTime == null || !r.userId().equals(Store.str(overTime, "UserId"))) {
            throw new Reply.Failure(1, "加班记录不存在");
        }
        return overTime;
    }

    private Reply endOverTime(Request r) {
        JsonObject overTime = myOverTime(r);
        if (!isRunning(overTime)) {
            return Reply.fail(1, "该加班已结束");
        }
        JsonObject values = new JsonObject();
        values.addProperty("IsEnd", true);
        values.addProperty("EndTime", now());
        server.store.merge("OverTime", overTime, values);
        return Reply.ok(overTimeRow(overTime)).msg("加班已结束");
    }

    /** ?id, {EndTime, Remark}: a running overtime's end moved. */
    private Reply editOverTime(Request r) {
        JsonObject overTime = myOverTime(r);
        if (!isRunning(overTime)) {
            return Reply.fail(1, "该加班已结束");
        }
        if (!dateTime(r.str("EndTime")).isAfter(LocalDateTime.now())) {
            return Reply.fail(1, "结束时间需晚于当前时间");
        }
        JsonObject values = new JsonObject();
        values.addProperty("EndTime", dateTime(r.str("EndTime")).format(SERVER_TIME));
        values.addProperty("Remark", nz(r.str("Remark")));
        server.store.merge("OverTime", overTime, values);
        return Reply.ok(overTimeRow(overTime)).msg("修改成功");
    }

    /** ?id, {BeginTime, EndTime, paged}: the places reported during one overtime, oldest first. */
    private Reply overTimePositions(Request r) {
        List<JsonObject> found = new ArrayList<>();
        LocalDateTime from = r.str("BeginTime") == null || r.str("BeginTime").isEmpty() ? LocalDateTime.MIN : dateTime(r.str("BeginTime"));
        LocalDateTime to = r.str("EndTime") == null || r.str("EndTime").isEmpty() ? LocalDateTime.MAX : dateTime(r.str("EndTime"));
        for (JsonObject position : server.store.where("OverTimePosition", "OverTimeId", r.str("id"))) {
            LocalDateTime at = dateTime(Store.str(position, "CreatedOn"));
            if (!at.isBefore(from) && !at.isAfter(to)) {
                found.add(position);
            }
        }
        List<JsonObject> sorted = newest(found, "CreatedOn");
        Collections.reverse(sorted);
        return Reply.page(sorted, r);
    }

    // ---------------------------------------------------------------- field staff

    /** {orgId, userId, type (TripType; absent: all), paged}, newest first. */
    private Reply tripHistory(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject trip : server.store.all("TripHistory")) {
            if ((r.str("orgId") == null || r.str("orgId").equals(Store.str(trip, "OrgId")))
                    && (r.str("userId") == null || r.str("userId").equals(Store.str(trip, "UserId")))
                    && (r.str("type") == null || number(r.str("type")) == number(Store.str(trip, "TripType")))) {
                found.add(trip);
            }
        }
        return Reply.page(newest(found, "BeginDate"), r);
    }

    /**
     * ?orgId&amp;lat&amp;lng: the session user's place now, kept with the positions his location reports
     * ("UserLoc", which 位置报告历史 and 位置上报统计 read through User/GetUserLocList).
     */
    private Reply updatePosition(Request r) {
        JsonObject user = r.user();
        JsonObject position = new JsonObject();
        position.addProperty("UserId", r.userId());
        position.addProperty("UserName", user == null ? "" : Store.str(user, "FullName"));
        position.addProperty("OrgId", r.str("orgId"));
        JsonObject coord = new JsonObject();
        coord.addProperty("Lat", number(r.str("lat")));
        coord.addProperty("Lng", number(r.str("lng")));
        position.add("Location", coord);
        position.addProperty("CreatedOn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
        position.addProperty("FormatedAddress", server.placeName(coord));
        JsonObject place = server.nearestPlace(coord);
        if (user != null && place != null) {
            // the member's last city and time, which 位置上报统计 and the members' city filter read
            JsonObject city = server.store.byId("City", nationalCityId(Store.str(place, "ElongCityId")));
            JsonObject last = new JsonObject();
            last.addProperty("LastCity", city == null ? nz(Store.str(place, "City")).replaceAll("市$", "") : Store.str(city, "CityName"));
            last.addProperty("LastCityPY", city == null ? null : Store.str(city, "PY"));
            last.addProperty("LastLocationDate", now());
            server.store.merge("User", user, last);
        }
        return Reply.ok(server.store.add("UserLoc", position)).msg("上报成功");
    }

    // ---------------------------------------------------------------- helpers

    private static String now() {
        return LocalDateTime.now().format(SERVER_TIME);
    }

    private static JsonObject span(LocalDateTime[] cycle) {
        JsonObject time = new JsonObject();
        time.addProperty("beginTime", cycle[0].format(SERVER_TIME));
        time.addProperty("endTime", cycle[1].format(SERVER_TIME));
        return time;
    }

    /** "yyyy-M-d", "yyyy-MM-dd" or a date-time ("T" or " "); null or unreadable: the far past. */
    private static LocalDate date(String text) {
        if (text == null || text.isEmpty()) {
            return LocalDate.MIN;
        }
        String[] parts = text.trim().split("[T ]")[0].split("[-/]");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return LocalDate.MIN;
        }
    }

    private static LocalDateTime dateTime(String text) {
        if (text == null || text.isEmpty()) {
            return LocalDateTime.MIN;
        }
        LocalDate day = date(text);
        String[] parts = text.trim().split("[T ]");
        LocalTime at = parts.length > 1 ? time(parts[1], LocalTime.MIN) : LocalTime.MIN;
        return day.equals(LocalDate.MIN) ? LocalDateTime.MIN : day.atTime(at);
    }

    /** "H:m[:s]" (a fraction of seconds is dropped), else the fallback. */
    private static LocalTime time(String text, LocalTime fallback) {
        if (text == null || text.isEmpty()) {
            return fallback;
        }
        String[] parts = text.split("\\.")[0].split(":");
        try {
            return LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> visits) {
        return newest(visits, "createdOn");
    }

    private static List<JsonObject> newest(List<JsonObject> records, String field) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> dateTime(Store.str(b, field)).compareTo(dateTime(Store.str(a, field))));
        return sorted;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }

    /** A JSON array, a JSON array in a string, a comma list or one value, as an array. */
    private static JsonArray array(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return new JsonArray();
        }
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        if (element.isJsonPrimitive()) {
            String text = element.getAsString().trim();
            if (text.startsWith("[")) {
                return JsonParser.parseString(text).getAsJsonArray();
            }
            JsonArray array = new JsonArray();
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    array.add(new JsonPrimitive(part.trim()));
                }
            }
            return array;
        }
        JsonArray one = new JsonArray();
        one.add(element);
        return one;
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        for (JsonElement value : array(element)) {
            if (value.isJsonPrimitive()) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    private static JsonObject object(JsonElement element) {
        if (element != null && element.isJsonPrimitive() && element.getAsString().trim().startsWith("{")) {
            return JsonParser.parseString(element.getAsString()).getAsJsonObject();
        }
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String text) {
        return text == null ? "" : text;
    }
}
