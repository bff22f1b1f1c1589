// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver.parts;

import com.google.gson.JsonObject;

import stubserver.Part;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;
import stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Part F (chat): the app server's chat actions.
 * <ul>
 * <li>Chat/GetChatUserList {NameOrMobile: "a,b,", pageIndex, pageSize}: the users (kind "User") whose
 * EasemobUserName or MobilePhone is one of the listed names, each with EasemobNickName set to the remark the
 * session user gave him (none without a session);</li>
 * <li>Chat/SetChatRemarkName {RemarkUserId, RemarkName}: the session user's remark for that user (kind
 * "ChatRemark": UserId, RemarkUserId, RemarkName).</li>
 * </ul>
 * Chat/createHuanxinChatLog {chatType, toId} is stored by its verb.
 */
public class PartF implements Part {
    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        server.on("Chat/GetChatUserList", this::chatUserList);
        server.on("Chat/SetChatRemarkName", this::setRemarkName);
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
