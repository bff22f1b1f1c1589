/*
 * Walks the director through salesman management against the test server. One path opens a
 * salesman's visit plans from his row. Another makes a member a salesman and checks the FocusUser
 * record the server stores. A third edits one of his plans and checks that saving it keeps the
 * plan's gift points. Each test starts from openSalesmen, which waits until 周晓 is listed, so every
 * lookup runs on a filled list. The list and row helpers find rows by the name they show.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddSaleMan;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddTask;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManTasks;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySalesManManager;
import com.rensarel.smarttradetwo.activity.businessandmapnew.FragmentAddSalemanFromMembers;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 业务员管理 (FragmentMy, the director): a salesman's plans opened from his row, and a member made a salesman in
 * ActivityAddSaleMan.
 */
public class SalesmenTest extends ServerCase {

    /**
     * Starts the management screen from the director's menu entry and only returns once 周晓's row
     * exists, because the list is filled after the screen starts.
     */
    private ActivitySalesManManager openSalesmen() {
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "业务员管理");
        final ActivitySalesManManager salesmen = App.start(intent, ActivitySalesManManager.class);
        Idle.until("the salesmen", () -> row(list(salesmen), "周晓") != null);
        return salesmen;
    }

    private static ListView list(ActivitySalesManManager salesmen) {
        // The list of this screen and of the plans and members screens all use the same
        // swipe_target id, so each test looks its list up by that id on its own screen.
        return (ListView) salesmen.findViewById(R.id.swipe_target);
    }

    /** The row of the list whose name shows that name, or null. */
    private static View row(ListView list, String name) {
        // The adapter is checked on every pass because Idle.until polls this before the list has
        // one. A missing adapter counts as no match and gives null rather than failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view for each position, so
            // rows off screen are found too.
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.txt_StarrName);
            if (text != null && name.equals(text.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void opensTheVisitPlansOfASalesman() {
        ActivitySalesManManager salesmen = openSalesmen();
        // 张伟 is only a member, not yet a salesman, so he must not be listed here. The member test
        // below expects the opposite split.
        assertNull(row(list(salesmen), "张伟"));
        View zhou = row(list(salesmen), "周晓");
        Views.tapInRow(list(salesmen), zhou, zhou);
        // The tap on the row starts the plans screen, and App.next hands over the intent it
        // started.
        final ActivitySaleManTasks plans = App.start(App.next(salesmen), ActivitySaleManTasks.class);

        final ListView list = (ListView) plans.findViewById(R.id.swipe_target);
        // 周晓 has exactly one plan, so a count of 1 also shows the list has been filled.
        Idle.until("his plans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("浦东每日巡店", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_task_name)).getText().toString());
        // The plan list has to come from this endpoint, not from data already held by the screen.
        assertTrue(server.calls().contains("api/App/PosEp/getPlanList"));
    }

    @Test
    public void makesAMemberASalesman() throws Exception {
        ActivitySalesManManager salesmen = openSalesmen();
        Views.click(salesmen, R.id.ll_add_salesman);
        final ActivityAddSaleMan add = App.start(App.next(salesmen), ActivityAddSaleMan.class);
        // The members page is a fragment of the add screen, so the test waits until it is attached
        // and has a view before looking inside it.
        Idle.until("the pages", () -> members(add) != null && members(add).getView() != null);
        final ListView list = (ListView) members(add).getView().findViewById(R.id.swipe_target);
        Idle.until("the members", () -> list.getAdapter() != null && row(list, "张伟") != null);
        // 周晓 is already a salesman, so the members list leaves him out.
        assertNull(row(list, "周晓"));

        View zhang = row(list, "张伟");
        Views.tapInRow(list, zhang, zhang);
        // Tapping the row selects 张伟. The tv_multi_select_delete button then submits the
        // selection.
        Views.tap(members(add).getView().findViewById(R.id.tv_multi_select_delete));

        // This waits until the text user-1 appears in the stored FocusUser records before parsing
        // them as a JSON array.
        Idle.until("the new salesman", () -> server.records("FocusUser").contains("user-1"));
        JSONArray focus = new JSONArray(server.records("FocusUser"));
        for (int i = 0; i < focus.length(); i++) {
            JSONObject record = focus.getJSONObject(i);
            // Only the record for user-1 is checked, so other FocusUser records are left alone.
            if ("user-1".equals(record.getString("UserId"))) {
                assertEquals("ep-1", record.getString("OrgId"));
                assertEquals(1, record.getInt("FocusUserType"));
            }
        }
    }

    @Test
    public void keepsTheGiftPointsOfASalesmansPlanWhenSavingIt() throws Exception {
        ActivitySalesManManager salesmen = openSalesmen();
        View zhou = row(list(salesmen), "周晓");
        Views.tapInRow(list(salesmen), zhou, zhou);
        final ActivitySaleManTasks plans = App.start(App.next(salesmen), ActivitySaleManTasks.class);
        final ListView list = (ListView) plans.findViewById(R.id.swipe_target);
        Idle.until("his plans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Views.clickRow(list, 0);
        final ActivityAddTask plan = App.start(App.next(plans), ActivityAddTask.class);
        // The plan gives 5 points for a visit.
        Idle.until("the plan loaded", () -> "浦东每日巡店".equals(Views.text(plan, R.id.tv_task_name)));
        assertEquals(plan.getString(R.string.how_much_point, 5), Views.text(plan, R.id.tv_givepoint));

        // The first tap on the right button makes the plan editable, and the second tap at 113
        // saves it.
        Views.tap(plan.rightButton);
        ((EditText) plan.findViewById(R.id.edt_valid_range)).setText("600");
        Views.tap(plan.rightButton);
        // The stored dist changing to 600 shows the save went through before the gift settings are
        // read.
        Idle.until("the plan saved", () -> record("PosEpPlan", "planName", "浦东每日巡店").optInt("dist") == 600);
        JSONObject gifts = record("PosEpPlan", "planName", "浦东每日巡店").getJSONObject("giftSet");
        // The plan still gives 5 points per visit, as loaded at 109, after a save that only
        // changed the range.
        assertTrue(gifts.getBoolean("isOpen"));
        assertEquals(5, gifts.getInt("point"));
    }

    private static FragmentAddSalemanFromMembers members(ActivityAddSaleMan add) {
        // The members fragment is looked up by class each time, so every call sees the fragment
        // attached at that moment.
        return App.fragment(add, FragmentAddSalemanFromMembers.class);
    }
}
