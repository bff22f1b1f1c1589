// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

/**
 * The records the server stand-in keeps: per kind (a name such as "User" or "Address") a list of JSON objects,
 * seeded from the data files and changed by requests. Field names are matched without regard to case
 * (the app posts "orgId" where records hold "OrgId").
 */
public class Store {
    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    private final Map<String, String> idKeys = new HashMap<>();
    private final Set<String> owned = new HashSet<>();

    /** A copy of the records of a kind (empty when there are none). */
    public synchronized List<JsonObject> all(String kind) {
        List<JsonObject> list = kinds.get(kind);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** The field that identifies a record of this kind: "Id" unless a data file names another ("ids"). */
    public synchronized String idKey(String kind) {
        String key = idKeys.get(kind);
        return key == null ? "Id" : key;
    }

    public synchronized void setIdKey(String kind, String key) {
        idKeys.put(kind, key);
    }

    /** Kinds whose records belong to a user (field UserId): lists show the session user's, new ones get his id. */
    public synchronized boolean isOwned(String kind) {
        return owned.contains(kind);
    }

    public synchronized void setOwned(String kind) {
        owned.add(kind);
    }

    /** Forgets all records, id fields and owned kinds. */
    public synchronized void clear() {
        kinds.clear();
        idKeys.clear();
        owned.clear();
    }

    /** Adds a record, giving it a new id when it has none; returns it. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        String key = idKey(kind);
        if (str(record, key) == null || str(record, key).isEmpty()) {
            record.addProperty(key, UUID.randomUUID().toString());
        }
        List<JsonObject> list = kinds.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            kinds.put(kind, list);
        }
        list.add(record);
        return record;
    }

    /** The first record of the kind whose field equals the value, or null. */
    public synchronized JsonObject find(String kind, String key, String value) {
        for (JsonObject record : all(kind)) {
            if (value != null && value.equalsIgnoreCase(str(record, key))) {
                return record;
            }
        }
        return null;
    }

    /** All records of the kind whose field equals the value. */
    public synchronized List<JsonObject> where(String kind, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all(kind)) {
            if (value != null && value.equalsIgnoreCase(str(record, key))) {
                found.add(record);
            }
        }
        return found;
    }

    public synchronized JsonObject byId(String kind, String id) {
        return find(kind, idKey(kind), id);
    }

    public synchronized boolean remove(String kind, JsonObject record) {
        List<JsonObject> list = kinds.get(kind);
        return list != null && list.remove(record);
    }

    /** Copies the fields of values into the record (all but its id). */
    public synchronized void merge(String kind, JsonObject record, JsonObject values) {
        for (Entry<String, JsonElement> entry : values.entrySet()) {
            if (!entry.getKey().equalsIgnoreCase(idKey(kind))) {
                String key = key(record, entry.getKey());
                record.add(key == null ? entry.getKey() : key, entry.getValue());
            }
        }
    }

    /** The record's own spelling of a field name, or null when it has no such field. */
    public static String key(JsonObject record, String name) {
        if (record.has(name)) {
            return name;
        }
        for (String key : record.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    public static JsonElement get(JsonObject record, String name) {
        String key = key(record, name);
        return key == null ? null : record.get(key);
    }

    /** A field as text (numbers and booleans too), or null when absent, null or not a plain value. */
    public static String str(JsonObject record, String name) {
        JsonElement value = get(record, name);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /** The record as the app may see it: without its password. */
    public static JsonObject visible(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("Password");
        return copy;
    }
}
