// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ActionSet;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;
import stubserver.Store;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Chat: the app server's chat actions.
 * <ul>
 * <li>Chat/GetChatUserList {NameOrMobile: "a,b,", pageIndex, pageSize}: the users (kind "User") whose
 * EasemobUserName or MobilePhone is one of the listed names, each with EasemobNickName set to the remark the
 * session user gave him (none without a session);</li>
 * <li>Chat/SetChatRemarkName {RemarkUserId, RemarkName}: the session user's remark for that user (kind
 * "ChatRemark": UserId, RemarkUserId, RemarkName).</li>
 * </ul>
 * Chat/createHuanxinChatLog {chatType, toId} is stored by its verb.
 * <p>
 * The chat server (Easemob) held the groups that the app's server made there: each enterprise's group (Ep
 * EasemobGroupId, its confirmed members) and the chat groups of 聊天群管理 (EpChatGroup: the confirmed members of its
 * department and the departments under it, and its white list, less its black list). The chat SDK stand-in asks for
 * them here, as the app's server keeps them now: Easemob/ChatGroup/GetChatGroup ?groupId= answers {GroupId,
 * GroupName, Members: [chat user names]}.
 */
public class ChatActions implements ActionSet {
    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        server.on("Chat/GetChatUserList", this::chatUserList);
        server.on("Chat/SetChatRemarkName", this::setRemarkName);
        server.on("ChatGroup/GetChatGroup", this::chatGroup);
    }

    private Reply chatGroup(Request r) {
        String groupId = r.str("groupId");
        Set<String> userIds = new LinkedHashSet<>();
        String name;
        JsonObject ep = groupId == null ? null : server.store.find("Ep", "EasemobGroupId", groupId);
        JsonObject group = groupId == null ? null : server.store.byId("EpChatGroup", groupId);
        if (ep != null) {
            name = Store.str(ep, "OrgName");
            for (JsonObject member : confirmedMembers(Store.str(ep, "OrgId"))) {
                userIds.add(Store.str(member, "UserId"));
            }
        } else if (group != null) {
            name = Store.str(group, "GroupName");
            Set<String> depts = subtree(Store.str(group, "OrgId"), Store.str(group, "DeptId"));
            for (JsonObject member : confirmedMembers(Store.str(group, "OrgId"))) {
                for (String dept : deptIds(member)) {
                    if (depts.contains(dept)) {
                        userIds.add(Store.str(member, "UserId"));
                    }
                }
            }
            for (JsonObject white : server.store.where("EpChatWhite", "GroupId", groupId)) {
                userIds.add(Store.str(white, "ObjectId"));
            }
            for (JsonObject black : server.store.where("EpChatBlack", "GroupId", groupId)) {
                userIds.remove(Store.str(black, "UserId"));
            }
        } else {
            return Reply.fail(1, "Group not found");
        }
        JsonArray members = new JsonArray();
        for (String userId : userIds) {
            JsonObject user = userId == null ? null : server.store.byId("User", userId);
            if (user != null && Store.str(user, "EasemobUserName") != null) {
                members.add(Store.str(user, "EasemobUserName"));
            }
        }
        JsonObject items = new JsonObject();
        items.addProperty("GroupId", groupId);
        items.addProperty("GroupName", name);
        items.add("Members", members);
        return Reply.ok(items);
    }

    private List<JsonObject> confirmedMembers(String orgId) {
        List<JsonObject> confirmed = new ArrayList<>();
        for (JsonObject member : server.store.where("EpUser", "OrgId", orgId)) {
            if ("true".equalsIgnoreCase(Store.str(member, "ConfirmState"))) {
                confirmed.add(member);
            }
        }
        return confirmed;
    }

    /** The department and the departments under it (none for no department). */
    private Set<String> subtree(String orgId, String deptId) {
        Set<String> ids = new LinkedHashSet<>();
        if (deptId != null && !deptId.isEmpty()) {
            ids.add(deptId);
            for (JsonObject dept : server.store.where("Department", "OrgId", orgId)) {
                if (deptId.equals(Store.str(dept, "ParentId"))) {
                    ids.addAll(subtree(orgId, Store.str(dept, "DepartId")));
                }
            }
        }
        return ids;
    }

    /** A membership's departments: DepartIds, or the single DepartId of the seed records. */
    private static List<String> deptIds(JsonObject member) {
        List<String> ids = new ArrayList<>();
        JsonElement many = Store.get(member, "DepartIds");
        if (many != null && many.isJsonArray()) {
            for (JsonElement id : many.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (Store.str(member, "DepartId") != null) {
            ids.add(Store.str(member, "DepartId"));
        }
        return ids;
    }

    private Reply chatUserList(Request r) {
        List<String> names = new ArrayList<>();
        String nameOrMobile = r.str("NameOrMobile");
        if (nameOrMobile != null) {
            for (String name : nameOrMobile.split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        JsonObject viewer = r.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : server.store.all("User")) {
            if (names.contains(Store.str(user, "EasemobUserName")) || names.contains(Store.str(user, "MobilePhone"))) {
                JsonObject row = Store.visible(user);
                JsonObject remark = viewer == null ? null : remark(Store.str(viewer, "UserId"), Store.str(user, "UserId"));
                row.addProperty("EasemobNickName", remark == null ? null : Store.str(remark, "RemarkName"));
                found.add(row);
            }
        }
        int pageIndex = Math.max(number(r.str("pageIndex")), 1);
        int pageSize = number(r.str("pageSize"));
        if (pageSize <= 0) {
            pageSize = found.size();
        }
        long from = (long) (pageIndex - 1) * pageSize;
        List<JsonObject> page = from >= found.size() ? new ArrayList<JsonObject>()
                : found.subList((int) from, (int) Math.min(found.size(), from + pageSize));
        return Reply.list(page, found.size());
    }

    private Reply setRemarkName(Request r) {
        String userId = r.userId();
        String remarkUserId = r.str("RemarkUserId");
        if (remarkUserId == null || server.store.byId("User", remarkUserId) == null) {
            return Reply.fail(1, "用户不存在");
        }
        JsonObject remark = remark(userId, remarkUserId);
        if (remark == null) {
            remark = new JsonObject();
            remark.addProperty("UserId", userId);
            remark.addProperty("RemarkUserId", remarkUserId);
            server.store.add("ChatRemark", remark);
        }
        remark.addProperty("RemarkName", r.str("RemarkName"));
        return Reply.ok(true).msg("修改成功");
    }

    private JsonObject remark(String userId, String remarkUserId) {
        for (JsonObject remark : server.store.where("ChatRemark", "UserId", userId)) {
            if (remarkUserId.equals(Store.str(remark, "RemarkUserId"))) {
                return remark;
            }
        }
        return null;
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : (int) Math.min(Integer.MAX_VALUE, Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
