// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.actions.AccountActions;
import stubserver.actions.ChatActions;
import stubserver.actions.FieldSalesActions;
import stubserver.actions.ShopActions;
import stubserver.actions.TeamActions;
import stubserver.actions.TravelActions;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server (APIConstant.RENSAREL_HOST, by default https://api.tradeservice.example/), which
 * can't be had here: a small HTTP server on a loopback port that answers every path the app calls from the records
 * it keeps, in the app's envelope {"error", "msg", "items", "total"}.
 * <p>
 * Records come from the data files seed/*.json on the class path (stubs/server/data/seed), merged in the order of SEEDS.
 * Actions are answered by a registered handler ("Area/Action" first, then "Action"), else by their verb
 * ({@link Generic}); pages (AppWeb/...) by a page handler, else as a plain HTML page. The handlers every area relies
 * on are in {@link Core}; each area of the app adds its own in a class of stubserver.actions.
 * <p>
 * Standalone: {@code main} serves on the port given as the first argument (default 8080); start the app with
 * -Drensarel.host=http://127.0.0.1:PORT/.
 */
public class StubServer {
    static final String SESSION_COOKIE = "SessionId";
    private static StubServer shared;

    public final Store store = new Store();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final File uploadDir;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> pages = new ConcurrentHashMap<>();
    private final Map<String, Handler> files = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> actionSpecs = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> pageSpecs = new ConcurrentHashMap<>();
    private final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private final Generic generic = new Generic(this);
    private final Core core = new Core();
    private final HttpServer http;

    /** Loads the data files and the areas' handlers and serves on the port (0: any free one) of the loopback address. */
    public StubServer(int port) throws IOException {
        uploadDir = Files.createTempDirectory("stubserver-upload").toFile();
        loadSeeds();
        core.install(this);
        for (ActionSet actions : new ActionSet[] {new AccountActions(), new FieldSalesActions(), new TeamActions(),
                new TravelActions(), new ShopActions(), new ChatActions()}) {
            actions.install(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stubserver");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /**
     * The one server of this JVM (started on a free port when first asked), with the system property
     * rensarel.host pointing at it, which APIConstant reads when it loads.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(0);
            System.setProperty("rensarel.host", shared.host());
            System.setProperty("rensarel.update.host", shared.host());
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.host() + " - run the app with -Drensarel.host=" + server.host());
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:PORT/", the value for APIConstant.RENSAREL_HOST. */
    public String host() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- for the areas' handlers

    /** The user as the app reads him, with his QR code: the join link that names him (his phone) as the recommender. */
    public JsonObject shownUser(JsonObject user) {
        JsonObject row = Store.visible(user);
        row.addProperty("QrCodeUrl", host() + "AppWeb/Home/Register?RecommendPhone=" + Store.str(user, "MobilePhone"));
        return row;
    }

    /** A copy of the record with its paths on this server (Upload/..., UploadImg/...) under the keys as whole addresses, as the app loads them. */
    public JsonObject wholeAddresses(JsonObject record, String... keys) {
        JsonObject row = record.deepCopy();
        for (String key : keys) {
            String url = Store.str(row, key);
            if (url != null && !url.isEmpty() && !url.contains("://")) {
                row.addProperty(Store.key(row, key), host() + url);
            }
        }
        return row;
    }

    /** The city and district of the known place ("GeoPlace", as Push/GetMyPlaceByCoord reads them) nearest the point {Lat, Lng}; "" when none is known. */
    public String placeName(JsonObject coord) {
        JsonObject nearest = nearestPlace(coord);
        return nearest == null ? "" : Objects.toString(Store.str(nearest, "City"), "") + Objects.toString(Store.str(nearest, "District"), "");
    }

    /** The known place ("GeoPlace") nearest the point {Lat, Lng}, or null when none is known. */
    public JsonObject nearestPlace(JsonObject coord) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject place : store.all("GeoPlace")) {
            double meters = distance(place, coord);
            if (meters < best) {
                best = meters;
                nearest = place;
            }
        }
        return nearest;
    }

    /** Metres between two {Lat, Lng} points (haversine); a missing or unreadable value counts as 0. */
    public static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(coordinate(a, "Lat"));
        double lat2 = Math.toRadians(coordinate(b, "Lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(coordinate(b, "Lng") - coordinate(a, "Lng"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6378137 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static double coordinate(JsonObject point, String key) {
        try {
            String text = Store.str(point, key);
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Answers an action with the handler: name "Area/Action" (one area only) or "Action" (any area). */
    public void on(String action, Handler handler) {
        handlers.put(action, handler);
    }

    /** Answers the page AppWeb/.../name with the handler. */
    public void page(String name, Handler handler) {
        pages.put(name, handler);
    }

    /** Answers the path (a file outside api/ and AppWeb/, e.g. the update check's version file) with the handler. */
    public void file(String path, Handler handler) {
        files.put(path, handler);
    }

    /** The "actions" entry of the data files for the request's action ("Area/Action" first, then "Action"), or null. */
    public JsonObject actionSpec(Request r) {
        JsonObject spec = actionSpecs.get(r.area + "/" + r.action);
        return spec != null ? spec : actionSpecs.get(r.action);
    }

    /** The "pages" entry of the data files for the page, or null. */
    public JsonObject pageSpec(String name) {
        return pageSpecs.get(name);
    }

    /** Answers an action by its verb, as if it had no handler (for handlers that only add to that). */
    public Reply generic(Request r) {
        return generic.handle(r);
    }

    /**
     * The records of the kind whose fields equal the request's values (as {@link Generic} reads them); mine: only the
     * session user's (field UserId).
     */
    public List<JsonObject> select(String kind, Request r, boolean mine) {
        return generic.select(kind, r, mine);
    }

    /** Starts a session of the user; the id goes to the client as the session cookie (Reply.cookie). */
    public String startSession(String userId) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, userId);
        return sessionId;
    }

    public void endSession(Request r) {
        if (r.sessionId != null) {
            sessions.remove(r.sessionId);
        }
    }

    /** Makes and keeps the SMS code that would be sent to the phone. */
    public String newPhoneCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone, code);
        return code;
    }

    /** Whether the code is the last one sent to the phone. */
    public boolean isPhoneCode(String phone, String code) {
        return phone != null && code != null && code.equals(phoneCodes.get(phone));
    }

    // ---- for tests (plain Java types only: tests may run in another class loader)

    /** The last SMS code sent to the phone, or null. */
    public String phoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    /** The paths requested so far, in order (e.g. "api/App/User/Login"). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Back to the data files' records, with no sessions, codes or calls (for a test's start). */
    public synchronized void reset() throws IOException {
        store.clear();
        actionSpecs.clear();
        pageSpecs.clear();
        loadSeeds();
        sessions.clear();
        phoneCodes.clear();
        calls.clear();
    }

    /** The records of a kind as a JSON array. */
    public String records(String kind) {
        JsonArray array = new JsonArray();
        for (JsonObject record : store.all(kind)) {
            array.add(record);
        }
        return array.toString();
    }

    /** Adds a record (a JSON object) of the kind; returns its id. */
    public String add(String kind, String json) {
        JsonObject record = store.add(kind, JsonParser.parseString(json).getAsJsonObject());
        return Store.str(record, store.idKey(kind));
    }

    // ---- serving

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request r = new Request(exchange, this);
            calls.add(r.path);
            reply = route(r);
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail(-1, e.toString());
            reply.status = 500;
        }
        reply.send(exchange);
    }

    private Reply route(Request r) throws IOException {
        if (r.path.startsWith("Upload/") || r.path.startsWith("UploadImg/")) {
            File file = new File(uploadDir, new File(r.path).getName());
            if (!file.isFile()) {
                Reply missing = Reply.fail(1, "文件不存在");
                missing.status = 404;
                return missing;
            }
            Reply reply = new Reply();
            reply.file = Files.readAllBytes(file.toPath());
            return reply;
        }
        if (files.containsKey(r.path)) {
            return files.get(r.path).handle(r);
        }
        if (r.page != null) {
            Handler handler = pages.get(r.page);
            return handler != null ? handler.handle(r) : core.page(r);
        }
        if (r.action.isEmpty()) {
            Reply unknown = Reply.fail(1, "没有这个接口: " + r.path);
            unknown.status = 404;
            return unknown;
        }
        Handler handler = handlers.get(r.area + "/" + r.action);
        if (handler == null) {
            handler = handlers.get(r.action);
        }
        return (handler != null ? handler : generic).handle(r);
    }

    /** The data files seed/NAME.json, loaded in this order (a later file's page or action entry replaces an earlier one). */
    private static final String[] SEEDS = {"core", "corebase", "accounts", "field-sales", "team", "travel", "shop", "chat"};

    /** The data files of SEEDS on the class path: records per kind, id fields, owned kinds, action and page entries. */
    private void loadSeeds() throws IOException {
        for (String name : SEEDS) {
            try (Reader reader = new InputStreamReader(StubServer.class.getClassLoader().getResourceAsStream("seed/" + name + ".json"),
                    StandardCharsets.UTF_8)) {
                load(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
    }

    private void load(JsonObject seed) {
        if (seed.has("ids")) {
            for (Entry<String, JsonElement> id : seed.getAsJsonObject("ids").entrySet()) {
                store.setIdKey(id.getKey(), id.getValue().getAsString());
            }
        }
        if (seed.has("owned")) {
            for (JsonElement kind : seed.getAsJsonArray("owned")) {
                store.setOwned(kind.getAsString());
            }
        }
        if (seed.has("kinds")) {
            for (Entry<String, JsonElement> kind : seed.getAsJsonObject("kinds").entrySet()) {
                for (JsonElement record : kind.getValue().getAsJsonArray()) {
                    store.add(kind.getKey(), record.getAsJsonObject());
                }
            }
        }
        if (seed.has("actions")) {
            for (Entry<String, JsonElement> action : seed.getAsJsonObject("actions").entrySet()) {
                actionSpecs.put(action.getKey(), action.getValue().getAsJsonObject());
            }
        }
        if (seed.has("pages")) {
            for (Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
                pageSpecs.put(page.getKey(), page.getValue().getAsJsonObject());
            }
        }
    }

}
