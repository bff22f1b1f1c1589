// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One request to the server stand-in. The path is read as api/&lt;App|Web&gt;/&lt;area&gt;/&lt;action&gt;[/&lt;id&gt;] or
 * AppWeb/&lt;folder&gt;/&lt;page&gt;[/&lt;id&gt;]; query parameters, form fields and the top-level fields of a JSON body
 * all end up in {@link #params} (an id after the action as "id").
 */
public class Request {
    public final String method;
    /** The path without the leading "/" and without the query. */
    public final String path;
    public String area = "";
    public String action = "";
    /** The page name of an AppWeb/... path, else null. */
    public String page;
    public final JsonObject params = new JsonObject();
    /** The JSON body as posted (object or array), else null. */
    public JsonElement body;
    /** Uploaded files: form field name -> stored path ("Upload/..."), servable by the server. */
    public final Map<String, String> files = new LinkedHashMap<>();
    final String sessionId;
    final StubServer server;

    Request(HttpExchange exchange, StubServer server) throws IOException {
        this.server = server;
        method = exchange.getRequestMethod();
        String rawPath = exchange.getRequestURI().getRawPath();
        path = decode(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath);
        String[] segments = path.split("/");
        String tail = null;
        if (segments.length >= 4 && segments[0].equals("api")) {
            area = segments[2];
            action = segments[3];
            tail = segments.length > 4 ? segments[4] : null;
        } else if (segments.length >= 3 && segments[0].equals("AppWeb")) {
            page = segments[2];
            tail = segments.length > 3 ? segments[3] : null;
        }
        readForm(exchange.getRequestURI().getRawQuery());
        readBody(exchange);
        if (tail != null && !tail.isEmpty() && !params.has("id")) {
            params.addProperty("id", tail);
        }
        sessionId = readSessionId(exchange.getRequestHeaders().getFirst("Cookie"));
    }

    /** A parameter, its name matched without regard to case; null when absent. */
    public JsonElement get(String name) {
        return Store.get(params, name);
    }

    /**
     * A parameter as text; null when absent, null or not a plain value. "A.B" (a form field so named) is also field B of
     * a JSON object A.
     */
    public String str(String name) {
        String value = Store.str(params, name);
        int dot = name.indexOf('.');
        if (value == null && dot > 0 && get(name.substring(0, dot)) != null && get(name.substring(0, dot)).isJsonObject()) {
            return Store.str(get(name.substring(0, dot)).getAsJsonObject(), name.substring(dot + 1));
        }
        return value;
    }

    /** The logged-in user's record (by the session cookie), or null. */
    public JsonObject user() {
        String userId = sessionId == null ? null : server.sessions.get(sessionId);
        return userId == null ? null : server.store.byId("User", userId);
    }

    /** The logged-in user's id; answers "请先登录" when there is none. */
    public String userId() {
        JsonObject user = user();
        if (user == null) {
            throw new Reply.Failure(1, "请先登录");
        }
        return Store.str(user, "UserId");
    }

    private void readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (bytes.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(bytes, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(bytes, type.substring(type.indexOf("boundary=") + 9));
        } else {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                body = JsonParser.parseString(text);
                if (body.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject().entrySet()) {
                        params.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty()) {
                params.addProperty(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** multipart/form-data: plain fields go to params, files are stored in the server's upload folder. */
    private void readMultipart(byte[] bytes, String boundary) throws IOException {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(bytes, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= bytes.length || (bytes[start] == '-' && bytes[start + 1] == '-')) {
                break;
            }
            start += 2;
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(bytes, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(bytes, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                String stored = UUID.randomUUID() + "-" + new File(fileName).getName();
                Files.write(new File(server.uploadDir, stored).toPath(), content);
                files.put(name, "Upload/" + stored);
            } else if (name != null) {
                params.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int start = headers.indexOf(marker);
        if (start < 0) {
            marker = ";" + name + "=\"";
            start = headers.indexOf(marker);
        }
        return start < 0 ? null : headers.substring(start + marker.length(), headers.indexOf('"', start + marker.length()));
    }

    private static String readSessionId(String cookies) {
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(StubServer.SESSION_COOKIE)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= bytes.length - part.length; i++) {
            int j = 0;
            while (j < part.length && bytes[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
