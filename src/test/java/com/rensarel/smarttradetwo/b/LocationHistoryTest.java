package com.rensarel.smarttradetwo.b;

import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertTrue;

/**
 * 位置报告历史 (FragmentMy's menu): the day's reported positions, in text mode as a list.
 */
public class LocationHistoryTest extends ServerCase {

    @Test
    public void textModeListsTheReportedPositions() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.add("UserLoc", "{\"PositionId\":\"loc-h1\",\"UserId\":\"user-b2\",\"UserName\":\"吴刚\",\"Location\":{\"Lat\":31.2304,\"Lng\":121.4737},"
                + "\"CreatedOn\":\"" + today + "T00:01:00.000\",\"FormatedAddress\":\"人民广场\"}");
        server.add("UserLoc", "{\"PositionId\":\"loc-h2\",\"UserId\":\"user-b2\",\"UserName\":\"吴刚\",\"Location\":{\"Lat\":31.2397,\"Lng\":121.4998},"
                + "\"CreatedOn\":\"" + today + "T00:02:00.000\",\"FormatedAddress\":\"陆家嘴\"}");
        ActivityReportHistory history = App.start(App.myMenu(BApp.main(BApp.DIRECTOR), "位置报告历史"), ActivityReportHistory.class);
        Idle.callsEnded();

        Views.click(history, R.id.rightButton);
        final ListView positions = history.findViewById(R.id.swipe_target);
        Idle.until("the positions", () -> Views.shows(positions, "人民广场") && Views.shows(positions, "陆家嘴"));
    }
}
