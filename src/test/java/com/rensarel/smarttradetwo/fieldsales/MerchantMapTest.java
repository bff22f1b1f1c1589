/*
 * Robolectric tests of the salesman's merchant map, with setUp placing the device at one of his
 * shops. openMap logs the salesman in, opens the map from its home tile, and returns once the task
 * list has rows; rowNames reads each row's task name from views built by the adapter. The visit
 * test reports from a task and finds the new visit among the server's PosEpRunHistory records. It
 * then opens the map again to see that the task is gone.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityBusinessAndMapMain;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityReportTask;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The merchant map (FragmentHome tile 商户地图) of a salesman: his visit tasks of the day on the list and the map,
 * and a shop visit reported from a task (ActivityReportTask), which takes the task off the list.
 */
public class MerchantMapTest extends ServerCase {

    @Before
    public void setUp() throws Exception {
        // The salesman stands at 朝阳便利店.
        System.setProperty("rensarel.location", "31.2301,121.5201");
    }

    private ActivityBusinessAndMapMain openMap() {
        ActivityMain main = FieldSalesApp.main(FieldSalesApp.SALESMAN);
        Intent intent = App.homeTile(main, main.getString(R.string.merchant_map));
        final ActivityBusinessAndMapMain map = App.start(intent, ActivityBusinessAndMapMain.class);
        // While the page loads, the list may not exist or have no adapter yet; each is checked
        // before the next is touched.
        Idle.until("the visit tasks", () -> taskList(map) != null && taskList(map).getAdapter() != null && !taskList(map).getAdapter().isEmpty());
        return map;
    }

    private static ListView taskList(ActivityBusinessAndMapMain map) {
        return (ListView) map.findViewById(R.id.swipe_target);
    }

    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_task_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsTodaysVisitTasksOnListAndMap() {
        ActivityBusinessAndMapMain map = openMap();

        assertEquals("仁萨尔商贸有限公司", ((TextView) map.findViewById(R.id.tv_orgTitle)).getText().toString());
        List<String> names = rowNames(taskList(map));
        assertEquals(2, names.size());
        assertTrue(names.contains("朝阳便利店"));
        assertTrue(names.contains("华联超市"));
        // One marker for each of the two tasks on the list.
        assertEquals(2, Views.markers(map.mBaiduMap));
        assertTrue(server.calls().contains("api/App/PosEp/getUserOnCycleRunTaskList"));
    }

    @Test
    public void reportsAVisitFromATask() throws Exception {
        ActivityBusinessAndMapMain map = openMap();
        ListView list = taskList(map);
        // Rows are clicked by the index of their name, because the order of the two tasks is not
        // asserted.
        Views.clickRow(list, rowNames(list).indexOf("朝阳便利店"));
        final ActivityReportTask report = App.start(App.started(map), ActivityReportTask.class);

        // The plan's template (日常巡店) gives the items to fill in.
        final ListView items = (ListView) report.findViewById(R.id.list_neirong);
        // The template gives three items; the first one is filled in before reporting.
        Idle.until("the report items", () -> items.getAdapter().getCount() == 3);
        assertEquals("朝阳便利店", ((EditText) report.findViewById(R.id.et_name)).getText().toString());
        View first = items.getAdapter().getView(0, null, items);
        assertEquals("陈列情况:", ((TextView) first.findViewById(R.id.tv_text)).getText().toString());
        ((EditText) first.findViewById(R.id.et_neirong)).setText("货架整齐");

        // The first tap looks up the region of the place (the report needs it), the second reports.
        Button ok = (Button) report.findViewById(R.id.btn_ok);
        // The same button is tapped twice, and the second tap must wait for the region call that
        // the first one starts.
        Views.tap(ok);
        Idle.until("the region lookup", () -> server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        Views.tap(ok);
        Idle.until("the report", report::isFinishing);

        JSONObject visit = null;
        JSONArray visits = new JSONArray(server.records("PosEpRunHistory"));
        for (int i = 0; i < visits.length(); i++) {
            // pos-1 already has the visit hist-1, so a new visit is any other record of pos-1; if
            // several match, the last one wins.
            if ("pos-1".equals(visits.getJSONObject(i).getString("posId")) && !"hist-1".equals(visits.getJSONObject(i).getString("Id"))) {
                visit = visits.getJSONObject(i);
            }
        }
        assertTrue("no new visit of pos-1", visit != null);
        // createdBy must be user-b1, the salesman logged in for this test.
        assertEquals("user-b1", visit.getString("createdBy"));
        assertEquals(1, visit.getInt("runType"));
        assertEquals("货架整齐", visit.getJSONArray("reportHistorys").getJSONObject(0).getString("content"));

        // Visited in this cycle: the task leaves the list, the visit shows on the completed page.
        ActivityBusinessAndMapMain again = openMap();
        // A fresh login and map: only the unvisited task of the two remains, so the count drops
        // from 2 to 1.
        assertEquals(1, taskList(again).getAdapter().getCount());
        assertEquals("华联超市", rowNames(taskList(again)).get(0));
    }
}
