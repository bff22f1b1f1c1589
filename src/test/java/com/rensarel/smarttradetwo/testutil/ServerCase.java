/*
 * Base for tests that run the app against StubServer. Before each test it takes the one shared
 * server, resets its data and tears down Glide by reflection. After each test it clears the
 * location property. records reads the server's data back as JSON for assertions, and record
 * searches what records returns.
 */
package com.rensarel.smarttradetwo.testutil;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import stubserver.StubServer;

/**
 * A test class of the app against the server stand-in: runs under ServerTestRunner, each test on the server's data as
 * seeded (a test's own @Before runs after this one and may add records); the device's location setting
 * (rensarel.location, which a test may set) is cleared after each test.
 */
@RunWith(ServerTestRunner.class)
public abstract class ServerCase {
    protected StubServer server;

    @Before
    public void resetServer() throws Exception {
        // shared() hands back the same StubServer the runner started, so reset() clears the data
        // that earlier tests changed.
        server = StubServer.shared();
        server.reset();
        // The app starts with a Glide of its own, as a new process does: a load of the same image that an earlier test
        // left (its reply went with that test's main looper) would otherwise hold this one.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @After
    public void clearLocation() {
        System.clearProperty("rensarel.location");
    }

    /** The server's records of a kind (read again if the server was changing them just then). */
    protected List<JSONObject> records(String kind) {
        String json = null;
        // Retries until one read succeeds, with no limit on the number of tries.
        while (json == null) {
            try {
                json = server.records(kind);
            } catch (ConcurrentModificationException e) {
                // the server was answering a request that changes these records: read them again
            }
        }
        try {
            JSONArray array = new JSONArray(json);
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            return list;
        } catch (JSONException e) {
            // Malformed JSON fails the test instead of making callers handle a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The first of the server's records of a kind whose field has that value, or null. */
    protected JSONObject record(String kind, String field, String value) {
        for (JSONObject record : records(kind)) {
            // optString turns a number field into its text, so a value like "3" matches a stored
            // 3. A null value throws here.
            if (value.equals(record.optString(field))) {
                return record;
            }
        }
        return null;
    }
}
