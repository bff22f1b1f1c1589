// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * What the server stand-in sends back: the app's envelope {"error": int, "msg": String, "items": ..., "total": int}
 * (error 0 = success), an HTML page, or a stored file.
 */
public class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    int status = 200;
    int error;
    String msg = "";
    JsonElement items = JsonNull.INSTANCE;
    int total;
    String html;
    byte[] file;
    String cookie;

    /** Success with these items (a JsonElement, or any object Gson can write); total is the size of an array. */
    public static Reply ok(Object items) {
        Reply reply = new Reply();
        reply.items = items instanceof JsonElement ? (JsonElement) items : GSON.toJsonTree(items);
        reply.total = reply.items.isJsonArray() ? reply.items.getAsJsonArray().size() : 0;
        return reply;
    }

    /** Success with one page of records out of total (records are sent without their "Password"). */
    public static Reply list(List<JsonObject> page, int total) {
        JsonArray array = new JsonArray();
        for (JsonObject record : page) {
            array.add(Store.visible(record));
        }
        return ok(array).total(total);
    }

    /** One page of the records when the request names pageIndex (from 1) and pageSize; total is all of them. */
    public static Reply page(List<JsonObject> records, Request r) {
        int size = number(r.str("pageSize"));
        if (size <= 0) {
            return list(records, records.size());
        }
        int from = Math.min((Math.max(number(r.str("pageIndex")), 1) - 1) * size, records.size());
        return list(records.subList(from, Math.min(from + size, records.size())), records.size());
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Reply fail(int error, String msg) {
        Reply reply = new Reply();
        reply.error = error;
        reply.msg = msg;
        return reply;
    }

    public static Reply html(String html) {
        Reply reply = new Reply();
        reply.html = html;
        return reply;
    }

    public Reply msg(String msg) {
        this.msg = msg;
        return this;
    }

    public Reply total(int total) {
        this.total = total;
        return this;
    }

    /** Makes the client keep this session id as a cookie. */
    public Reply cookie(String sessionId) {
        this.cookie = sessionId;
        return this;
    }

    /** Thrown by handlers' helpers to answer at once with a failure. */
    public static class Failure extends RuntimeException {
        final Reply reply;

        public Failure(int error, String msg) {
            super(msg);
            reply = fail(error, msg);
        }
    }

    void send(HttpExchange exchange) throws IOException {
        byte[] bytes;
        String type;
        if (html != null) {
            bytes = html.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (file != null) {
            bytes = file;
            type = "application/octet-stream";
        } else {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("error", error);
            envelope.addProperty("msg", msg);
            envelope.add("items", items);
            envelope.addProperty("total", total);
            bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", StubServer.SESSION_COOKIE + "=" + cookie + "; Path=/");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
