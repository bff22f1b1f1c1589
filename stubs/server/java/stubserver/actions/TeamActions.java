// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.ActionSet;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Team and organisation, members, approvals, pushes: the actions whose answer is not a plain
 * store/list of what was posted.
 * <ul>
 * <li>Organisation: EpDept/GetChildDepart (and GetChildDeparts): the departments under pId as a tree with
 * member counts, and at the top the related organisations as DeptType 4 rows; EpDept/CreateDept (create or
 * rename, Members = add / remove / admin operations), EpDept/DeleteDept; EpUser/GetEpUserList (the members of an
 * organisation with their departments and roles, filtered by DepartIds, QueryString, Citys, FocusUser, paged);
 * EpUser/CheckUserEp; Points/GetLastCityByOrgId; User/GetUserById (the user with his memberships).</li>
 * <li>Members: EpUser/CreateUser (new or edited member; with ApplyId the join request is approved),
 * DeleteUser, DisableUser, LeftDept, JoinDept, ApplyLeftEp (an approval of type 4 for the admins).</li>
 * <li>Related organisations: EpRelation/GetRelaEpList (state 1: organisations not yet related),
 * AddRelationEpApply (pending relations + approvals of type 8), CancelRelationEp.</li>
 * <li>Roles: Purview/GetRoleList (with UserCount), CreateRole (new or rename), DeleteRole,
 * GetRoleUserList, AddRoleUser, DeleteRoleUser, GetPurview / UpdatePurview (a role's purviews).
 * Purview/GetUserPurview (replaces the generic list of Core's data): the session user's purviews per
 * organisation, his own UserPurview records together with those of the roles he holds.</li>
 * <li>Chat groups: Chat/GetEpChatGroups (Keywords), CreateEpChatGroup (group + white/black list operations +
 * rule), DeleteChatGroup.</li>
 * <li>Member directory: EpMember/SearchEpList (Name; as EpInfoList: Caption, grandinfo, LinkUserInfo),
 * EpMember/AddEpClick, Ep/GetEp,
 * Category/SearchCategoryMessages, Category/AddCategoryMessagesClickNum, Category/GetMessageInfoById,
 * User/CheckUserCollection.</li>
 * <li>Customers: Customer/getUserCustomerCount, searchCustomersByUserId, getUserCustomerSumInfo,
 * searchCustomerBuyList.</li>
 * <li>Approvals: EpUser/GetUserApprovalList (waiting for the session user), GetUserApprovalHisList (decided
 * by him), GetUserApplyList (his own), CheckUserApply (agree / refuse, and what an agreement does).</li>
 * <li>Pushes: Push/GetMyPushMsgList (MessageModel 0 received, 1 sent; MessageType -1 = all), SetEpPushStatus.</li>
 * </ul>
 */
public class TeamActions implements ActionSet {
    private static final int DEPT_RELATION = 4;
    private static final int APPROVAL_JOIN = 2;
    private static final int APPROVAL_LEAVE = 4;
    private static final int APPROVAL_RELATE = 8;
    /** The power 审批加入企业 (ActivityPowerSetting), with the cities it covers as its Ranges. */
    private static final String APPROVE_JOIN = "04393FD9-E80A-4A5A-B649-03B51236CFAC";
    /** DataOper of the app: 0 add, 1 delete, 2 modify. */
    private static final int OPER_ADD = 0;
    private static final int OPER_MODIFY = 2;
    private static final int ROLE_DEPT_LEAD = 5;

    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        server.on("EpDept/GetChildDepart", this::childDepart);
        server.on("EpDept/GetChildDeparts", this::childDepart);
        server.on("EpDept/CreateDept", this::createDept);
        server.on("EpDept/DeleteDept", this::deleteDept);
        server.on("EpUser/GetEpUserList", this::epUserList);
        server.on("EpUser/CheckUserEp", this::checkUserEp);
        server.on("Points/GetLastCityByOrgId", this::lastCities);
        server.on("User/GetUserById", this::userById);
        server.on("EpUser/CreateUser", this::createUser);
        server.on("EpUser/DeleteUser", this::deleteUser);
        server.on("EpUser/DisableUser", this::disableUser);
        server.on("EpUser/LeftDept", this::leftDept);
        server.on("EpUser/JoinDept", this::joinDept);
        server.on("EpUser/ApplyLeftEp", this::applyLeftEp);
        server.on("EpRelation/GetRelaEpList", this::relaEpList);
        server.on("EpRelation/AddRelationEpApply", this::addRelationApply);
        server.on("EpRelation/CancelRelationEp", this::cancelRelation);
        server.on("Purview/GetRoleList", this::roleList);
        server.on("Purview/CreateRole", this::createRole);
        server.on("Purview/DeleteRole", this::deleteRole);
        server.on("Purview/GetRoleUserList", this::roleUserList);
        server.on("Purview/AddRoleUser", r -> roleUsers(r, true));
        server.on("Purview/DeleteRoleUser", r -> roleUsers(r, false));
        server.on("Purview/GetUserPurview", this::userPurview);
        server.on("Purview/GetPurview", this::getPurview);
        server.on("Purview/UpdatePurview", this::updatePurview);
        server.on("Chat/GetEpChatGroups", this::chatGroups);
        server.on("Chat/CreateEpChatGroup", this::createChatGroup);
        server.on("Chat/DeleteChatGroup", this::deleteChatGroups);
        server.on("EpMember/SearchEpList", this::searchEpList);
        server.on("EpMember/AddEpClick", this::addEpClick);
        server.on("Ep/GetEp", this::getEp);
        server.on("Category/SearchCategoryMessages", this::searchMessages);
        server.on("Category/AddCategoryMessagesClickNum", this::addMessageClick);
        server.on("Category/GetMessageInfoById", this::messageInfo);
        server.on("User/CheckUserCollection", this::checkCollection);
        server.on("Customer/getUserCustomerCount", this::customerCount);
        server.on("Customer/searchCustomersByUserId", this::customers);
        server.on("Customer/getUserCustomerSumInfo", this::customerSum);
        server.on("Customer/searchCustomerBuyList", this::customerBuyList);
        server.on("EpUser/GetUserApprovalList", r -> approvals(r, "wait"));
        server.on("EpUser/GetUserApprovalHisList", r -> approvals(r, "history"));
        server.on("EpUser/GetUserApplyList", r -> approvals(r, "mine"));
        server.on("EpUser/CheckUserApply", this::checkUserApply);
        server.on("Push/GetMyPushMsgList", this::pushMessages);
        server.on("Push/SetEpPushStatus", this::setPushStatus);
    }

    // ---------------------------------------------------------------- departments

    /**
     * ?orgId&pId[&keywords]: the departments whose parent is pId (empty or the organisation: the top ones, whose ParentId
     * is empty or the organisation), each with its subtree and member counts.
     */
    private Reply childDepart(Request r) {
        String orgId = r.str("orgId");
        String pId = nz(r.str("pId"));
        if (pId.equals(orgId)) {
            pId = "";
        }
        String keywords = nz(r.str("keywords"));
        JsonArray items = new JsonArray();
        for (JsonObject dept : departments(orgId)) {
            String parentId = nz(Store.str(dept, "ParentId"));
            if (parentId.equals(orgId)) {
                parentId = "";
            }
            if (pId.equals(parentId) && Store.str(dept, "Name").contains(keywords)) {
                items.add(tree(orgId, dept));
            }
        }
        if (pId.isEmpty()) {
            for (JsonObject relation : server.store.where("EpRelation", "OrgId", orgId)) {
                JsonObject other = server.store.byId("Ep", Store.str(relation, "RelationOrgId"));
                if (other == null || !Store.str(other, "OrgName").contains(keywords)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("DepartId", Store.str(relation, "Id"));
                row.addProperty("Name", Store.str(other, "OrgName"));
                row.addProperty("DeptType", DEPT_RELATION);
                row.addProperty("RelationOrgId", Store.str(other, "OrgId"));
                row.addProperty("RelationOrgImageUrl", Store.str(other, "ImageUrl"));
                row.add("ConfirmState", Store.get(relation, "ConfirmState"));
                row.addProperty("UserCount", members(Store.str(other, "OrgId")).size());
                row.addProperty("AllUserCount", members(Store.str(other, "OrgId")).size());
                items.add(row);
            }
        }
        return Reply.ok(items).total(items.size());
    }

    private JsonObject tree(String orgId, JsonObject dept) {
        JsonObject node = dept.deepCopy();
        String id = Store.str(dept, "DepartId");
        JsonArray children = new JsonArray();
        int all = 0;
        for (JsonObject child : departments(orgId)) {
            if (id.equals(Store.str(child, "ParentId"))) {
                JsonObject childNode = tree(orgId, child);
                children.add(childNode);
                all += childNode.get("AllUserCount").getAsInt();
            }
        }
        int own = 0;
        for (JsonObject member : members(orgId)) {
            if (deptIds(member).contains(id)) {
                own++;
            }
        }
        node.add("Children", children);
        node.addProperty("UserCount", own);
        node.addProperty("AllUserCount", own + all);
        return node;
    }

    /**
     * {DeptId, DeptName, ParentId, Members: [{Oper, UserId, IsCaptain}], OrgId}: a new department or changes; Oper 0
     * adds the member to the department, 1 takes him out, 2 makes him one of its admins or not (IsCaptain).
     */
    private Reply createDept(Request r) {
        String orgId = r.str("OrgId");
        String deptId = nz(r.str("DeptId"));
        JsonObject dept = deptId.isEmpty() ? null : server.store.byId("Department", deptId);
        if (dept == null) {
            if (nz(r.str("DeptName")).isEmpty()) {
                return Reply.fail(1, "部门名称不能为空");
            }
            dept = new JsonObject();
            dept.addProperty("OrgId", orgId);
            dept.addProperty("DeptType", 0);
            server.store.add("Department", dept);
        }
        if (!nz(r.str("DeptName")).isEmpty()) {
            dept.addProperty("Name", r.str("DeptName"));
        }
        if (r.get("ParentId") != null) {
            String parentId = nz(r.str("ParentId"));
            JsonObject parent = server.store.byId("Department", parentId);
            dept.addProperty("ParentId", parentId);
            dept.addProperty("ParentName", parent == null ? "" : Store.str(parent, "Name"));
        }
        String id = Store.str(dept, "DepartId");
        for (JsonObject oper : objects(r.get("Members"))) {
            String userId = Store.str(oper, "UserId");
            JsonObject member = membership(orgId, userId);
            if (member == null) {
                continue;
            }
            int op = number(Store.str(oper, "Oper"));
            if (op == OPER_MODIFY) {
                setDeptLead(orgId, dept, userId, "true".equalsIgnoreCase(Store.str(oper, "IsCaptain")));
                continue;
            }
            List<String> ids = deptIds(member);
            if (op == OPER_ADD) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            } else {
                ids.remove(id);
            }
            setDeptIds(member, ids);
        }
        return Reply.ok(dept).msg("保存成功");
    }

    /** A department's admins hold its lead role (RoleType 5, RelationId = the department), made when first needed. */
    private void setDeptLead(String orgId, JsonObject dept, String userId, boolean lead) {
        String deptId = Store.str(dept, "DepartId");
        JsonObject role = null;
        for (JsonObject candidate : server.store.where("Role", "RelationId", deptId)) {
            if (number(Store.str(candidate, "RoleType")) == ROLE_DEPT_LEAD) {
                role = candidate;
            }
        }
        if (role == null) {
            if (!lead) {
                return;
            }
            role = new JsonObject();
            role.addProperty("OrgId", orgId);
            role.addProperty("Name", Store.str(dept, "Name") + "主管");
            role.addProperty("FullName", Store.str(dept, "Name") + "/主管");
            role.addProperty("RoleType", ROLE_DEPT_LEAD);
            role.addProperty("RelationId", deptId);
            role.addProperty("ParentId", "");
            server.store.add("Role", role);
        }
        String roleId = Store.str(role, "Id");
        if (lead) {
            addRoleUser(orgId, roleId, userId);
        } else {
            for (JsonObject link : server.store.where("RoleUser", "RoleId", roleId)) {
                if (userId.equals(Store.str(link, "UserId"))) {
                    server.store.remove("RoleUser", link);
                }
            }
        }
    }

    /** ?orgId&deptId, body {OrgId, DeptIds}: removes the departments with their subtrees; members lose them. */
    private Reply deleteDept(Request r) {
        String orgId = r.str("OrgId");
        Set<String> ids = new LinkedHashSet<>(strings(r.get("DeptIds")));
        if (r.str("deptId") != null) {
            ids.add(r.str("deptId"));
        }
        Set<String> all = new LinkedHashSet<>();
        for (String id : ids) {
            collectSubtree(orgId, id, all);
        }
        int removed = 0;
        for (String id : all) {
            JsonObject dept = server.store.byId("Department", id);
            if (dept != null && server.store.remove("Department", dept)) {
                removed++;
            }
        }
        for (JsonObject member : members(orgId)) {
            List<String> memberIds = deptIds(member);
            memberIds.removeAll(all);
            setDeptIds(member, memberIds);
        }
        return Reply.ok(removed).msg("删除成功");
    }

    private void collectSubtree(String orgId, String id, Set<String> into) {
        if (!into.add(id)) {
            return;
        }
        for (JsonObject child : departments(orgId)) {
            if (id.equals(Store.str(child, "ParentId"))) {
                collectSubtree(orgId, Store.str(child, "DepartId"), into);
            }
        }
    }

    // ---------------------------------------------------------------- members

    /**
     * {OrgId, DepartIds, QueryString, Citys, PageIndex, PageSize, getCustomerCount, onlyFocusUser (only the FocusUser
     * records of focusUserType, default 0 key staff), excluedFocusUserType (without those of that type)}: the
     * organisation's members.
     */
    private Reply epUserList(Request r) {
        String orgId = r.str("OrgId");
        List<String> deptFilter = strings(r.get("DepartIds"));
        List<String> cities = strings(r.get("Citys"));
        String query = nz(r.str("QueryString"));
        boolean onlyFocus = "true".equalsIgnoreCase(r.str("onlyFocusUser"));
        String excluded = r.str("excluedFocusUserType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : members(orgId)) {
            JsonObject user = server.store.byId("User", Store.str(member, "UserId"));
            if (user == null) {
                continue;
            }
            Set<Integer> focusTypes = new LinkedHashSet<>();
            for (JsonObject focus : server.store.where("FocusUser", "UserId", Store.str(user, "UserId"))) {
                if (nz(orgId).equals(Store.str(focus, "OrgId"))) {
                    focusTypes.add(number(Store.str(focus, "FocusUserType")));
                }
            }
            if (onlyFocus && !focusTypes.contains(number(r.str("focusUserType")))
                    || excluded != null && focusTypes.contains(number(excluded))) {
                continue;
            }
            if (!deptFilter.isEmpty() && Collections.disjoint(deptFilter, deptIds(member))) {
                continue;
            }
            if (!query.isEmpty() && !(nz(Store.str(user, "FullName")).contains(query)
                    || nz(Store.str(user, "NickName")).contains(query) || nz(Store.str(user, "MobilePhone")).contains(query))) {
                continue;
            }
            if (!cities.isEmpty() && !cities.contains(nz(Store.str(user, "LastCity")))) {
                continue;
            }
            JsonObject row = departmentUser(member, user);
            if ("true".equalsIgnoreCase(r.str("getCustomerCount"))) {
                row.addProperty("customerUserCount", server.store.where("Customer", "SalerId", Store.str(user, "UserId")).size());
            }
            found.add(row);
        }
        return Reply.page(found, r);
    }

    /**
     * A member as DepartmentUser: the user's fields, the membership's, its departments and roles; ActivationStatus 1
     * once he registered himself (has a password), isFocusUser when he is one of the organisation's key staff
     * (FocusUser of type 0).
     */
    private JsonObject departmentUser(JsonObject member, JsonObject user) {
        String orgId = Store.str(member, "OrgId");
        JsonObject row = Store.visible(user);
        JsonObject ep = server.store.byId("Ep", orgId);
        row.addProperty("OrgId", orgId);
        row.addProperty("OrgName", ep == null ? "" : Store.str(ep, "OrgName"));
        for (String key : new String[]{"JobTitle", "IsAdmin", "IsCaptain", "IsDisable", "ConfirmState"}) {
            if (Store.get(member, key) != null) {
                row.add(key, Store.get(member, key));
            }
        }
        JsonArray departments = new JsonArray();
        for (String id : deptIds(member)) {
            JsonObject dept = server.store.byId("Department", id);
            if (dept != null) {
                JsonObject base = new JsonObject();
                base.addProperty("DepartId", id);
                base.addProperty("Name", Store.str(dept, "Name"));
                base.add("DeptType", Store.get(dept, "DeptType"));
                departments.add(base);
            }
        }
        row.add("Departments", departments);
        JsonArray roles = new JsonArray();
        for (JsonObject link : server.store.where("RoleUser", "UserId", Store.str(user, "UserId"))) {
            JsonObject role = server.store.byId("Role", Store.str(link, "RoleId"));
            if (role != null && orgId.equals(Store.str(role, "OrgId"))) {
                roles.add(role.deepCopy());
            }
        }
        row.add("Roles", roles);
        if (Store.get(user, "ActivationStatus") == null) {
            row.addProperty("ActivationStatus", Store.str(user, "Password") == null ? 0 : 1);
        }
        boolean focus = false;
        for (JsonObject record : server.store.where("FocusUser", "UserId", Store.str(user, "UserId"))) {
            focus |= orgId.equals(Store.str(record, "OrgId")) && number(Store.str(record, "FocusUserType")) == 0;
        }
        row.addProperty("isFocusUser", focus);
        return row;
    }

    /** ?orgId: fails unless the session user is a confirmed member of the organisation. */
    private Reply checkUserEp(Request r) {
        JsonObject member = membership(r.str("orgId"), r.userId());
        if (member == null || !"true".equalsIgnoreCase(Store.str(member, "ConfirmState"))) {
            return Reply.fail(1, "你不是该企业的员工");
        }
        return Reply.ok(true);
    }

    /** ?orgId: the cities its members were last in, with their pinyin initial. */
    private Reply lastCities(Request r) {
        JsonArray items = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject member : members(r.str("orgId"))) {
            JsonObject user = server.store.byId("User", Store.str(member, "UserId"));
            String city = user == null ? null : Store.str(user, "LastCity");
            if (city != null && !city.isEmpty() && seen.add(city)) {
                JsonObject row = new JsonObject();
                row.addProperty("City", city);
                row.addProperty("CityPY", nz(Store.str(user, "LastCityPY")).isEmpty() ? "Z" : Store.str(user, "LastCityPY"));
                items.add(row);
            }
        }
        return Reply.ok(items).total(items.size());
    }

    /** ?userId: the user with his memberships (OrgInfos). */
    private Reply userById(Request r) {
        JsonObject user = server.store.byId("User", r.str("userId"));
        if (user == null) {
            return Reply.fail(1, "用户不存在");
        }
        JsonObject row = server.shownUser(user);
        JsonArray orgInfos = new JsonArray();
        for (JsonObject member : server.store.where("EpUser", "UserId", Store.str(user, "UserId"))) {
            orgInfos.add(departmentUser(member, user));
        }
        row.add("OrgInfos", orgInfos);
        return Reply.ok(row);
    }

    /** {UserInfo, OrgId, ApplyId}: a new member (a new user when the phone is unknown) or changes to one. */
    private Reply createUser(Request r) {
        JsonObject info = r.get("UserInfo") != null && r.get("UserInfo").isJsonObject() ? r.get("UserInfo").getAsJsonObject() : new JsonObject();
        String orgId = r.str("OrgId");
        String userId = nz(Store.str(info, "UserId"));
        JsonObject user = userId.isEmpty() ? server.store.find("User", "MobilePhone", Store.str(info, "MobilePhone")) : server.store.byId("User", userId);
        if (user == null) {
            if (nz(Store.str(info, "MobilePhone")).isEmpty()) {
                return Reply.fail(1, "手机号不能为空");
            }
            user = new JsonObject();
            user.addProperty("EasemobUserName", Store.str(info, "MobilePhone"));
            server.store.add("User", user);
        }
        for (String key : new String[]{"FullName", "NickName", "MobilePhone", "Sex", "SexName", "IdCard", "IdType", "UserClass"}) {
            if (Store.get(info, key) != null && !Store.get(info, key).isJsonNull()) {
                user.add(key, Store.get(info, key));
            }
        }
        userId = Store.str(user, "UserId");
        JsonObject member = membership(orgId, userId);
        if (member == null) {
            member = new JsonObject();
            member.addProperty("OrgId", orgId);
            member.addProperty("UserId", userId);
            server.store.add("EpUser", member);
        }
        member.addProperty("ConfirmState", true);
        for (String key : new String[]{"JobTitle", "Creditworthiness", "ActiveDegree", "UserClass"}) {
            if (Store.get(info, key) != null && !Store.get(info, key).isJsonNull()) {
                member.add(key, Store.get(info, key));
            }
        }
        if (Store.get(info, "Departments") != null) {
            List<String> ids = new ArrayList<>();
            for (JsonObject dept : objects(Store.get(info, "Departments"))) {
                ids.add(Store.str(dept, "DepartId"));
            }
            setDeptIds(member, ids);
        }
        if (Store.get(info, "Roles") != null) {
            for (JsonObject link : server.store.where("RoleUser", "UserId", userId)) {
                JsonObject role = server.store.byId("Role", Store.str(link, "RoleId"));
                if (role != null && orgId.equals(Store.str(role, "OrgId"))) {
                    server.store.remove("RoleUser", link);
                }
            }
            for (JsonObject role : objects(Store.get(info, "Roles"))) {
                addRoleUser(orgId, Store.str(role, "Id"), userId);
            }
        }
        String applyId = r.str("ApplyId");
        if (applyId != null && !applyId.isEmpty()) {
            JsonObject approval = server.store.byId("Approval", applyId);
            if (approval != null) {
                decide(approval, r.userId(), 1, "", "");
            }
        }
        return Reply.ok(Store.visible(user)).msg("保存成功");
    }

    /** {UserIds, OrgId}: the users leave the organisation. */
    private Reply deleteUser(Request r) {
        int removed = 0;
        for (String userId : strings(r.get("UserIds"))) {
            JsonObject member = membership(r.str("OrgId"), userId);
            if (member != null && server.store.remove("EpUser", member)) {
                removed++;
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    /** {Enable, UserIds, OrgId}: Enable=true lifts the ban, false bans. */
    private Reply disableUser(Request r) {
        boolean enable = "true".equalsIgnoreCase(r.str("Enable"));
        for (String userId : strings(r.get("UserIds"))) {
            JsonObject member = membership(r.str("OrgId"), userId);
            if (member != null) {
                member.addProperty("IsDisable", !enable);
            }
        }
        return Reply.ok(!enable).msg(enable ? "已启用" : "已禁用");
    }

    /** {DeptId, MemberId, OrgId}: the member leaves one department. */
    private Reply leftDept(Request r) {
        JsonObject member = membership(r.str("OrgId"), r.str("MemberId"));
        if (member == null) {
            return Reply.fail(1, "该员工不在企业中");
        }
        List<String> ids = deptIds(member);
        ids.remove(r.str("DeptId"));
        setDeptIds(member, ids);
        return Reply.ok(true).msg("已移出部门");
    }

    /** {DeptIds, MemberId, OrgId}: the member's departments become DeptIds. */
    private Reply joinDept(Request r) {
        JsonObject member = membership(r.str("OrgId"), r.str("MemberId"));
        if (member == null) {
            return Reply.fail(1, "该员工不在企业中");
        }
        setDeptIds(member, strings(r.get("DeptIds")));
        return Reply.ok(true).msg("调入部门成功");
    }

    /** ?orgId: the session user asks to leave; an approval of type 4 for the organisation's admins. */
    private Reply applyLeftEp(Request r) {
        String userId = r.userId();
        String orgId = r.str("orgId");
        if (membership(orgId, userId) == null) {
            return Reply.fail(1, "你不是该企业的员工");
        }
        for (JsonObject approval : server.store.where("Approval", "ApplyUserId", userId)) {
            if (number(Store.str(approval, "ObjectType")) == APPROVAL_LEAVE && orgId.equals(Store.str(approval, "OrgId"))
                    && number(Store.str(approval, "ComfirmStatus")) == 0) {
                return Reply.fail(1, "已提交过退出申请，请等待审批");
            }
        }
        newApproval(APPROVAL_LEAVE, userId, orgId, orgId, "申请退出企业", null);
        return Reply.ok(true).msg("申请已提交");
    }

    // ---------------------------------------------------------------- related organisations

    /** ?orgId&state: state 1 = the organisations not yet related to orgId; otherwise the related ones. */
    private Reply relaEpList(Request r) {
        String orgId = r.str("orgId");
        Set<String> related = new LinkedHashSet<>();
        for (JsonObject relation : server.store.where("EpRelation", "OrgId", orgId)) {
            related.add(Store.str(relation, "RelationOrgId"));
        }
        boolean unrelated = "1".equals(r.str("state"));
        JsonArray items = new JsonArray();
        for (JsonObject ep : server.store.all("Ep")) {
            String id = Store.str(ep, "OrgId");
            if (!id.equals(orgId) && related.contains(id) != unrelated) {
                items.add(ep);
            }
        }
        return Reply.ok(items).total(items.size());
    }

    /** {DepartId, RelationOrgIds, OrgId}: pending relations and an approval for each invited organisation. */
    private Reply addRelationApply(Request r) {
        String orgId = r.str("OrgId");
        List<String> others = strings(r.get("RelationOrgIds"));
        if (others.isEmpty()) {
            return Reply.fail(1, "请选择要关联的企业");
        }
        for (String other : others) {
            JsonObject relation = new JsonObject();
            relation.addProperty("OrgId", orgId);
            relation.addProperty("RelationOrgId", other);
            relation.addProperty("DepartId", nz(r.str("DepartId")));
            relation.addProperty("ConfirmState", 0);
            server.store.add("EpRelation", relation);
            newApproval(APPROVAL_RELATE, r.userId(), orgId, other, "申请关联企业", Store.str(relation, "Id"));
        }
        return Reply.ok(others.size()).msg("申请已提交");
    }

    /** {RelationOrgId, OrgId}: the relation is removed. */
    private Reply cancelRelation(Request r) {
        int removed = 0;
        for (JsonObject relation : server.store.where("EpRelation", "OrgId", r.str("OrgId"))) {
            if (nz(r.str("RelationOrgId")).equals(Store.str(relation, "RelationOrgId")) && server.store.remove("EpRelation", relation)) {
                removed++;
            }
        }
        return removed == 0 ? Reply.fail(1, "没有该关联企业") : Reply.ok(removed).msg("已取消关联");
    }

    // ---------------------------------------------------------------- roles

    /** {OrgId, Keywords, PageIndex, PageSize}: the organisation's roles with their member counts. */
    private Reply roleList(Request r) {
        String keywords = nz(r.str("Keywords"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject role : server.store.where("Role", "OrgId", r.str("OrgId"))) {
            if (Store.str(role, "Name").contains(keywords)) {
                JsonObject row = role.deepCopy();
                row.addProperty("UserCount", server.store.where("RoleUser", "RoleId", Store.str(role, "Id")).size());
                found.add(row);
            }
        }
        return Reply.page(found, r);
    }

    /** {RoleName[, RoleId], OrgId}: a new custom role (type 4, of the whole organisation: no RelationId), or the role renamed. */
    private Reply createRole(Request r) {
        String name = nz(r.str("RoleName")).trim();
        if (name.isEmpty()) {
            return Reply.fail(1, "角色名称不能为空");
        }
        for (JsonObject role : server.store.where("Role", "OrgId", r.str("OrgId"))) {
            if (name.equals(Store.str(role, "Name")) && !Store.str(role, "Id").equals(r.str("RoleId"))) {
                return Reply.fail(1, "角色名称已存在");
            }
        }
        JsonObject role = r.str("RoleId") == null ? null : server.store.byId("Role", r.str("RoleId"));
        if (role == null) {
            role = new JsonObject();
            role.addProperty("OrgId", r.str("OrgId"));
            role.addProperty("RoleType", 4);
            role.addProperty("RelationId", "");
            server.store.add("Role", role);
        }
        role.addProperty("Name", name);
        role.addProperty("FullName", name);
        return Reply.ok(role).msg("保存成功");
    }

    /** {RoleIds, IsCascade, OrgId}: removes the roles and their members' links. */
    private Reply deleteRole(Request r) {
        int removed = 0;
        for (String id : strings(r.get("RoleIds"))) {
            JsonObject role = server.store.byId("Role", id);
            if (role == null) {
                continue;
            }
            if (number(Store.str(role, "RoleType")) != 4) {
                return Reply.fail(1, "该角色不能删除");
            }
            server.store.remove("Role", role);
            for (JsonObject link : server.store.where("RoleUser", "RoleId", id)) {
                server.store.remove("RoleUser", link);
            }
            removed++;
        }
        return Reply.ok(removed).msg("删除成功");
    }

    /** {RoleId, OrgId, PageIndex, PageSize}: the users holding the role. */
    private Reply roleUserList(Request r) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject link : server.store.where("RoleUser", "RoleId", r.str("RoleId"))) {
            JsonObject user = server.store.byId("User", Store.str(link, "UserId"));
            if (user != null) {
                users.add(user);
            }
        }
        return Reply.page(users, r);
    }

    /** {RoleId, UserIds, OrgId}: gives (add) or takes (remove) the role. */
    private Reply roleUsers(Request r, boolean add) {
        String roleId = r.str("RoleId");
        if (server.store.byId("Role", roleId) == null) {
            return Reply.fail(1, "角色不存在");
        }
        for (String userId : strings(r.get("UserIds"))) {
            if (add) {
                addRoleUser(r.str("OrgId"), roleId, userId);
            } else {
                for (JsonObject link : server.store.where("RoleUser", "RoleId", roleId)) {
                    if (userId.equals(Store.str(link, "UserId"))) {
                        server.store.remove("RoleUser", link);
                    }
                }
            }
        }
        return Reply.ok(true).msg("保存成功");
    }

    private void addRoleUser(String orgId, String roleId, String userId) {
        if (roleId == null || server.store.byId("Role", roleId) == null) {
            return;
        }
        for (JsonObject link : server.store.where("RoleUser", "RoleId", roleId)) {
            if (userId.equals(Store.str(link, "UserId"))) {
                return;
            }
        }
        JsonObject link = new JsonObject();
        link.addProperty("RoleId", roleId);
        link.addProperty("UserId", userId);
        link.addProperty("OrgId", orgId);
        server.store.add("RoleUser", link);
    }

    /**
     * {RoleId, OrgId}: the role's purviews: every operation the server keeps purviews of (those of any role or
     * user), granted as set for this role, the others not granted.
     */
    private Reply getPurview(Request r) {
        JsonObject found = rolePurview(r.str("RoleId"));
        List<JsonObject> purviews = found == null ? new ArrayList<JsonObject>() : objects(Store.get(found, "Purviews"));
        Set<String> known = new LinkedHashSet<>();
        for (JsonObject purview : purviews) {
            known.add(nz(Store.str(purview, "ModelId")) + "/" + nz(Store.str(purview, "OperId")));
        }
        JsonArray all = array(purviews);
        List<JsonObject> others = new ArrayList<>();
        for (String kind : new String[]{"RolePurview", "UserPurview"}) {
            for (JsonObject record : server.store.all(kind)) {
                others.addAll(objects(Store.get(record, "Purviews")));
            }
        }
        for (JsonObject other : others) {
            String modelId = nz(Store.str(other, "ModelId"));
            String operId = nz(Store.str(other, "OperId"));
            if (!modelId.isEmpty() && known.add(modelId + "/" + operId)) {
                JsonObject off = new JsonObject();
                off.addProperty("ModelId", modelId);
                off.addProperty("OperId", operId);
                off.addProperty("HasPurview", false);
                off.add("Values", new JsonArray());
                off.add("Ranges", new JsonArray());
                all.add(off);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("OrgId", r.str("OrgId"));
        row.addProperty("RoleId", r.str("RoleId"));
        row.add("Purviews", all);
        return Reply.ok(row);
    }

    /**
     * {RoleId, Purviews, OrgId}: each posted purview replaces the stored one of the same ModelId and OperId; its Ranges
     * and Values are kept as lists (the app posts "" for an empty one).
     */
    private Reply updatePurview(Request r) {
        String roleId = r.str("RoleId");
        JsonObject record = rolePurview(roleId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("RoleId", roleId);
            record.addProperty("OrgId", r.str("OrgId"));
            record.add("Purviews", new JsonArray());
            server.store.add("RolePurview", record);
        }
        JsonArray stored = Store.get(record, "Purviews").getAsJsonArray();
        for (JsonObject purview : objects(r.get("Purviews"))) {
            for (int i = stored.size() - 1; i >= 0; i--) {
                JsonObject old = stored.get(i).getAsJsonObject();
                if (nz(Store.str(old, "ModelId")).equals(nz(Store.str(purview, "ModelId")))
                        && nz(Store.str(old, "OperId")).equals(nz(Store.str(purview, "OperId")))) {
                    stored.remove(i);
                }
            }
            for (String key : new String[]{"Ranges", "Values"}) {
                JsonArray list = new JsonArray();
                for (String value : strings(Store.get(purview, key))) {
                    list.add(value);
                }
                purview.add(key, list);
            }
            stored.add(purview);
        }
        return Reply.ok(true).msg("修改成功");
    }

    /**
     * The session user's purviews, one UserPurview per organisation: those stored for him (UserPurview records)
     * together with those of the roles he holds there (RolePurview of his RoleUser links). The same operation
     * granted twice is granted once, with HasPurview if any grant has it and the ranges of all.
     */
    private Reply userPurview(Request r) {
        String userId = r.userId();
        java.util.Map<String, List<JsonObject>> byOrg = purviews(userId);
        JsonArray items = new JsonArray();
        for (java.util.Map.Entry<String, List<JsonObject>> org : byOrg.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("UserId", userId);
            row.addProperty("OrgId", org.getKey());
            row.add("Purviews", array(org.getValue()));
            items.add(row);
        }
        return Reply.ok(items).total(items.size());
    }

    /** The user's purviews per organisation: his UserPurview records and the RolePurview of his roles. */
    private java.util.Map<String, List<JsonObject>> purviews(String userId) {
        java.util.Map<String, List<JsonObject>> byOrg = new java.util.LinkedHashMap<>();
        for (JsonObject stored : server.store.where("UserPurview", "UserId", userId)) {
            collectPurviews(byOrg, Store.str(stored, "OrgId"), Store.get(stored, "Purviews"));
        }
        for (JsonObject link : server.store.where("RoleUser", "UserId", userId)) {
            JsonObject role = server.store.byId("Role", Store.str(link, "RoleId"));
            JsonObject granted = rolePurview(Store.str(link, "RoleId"));
            if (role != null && granted != null) {
                collectPurviews(byOrg, Store.str(role, "OrgId"), Store.get(granted, "Purviews"));
            }
        }
        return byOrg;
    }

    private static void collectPurviews(java.util.Map<String, List<JsonObject>> byOrg, String orgId, JsonElement purviews) {
        List<JsonObject> into = byOrg.get(orgId);
        if (into == null) {
            into = new ArrayList<>();
            byOrg.put(orgId, into);
        }
        for (JsonObject purview : objects(purviews)) {
            JsonObject same = null;
            for (JsonObject old : into) {
                if (nz(Store.str(old, "ModelId")).equals(nz(Store.str(purview, "ModelId")))
                        && nz(Store.str(old, "OperId")).equals(nz(Store.str(purview, "OperId")))) {
                    same = old;
                }
            }
            if (same == null) {
                into.add(purview.deepCopy());
                continue;
            }
            boolean has = "true".equalsIgnoreCase(Store.str(same, "HasPurview")) || "true".equalsIgnoreCase(Store.str(purview, "HasPurview"));
            same.addProperty("HasPurview", has);
            for (String key : new String[]{"Ranges", "Values"}) {
                Set<String> all = new LinkedHashSet<>(strings(Store.get(same, key)));
                all.addAll(strings(Store.get(purview, key)));
                JsonArray merged = new JsonArray();
                for (String value : all) {
                    merged.add(value);
                }
                same.add(key, merged);
            }
        }
    }

    private JsonObject rolePurview(String roleId) {
        return server.store.find("RolePurview", "RoleId", roleId);
    }

    // ---------------------------------------------------------------- chat groups

    /** {Keywords, OrgId, pageIndex, pageSize}: the organisation's groups with their lists. */
    private Reply chatGroups(Request r) {
        String keywords = nz(r.str("Keywords"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject group : server.store.where("EpChatGroup", "OrgId", r.str("OrgId"))) {
            if (Store.str(group, "GroupName").contains(keywords)) {
                JsonObject row = group.deepCopy();
                row.add("Whites", array(server.store.where("EpChatWhite", "GroupId", Store.str(group, "GroupId"))));
                row.add("Blacks", array(server.store.where("EpChatBlack", "GroupId", Store.str(group, "GroupId"))));
                found.add(row);
            }
        }
        return Reply.page(found, r);
    }

    /** The group's fields; Whites / Blacks are operations (Oper 0 add, 1 remove); ChatRule is kept on the group. */
    private Reply createChatGroup(Request r) {
        String groupId = nz(r.str("GroupId"));
        JsonObject group = groupId.isEmpty() ? null : server.store.byId("EpChatGroup", groupId);
        if (nz(r.str("GroupName")).trim().isEmpty()) {
            return Reply.fail(1, "群名称不能为空");
        }
        if (group == null) {
            group = new JsonObject();
            server.store.add("EpChatGroup", group);
        }
        for (String key : r.params.keySet()) {
            if (!key.equals("Whites") && !key.equals("Blacks") && !key.equalsIgnoreCase("GroupId")) {
                group.add(key, r.params.get(key));
            }
        }
        groupId = Store.str(group, "GroupId");
        applyListOpers(objects(r.get("Whites")), "EpChatWhite", "ObjectId", group);
        applyListOpers(objects(r.get("Blacks")), "EpChatBlack", "UserId", group);
        return Reply.ok(group).msg("保存成功");
    }

    private void applyListOpers(List<JsonObject> opers, String kind, String userKey, JsonObject group) {
        String groupId = Store.str(group, "GroupId");
        for (JsonObject oper : opers) {
            for (JsonObject old : server.store.where(kind, "GroupId", groupId)) {
                if (nz(Store.str(old, userKey)).equals(Store.str(oper, userKey))) {
                    server.store.remove(kind, old);
                }
            }
            if (number(Store.str(oper, "Oper")) == OPER_ADD) {
                JsonObject row = oper.deepCopy();
                row.remove("Oper");
                row.remove(kind.equals("EpChatWhite") ? "WhiteId" : "BlackId");
                row.addProperty("GroupId", groupId);
                row.addProperty("GroupName", Store.str(group, "GroupName"));
                server.store.add(kind, row);
            }
        }
    }

    /** {OrgId, GroupIds}: removes the groups and their lists. */
    private Reply deleteChatGroups(Request r) {
        int removed = 0;
        for (String id : strings(r.get("GroupIds"))) {
            JsonObject group = server.store.byId("EpChatGroup", id);
            if (group != null && server.store.remove("EpChatGroup", group)) {
                removed++;
                for (String kind : new String[]{"EpChatWhite", "EpChatBlack"}) {
                    for (JsonObject row : server.store.where(kind, "GroupId", id)) {
                        server.store.remove(kind, row);
                    }
                }
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    // ---------------------------------------------------------------- member directory

    /** {Name, pageIndex, pageSize}: the organisations shown in the directory whose name holds Name. */
    private Reply searchEpList(Request r) {
        String name = nz(r.str("Name"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ep : server.store.all("Ep")) {
            if (!"false".equalsIgnoreCase(Store.str(ep, "IsShowList")) && nz(Store.str(ep, "OrgName")).contains(name)) {
                found.add(epInfo(ep));
            }
        }
        return Reply.page(found, r);
    }

    /**
     * The organisation as EpInfoList reads it: its name as Caption, its growth (Grade points, GradeLevel) as
     * grandinfo, its AuthState as authinfo, its contact person as LinkUserInfo.
     */
    private JsonObject epInfo(JsonObject ep) {
        JsonObject row = ep.deepCopy();
        row.addProperty("Caption", Store.str(ep, "OrgName"));
        JsonObject grand = new JsonObject();
        grand.addProperty("integralNum", number(Store.str(ep, "Grade")));
        grand.addProperty("grade", number(Store.str(ep, "GradeLevel")));
        row.add("grandinfo", grand);
        row.addProperty("authinfo", number(Store.str(ep, "AuthState")));
        if (Store.str(ep, "ServicePhone") == null) {
            row.addProperty("ServicePhone", nz(Store.str(ep, "MobilePhone")));
        }
        JsonObject linkUser = linkUser(ep);
        if (linkUser != null) {
            row.add("LinkUserInfo", linkUser);
        }
        return row;
    }

    /** The organisation's contact person (LinkUserId, else its creator). */
    private JsonObject linkUser(JsonObject ep) {
        String id = Store.str(ep, "LinkUserId") == null ? Store.str(ep, "CreatedBy") : Store.str(ep, "LinkUserId");
        JsonObject user = id == null ? null : server.store.byId("User", id);
        return user == null ? null : Store.visible(user);
    }

    /** ?orgId: one more visit of the organisation's card. */
    private Reply addEpClick(Request r) {
        JsonObject ep = server.store.byId("Ep", r.str("orgId"));
        if (ep == null) {
            return Reply.fail(1, "企业不存在");
        }
        ep.addProperty("ClickNum", number(Store.str(ep, "ClickNum")) + 1);
        return Reply.ok(true);
    }

    /** ?orgId: the organisation with its contact person. */
    private Reply getEp(Request r) {
        JsonObject ep = server.store.byId("Ep", r.str("orgId"));
        if (ep == null) {
            return Reply.fail(1, "企业不存在");
        }
        JsonObject row = ep.deepCopy();
        JsonObject linkUser = linkUser(ep);
        if (linkUser != null && !row.has("LinkUser")) {
            row.add("LinkUser", linkUser);
        }
        return Reply.ok(row);
    }

    /** {MessagesType, KeyWords, CityId, DistrictId, OrgId, AccountType, OrderType, pageIndex, pageSize}: published messages. */
    private Reply searchMessages(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : server.store.all("CategoryMessage")) {
            if (!matches(message, r, "MessagesType") || !matches(message, r, "OrgId") || !matches(message, r, "CategoryClassId")
                    || !matches(message, r, "AccountType")) {
                continue;
            }
            if (!nz(r.str("KeyWords")).isEmpty() && !nz(Store.str(message, "Caption")).contains(r.str("KeyWords"))) {
                continue;
            }
            JsonElement location = Store.get(message, "location");
            JsonObject place = location != null && location.isJsonObject() ? location.getAsJsonObject() : message;
            if (!nz(r.str("CityId")).isEmpty() && !r.str("CityId").equals(Store.str(place, "CityId"))
                    || !nz(r.str("DistrictId")).isEmpty() && !r.str("DistrictId").equals(Store.str(place, "DistrictId"))) {
                continue;
            }
            found.add(message);
        }
        if (number(r.str("OrderType")) == 1) {
            Collections.sort(found, (a, b) -> number(Store.str(b, "ClickNum")) - number(Store.str(a, "ClickNum")));
        } else {
            Collections.sort(found, (a, b) -> nz(Store.str(b, "CreatedOn")).compareTo(nz(Store.str(a, "CreatedOn"))));
        }
        return Reply.page(found, r);
    }

    /** A posted field filters only when it is posted with a value other than -1. */
    private static boolean matches(JsonObject record, Request r, String key) {
        String value = r.str(key);
        if (value == null || value.isEmpty() || "-1".equals(value)) {
            return true;
        }
        return value.equalsIgnoreCase(Store.str(record, key));
    }

    /** ?MessageId: one more view of the message. */
    private Reply addMessageClick(Request r) {
        JsonObject message = server.store.byId("CategoryMessage", r.str("MessageId"));
        if (message == null) {
            return Reply.fail(1, "信息不存在");
        }
        message.addProperty("ClickNum", number(Store.str(message, "ClickNum")) + 1);
        return Reply.ok(true);
    }

    /** ?MessageId: the message as ListWDFBDetailBean, with its organisation and contact. */
    private Reply messageInfo(Request r) {
        JsonObject message = server.store.byId("CategoryMessage", r.str("MessageId"));
        if (message == null) {
            return Reply.fail(1, "信息不存在");
        }
        JsonObject row = message.deepCopy();
        JsonObject ep = server.store.byId("Ep", Store.str(message, "OrgId"));
        if (ep != null && !row.has("EpInfo")) {
            row.add("EpInfo", epInfo(ep));
        }
        JsonObject user = server.store.byId("User", Store.str(message, "CreatedBy"));
        if (user != null) {
            if (!row.has("UserInfo")) {
                row.add("UserInfo", Store.visible(user));
            }
            if (!row.has("LinkUserInfo")) {
                row.add("LinkUserInfo", Store.visible(user));
            }
        }
        return Reply.ok(row);
    }

    /** {ObjectId, CollectionType}: whether the session user has it among his favourites. */
    private Reply checkCollection(Request r) {
        String userId = r.userId();
        for (JsonObject collection : server.store.where("UserCollection", "UserId", userId)) {
            if (nz(r.str("ObjectId")).equals(Store.str(collection, "ObjectId"))
                    && nz(r.str("CollectionType")).equals(nz(Store.str(collection, "CollectionType")))) {
                return Reply.ok(true);
            }
        }
        return Reply.ok(false);
    }

    // ---------------------------------------------------------------- customers

    private List<JsonObject> customersOf(Request r) {
        String salerId = nz(r.str("Id")).isEmpty() ? r.userId() : r.str("Id");
        return server.store.where("Customer", "SalerId", salerId);
    }

    /** ?Id=: how many customers the user (default: the session user) keeps. */
    private Reply customerCount(Request r) {
        int count = customersOf(r).size();
        return Reply.ok(count).total(count);
    }

    /** ?Id= {q, pageIndex, pageSize}: the user's customers, each with his last purchase. */
    private Reply customers(Request r) {
        String q = nz(r.str("q"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject customer : customersOf(r)) {
            if (!q.isEmpty() && !(nz(Store.str(customer, "NikeName")).contains(q) || nz(Store.str(customer, "FullName")).contains(q)
                    || nz(Store.str(customer, "MobilePhone")).contains(q))) {
                continue;
            }
            JsonObject row = customer.deepCopy();
            JsonObject last = null;
            for (JsonObject scan : server.store.where("CustomerScan", "CustomerId", Store.str(customer, "Id"))) {
                if (last == null || nz(Store.str(scan, "CreatedOn")).compareTo(nz(Store.str(last, "CreatedOn"))) > 0) {
                    last = scan;
                }
            }
            if (last != null) {
                row.add("LastBuyInfo", last.deepCopy());
            }
            found.add(row);
        }
        return Reply.page(found, r);
    }

    /** ?Id= {beginDate, endDate, productId}: what the user's customers bought of the product, and how much locally. */
    private Reply customerSum(Request r) {
        String begin = nz(r.str("beginDate"));
        String end = nz(r.str("endDate"));
        int total = 0;
        int sameCity = 0;
        JsonObject product = server.store.byId("Product", nz(r.str("productId")));
        String productName = product == null ? "" : nz(Store.str(product, "ProductName"));
        String unit = product == null ? "" : nz(Store.str(product, "ProductUnit"));
        for (JsonObject customer : customersOf(r)) {
            for (JsonObject scan : server.store.where("CustomerScan", "CustomerId", Store.str(customer, "Id"))) {
                String date = nz(Store.str(scan, "CreatedOn"));
                if (!nz(r.str("productId")).isEmpty() && !r.str("productId").equals(Store.str(scan, "ProductId"))) {
                    continue;
                }
                if ((!begin.isEmpty() && day(date).before(day(begin))) || (!end.isEmpty() && day(date).after(day(end)))) {
                    continue;
                }
                int amount = number(Store.str(scan, "Amount"));
                total += amount;
                if ("true".equalsIgnoreCase(Store.str(scan, "IsSameCity"))) {
                    sameCity += amount;
                }
                productName = nz(Store.str(scan, "ProductName"));
                unit = nz(Store.str(scan, "ProductUnit"));
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("BeginDate", begin);
        row.addProperty("EndDate", end);
        row.addProperty("ProductName", productName);
        row.addProperty("ProductUnit", unit);
        row.addProperty("Total", total);
        row.addProperty("SameCity", sameCity);
        return Reply.ok(row);
    }

    /** ?Id=customer {pageIndex, pageSize}: one customer's purchases, newest first. */
    private Reply customerBuyList(Request r) {
        List<JsonObject> scans = server.store.where("CustomerScan", "CustomerId", r.str("Id"));
        Collections.sort(scans, (a, b) -> nz(Store.str(b, "CreatedOn")).compareTo(nz(Store.str(a, "CreatedOn"))));
        return Reply.page(scans, r);
    }

    // ---------------------------------------------------------------- approvals

    /**
     * wait: undecided approvals the session user may decide ({ApprovalTypes: the ObjectTypes as bit flags, 0 = all,
     * CityId: the applicant's, empty = all}); history: those he decided;
     * mine: his own applications.
     */
    private Reply approvals(Request r, String which) {
        String userId = r.userId();
        int types = number(r.str("ApprovalTypes"));
        String cityId = nz(r.str("CityId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject approval : server.store.all("Approval")) {
            int status = number(Store.str(approval, "ComfirmStatus"));
            boolean mine;
            if (which.equals("mine")) {
                mine = userId.equals(Store.str(approval, "ApplyUserId"));
            } else if (which.equals("wait")) {
                JsonObject applicant = server.store.byId("User", Store.str(approval, "ApplyUserId"));
                mine = status == 0 && isApprover(approval, userId)
                        && (types == 0 || (types & number(Store.str(approval, "ObjectType"))) != 0)
                        && (cityId.isEmpty() || applicant != null && cityId.equals(Store.str(applicant, "CityId")));
            } else {
                mine = status != 0 && userId.equals(Store.str(approval, "DoConfirmUserId"));
            }
            if (mine) {
                found.add(approvalRow(approval));
            }
        }
        Collections.sort(found, (a, b) -> nz(Store.str(b, "CreatedOn")).compareTo(nz(Store.str(a, "CreatedOn"))));
        return Reply.page(found, r);
    }

    /**
     * The admins of the organisation the approval is addressed to may decide it; a join also its members whose purviews
     * there hold 审批加入企业 for the applicant's city (or all cities, "-1").
     */
    private boolean isApprover(JsonObject approval, String userId) {
        String orgId = Store.str(approval, "ConfirmOrgId");
        JsonObject member = membership(orgId, userId);
        boolean admin = member != null && "true".equalsIgnoreCase(Store.str(member, "IsAdmin"));
        if (admin || member == null || number(Store.str(approval, "ObjectType")) != APPROVAL_JOIN) {
            return admin;
        }
        JsonObject applicant = server.store.byId("User", Store.str(approval, "ApplyUserId"));
        for (JsonObject purview : purviews(userId).getOrDefault(orgId, new ArrayList<JsonObject>())) {
            List<String> cities = strings(Store.get(purview, "Ranges"));
            if (APPROVE_JOIN.equalsIgnoreCase(Store.str(purview, "OperId"))
                    && "true".equalsIgnoreCase(Store.str(purview, "HasPurview"))
                    && (cities.contains("-1") || applicant != null && cities.contains(Store.str(applicant, "CityId")))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject approvalRow(JsonObject approval) {
        JsonObject row = approval.deepCopy();
        JsonObject applicant = server.store.byId("User", Store.str(approval, "ApplyUserId"));
        if (applicant != null) {
            row.add("ApplyUser", Store.visible(applicant));
        }
        JsonObject ep = server.store.byId("Ep", Store.str(approval, "OrgId"));
        if (ep != null) {
            row.add("Ep", ep.deepCopy());
        }
        JsonObject joinEp = server.store.byId("Ep", Store.str(approval, "ConfirmOrgId"));
        if (joinEp != null) {
            row.add("JoinEp", joinEp.deepCopy());
        }
        JsonArray users = new JsonArray();
        for (JsonObject member : members(Store.str(approval, "ConfirmOrgId"))) {
            JsonObject admin = server.store.byId("User", Store.str(member, "UserId"));
            if (admin == null || !"true".equalsIgnoreCase(Store.str(member, "IsAdmin"))) {
                continue;
            }
            JsonObject approver = new JsonObject();
            approver.add("ConfirmUser", Store.visible(admin));
            int status = number(Store.str(approval, "ComfirmStatus"));
            boolean decider = Store.str(admin, "UserId").equals(Store.str(approval, "DoConfirmUserId"));
            approver.addProperty("ConfirmStatus", decider ? status : 0);
            if (decider) {
                approver.add("DoConfirmUser", Store.visible(admin));
                approver.addProperty("ConfirmReson", nz(Store.str(approval, "ConfirmReson")));
            }
            users.add(approver);
        }
        row.add("Users", users);
        return row;
    }

    /** An application of the user to the organisation confirmOrgId. */
    private void newApproval(int type, String userId, String orgId, String confirmOrgId, String caption, String objectId) {
        JsonObject approval = new JsonObject();
        if (objectId != null) {
            approval.addProperty("Id", objectId);
        }
        approval.addProperty("ObjectType", type);
        approval.addProperty("ApplyUserId", userId);
        approval.addProperty("OrgId", orgId);
        approval.addProperty("ConfirmOrgId", confirmOrgId);
        approval.addProperty("ConfirmCaption", caption);
        approval.addProperty("ComfirmStatus", 0);
        approval.addProperty("CreatedOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        approval.add("ItemValues", new JsonArray());
        server.store.add("Approval", approval);
        approval.addProperty("ObjectId", Store.str(approval, "Id"));
    }

    /** {ObjectId, Status (1 agree, 2 refuse), ConfirmReson, ConfirmRemark, OrgId}. */
    private Reply checkUserApply(Request r) {
        JsonObject approval = server.store.find("Approval", "ObjectId", r.str("ObjectId"));
        if (approval == null) {
            return Reply.fail(1, "审批不存在");
        }
        if (number(Store.str(approval, "ComfirmStatus")) != 0) {
            return Reply.fail(1, "该申请已审批");
        }
        if (!isApprover(approval, r.userId())) {
            return Reply.fail(1, "你没有审批权限");
        }
        decide(approval, r.userId(), number(r.str("Status")), nz(r.str("ConfirmReson")), nz(r.str("ConfirmRemark")));
        return Reply.ok(true).msg("审批成功");
    }

    /** Records the decision; an agreement does what was asked (join, leave, relate), a refused relation is dropped. */
    private void decide(JsonObject approval, String userId, int status, String reason, String remark) {
        approval.addProperty("ComfirmStatus", status);
        approval.addProperty("DoConfirmUserId", userId);
        approval.addProperty("ConfirmReson", reason);
        approval.addProperty("ConfirmRemark", remark);
        int type = number(Store.str(approval, "ObjectType"));
        if (status != 1) {
            JsonObject relation = type == APPROVAL_RELATE ? server.store.byId("EpRelation", Store.str(approval, "ObjectId")) : null;
            if (relation != null) {
                server.store.remove("EpRelation", relation);
            }
            return;
        }
        String applicant = Store.str(approval, "ApplyUserId");
        if (type == APPROVAL_JOIN) {
            JsonObject member = membership(Store.str(approval, "ConfirmOrgId"), applicant);
            if (member != null) {
                member.addProperty("ConfirmState", true);
            }
        } else if (type == APPROVAL_LEAVE) {
            JsonObject member = membership(Store.str(approval, "OrgId"), applicant);
            if (member != null) {
                server.store.remove("EpUser", member);
            }
        } else if (type == APPROVAL_RELATE) {
            JsonObject relation = server.store.byId("EpRelation", Store.str(approval, "ObjectId"));
            if (relation != null) {
                relation.addProperty("ConfirmState", 1);
            }
        }
    }

    // ---------------------------------------------------------------- pushes

    /** {MessageModel: 0 received / 1 sent, OrgId, MessageType (-1 all), pageIndex, pageSize}. */
    private Reply pushMessages(Request r) {
        String userId = r.userId();
        boolean sent = "1".equals(r.str("MessageModel"));
        String type = nz(r.str("MessageType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : server.store.where("PushMsg", "OrgId", r.str("OrgId"))) {
            boolean mine = sent ? userId.equals(Store.str(message, "SendUserId")) : strings(Store.get(message, "ReceiveUserIds")).contains(userId);
            if (mine && (type.isEmpty() || "-1".equals(type) || type.equals(nz(Store.str(message, "MessageType"))))) {
                found.add(message);
            }
        }
        Collections.sort(found, (a, b) -> nz(Store.str(b, "CreatedOn")).compareTo(nz(Store.str(a, "CreatedOn"))));
        return Reply.page(found, r);
    }

    /** {Id, OnOff, OrgId}: switches the scheduled push (Id is its PushSetId) on or off. */
    private Reply setPushStatus(Request r) {
        JsonObject set = server.store.byId("EpPushSet", r.str("Id"));
        if (set == null) {
            return Reply.fail(1, "推送设置不存在");
        }
        set.addProperty("OnOff", "true".equalsIgnoreCase(r.str("OnOff")));
        return Reply.ok(true).msg("修改成功");
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> departments(String orgId) {
        return server.store.where("Department", "OrgId", orgId);
    }

    private List<JsonObject> members(String orgId) {
        return server.store.where("EpUser", "OrgId", orgId);
    }

    private JsonObject membership(String orgId, String userId) {
        for (JsonObject member : members(orgId)) {
            if (userId != null && userId.equals(Store.str(member, "UserId"))) {
                return member;
            }
        }
        return null;
    }

    /** A membership's departments: DepartIds, or the single DepartId of the seed records. */
    private static List<String> deptIds(JsonObject member) {
        JsonElement ids = Store.get(member, "DepartIds");
        if (ids != null && ids.isJsonArray()) {
            return strings(ids);
        }
        List<String> list = new ArrayList<>();
        String one = Store.str(member, "DepartId");
        if (one != null && !one.isEmpty()) {
            list.add(one);
        }
        return list;
    }

    private static void setDeptIds(JsonObject member, List<String> ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(id);
        }
        member.add("DepartIds", array);
        member.addProperty("DepartId", ids.isEmpty() ? "" : ids.get(0));
    }

    /** The strings of a JSON array, a comma list or a single value (empty for null). */
    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element == null || element.isJsonNull()) {
            return list;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    list.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
            }
            return list;
        }
        String text = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        if (text.startsWith("[")) {
            return strings(JsonParser.parseString(text));
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    private static List<JsonObject> objects(JsonElement element) {
        List<JsonObject> list = new ArrayList<>();
        if (element != null && element.isJsonPrimitive() && element.getAsString().startsWith("[")) {
            element = JsonParser.parseString(element.getAsString());
        }
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record.deepCopy());
        }
        return array;
    }

    private static String nz(String text) {
        return text == null ? "" : text;
    }

    /** The day of a date as the app sends it ("2017-6-1") or as it is stored ("2017-06-01 15:00:00"). */
    private static Date day(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(date);
        } catch (ParseException e) {
            throw new Reply.Failure(1, "日期格式错误");
        }
    }

    private static int number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return "true".equalsIgnoreCase(text) ? 1 : 0;
        }
    }
}
