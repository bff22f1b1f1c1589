// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Answers an action that no handler claims, by the verb its name starts with, on the kind of record the rest
 * of its name gives (or as a data file's "actions" entry says):
 * <ul>
 * <li>Create/Add/Register/Save/Insert/Edit/EditOrInsert/Book/Upload: store the posted record (merged into the
 * record with its id when there is one), answer it; uploads answer the stored file's path;</li>
 * <li>Get/Search/List/Query/Find: the records whose fields equal the posted values (keys the kind's records
 * don't have are ignored), paged by pageIndex/pageSize; "...ById/Info/Detail" answers one record,
 * "...Count/Num/Number" their number;</li>
 * <li>Update/Set/Change/Modify: merge the posted fields into the record with the posted id (store it when none);</li>
 * <li>Delete/Deleted/Remove: remove the records with the posted id(s), or those matching the posted fields;</li>
 * <li>any other action is not known: it answers an error (and says so on the stand-in's output), so that a
 * missing handler shows.</li>
 * </ul>
 * The kind is the name without its verb, a leading "My" (which shows only the session user's records), and the
 * endings ById, ByIds, List, Info, Detail, Count, Num, Number, Status, State and a plural "s".
 */
class Generic implements Handler {
    private static final String[][] VERBS = {
            {"EditOrInsert", "store"}, {"Create", "store"}, {"Add", "store"}, {"Register", "store"}, {"Save", "store"},
            {"Insert", "store"}, {"Edit", "store"}, {"Book", "store"}, {"Upload", "store"},
            {"Get", "list"}, {"Search", "list"}, {"List", "list"}, {"Query", "list"}, {"Find", "list"},
            {"Update", "update"}, {"Set", "update"}, {"Change", "update"}, {"Modify", "update"},
            {"Deleted", "delete"}, {"Delete", "delete"}, {"Remove", "delete"}};
    private static final String[] ENDINGS = {"ByIds", "ById", "List", "Info", "Detail", "Count", "Num", "Number", "Status", "State"};
    private static final String[] PAGING = {"pageIndex", "pageSize"};

    private final StubServer server;

    Generic(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request r) {
        JsonObject spec = server.actionSpec(r);
        String op = null;
        String noun = r.action;
        for (String[] verb : VERBS) {
            if (startsWithWord(r.action, verb[0])) {
                op = verb[1];
                noun = r.action.substring(verb[0].length());
                break;
            }
        }
        boolean mine = startsWithWord(noun, "My");
        if (mine) {
            noun = noun.substring(2);
        }
        if (op == null && spec == null) {
            System.err.println("server stand-in: no handler for " + r.path);
            return Reply.fail(1, "没有这个接口: " + r.area + "/" + r.action);
        }
        if (op == null) {
            op = "store";
            noun = r.action;
        } else if (op.equals("list")) {
            if (noun.endsWith("ById") || noun.endsWith("Info") || noun.endsWith("Detail")) {
                op = "one";
            } else if (noun.endsWith("Count") || noun.endsWith("Num") || noun.endsWith("Number")) {
                op = "count";
            }
        }
        String kind = kindOf(noun.isEmpty() ? r.area : noun);
        if (spec != null) {
            op = spec.has("op") ? spec.get("op").getAsString() : op;
            kind = spec.has("kind") ? spec.get("kind").getAsString() : kind;
            mine = spec.has("mine") ? spec.get("mine").getAsBoolean() : mine;
        }
        mine = mine || server.store.isOwned(kind);
        switch (op) {
            case "one": {
                List<JsonObject> found = select(kind, r, mine);
                return found.isEmpty() ? Reply.fail(1, "记录不存在") : Reply.ok(Store.visible(found.get(0)));
            }
            case "count": {
                int count = select(kind, r, mine).size();
                return Reply.ok(count).total(count);
            }
            case "list":
                return Reply.page(select(kind, r, mine), r);
            case "update":
                return store(kind, r, mine).msg("修改成功");
            case "delete":
                return delete(kind, r, mine);
            default:
                return store(kind, r, mine).msg("保存成功");
        }
    }

    /** The kind a noun names: without the endings above and a plural "s". */
    static String kindOf(String noun) {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (String ending : ENDINGS) {
                if (noun.length() > ending.length() && noun.endsWith(ending)) {
                    noun = noun.substring(0, noun.length() - ending.length());
                    changed = true;
                }
            }
        }
        if (noun.length() > 1 && noun.endsWith("s") && !noun.endsWith("ss")) {
            noun = noun.substring(0, noun.length() - 1);
        }
        return noun;
    }

    private static boolean startsWithWord(String name, String word) {
        return name.length() > word.length() && name.regionMatches(true, 0, word, 0, word.length())
                && Character.isUpperCase(name.charAt(word.length()));
    }

    /**
     * The records of the kind whose fields equal the posted values. A posted key that no record of the kind has
     * is not a filter; empty values and paging keys are skipped. Mine: only the session user's (field UserId).
     */
    List<JsonObject> select(String kind, Request r, boolean mine) {
        List<JsonObject> records = server.store.all(kind);
        for (Entry<String, JsonElement> param : r.params.entrySet()) {
            String name = param.getKey();
            JsonElement value = param.getValue();
            if (isPaging(name) || !value.isJsonPrimitive() || value.getAsString().isEmpty() || !anyHas(records, name)) {
                continue;
            }
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject record : records) {
                if (value.getAsString().equalsIgnoreCase(Store.str(record, name))) {
                    kept.add(record);
                }
            }
            records = kept;
        }
        if (mine) {
            String userId = r.userId();
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject record : records) {
                if (userId.equals(Store.str(record, "UserId"))) {
                    kept.add(record);
                }
            }
            records = kept;
        }
        return records;
    }

    private Reply store(String kind, Request r, boolean mine) {
        JsonObject values = new JsonObject();
        for (Entry<String, JsonElement> param : r.params.entrySet()) {
            if (!isPaging(param.getKey())) {
                values.add(param.getKey(), param.getValue());
            }
        }
        if (r.body != null && r.body.isJsonArray()) {
            values.add("Items", r.body);
        }
        for (Entry<String, String> file : r.files.entrySet()) {
            values.addProperty(file.getKey(), file.getValue());
        }
        if (mine && Store.get(values, "UserId") == null) {
            values.addProperty("UserId", r.userId());
        }
        String id = Store.str(values, server.store.idKey(kind));
        if (id == null) {
            id = r.str("id");
        }
        JsonObject record = id == null ? null : server.store.byId(kind, id);
        if (record != null) {
            server.store.merge(kind, record, values);
        } else {
            record = server.store.add(kind, values);
        }
        if (r.files.size() == 1) {
            return Reply.ok(r.files.values().iterator().next());
        }
        if (r.files.size() > 1) {
            return Reply.ok(new ArrayList<>(r.files.values()));
        }
        return Reply.ok(Store.visible(record));
    }

    private Reply delete(String kind, Request r, boolean mine) {
        Set<String> ids = new LinkedHashSet<>();
        for (String name : new String[]{server.store.idKey(kind), "id", "ids"}) {
            addIds(ids, r.get(name));
        }
        if (r.body != null && r.body.isJsonArray()) {
            addIds(ids, r.body);
        }
        List<JsonObject> doomed = new ArrayList<>();
        if (!ids.isEmpty()) {
            for (String id : ids) {
                JsonObject record = server.store.byId(kind, id);
                if (record != null) {
                    doomed.add(record);
                }
            }
        } else if (filters(kind, r)) {
            doomed = select(kind, r, mine);
        }
        for (JsonObject record : doomed) {
            server.store.remove(kind, record);
        }
        return Reply.ok(doomed.size()).msg("删除成功");
    }

    /** Whether some posted value filters the kind (so that a bare delete removes nothing). */
    private boolean filters(String kind, Request r) {
        List<JsonObject> records = server.store.all(kind);
        for (Entry<String, JsonElement> param : r.params.entrySet()) {
            if (!isPaging(param.getKey()) && param.getValue().isJsonPrimitive() && anyHas(records, param.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** Ids given as one value, a comma-separated list or a JSON array. */
    private static void addIds(Set<String> ids, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return;
        }
        if (value.isJsonArray()) {
            for (JsonElement element : (JsonArray) value) {
                addIds(ids, element);
            }
        } else if (value.isJsonPrimitive()) {
            for (String id : value.getAsString().split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
    }

    private static boolean anyHas(List<JsonObject> records, String name) {
        for (JsonObject record : records) {
            if (Store.key(record, name) != null) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPaging(String name) {
        for (String paging : PAGING) {
            if (paging.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
