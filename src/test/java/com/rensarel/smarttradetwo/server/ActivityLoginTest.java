/*
 * Drives the login screen under Robolectric. Each test types an account and password, taps login,
 * and then checks three things: which screen was started, what the application object and shared
 * preferences now hold, and which request paths the inherited server recorded in calls() and in
 * what order. The seeded users answer with either the main screen or the sign screen.
 */
package com.rensarel.smarttradetwo.server;

import android.content.Intent;
import android.widget.EditText;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in on ActivityLogin against the server stand-in (seed user 13800000001, password 123456).
 */
public class ActivityLoginTest extends ServerCase {
    /**
     * Request paths exactly as they appear in server.calls(). The tests check them by presence or
     * by position in that list.
     */
    private static final String LOGIN = "api/App/User/Login";
    private static final String SIGN_ORDER = "api/App/EpSign/GetMySignOrder";

    private ActivityLogin activity;

    @Before
    public void setUp() throws Exception {
        // setup() runs create, start and resume, so the fields and the button exist before logIn
        // writes to them. visible() attaches the window, so taps reach the views.
        activity = Robolectric.buildActivity(ActivityLogin.class).setup().visible().get();
    }

    /**
     * Sets the field texts directly, with no key events, so any validation runs only when login is
     * tapped.
     */
    private void logIn(String phone, String password) {
        ((EditText) activity.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_pwd)).setText(password);
        Views.tap(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void rightPasswordLogsInAndGoesOnToMain() {
        logIn("13800000001", "123456");
        Intent next = App.started(activity);
        assertEquals("com.rensarel.smarttradetwo.activity.user.ActivityMain", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("user-1", BaseApplication.getInstance().getUser_2().getUserId());
        assertEquals("13800000001", new SharePreferenceUtil(activity).getPreference("logininfo", "name"));
        List<String> calls = server.calls();
        // indexOf gives -1 for a path that was never called. If the sign-order lookup was missing,
        // -1 > 0 would fail. The assertion therefore proves both that the lookup happened and that
        // it came after login, e.g. login at index 0 and sign order at 1 passes.
        assertTrue(calls.indexOf(SIGN_ORDER) > calls.indexOf(LOGIN));
    }

    @Test
    public void userWithSignOrderGoesOnToSign() {
        // Seeds a sign order for user-2 before logging in as that user, so the lookup that follows
        // login finds one and routes to the sign screen.
        server.add("SignOrder", "{\"OrderId\":\"order-1\",\"UserId\":\"user-2\",\"OrgId\":\"ep-1\",\"OrgName\":\"仁萨尔商贸有限公司\",\"ThisTime\":\"09:00\"}");
        logIn("13800000002", "654321");
        Intent next = App.started(activity);
        assertEquals("com.rensarel.smarttradetwo.activity.epsign.ActivitySign", next.getComponent().getClassName());
        // The one seeded order arrives as a serializable list extra, hence size 1.
        assertEquals(1, ((List<?>) next.getSerializableExtra("list_SignOrder")).size());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        logIn("13800000001", "1234567");
        // The message comes from the server's answer, so the test polls until any toast exists
        // before reading it.
        Idle.until("a toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(BaseApplication.getInstance().getUser_2());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(server.calls().contains(SIGN_ORDER));
    }

    @Test
    public void emptyOrShortPasswordShowsPromptWithoutAsking() {
        logIn("13800000001", "");
        // An empty password gets the prompt built from two string resources, joined with no
        // separator.
        assertEquals(activity.getString(R.string.please_input) + activity.getString(R.string.pwd), ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "12345");
        assertEquals("密码长度不足", ShadowToast.getTextOfLatestToast());
        // Waits briefly and for every call in flight to end, so the absence of LOGIN means it was
        // never sent rather than not sent yet.
        Idle.forMillis(200);
        Idle.callsEnded();
        assertFalse(server.calls().contains(LOGIN));
    }
}
