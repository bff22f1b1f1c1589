/*
 * Robolectric tests that drive the director's plan screens against the fake server that ServerCase
 * provides. Each test opens a screen, waits with Idle.until for its asynchronous loads, and works
 * its views by id or by row text. It then checks either what the screen shows or the records the
 * server stored. openPlans is the shared entry point and returns only once the list holds the
 * expected number of rows. A screen started by the one under test is taken from App.next and
 * started by hand, and its result is handed back with receiveResult or App.handBack.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddTask;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManList;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManTasks;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityShManage;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 拜访计划 (FragmentMy) of the director, who makes his own plans: his plans, a new plan with its merchant picked
 * in ActivityShManage, and a plan deleted from its row and copied from its row to a salesman (SaleManTasksAdapter on
 * the new screen); and a task switched on in a salesman's task list of the earlier screens.
 */
public class PlansTest extends ServerCase {

    /**
     * Returns only once the fake server's plans are on screen, so every test starts from a loaded
     * list.
     */
    private ActivitySaleManTasks openPlans(final int rows) {
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "拜访计划");
        final ActivitySaleManTasks plans = App.start(intent, ActivitySaleManTasks.class);
        // The null check comes first because the list may have no adapter until its data arrives.
        // The exact row count must match, so a count the server never returns leaves the wait
        // unsatisfied.
        Idle.until("the plans", () -> list(plans).getAdapter() != null && list(plans).getAdapter().getCount() == rows);
        return plans;
    }

    /**
     * The plan list and the merchant picker both use the id swipe_target; only here is it a
     * ListView.
     */
    private static ListView list(ActivitySaleManTasks plans) {
        return (ListView) plans.findViewById(R.id.swipe_target);
    }

    private static String rowText(ListView list, int row, int id) {
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so it
        // works before the list has been laid out.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyPlansAndAddsOne() throws Exception {
        // The seeded data gives the director one plan, 黄浦周访, with one merchant.
        final ActivitySaleManTasks plans = openPlans(1);
        assertEquals("黄浦周访", rowText(list(plans), 0, R.id.tv_task_name));
        assertEquals("1户", rowText(list(plans), 0, R.id.tv_task_num));

        Views.click(plans, R.id.ll_add_salesman_task);
        final ActivityAddTask add = App.start(App.next(plans), ActivityAddTask.class);
        Views.click(add, R.id.tv_task_name);
        // The latest dialog is the name prompt the click just opened, and button2 confirms the
        // typed name.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_dialog_prompt_message)).setText("静安新店巡访");
        Views.tap(nameDialog.findViewById(R.id.button2));
        assertEquals("静安新店巡访", ((TextView) add.findViewById(R.id.tv_task_name)).getText().toString());

        // The start date and the cycle come from their own picker screens.
        Views.click(add, R.id.ll_start_date);
        // The date picker is never started; a result carrying the date under "result" is handed
        // back for the request the click issued.
        shadowOf(add).receiveResult(App.next(add), Activity.RESULT_OK, new Intent().putExtra("result", "2017-06-01"));
        Views.click(add, R.id.ll_task_cycle);
        // The cycle comes back as a JSON string under "data". The label is checked for its
        // cycleDate of 3, and the stored cycleSet is checked for it later.
        shadowOf(add).receiveResult(App.next(add), Activity.RESULT_OK, new Intent().putExtra("data", "{\"type\":0,\"cycleDate\":3,\"days\":[]}"));
        assertTrue(((TextView) add.findViewById(R.id.tv_task_cycle)).getText().toString().contains("3"));
        ((EditText) add.findViewById(R.id.edt_valid_range)).setText("300");

        // The merchants are picked in the merchant list's select mode.
        Views.click(add, R.id.ll_add_business);
        Intent pick = App.next(add);
        // Without isSelect the merchant list would not open in select mode.
        assertTrue(pick.getBooleanExtra("isSelect", false));
        final ActivityShManage picker = App.start(pick, ActivityShManage.class);
        final RecyclerView merchants = (RecyclerView) picker.findViewById(R.id.swipe_target);
        // The server holds three merchants, but only 好邻居便利 is ticked, so the count reads 1户 and
        // the stored posList holds the single entry pos-3.
        Idle.until("the merchants to pick", () -> merchants.getAdapter() != null && merchants.getAdapter().getItemCount() == 3);
        View row = Views.row(merchants, "好邻居便利");
        Views.tapInRow(merchants, row, row);
        Views.click(picker, R.id.tv_delete_saleman_batch);
        // Confirming the selection finishes the picker; its result code and intent are then
        // delivered to the add screen against the same pick request.
        Idle.until("the pick returned", picker::isFinishing);
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("1户", ((TextView) add.findViewById(R.id.txt_posnum)).getText().toString());

        Views.tap(add.rightButton);
        Idle.until("the plan saved", add::isFinishing);
        // The stored plan should belong to the director, user-b2 in org ep-1, and carry the 300
        // typed into the range field as dist.
        JSONObject plan = record("PosEpPlan", "planName", "静安新店巡访");
        assertTrue("the plan is not stored", plan != null);
        assertEquals("user-b2", plan.getString("userId"));
        assertEquals("ep-1", plan.getString("orgId"));
        assertEquals("2017-06-01", plan.getString("beginDate"));
        assertEquals(3, plan.getJSONObject("cycleSet").getInt("cycleDate"));
        assertEquals(300, plan.getInt("dist"));
        assertEquals(1, plan.getJSONArray("posList").length());
        assertEquals("pos-3", plan.getJSONArray("posList").getJSONObject(0).getString("posId"));
    }

    @Test
    public void deletesAPlanFromItsRow() {
        final ActivitySaleManTasks plans = openPlans(1);
        ListView list = list(plans);
        // Taps the delete control inside a freshly built row view rather than a laid-out child.
        Views.tapIn(list, list.getAdapter().getView(0, null, list), R.id.tv_delete_task);

        // plan-2 is the seeded plan's record. The server is checked first, and the list is then
        // expected to reload with no rows.
        Idle.until("the plan deleted", () -> !server.records("PosEpPlan").contains("plan-2"));
        Idle.until("the list refreshed", () -> list(plans).getAdapter().getCount() == 0);
    }

    @Test
    public void copiesAPlanFromItsRowToASalesman() throws Exception {
        final ActivitySaleManTasks plans = openPlans(1);
        ListView list = list(plans);
        Views.tapIn(list, list.getAdapter().getView(0, null, list), R.id.tv_copy_new_task_single);
        // The copy control opens the salesman list; App.handBack returns its result to the plans
        // screen under the same request.
        Intent request = App.next(plans);
        final ActivitySaleManList salesmen = App.start(request, ActivitySaleManList.class);
        final ListView people = (ListView) salesmen.findViewById(R.id.swipe_target);
        Idle.until("the org's people", () -> Views.shows(people, "周晓"));
        Views.clickRow(people, "周晓");
        Views.click(salesmen, R.id.tv_copy_saleman_batch);
        App.handBack(salesmen, request, plans);

        // Passes only when a plan with the copied name exists for salesman user-b1 (周晓). The
        // director's own plan keeps that name, so matching the name alone would pass at once.
        Idle.until("the plan copied", () -> {
            for (JSONObject plan : records("PosEpPlan")) {
                if ("黄浦周访".equals(plan.optString("planName")) && "user-b1".equals(plan.optString("userId"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Opens the director's plan from its row, loaded and switched to editing. */
    private ActivityAddTask editPlan(ActivitySaleManTasks plans) {
        Views.clickRow(list(plans), 0);
        final ActivityAddTask plan = App.start(App.next(plans), ActivityAddTask.class);
        // rightButton is tapped only after the name has loaded, so the editing starts from the
        // stored plan.
        Idle.until("the plan loaded", () -> "黄浦周访".equals(Views.text(plan, R.id.tv_task_name)));
        Views.tap(plan.rightButton);
        return plan;
    }

    @Test
    public void editsAPlanAfterClosingTheGiftPointsSheet() throws Exception {
        final ActivityAddTask plan = editPlan(openPlans(1));
        // Gift points ticked, then the sheet closed with its dismiss button: points stay off.
        Views.click(plan, R.id.cb_isgivepoint);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Views.tap(sheet.findViewById(R.id.btn_dismiss));
        ((EditText) plan.findViewById(R.id.edt_valid_range)).setText("400");

        Views.tap(plan.rightButton);
        // The old plan already has this name, so the wait keys on dist reaching 400 to tell the
        // saved version from the seeded one.
        Idle.until("the plan saved", () -> record("PosEpPlan", "planName", "黄浦周访").optInt("dist") == 400);
        JSONObject saved = record("PosEpPlan", "planName", "黄浦周访");
        // isOpen false shows that dismissing the sheet undid the tick. The merchant list must come
        // through the edit unchanged.
        assertFalse(saved.getJSONObject("giftSet").getBoolean("isOpen"));
        assertEquals(1, saved.getJSONArray("posList").length());
        assertEquals("pos-3", saved.getJSONArray("posList").getJSONObject(0).getString("posId"));
    }

    @Test
    public void theEarlierTaskListShowsATaskWithoutMerchantsStillOff() {
        // Sets up the director's session, then seeds a task in the earlier API's field names, with
        // PosCount 0 and Status false.
        FieldSalesApp.main(FieldSalesApp.DIRECTOR);
        server.add("Task", "{'Id':'task-9','userId':'user-b1','orgid':'ep-1','PlanName':'空白巡访','StartDate':'2017-03-01T09:00:00',"
                + "'Cycle':7,'PosCount':0,'Status':false}");
        // The earlier screen takes the salesman as a DUserInfo extra, together with the org id.
        DUserInfo zhou = new DUserInfo();
        zhou.setSysUserId("user-b1");
        zhou.setFullName("周晓");
        // No screen of the app opens the earlier task list any more; it is started as its callers did.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.rensarel.smarttradetwo.activity.businessandmap.ActivitySaleManTasks.class)
                .putExtra("dUserInfo", zhou).putExtra("orgid", "ep-1");
        final ListView list = (ListView) App.start(intent, com.rensarel.smarttradetwo.activity.businessandmap.ActivitySaleManTasks.class)
                .findViewById(R.id.swipe_target);
        // Counts laid-out children, so the wait covers layout as well as the load.
        Idle.until("the task", () -> list.getChildCount() == 1);

        Views.tap(list.getChildAt(0).findViewById(R.id.togbtn_on_off));
        // Idle.frame lets the tap's handling run before the toggle and the server calls are
        // checked.
        Idle.frame();
        assertFalse(((ToggleButton) list.getChildAt(0).findViewById(R.id.togbtn_on_off)).isChecked());
        // For a task with no merchants the switch stays off, and no SetTaskState request is sent.
        assertFalse(server.calls().contains("api/App/Pos/SetTaskState"));
    }
}
