package com.rensarel.smarttradetwo.b;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjDate;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPerson;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListMap;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityTeamDmtj;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 点名统计 (FragmentMy, the director): the roll-call report page, one roll call's report opened from the page (its
 * "Android" bridge, called as the page's script would), and its sign-in places on the map; one person's sign-ins of
 * all roll calls on the map.
 */
public class AttendanceStatsTest extends ServerCase {

    /** Opens the report of roll call signset-1 from the team's report page. */
    private ActivityListDmtjDate openRollCall() throws Exception {
        Intent intent = App.myMenu(BApp.main(BApp.DIRECTOR), "点名统计");
        final ActivityTeamDmtj team = App.start(intent, ActivityTeamDmtj.class);
        final WebView web = Views.find(team.getWindow().getDecorView(), WebView.class);
        // The page is posted once the org, the purviews and the departments are known; with it the screen
        // registers its bridge.
        Idle.until("the report page", () -> shadowOf(web).getJavascriptInterface("Android") != null);

        // The page lists the roll call signset-1 (09:00); a tap on it reaches the bridge.
        Views.bridge(web, "alert", "signset-1,09:00点名");
        final ActivityListDmtjDate date = App.start(App.next(team), ActivityListDmtjDate.class);
        assertEquals("signset-1", date.getIntent().getStringExtra("dataId"));
        Idle.until("the sign-in places", () -> server.calls().contains("api/App/EpSign/GetSignLocReport"));
        return date;
    }

    @Test
    public void opensARollCallReportAndItsPlacesOnTheMap() throws Exception {
        ActivityListDmtjDate date = openRollCall();
        Views.tap(date.rightButton);
        final ActivityListMap map = App.start(App.next(date), ActivityListMap.class);
        final MapView view = Views.find(map.getWindow().getDecorView(), MapView.class);
        Idle.until("the places on the map", () -> Views.markers(view.getMap()) >= 1);
    }

    @Test
    public void showsAPersonsSignInsOfAllRollCallsOnTheMap() throws Exception {
        ActivityListDmtjDate date = openRollCall();
        final WebView page = Views.find(date.getWindow().getDecorView(), WebView.class);
        Idle.until("the roll call's page", () -> shadowOf(page).getJavascriptInterface("Android") != null);
        // The page lists who signed; a tap on 周晓 opens his sign-ins.
        Views.bridge(page, "alert", "user-b1,周晓");
        ActivityListDmtjPerson person = App.start(App.next(date), ActivityListDmtjPerson.class);

        // 地图: his sign-ins of every roll call, which have no one sign-in point.
        Views.tap(person.rightButton);
        Intent shown = App.started(person);
        assertEquals(ActivityListMap.class.getName(), shown.getComponent().getClassName());
        assertEquals(false, shown.getBooleanExtra("setPointOn", true));
        final ActivityListMap map = App.start(shown, ActivityListMap.class);
        final MapView view = Views.find(map.getWindow().getDecorView(), MapView.class);
        Idle.until("his places on the map", () -> Views.markers(view.getMap()) >= 1);
    }
}
