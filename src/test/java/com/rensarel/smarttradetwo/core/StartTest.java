/*
 * Launches ActivityStart and checks which screen it opens next. With no saved login, or with a
 * saved password the server rejects, it goes to login. A successful saved login goes to the main
 * screen, or to the sign screen when the server has a sign order for the user. start() returns the
 * started intent and requires the launcher to finish itself, and the tests also check the user and
 * config held on BaseApplication and the order of server calls.
 */
package com.rensarel.smarttradetwo.core;

import android.content.Intent;

import com.rensarel.smarttradetwo.activity.user.ActivityStart;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app started from its launcher screen ActivityStart, with and without a saved login.
 */
public class StartTest extends ServerCase {

    /** Starts the launcher screen and returns the screen it went on to. */
    private Intent start() {
        ActivityStart activity = App.launch();
        Intent next = App.started(activity);
        // The launcher must finish, so it does not stay in the back stack behind the next screen.
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void withoutSavedLoginGoesToLogin() {
        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.user.ActivityLogin", next.getComponent().getClassName());
        // The config set is the first request even without a login, and its result is kept on
        // BaseApplication.
        assertEquals("api/App/Sys/GetConfigSet", server.calls().get(0));
        assertNotNull(BaseApplication.getInstance().getmConfigSet());
        assertNull(BaseApplication.getInstance().getUser_2());
    }

    @Test
    public void withSavedLoginLogsInAndGoesToMain() {
        // The login must be saved before start(), because the launcher decides where to go during
        // the launch.
        App.saveLogin("13800000001", "123456");

        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.user.ActivityMain", next.getComponent().getClassName());
        assertEquals("user-1", BaseApplication.getInstance().getUser_2().getUserId());
        List<String> calls = server.calls();
        // The sign order request must follow the login. indexOf returns -1 for a path that was
        // never requested, so a missing sign order call fails this assertion.
        assertTrue(calls.indexOf("api/App/EpSign/GetMySignOrder") > calls.indexOf("api/App/User/Login"));
    }

    @Test
    public void withSavedLoginAndSignOrderGoesToSign() {
        // Adds a sign order for user-1, which turns the successful login toward the sign screen.
        server.add("SignOrder", "{\"OrderId\":\"order-1\",\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"OrgName\":\"仁萨尔商贸有限公司\",\"ThisTime\":\"09:00\"}");
        App.saveLogin("13800000001", "123456");

        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.epsign.ActivitySign", next.getComponent().getClassName());
        // The orders travel as a serializable list extra, here holding the single order just
        // added.
        assertEquals(1, ((List<?>) next.getSerializableExtra("list_SignOrder")).size());
    }

    @Test
    public void savedLoginWithChangedPasswordGoesToLogin() {
        // The saved password does not match the server's, so the login fails and no user is set.
        App.saveLogin("13800000001", "111111");

        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.user.ActivityLogin", next.getComponent().getClassName());
        assertNull(BaseApplication.getInstance().getUser_2());
    }
}
