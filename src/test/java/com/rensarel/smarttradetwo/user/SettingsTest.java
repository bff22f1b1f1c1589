/*
 * Drives the settings screen against the stub server: turning location sharing on and off, the
 * background location service, the about page, the version check and logging out. The screens and
 * the service talk to the server asynchronously, so each step waits with Idle.until on the
 * server's call log or records, or on app state, and settled lets the screen finish its work
 * before the next tap. A system property set before each test supplies the position the uploads
 * are expected to carry. Whether a user shares is read back from the server's User records, not
 * from the toggle.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.ToggleButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityAbout;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.service.OnService;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.dialogTexts;
import static com.rensarel.smarttradetwo.testutil.Views.settled;
import static com.rensarel.smarttradetwo.testutil.Views.tap;
import static com.rensarel.smarttradetwo.testutil.Views.tapInDialog;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: sharing my location (with the background service that uploads it), about, and logging out.
 */
public class SettingsTest extends ServerCase {

    @Before
    public void setUp() throws Exception {
        // Latitude then longitude; the upload check in sharesMyLocation expects Lat 31.2304, so
        // the first number here and that check must change together.
        System.setProperty("rensarel.location", "31.2304,121.4737");
    }

    /**
     * Finds the User record with that UserId in the server's serialized records and looks for
     * IsShareLoc true only up to the next closing brace, so an absent key counts as not sharing.
     */
    private static boolean userShares(StubServer server, String userId) {
        String users = server.records("User");
        int at = users.indexOf("\"UserId\":\"" + userId + "\"");
        int end = users.indexOf('}', at);
        return users.substring(at, end).contains("\"IsShareLoc\":true");
    }

    @Test
    public void sharesMyLocation() {
        final ActivityMore more = Screens.openSettings("13800000002", "654321");
        // Waits for the screen to fetch the share setting, because until that reply arrives the
        // toggle shows its default and not the server's value.
        Idle.until("the share setting", () -> server.calls().contains("api/App/User/GetUserShareLocSet"));
        settled(more);
        ToggleButton share = more.findViewById(R.id.togbtn_switch_loacation);
        // user-2 is seeded as not sharing, so the toggle starts off.
        assertFalse(share.isChecked());

        tap(share);
        // Waits on the app's in-memory user first, then checks that the server record changed as
        // well.
        Idle.until("sharing on", () -> BaseApplication.getInstance().getUser_2().isShareLoc());
        assertTrue(userShares(server, "user-2"));
        // Turning sharing on starts OnService; getNextStartedService takes that intent from the
        // application's shadow.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OnService.class.getName(), service.getComponent().getClassName());
        // The upload is matched by its JSON prefix, so the UserId, UserName and Location fields
        // must keep this order and Lat must be the number set in setUp.
        Idle.until("my position", () -> server.records("UserLoc").contains("\"UserId\":\"user-2\",\"UserName\":\"李娜\",\"Location\":{\"Lat\":31.2304"));
    }

    @Test
    public void closingWithRunningOvertimeAsksFirst() {
        final ActivityMore more = Screens.openSettings("13800000002", "654321");
        final ToggleButton share = more.findViewById(R.id.togbtn_switch_loacation);
        Idle.until("the share setting", () -> server.calls().contains("api/App/User/GetUserShareLocSet"));
        settled(more);
        // Sharing is turned on first, the same way as in sharesMyLocation, so that the second tap
        // is the one that turns it off.
        tap(share);
        Idle.until("sharing on", () -> BaseApplication.getInstance().getUser_2().isShareLoc());
        // The end time is one hour from now in the server's date-time format, so the overtime
        // counts as still running when sharing is switched off.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000));
        server.add("OverTime", "{\"OrgId\":\"ep-1\",\"UserId\":\"user-2\",\"IsEnd\":false,\"EndTime\":\"" + end + "\"}");

        settled(more);
        // Turning sharing off while the overtime runs makes the screen count running overtimes
        // first instead of switching off at once.
        tap(share);
        Idle.until("the running overtime counted", () -> server.calls().contains("api/App/OverTime/GetRuningOverTimeCountAll"));
        settled(more);
        // While the dialog asks, the server still has the user sharing; nothing is switched off
        // before the user confirms.
        assertTrue(userShares(server, "user-2"));
        // Confirming in the dialog is the only step that turns sharing off on the server.
        tapInDialog("确定关闭");
        Idle.until("sharing off", () -> !userShares(server, "user-2"));
    }

    /** The location service started for user-2, who shares his position. */
    private static ServiceController<OnService> sharingUsersService() {
        Login.as("13800000002", "654321");
        com.rensarel.smarttradetwo.bean.user.User user = BaseApplication.getInstance().getUser_2();
        user.setShareLoc(true);
        BaseApplication.getInstance().setUser(user);
        return Robolectric.buildService(OnService.class).create().startCommand(0, 1);
    }

    @Test
    public void backgroundServiceUploadsThePosition() {
        sharingUsersService();
        // it uploads on the period of the config set it has fetched
        Idle.until("the position uploaded", () -> server.calls().indexOf("api/App/Sys/GetConfigSet") >= 0
                && server.calls().lastIndexOf("api/App/User/UpdateUserLoc") > server.calls().indexOf("api/App/Sys/GetConfigSet"));
        assertTrue(server.records("UserLoc").contains("\"UserId\":\"user-2\""));
    }

    @Test
    public void stoppedServiceUploadsNoPosition() {
        ServiceController<OnService> service = sharingUsersService();
        // Waits until the service's calls are answered, so its config set has arrived before it is
        // stopped.
        Idle.callsEnded();
        // its config set is in (the first tick is due 60 ms later); it is stopped, as after BaseApplication.exit()
        service.destroy();
        // One second of idle time covers the first tick that was due 60 ms later, so an upload
        // that outlived destroy would show in the log.
        Idle.forMillis(1000);
        Idle.callsEnded();
        // The call log is the failure message, so a failing run shows which calls were made.
        assertFalse(server.calls().toString(), server.calls().contains("api/App/User/UpdateUserLoc"));
    }

    @Test
    public void aboutShowsTheVersions() {
        ActivityMore more = Screens.openSettings("13800000001", "123456");
        click(more, R.id.btn_about);
        final ActivityAbout about = start(started(more), ActivityAbout.class);
        // Only the prefixes are checked for the software name and system version, since the values
        // after them depend on the build and the runtime.
        assertTrue(text(about, R.id.tv_softName).startsWith("软件名称："));
        assertEquals("软件版本：1.0", text(about, R.id.tv_soft_version_code));
        assertTrue(text(about, R.id.tv_release_version_code).startsWith("系统版本：Android"));
        // Tapping the version line makes the screen show the server information in a toast, which
        // the stub server's answer begins with that text.
        click(about, R.id.tv_soft_version_code);
        Idle.until("the server info", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("服务器替身"));
    }

    @Test
    public void checksForANewVersion() {
        ActivityMore more = Screens.openSettings("13800000001", "123456");
        // Waits for the screen's opening calls to finish so that the toast awaited is the answer
        // to this check.
        Idle.callsEnded();
        click(more, R.id.btn_check_new);
        // With no AppVersion record on the server the check answers that the app is up to date.
        Idle.until("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Adds a newer version record, so the same button now offers an update with this version
        // name and change log.
        server.add("AppVersion", "{\"VersionCode\":2,\"VersionName\":\"1.1\",\"ChangeLog\":\"新增差旅统计\"}");
        click(more, R.id.btn_check_new);
        Idle.until("the update offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = dialogTexts();
        assertTrue(shown.toString(), shown.contains("发现新版本1.1") && shown.contains("新增差旅统计"));
        tapInDialog("下载");
        // The download button starts a VIEW intent whose address ends with the file name built
        // from VersionName 1.1.
        Intent download = started(more);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("android/SmartTradeTwo_1.1.apk"));
    }

    @Test
    public void logsOut() {
        ActivityMore more = Screens.openSettings("13800000001", "123456");
        Idle.callsEnded();
        // Logging out needs the confirm tap in the dialog; the screen then starts the login screen
        // and the server logs the sign-out call.
        click(more, R.id.btn_loginout);
        tapInDialog("确定");
        start(started(more), ActivityLogin.class);
        assertTrue(server.calls().contains("api/App/User/Singout"));
    }
}
