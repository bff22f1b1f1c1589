/*
 * Drives the team-management screen's field page as the director against the test server, and
 * checks its two function grids, its month calendar, the position report and the screens its cells
 * and buttons open. Most tests go through openFieldPage, which opens ActivityTeamManage from the
 * home tile, waits until the field fragment has a view and the month sign-day request has been
 * made, and then lets the server calls finish. The started activity comes back through a
 * one-element array, so a test can fetch the intent it started next with App.next. setUp sets the
 * device position in a system property before each test, and the reported longitude 121.5201 is
 * checked against it. The trip-tab test logs in and opens ActivityUserTraveLoc directly instead.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.baidu.mapapi.map.MapView;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.team.ActivityReportStatistics;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
import com.rensarel.smarttradetwo.activity.team.ActivityUserTraveLoc;
import com.rensarel.smarttradetwo.activity.team_field_manage.ActivityFocusUserList;
import com.rensarel.smarttradetwo.activity.team_field_manage.ActivityRecentTravelHistory;
import com.rensarel.smarttradetwo.activity.team_field_manage.FragmentNewFunctionMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 外勤 (page 3 of 团队管理, FragmentHome tile): the field page with its function grids and month calendar, a place
 * reported and then seen in 位置报告历史, the key staff list, the roll-call settings from the grid, a salesman's
 * recent trips, and a member's trip tabs.
 */
public class FieldStaffTest extends ServerCase {

    /**
     * Runs before every test, so each one starts from the same position, given as "lat,lng".
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty("rensarel.location", "31.2301,121.5201");
    }

    /**
     * The caller passes a one-element array that receives the started ActivityTeamManage, because
     * the method already returns the fragment. Later taps need that activity to find the intent
     * the screen started.
     */
    private FragmentNewFunctionMain openFieldPage(String phone, final ActivityTeamManage[] team) {
        ActivityMain main = FieldSalesApp.main(phone);
        Intent intent = App.homeTile(main, main.getString(R.string.team_management));
        team[0] = App.start(intent, ActivityTeamManage.class);
        // The fragment and its view can both be null while the activity is still attaching it, so
        // both are checked before the server call. The call that loads the month's sign days shows
        // that the page has begun to load.
        Idle.until("the field page", () -> field(team[0]) != null && field(team[0]).getView() != null
                && server.calls().contains("api/App/EpSign/SearchUserSignDaysInfoByYearMonth"));
        // Waits a fixed 300 ms and then for every outstanding call, so the grids and the calendar
        // are filled when the method returns.
        Idle.forMillis(300);
        Idle.callsEnded();
        return field(team[0]);
    }

    /**
     * Looks the fragment up in the activity each time it is called, so the result can be null
     * until the fragment is attached.
     */
    private static FragmentNewFunctionMain field(ActivityTeamManage team) {
        return App.fragment(team, FragmentNewFunctionMain.class);
    }

    /** The grid of a section: the enterprise one (expandView) or the personal one (my_expandView). */
    private static GridView grid(FragmentNewFunctionMain field, int section) {
        // Both sections hold a grid with the same inner id gridView, so the section's container id
        // decides which grid is returned.
        return (GridView) field.getView().findViewById(section).findViewById(R.id.gridView);
    }

    /**
     * Builds a fresh view for cell i from the adapter instead of reading a laid-out child, so it
     * also works for cells that are not on screen.
     */
    private static String cell(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_function)).getText().toString();
    }

    /** Taps cell i of a function grid. */
    private static void tapCell(GridView grid, int i) {
        // The cell view built by the adapter serves as both the row and the tapped view.
        View cell = grid.getAdapter().getView(i, null, grid);
        Views.tapInRow(grid, cell, cell);
    }

    @Test
    public void showsTheFieldPageAndReportsMyPlace() throws Exception {
        ActivityTeamManage[] team = new ActivityTeamManage[1];
        FragmentNewFunctionMain field = openFieldPage(FieldSalesApp.DIRECTOR, team);

        // The enterprise grid has 3 cells, and cell 0 is 点名设置. The personal grid has 4 cells, and
        // cell 3 is 最近行程. Later taps rely on these indexes.
        GridView enterprise = grid(field, R.id.expandView);
        assertEquals(3, enterprise.getAdapter().getCount());
        assertEquals("点名设置", cell(enterprise, 0));
        GridView mine = grid(field, R.id.my_expandView);
        assertEquals(4, mine.getAdapter().getCount());
        assertEquals("最近行程", cell(mine, 3));
        GridView calendar = (GridView) field.getView().findViewById(R.id.my_expandView).findViewById(R.id.mGridView);
        // Every month has at least 28 days, so a calendar for any month has at least 28 cells.
        assertTrue(calendar.getAdapter().getCount() >= 28);

        Views.tap(field.getView().findViewById(R.id.btn_reported_position));
        // The director reports as user-b2, and the stored record's longitude must equal the
        // 121.5201 set in setUp.
        Idle.until("the place reported", () -> server.records("UserLoc").contains("user-b2"));
        JSONObject reported = record("UserLoc", "UserId", "user-b2");
        assertEquals(121.5201, reported.getJSONObject("Location").getDouble("Lng"), 1e-6);
        assertEquals("上海市浦东新区", reported.getString("FormatedAddress"));

        // 位置报告历史 (my grid) shows the place on the map of today.
        tapCell(mine, 2);
        // App.next returns the intent that the team activity started after the tap, here the one
        // for ActivityReportHistory.
        ActivityReportHistory history = App.start(App.next(team[0]), ActivityReportHistory.class);
        final MapView map = Views.find(history.getWindow().getDecorView(), MapView.class);
        Idle.until("the reported place on the map", () -> Views.markers(map.getMap()) >= 1);

        // 位置上报统计 (the enterprise grid) shows his city and the time of the report.
        tapCell(enterprise, 2);
        ActivityReportStatistics statistics = App.start(App.next(team[0]), ActivityReportStatistics.class);
        final ListView members = (ListView) statistics.findViewById(R.id.swipe_target);
        // rowOf is negative while 吴刚 is not yet listed, so the wait also needs an adapter before
        // it looks up the row.
        Idle.until("the members", () -> members.getAdapter() != null && Views.rowOf(members, "吴刚") >= 0);
        View wu = members.getAdapter().getView(Views.rowOf(members, "吴刚"), null, members);
        assertEquals("上海", Views.text(wu, R.id.tv_city));
        assertFalse(Views.text(wu, R.id.tv_time).isEmpty());

        // Cell 0 is 点名设置, and it must open the roll-call settings list.
        tapCell(enterprise, 0);
        App.start(App.next(team[0]), ActivityGetSignSetList.class);
    }

    @Test
    public void listsTheKeyStaff() {
        ActivityTeamManage[] team = new ActivityTeamManage[1];
        FragmentNewFunctionMain field = openFieldPage(FieldSalesApp.DIRECTOR, team);
        // Only the count of 1 is asserted, together with the user-list request the screen made.
        Views.tap(field.getView().findViewById(R.id.btn_set_key_monitoring_staff_list));
        final ActivityFocusUserList staff = App.start(App.next(team[0]), ActivityFocusUserList.class);
        final ListView list = (ListView) staff.findViewById(R.id.swipe_target);
        // only the key staff (FocusUser type 0): 李娜
        Idle.until("the staff", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(server.calls().contains("api/App/EpUser/GetEpUserList"));
    }

    @Test
    public void showsMyRecentTrips() {
        // The one trip is stored before the page opens, so the trip list must show exactly it,
        // with caption 上海-杭州.
        server.add("TripHistory", "{\"OrgId\":\"ep-1\",\"UserId\":\"user-b2\",\"Fullname\":\"吴刚\",\"MobilePhone\":\"13800000022\","
                + "\"TripType\":2,\"Caption\":\"上海-杭州\",\"BeginDate\":\"2017-05-20\",\"EndDate\":\"2017-05-20\",\"Remark\":\"G7501\"}");
        ActivityTeamManage[] team = new ActivityTeamManage[1];
        FragmentNewFunctionMain field = openFieldPage(FieldSalesApp.DIRECTOR, team);
        GridView mine = grid(field, R.id.my_expandView);
        // Cell 3 of the personal grid is 最近行程.
        tapCell(mine, 3);
        final ActivityRecentTravelHistory trips = App.start(App.next(team[0]), ActivityRecentTravelHistory.class);

        final ListView list = (ListView) trips.findViewById(R.id.swipe_target);
        Idle.until("the trips", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("上海-杭州", ((TextView) first.findViewById(R.id.tv_city_to_city)).getText().toString());
    }

    /** A member's 最近差旅行程 (ActivityUserTraveLoc): a tab tapped shows itself picked and reloads the list. */
    @Test
    public void aTripTabTappedIsPickedAndReloads() {
        // Logs in without opening the main screen, and then starts the trip screen with an intent
        // that has no extras.
        Login.as(FieldSalesApp.DIRECTOR, FieldSalesApp.PASSWORD);
        ActivityUserTraveLoc trips = App.start(new Intent(RuntimeEnvironment.getApplication(), ActivityUserTraveLoc.class), ActivityUserTraveLoc.class);
        Views.click(trips, R.id.text_fly);
        // A picked tab is recognised only by its text colour turning blue.
        assertEquals(trips.getResources().getColor(R.color.blue), ((TextView) trips.findViewById(R.id.text_fly)).getCurrentTextColor());
        final SwipeToLoadLayout reload = trips.findViewById(R.id.swipeToLoadLayout);
        // The reload is confirmed by the layout's refreshing state, not by the list's contents.
        Idle.until("the reload", reload::isRefreshing);
    }
}
