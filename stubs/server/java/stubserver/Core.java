// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The handlers every area of the app relies on: log in and out (the session cookie), SMS codes, registration and
 * passwords, the logged-in user, his enterprises, the home banner, the server's time, and plain pages.
 * Users are records of kind "User" (id UserId) with the password as MD5Helper.Encrypt5 makes it.
 * The files of the data folder upload/ (the banner's and gifts' images) are served as Upload/NAME (or UploadImg/NAME), as uploaded files are.
 */
class Core implements ActionSet {
    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        server.on("User/Login", this::login);
        server.on("User/Singout", r -> {
            server.endSession(r);
            return Reply.ok(true).msg("已退出登录");
        });
        server.on("User/CheckPhoneCanUse", r -> userByPhone(r.str("phoneNum")) != null
                ? Reply.fail(1, "该手机号已注册") : Reply.ok(true).msg("该手机号可以使用"));
        server.on("User/SendPhoneCode", r -> {
            server.newPhoneCode(r.str("phoneNum"));
            return Reply.ok(true).msg("验证码已发送");
        });
        server.on("User/CheckVerifyCode", r -> {
            checkCode(r, "PhoneNum");
            return Reply.ok(true).msg("验证码正确");
        });
        server.on("User/Register", this::register);
        server.on("User/ResetPwd", this::resetPwd);
        server.on("User/ChangePwd", this::changePwd);
        server.on("User/GetUserInfo", this::userInfo);
        server.on("User/UpdateUser", this::updateUser);
        server.on("Ep/GetUserEPList", this::userEps);
        server.on("Ep/GetEpSliders", this::sliders);
        server.on("Sys/GetServerTime", r -> Reply.ok(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
        server.on("Sys/getServerInfo", r -> Reply.ok("服务器替身 " + server.host()));
        copyUploads();
    }

    /** Puts the data folder's upload/ files among the uploaded files, which the server serves as Upload/NAME. */
    private void copyUploads() {
        URL folder = Core.class.getClassLoader().getResource("upload");
        if (folder == null || !folder.getProtocol().equals("file")) {
            return;
        }
        try {
            for (File file : new File(folder.toURI()).listFiles()) {
                Files.copy(file.toPath(), new File(server.uploadDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The home banner's sliders (kind "EpSlider") with their image and link as whole addresses, as the app uses them:
     * the data files give paths on this server (Upload/..., AppWeb/...).
     */
    private Reply sliders(Request r) {
        List<JsonObject> sliders = new ArrayList<>();
        for (JsonObject slider : server.store.all("EpSlider")) {
            sliders.add(server.wholeAddresses(slider, "ImgUrl", "LinkUrl"));
        }
        return Reply.page(sliders, r);
    }

    /** {MobilePhone, Password (MD5), ...}: checks both, starts the session and answers the user. */
    private Reply login(Request r) {
        JsonObject user = userByPhone(r.str("MobilePhone"));
        if (user == null) {
            return Reply.fail(1, "该手机号未注册");
        }
        if (!Store.str(user, "Password").equalsIgnoreCase(String.valueOf(r.str("Password")))) {
            return Reply.fail(1, "密码错误");
        }
        return Reply.ok(server.shownUser(user)).msg("登录成功").cookie(server.startSession(Store.str(user, "UserId")));
    }

    /** {MobilePhone, Password, VerifyCode, NickName, ...}: a new user with the posted fields. */
    private Reply register(Request r) {
        checkCode(r, "MobilePhone");
        if (userByPhone(r.str("MobilePhone")) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        JsonObject user = r.params.deepCopy();
        user.remove("VerifyCode");
        user.remove("ConfirmPassword");
        user.addProperty("EasemobUserName", r.str("MobilePhone"));
        user.addProperty("RegisterdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.ok(server.shownUser(server.store.add("User", user))).msg("注册成功");
    }

    /** {PhoneNum, VerifyCode, Password}: the new password of the number's user. */
    private Reply resetPwd(Request r) {
        checkCode(r, "PhoneNum");
        JsonObject user = userByPhone(r.str("PhoneNum"));
        if (user == null) {
            return Reply.fail(1, "该手机号未注册");
        }
        user.addProperty("Password", r.str("Password"));
        return Reply.ok(true).msg("密码已重置");
    }

    /** ?old=&new= (MD5): the session user's new password. */
    private Reply changePwd(Request r) {
        JsonObject user = server.store.byId("User", r.userId());
        if (!Store.str(user, "Password").equalsIgnoreCase(String.valueOf(r.str("old")))) {
            return Reply.fail(1, "原密码错误");
        }
        user.addProperty("Password", r.str("new"));
        return Reply.ok(true).msg("密码修改成功");
    }

    /** ?userId=: that user, else the session user. */
    private Reply userInfo(Request r) {
        String userId = r.str("userId");
        JsonObject user = server.store.byId("User", userId == null || userId.isEmpty() ? r.userId() : userId);
        return user == null ? Reply.fail(1, "用户不存在") : Reply.ok(server.shownUser(user));
    }

    /** The posted fields into the session user (not his id, phone or password). */
    private Reply updateUser(Request r) {
        JsonObject user = server.store.byId("User", r.userId());
        JsonObject values = r.params.deepCopy();
        for (String key : new String[]{"UserId", "MobilePhone", "Password"}) {
            while (Store.key(values, key) != null) {
                values.remove(Store.key(values, key));
            }
        }
        server.store.merge("User", user, values);
        return Reply.ok(Store.visible(user)).msg("修改成功");
    }

    /**
     * ?confirmState=&mobilePhone=: the enterprises (kind "Ep", id OrgId) that the user with that phone, else the
     * session user, is a member of (kind "EpUser": OrgId, UserId, ConfirmState); confirmState=true: confirmed only.
     */
    private Reply userEps(Request r) {
        String phone = r.str("mobilePhone");
        JsonObject user = phone == null || phone.isEmpty() ? server.store.byId("User", r.userId()) : userByPhone(phone);
        JsonArray eps = new JsonArray();
        if (user == null) {
            return Reply.ok(eps);
        }
        boolean confirmedOnly = "true".equalsIgnoreCase(r.str("confirmState"));
        for (JsonObject member : server.store.where("EpUser", "UserId", Store.str(user, "UserId"))) {
            JsonObject ep = server.store.byId("Ep", Store.str(member, "OrgId"));
            if (ep != null && (!confirmedOnly || "true".equalsIgnoreCase(Store.str(member, "ConfirmState")))) {
                eps.add(ep);
            }
        }
        return Reply.ok(eps);
    }

    /**
     * A page AppWeb/.../NAME[/ID]: its "pages" entry gives the title and text; with a "kind", the record whose id is
     * the path's id (or the first id-like parameter) is shown as JSON (its image, ImgUrl, as a whole address) and, with a "bridge", handed to the page's
     * JS bridge as its script would: Android.BRIDGE(json). With a "button" {text, call, data, when}, the page has a
     * button that calls Android.CALL(data), each {path} of data being the record's value (a.b: b of the object a),
     * shown when each "when" path has its value (a "!" before it: has another; "?NAME": the request's parameter).
     */
    Reply page(Request r) {
        JsonObject spec = server.pageSpec(r.page);
        String title = spec != null && spec.has("title") ? spec.get("title").getAsString() : r.page;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        if (spec != null && spec.has("text")) {
            html.append("<p>").append(escape(spec.get("text").getAsString())).append("</p>");
        }
        if (spec != null && spec.has("kind")) {
            JsonObject record = server.store.byId(spec.get("kind").getAsString(), pageId(r));
            if (record == null) {
                html.append("<p>记录不存在</p>");
            } else {
                String json = Store.visible(server.wholeAddresses(record, "ImgUrl")).toString();
                html.append("<pre id=\"data\">").append(escape(json)).append("</pre>");
                if (spec.has("bridge")) {
                    html.append("<script>Android.").append(spec.get("bridge").getAsString()).append("(")
                            .append(Reply.GSON.toJson(json)).append(");</script>");
                }
                if (spec.has("button") && shows(spec.getAsJsonObject("button"), record, r)) {
                    JsonObject button = spec.getAsJsonObject("button");
                    StringBuffer data = new StringBuffer();
                    Matcher path = Pattern.compile("\\{([^}]*)}").matcher(button.get("data").getAsString());
                    while (path.find()) {
                        path.appendReplacement(data, Matcher.quoteReplacement(String.valueOf(value(record, path.group(1)))));
                    }
                    path.appendTail(data);
                    html.append("<button onclick=\"Android.").append(button.get("call").getAsString()).append("(")
                            .append(escape(Reply.GSON.toJson(data.toString())).replace("\"", "&quot;")).append(")\">")
                            .append(escape(button.get("text").getAsString())).append("</button>");
                }
            }
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /** Whether the page's button shows for the record: see page. */
    private static boolean shows(JsonObject button, JsonObject record, Request r) {
        if (!button.has("when")) {
            return true;
        }
        for (Map.Entry<String, JsonElement> when : button.getAsJsonObject("when").entrySet()) {
            String wanted = when.getValue().getAsString();
            String value = when.getKey().startsWith("?") ? r.str(when.getKey().substring(1)) : value(record, when.getKey());
            if (wanted.startsWith("!") == wanted.replaceFirst("^!", "").equalsIgnoreCase(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }

    /** The record's value at the path (a.b: b of the object a), or null. */
    private static String value(JsonObject record, String path) {
        JsonObject object = record;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1 && object != null; i++) {
            JsonElement inner = Store.get(object, names[i]);
            object = inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : null;
        }
        return object == null ? null : Store.str(object, names[names.length - 1]);
    }

    private static String pageId(Request r) {
        if (r.str("id") != null) {
            return r.str("id");
        }
        for (Map.Entry<String, JsonElement> param : r.params.entrySet()) {
            if (param.getKey().toLowerCase().endsWith("id") && param.getValue().isJsonPrimitive()) {
                return param.getValue().getAsString();
            }
        }
        return null;
    }

    private JsonObject userByPhone(String phone) {
        return server.store.find("User", "MobilePhone", phone);
    }

    private void checkCode(Request r, String phoneKey) {
        if (!server.isPhoneCode(r.str(phoneKey), r.str("VerifyCode"))) {
            throw new Reply.Failure(1, "验证码错误");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
