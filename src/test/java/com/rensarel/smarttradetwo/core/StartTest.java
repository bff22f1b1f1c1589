package com.rensarel.smarttradetwo.core;

import android.content.Intent;

import com.rensarel.smarttradetwo.activity.user.ActivityStart;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started from its launcher screen ActivityStart, with and without a saved login.
 */
@RunWith(ServerTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
    }

    private void saveLogin(String phone, String password) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
        spUtil.savePreference("logininfo", "name", phone);
        spUtil.savePreference("logininfo", "pwd", password);
    }

    /** Starts the launcher screen and returns the screen it went on to. */
    private Intent start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityStart activity = Robolectric.buildActivity(ActivityStart.class, launcher).setup().get();
        final ShadowActivity shadow = shadowOf(activity);
        Idle.until("the next screen", () -> shadow.peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return shadow.getNextStartedActivity();
    }

    @Test
    public void withoutSavedLoginGoesToLogin() {
        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.user.ActivityLogin", next.getComponent().getClassName());
        assertEquals("api/App/Sys/GetConfigSet", server.calls().get(0));
        assertNotNull(BaseApplication.getInstance().getmConfigSet());
        assertNull(BaseApplication.getInstance().getUser_2());
    }

    @Test
    public void withSavedLoginLogsInAndGoesToMain() {
        saveLogin("13800000001", "123456");

        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.user.ActivityMain", next.getComponent().getClassName());
        assertEquals("user-1", BaseApplication.getInstance().getUser_2().getUserId());
        List<String> calls = server.calls();
        assertTrue(calls.indexOf("api/App/EpSign/GetMySignOrder") > calls.indexOf("api/App/User/Login"));
    }

    @Test
    public void withSavedLoginAndSignOrderGoesToSign() {
        server.add("SignOrder", "{\"OrderId\":\"order-1\",\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"OrgName\":\"仁萨尔商贸有限公司\",\"ThisTime\":\"09:00\"}");
        saveLogin("13800000001", "123456");

        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.epsign.ActivitySign", next.getComponent().getClassName());
        assertEquals(1, ((List<?>) next.getSerializableExtra("list_SignOrder")).size());
    }

    @Test
    public void savedLoginWithChangedPasswordGoesToLogin() {
        saveLogin("13800000001", "111111");

        Intent next = start();

        assertEquals("com.rensarel.smarttradetwo.activity.user.ActivityLogin", next.getComponent().getClassName());
        assertNull(BaseApplication.getInstance().getUser_2());
    }
}
