/*
 * Checks that tapping a position in the text list of a member's day track opens a map with only
 * that point. Two positions of user-2 are seeded with today's timestamps. The test then walks from
 * the member's last position, to the map track, to the text list, and from a tapped row to a new
 * map screen. Each step waits for the asynchronous load before reading markers or rows.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListLocationForMapMode;
import com.rensarel.smarttradetwo.activity.user.ActivityListLocationForTextMode;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 当前位置 → 定位轨迹 → 文字模式: a position tapped in the list opens the map of that one point.
 */
public class LocationPointTest extends ServerCase {

    /**
     * Adds one UserLoc record for user-2 at a fixed coordinate. Both seeded positions share that
     * coordinate, so the test tells them apart only by their address text.
     */
    private void position(String id, String createdOn, String address) {
        server.add("UserLoc", "{\"PositionId\":\"" + id + "\",\"UserId\":\"user-2\",\"UserName\":\"李娜\","
                + "\"Location\":{\"Lat\":31.23,\"Lng\":121.47},\"CreatedOn\":\"" + createdOn + "\",\"FormatedAddress\":\"" + address + "\"}");
    }

    @Test
    public void aPositionOfTheListOpensAsOnePointOnTheMap() {
        // Timestamps are built from today's date so both records fall into the day's track the
        // screens ask for.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        position("loc-p1", today + "T00:01:00.000", "人民广场");
        position("loc-p2", today + "T00:02:00.000", "陆家嘴");
        Screens.launchLoggedIn("13800000001", "123456");
        // as the team screens open a member's location
        ActivityShowLocation last = start(new Intent(RuntimeEnvironment.getApplication(), ActivityShowLocation.class)
                .putExtra("memberId", "user-2").putExtra("orgId", "ep-1"), ActivityShowLocation.class);
        // rightButton moves on at each screen: last position to map track, then map track to text
        // list.
        click(last, R.id.rightButton);
        final ActivityListLocationForMapMode track = start(started(last), ActivityListLocationForMapMode.class);
        final MapView trackMap = track.findViewById(R.id.bmapView);
        // the day's track, without the seeded positions of 2017
        Idle.until("the track", () -> markers(trackMap.getMap()) == 2);
        click(track, R.id.rightButton);
        ActivityListLocationForTextMode text = start(started(track), ActivityListLocationForTextMode.class);
        final ListView rows = text.findViewById(R.id.swipe_target);
        Idle.until("the positions", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        // Picks the row by its address text rather than by index, so the list's order does not
        // matter.
        Views.clickRow(rows, "陆家嘴");
        ActivityListLocationForMapMode point = start(next(text), ActivityListLocationForMapMode.class);
        final MapView pointMap = point.findViewById(R.id.bmapView);
        // Waits for any marker, then requires exactly one; the map's texts must hold the tapped
        // address and not the other one.
        Idle.until("the point", () -> markers(pointMap.getMap()) > 0);
        assertEquals(1, markers(pointMap.getMap()));
        String shown = Views.texts(pointMap).toString();
        assertTrue(shown, shown.contains("陆家嘴"));
        assertFalse(shown, shown.contains("人民广场"));
    }
}
