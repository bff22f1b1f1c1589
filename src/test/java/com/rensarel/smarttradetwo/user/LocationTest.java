/*
 * Covers the location screens and two pickers. The tests check a member's last position, today's
 * track on the map and as a list, and the reply for a member with no positions. They also pick a
 * city from the hot-city list and show a fixed coordinate in look-only point mode. Each activity
 * is launched with the intent extras its calling screen would send. Data arrives asynchronously
 * from the fake server, so the tests wait on map markers, adapter contents or toasts before
 * asserting.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityListLocationForMapMode;
import com.rensarel.smarttradetwo.activity.user.ActivityListLocationForTextMode;
import com.rensarel.smarttradetwo.activity.user.ActivitySelectPointInMap;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.tapIn;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.markers;
import static com.rensarel.smarttradetwo.testutil.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member's location track (last position, the day's track on the map and as a list) and the city picker.
 */
public class LocationTest extends ServerCase {

    @Before
    public void setUp() throws Exception {
        // The property holds a latitude,longitude pair equal to the first seeded position and to
        // the shop coordinate used below.
        System.setProperty("rensarel.location", "31.2304,121.4737");
    }

    /**
     * Logs in, then opens a member's last position by memberId within org ep-1.
     */
    private ActivityShowLocation openMember(String memberId) {
        Screens.launchLoggedIn("13800000001", "123456");
        // as the team screens open a member's location
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShowLocation.class)
                .putExtra("memberId", memberId).putExtra("orgId", "ep-1");
        return start(intent, ActivityShowLocation.class);
    }

    @Test
    public void showsTheLastPositionAndTheDaysTrack() {
        // Timestamps use today's date so the positions count as the day's track.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.add("UserLoc", "{\"PositionId\":\"loc-a1\",\"UserId\":\"user-2\",\"UserName\":\"李娜\",\"Location\":{\"Lat\":31.2304,\"Lng\":121.4737},"
                + "\"CreatedOn\":\"" + today + "T00:01:00.000\",\"FormatedAddress\":\"人民广场\"}");
        server.add("UserLoc", "{\"PositionId\":\"loc-a2\",\"UserId\":\"user-2\",\"UserName\":\"李娜\",\"Location\":{\"Lat\":31.2397,\"Lng\":121.4998},"
                + "\"CreatedOn\":\"" + today + "T00:02:00.000\",\"FormatedAddress\":\"陆家嘴\"}");
        final ActivityShowLocation last = openMember("user-2");
        final MapView lastMap = last.findViewById(R.id.bmapView);
        // Two positions exist, but the last-position map shows exactly one marker.
        Idle.until("the last position", () -> markers(lastMap.getMap()) == 1);

        click(last, R.id.rightButton);
        final ActivityListLocationForMapMode track = start(started(last), ActivityListLocationForMapMode.class);
        final MapView trackMap = track.findViewById(R.id.bmapView);
        // the map shows the day's positions (up to ConfigSet.PointSet per page)
        Idle.until("the track", () -> markers(trackMap.getMap()) == 2);
        // The track is fetched through GetUserLocList, which the fake server records among its
        // calls.
        assertTrue(server.calls().contains("api/App/User/GetUserLocList"));

        click(track, R.id.rightButton);
        ActivityListLocationForTextMode text = start(started(track), ActivityListLocationForTextMode.class);
        final ListView rows = text.findViewById(R.id.swipe_target);
        Idle.until("the positions", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Both rows are rendered and joined, so the check passes whichever order the list uses.
        String shown = texts(rows.getAdapter().getView(0, null, rows)).toString() + texts(rows.getAdapter().getView(1, null, rows));
        assertTrue(shown, shown.contains("人民广场") && shown.contains("陆家嘴"));
    }

    @Test
    public void memberWithoutPositionSaysSo() {
        // user-3 has no seeded positions, so the toast is the only reply and the map stays without
        // markers.
        ActivityShowLocation last = openMember("user-3");
        Idle.until("the answer", () -> "暂无位置信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, markers(((MapView) last.findViewById(R.id.bmapView)).getMap()));
    }

    @Test
    public void picksACity() {
        Login.as("13800000001", "123456");
        // as the member directory opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityListHotCityInfo.class);
        ActivityListHotCityInfo picker = start(intent, ActivityListHotCityInfo.class);
        final ListView cities = picker.findViewById(R.id.listview_all_city);
        // The cities load asynchronously; position() returns -1 until the adapter exists and holds
        // the name past its first two rows.
        Idle.until("the cities", () -> position(cities, "南京") >= 0);
        int nanjing = position(cities, "南京");
        // Tapping the name label finishes the picker. The test expects result code 109 and a City
        // extra whose id is 320100 for this entry.
        tapIn(cities, cities.getAdapter().getView(nanjing, null, cities), R.id.tv_item_city_name);

        assertTrue(picker.isFinishing());
        assertEquals(109, shadowOf(picker).getResultCode());
        City city = (City) shadowOf(picker).getResultIntent().getSerializableExtra("city");
        assertEquals("320100", city.getCityId());
    }

    @Test
    public void showsTheShopsPointOnTheMap() {
        Screens.launchLoggedIn("13800000001", "123456");
        // as the retail publisher's edit screen opens it (type 0: look, don't change), with the shop's coordinate
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectPointInMap.class)
                .putExtra("type", 0).putExtra("coord", new Coord(31.2304, 121.4737));
        ActivitySelectPointInMap map = start(intent, ActivitySelectPointInMap.class);
        final MapView view = map.findViewById(R.id.bmapView);
        // With type 0 the screen places one marker at the passed coordinate, hides the title's
        // right button and disables the city selector.
        Idle.until("the shop's point", () -> markers(view.getMap()) == 1);
        Marker point = (Marker) view.getMap().getOverlays().get(0);
        assertEquals(31.2304, point.getPosition().latitude, 0.0001);
        assertEquals(android.view.View.GONE, map.findViewById(R.id.rightButton).getVisibility());
        assertTrue(!map.findViewById(R.id.tv_city).isEnabled());
    }

    /**
     * Only matches City items at index 2 or later; a match in the first two rows is skipped. For
     * example, a name at rows 1 and 5 gives 5, and a name only at row 0 gives -1.
     */
    private static int position(ListView list, String name) {
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof City && name.equals(((City) item).getCityName()) && i >= 2) {
                return i;
            }
        }
        return -1;
    }
}
