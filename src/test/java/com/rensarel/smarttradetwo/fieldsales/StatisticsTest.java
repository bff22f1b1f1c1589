/*
 * Drills down through the director's statistics from a salesman to a single visit report. The
 * screens involved are the salesman list, his plans, the plan's merchants for the current cycle
 * and one visit's report. setUp stores a visit to plan-1 made now by 周晓. This puts exactly one
 * visit in the current cycle and gives it one reported item and a report position. Each screen is
 * started from the intent the one before it produced on a row click, and each list is waited for
 * because it loads from the server.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityDataTotal;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityDataTotalTasks;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityDataTotalTaskDetails;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityDataTotalTaskVisitDetails;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 数据统计 (FragmentMy, the director): a salesman, his plan, the plan's merchants in the current cycle with the
 * visits made in it, and one visit's report with where it was reported.
 */
public class StatisticsTest extends ServerCase {

    @Before
    public void setUp() throws Exception {
        // The visit is stamped with the current time so it always falls in the current cycle,
        // whenever the test runs.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        // reportLoc is the position the report was made at. The report screen measures it against
        // the merchant's registered place, which gives the 0 m checked at the end.
        server.add("PosEpRunHistory", "{\"Id\":\"hist-today\",\"createdOn\":\"" + now + "\",\"createdBy\":\"user-b1\",\"userName\":\"周晓\","
                + "\"planId\":\"plan-1\",\"planPosId\":\"pp-1\",\"posId\":\"pos-1\",\"runType\":1,\"isGiftPoint\":false,"
                + "\"reportHistorys\":[{\"id\":\"key-2\",\"title\":\"库存数量\",\"content\":\"两箱\"}],\"reprotImgs\":[],"
                + "\"reportLoc\":{\"Lat\":31.2301,\"Lng\":121.5201}}");
    }

    @Test
    public void drillsDownToAVisitOfTheCurrentCycle() {
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "数据统计");
        final ActivityDataTotal total = App.start(intent, ActivityDataTotal.class);
        final ListView people = (ListView) total.findViewById(R.id.swipe_target);
        Idle.until("the salesmen", () -> Views.shows(people, "周晓"));
        Views.clickRow(people, "周晓");

        final ActivityDataTotalTasks tasks = App.start(App.next(total), ActivityDataTotalTasks.class);
        final ListView plans = (ListView) tasks.findViewById(R.id.swipe_target);
        // 周晓 has a single plan, so a count of 1 means the list is loaded and row 0 is that plan.
        Idle.until("his plans", () -> plans.getAdapter() != null && plans.getAdapter().getCount() == 1);
        Views.clickRow(plans, 0);

        final ActivityDataTotalTaskDetails details = App.start(App.next(tasks), ActivityDataTotalTaskDetails.class);
        assertEquals("浦东每日巡店", ((TextView) details.findViewById(R.id.tv_task_name)).getText().toString());
        final ExpandableListView merchants = (ExpandableListView) details.findViewById(R.id.expandableListView);
        // The plan has two merchants in the cycle. Only one has a visit, and which group that is
        // depends on the adapter's order, so the test finds it below.
        Idle.until("the merchants of the cycle", () -> merchants.getExpandableListAdapter().getGroupCount() == 2);
        // -1 marks that no group with exactly one visit was found. The assertion at 427 then fails
        // with its message.
        int visited = -1;
        for (int i = 0; i < 2; i++) {
            if (merchants.getExpandableListAdapter().getChildrenCount(i) == 1) {
                visited = i;
            }
        }
        assertTrue("no merchant with a visit in this cycle", visited >= 0);
        // The merchant's row opens its visits of the cycle; a visit opens its report.
        if (!merchants.isGroupExpanded(visited)) {
            Views.clickRow(merchants, merchants.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(visited)));
        }
        // Clicking the first child, the cycle's only visit to this merchant, starts the report
        // screen.
        Views.clickRow(merchants, merchants.getFlatListPosition(ExpandableListView.getPackedPositionForChild(visited, 0)));

        final ActivityDataTotalTaskVisitDetails report = App.start(App.next(details), ActivityDataTotalTaskVisitDetails.class);
        assertEquals("朝阳便利店", ((TextView) report.findViewById(R.id.tv_name)).getText().toString());
        final ListView items = (ListView) report.findViewById(R.id.listView);
        // The reported items load separately from the merchant name, so they are waited for before
        // the row is read.
        Idle.until("the reported items", () -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        View item = items.getAdapter().getView(0, null, items);
        // Each reported item is shown as title：content, here 库存数量 and 两箱 from setUp.
        assertEquals("库存数量：两箱", ((TextView) item.findViewById(R.id.text)).getText().toString());
        // reported at the merchant's registered place
        assertEquals("距登记位置0米", Views.text(report, R.id.tv_loc_relation));
    }
}
