package com.rensarel.smarttradetwo.b;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjDate;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListMap;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityTeamDmtj;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 点名统计 (FragmentMy, the director): the roll-call report page, one roll call's report opened from the page (its
 * "Android" bridge, called as the page's script would), and its sign-in places on the map.
 */
@RunWith(ServerTestRunner.class)
public class AttendanceStatsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
    }

    /** Calls the screen's JS bridge "Android" as the page's script does. */
    private static void bridge(WebView web, String method, String argument) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        Method call = bridge.getClass().getMethod(method, String.class);
        call.invoke(bridge, argument);
    }

    @Test
    public void opensARollCallReportAndItsPlacesOnTheMap() throws Exception {
        Intent intent = BApp.myMenu(BApp.main(BApp.DIRECTOR), "点名统计");
        final ActivityTeamDmtj team = BApp.start(intent, ActivityTeamDmtj.class);
        final WebView web = BApp.find(team.getWindow().getDecorView(), WebView.class);
        // The page is posted once the org, the purviews and the departments are known; with it the screen
        // registers its bridge.
        Idle.until("the report page", () -> shadowOf(web).getJavascriptInterface("Android") != null);

        // The page lists the roll call signset-1 (09:00); a tap on it reaches the bridge.
        bridge(web, "alert", "signset-1,09:00点名");
        final ActivityListDmtjDate date = BApp.start(BApp.next(team), ActivityListDmtjDate.class);
        assertEquals("signset-1", date.getIntent().getStringExtra("dataId"));
        Idle.until("the sign-in places", () -> server.calls().contains("api/App/EpSign/GetSignLocReport"));
        Idle.forMillis(300);

        date.rightButton.performClick();
        final ActivityListMap map = BApp.start(BApp.next(date), ActivityListMap.class);
        Idle.until("the places on the map", () -> markers(map) >= 1);
    }

    private static int markers(ActivityListMap map) {
        int count = 0;
        com.baidu.mapapi.map.MapView view = BApp.find(map.getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class);
        if (view == null) {
            return 0;
        }
        for (Overlay overlay : view.getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                count++;
            }
        }
        return count;
    }
}
