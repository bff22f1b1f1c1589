/*
 * Exercises two director screens against the test server. In report template management, a
 * template is made from typed fields, a field is added to the existing template 日常巡店, overlong
 * pasted names are rejected, and a field is deleted after a drag. In point giving, the visits
 * still without points are listed by salesman, and checking a salesman gives his visits' points
 * from the director's account. Giving is refused when the account is too small, and switching to
 * an org without an account clears the choice. openTemplates and openPoints wait until the one
 * template or one salesman is listed. newFieldDialog builds on openTemplates. Results are read
 * back from the server's PosMoban, PosEpRunHistory, User and EpAccount records.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySearchNotGivenUpdatePoint;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityStoreReportManage;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 报表模板管理 and 积分发放 (FragmentMy, the director): a report template made from typed fields, a field added to a
 * template, and the points of a visit given to its salesman.
 */
public class TemplatesAndPointsTest extends ServerCase {

    @Test
    public void makesAReportTemplate() throws Exception {
        final ActivityStoreReportManage templates = openTemplates();
        final ListView list = (ListView) templates.findViewById(R.id.swipe_target);
        assertEquals("日常巡店", captionOf(list, 0));

        Views.click(templates, R.id.btn_add);
        // The add button opens a dialog, and the test takes the most recent one Robolectric
        // recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = (EditText) dialog.findViewById(R.id.edt_titleFiled);
        // The same field box is reused: each tap on its add button takes the current text as the
        // next field, so the fields are kept in the order they were added.
        field.setText("陈列情况");
        Views.tap(dialog.findViewById(R.id.btn_add));
        field.setText("补货需求");
        Views.tap(dialog.findViewById(R.id.btn_add));
        ((EditText) dialog.findViewById(R.id.edt_templateName)).setText("周末巡店");
        Views.tap(dialog.findViewById(R.id.tv_save));

        // A second row in the list means the save went through and the list reloaded.
        Idle.until("the new template listed", () -> list.getAdapter().getCount() == 2);
        JSONObject made = record("PosMoban", "caption", "周末巡店");
        assertTrue("the template is not stored", made != null);
        assertEquals("ep-1", made.getString("orgid"));
        JSONArray keys = made.getJSONArray("keys");
        assertEquals(2, keys.length());
        assertEquals("陈列情况", keys.getJSONObject(0).getString("DetailKey"));
        assertEquals("补货需求", keys.getJSONObject(1).getString("DetailKey"));
        // Each new field gets a DetailId when stored, not only its name.
        assertFalse(keys.getJSONObject(0).getString("DetailId").isEmpty());
    }

    @Test
    public void addsAFieldToATemplate() throws Exception {
        Dialog dialog = newFieldDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("价格");
        // btn_pos confirms the name dialog and sends the new field at once. No separate template
        // save follows.
        Views.tap(dialog.findViewById(R.id.btn_pos));

        Idle.until("the field added", () -> server.records("PosMoban").contains("价格"));
        JSONArray keys = record("PosMoban", "caption", "日常巡店").getJSONArray("keys");
        // 日常巡店 starts with three fields, so the new one is the fourth. It is appended at index 3
        // after the existing 陈列情况 at index 0.
        assertEquals(4, keys.length());
        assertEquals("陈列情况", keys.getJSONObject(0).getString("DetailKey"));
        assertEquals("价格", keys.getJSONObject(3).getString("DetailKey"));
    }

    @Test
    public void twoOverlongFieldNamesPastedAtOnceAreTakenBack() throws Exception {
        Dialog dialog = newFieldDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edt_name);

        // two names of 16 characters each, both over the 15 allowed: the text goes back to what it was
        name.setText("陈列情况陈列情况陈列情况陈列情况/补货需求补货需求补货需求补货需求");
        // The box held nothing before the paste, so nothing is what it goes back to. The later 价格
        // is then accepted as normal.
        assertEquals("", name.getText().toString());
        name.setText("价格");
        Views.tap(dialog.findViewById(R.id.btn_pos));
        Idle.until("the field added", () -> server.records("PosMoban").contains("价格"));
    }

    /** The director's 报表模板管理 once its one template is listed. */
    private static ActivityStoreReportManage openTemplates() {
        final ActivityStoreReportManage templates = App.start(App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "报表模板管理"), ActivityStoreReportManage.class);
        final ListView list = (ListView) templates.findViewById(R.id.swipe_target);
        // The one existing template is 日常巡店, so a count of 1 means the list has loaded.
        Idle.until("the templates", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return templates;
    }

    /** The director's 报表模板管理: the + at the end of the one template's fields asks for the new one's name. */
    private static Dialog newFieldDialog() throws Exception {
        final ActivityStoreReportManage templates = openTemplates();
        final ListView list = (ListView) templates.findViewById(R.id.swipe_target);
        // The row is built from the adapter, and the tap goes through tapInRow so the list handles
        // it as a tap inside its first row.
        View row = list.getAdapter().getView(0, null, list);
        // The tap goes to the view showing 添加字段 inside that row, which opens the name dialog.
        Views.tapInRow(list, row, Views.withText(row, "添加字段"));
        return Views.dialogWith(R.id.edt_name);
    }

    private static String captionOf(ListView list, int row) {
        // This builds a fresh row view from the adapter for that position and reads its tv_name.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
    }

    /** Opens 积分发放 once the visits without points are listed. */
    private static ActivitySearchNotGivenUpdatePoint openPoints(ActivityMain main) {
        final ActivitySearchNotGivenUpdatePoint points = App.start(App.myMenu(main, "积分发放"), ActivitySearchNotGivenUpdatePoint.class);
        final ExpandableListView list = (ExpandableListView) points.findViewById(R.id.swipe_target);
        // One group means the single salesman with visits still without points, 周晓 in the seed
        // data.
        Idle.until("the visits without points", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        return points;
    }

    @Test
    public void givesTheVisitPointsToTheSalesman() throws Exception {
        ActivityMain main = FieldSalesApp.main(FieldSalesApp.DIRECTOR);
        final ActivitySearchNotGivenUpdatePoint points = openPoints(main);
        // The director's point account holds 3000 before any points are given.
        assertTrue(Views.text(points, R.id.totalPoint).endsWith("￥3000"));
        final ExpandableListView list = (ExpandableListView) points.findViewById(R.id.swipe_target);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View user = adapter.getGroupView(0, false, null, list);
        assertEquals("周晓", ((TextView) user.findViewById(R.id.name)).getText().toString());
        assertEquals(1, adapter.getChildrenCount(0));
        View visit = adapter.getChildView(0, 0, true, null, list);
        assertEquals("浦东每日巡店", ((TextView) visit.findViewById(R.id.planName)).getText().toString());

        // Checking the salesman's group selects all his visits. Here that is one visit worth 5
        // points.
        Views.tapIn(list, user, R.id.checkBox);
        Views.click(points, R.id.btnCommit);

        Idle.until("the points given", points::isFinishing);
        // hist-1 is the first stored visit, and it is the one given its points here.
        JSONObject history = new JSONArray(server.records("PosEpRunHistory")).getJSONObject(0);
        assertEquals("hist-1", history.getString("Id"));
        assertTrue(history.getBoolean("isGiftPoint"));
        assertEquals(5, record("User", "UserId", "user-b1").getInt("Point"));
        // the points came from the director's account
        ActivitySearchNotGivenUpdatePoint again = App.start(App.myMenu(main, "积分发放"), ActivitySearchNotGivenUpdatePoint.class);
        // A new screen is opened to read the account again. 3000 less the 5 points given leaves
        // 2995.
        Idle.until("the account", () -> Views.text(again, R.id.totalPoint).endsWith("￥2995"));
    }

    @Test
    public void anotherOrgWithoutAPointAccountOpensWithNothingChosen() throws Exception {
        // the director also belongs to 华盛文具, which has neither a point account nor visits
        server.add("EpUser", "{\"OrgId\":\"ep-2\",\"UserId\":\"user-b2\",\"DepartId\":\"\",\"ConfirmState\":true}");
        server.add("UserPurview", "{\"UserId\":\"user-b2\",\"OrgId\":\"ep-2\",\"Purviews\":[{\"ModelId\":\"\","
                + "\"OperId\":\"0EBF9E4A-78FD-4783-8C13-D210E432FDEF\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        final ActivitySearchNotGivenUpdatePoint points = openPoints(FieldSalesApp.main(FieldSalesApp.DIRECTOR));
        final ExpandableListView list = (ExpandableListView) points.findViewById(R.id.swipe_target);
        Views.tapIn(list, list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.checkBox);
        // Checking a salesman shows the chosen branch bar, which the org switch below must hide
        // again.
        assertTrue(points.findViewById(R.id.chosedBranch).isShown());

        Views.click(points, R.id.btn_orgTitle);
        // The org picker is a PopupWindow, so it is found through the application's latest popup
        // rather than as a view of the screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView orgs = Views.find(popup.getContentView(), ListView.class);
        Views.clickRow(orgs, "华盛文具有限公司");

        // The no-data view shows once ep-2's visits have loaded and turned out empty.
        Idle.until("the other org's visits", () -> points.findViewById(R.id.btn_no_data).isShown());
        assertEquals("华盛文具有限公司", Views.text(points, R.id.tv_companyTitle));
        // ep-2 has no point account, so the total is left empty rather than showing 0.
        assertEquals("", Views.text(points, R.id.totalPoint));
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertFalse(points.findViewById(R.id.chosedBranch).isShown());
        assertFalse(points.isFinishing());
    }

    @Test
    public void pointsBeyondTheAccountAreRefused() throws Exception {
        // A second plan of 周晓 giving 4000 points per visit, with one unpaid visit at 627, joins
        // 周晓's group next to the 5 point visit of plan-1.
        server.add("PosEpPlan", "{\"planId\":\"plan-x\",\"orgId\":\"ep-1\",\"userId\":\"user-b1\",\"planName\":\"大客户月访\","
                + "\"giftSet\":{\"isOpen\":true,\"item\":[0],\"point\":4000},\"posList\":[]}");
        server.add("PosEpRunHistory", "{\"Id\":\"hist-x\",\"createdOn\":\"2017-05-03T10:00:00\",\"createdBy\":\"user-b1\","
                + "\"planId\":\"plan-x\",\"posId\":\"pos-2\",\"isGiftPoint\":false}");
        ActivitySearchNotGivenUpdatePoint points = openPoints(FieldSalesApp.main(FieldSalesApp.DIRECTOR));
        ExpandableListView list = (ExpandableListView) points.findViewById(R.id.swipe_target);
        // Checking his group picks both visits, 5 + 4000 = 4005 points.
        Views.tapIn(list, list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.checkBox);
        Views.click(points, R.id.btnCommit);

        // 4005 points asked, 3000 held
        Idle.until("the refusal", () -> "积分余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(points.isFinishing());
        // The account keeps its 3000 and hist-1 stays unpaid, so a refusal gives nothing at all,
        // not even the visits the account could cover.
        assertEquals("3000", record("EpAccount", "UserId", "user-b2").getString("Point"));
        assertFalse(record("PosEpRunHistory", "Id", "hist-1").getBoolean("isGiftPoint"));
    }

    @Test
    public void aFieldDeletedAfterADragLetGoBesideTheFieldsIsGone() throws Exception {
        final ActivityStoreReportManage templates = openTemplates();
        final ListView list = (ListView) templates.findViewById(R.id.swipe_target);
        // The right button switches the list into edit mode, which shows each field's delete
        // button.
        Views.tap(templates.rightButton);
        // untilDrawn lays the screen out and draws it while waiting, so child views and their
        // positions exist. A single child means only the one template row is on screen.
        Idle.untilDrawn(templates, "the delete buttons", () -> list.getChildCount() == 1
                && fields(list).getChildAt(0).findViewById(R.id.btn_del).isShown());

        // long-press 陈列情况, drag it onto 库存数量, on below the fields, and let go there
        View screen = templates.getWindow().getDecorView();
        // Positions are taken in window coordinates, because the touches are sent to the window's
        // decor view.
        float[] from = centre(fields(list).getChildAt(0).findViewById(R.id.tv_name));
        float[] onto = centre(fields(list).getChildAt(1).findViewById(R.id.tv_name));
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Holding the press for 900 ms makes it count as a long press, which starts the drag.
        Idle.forMillis(900);
        touch(screen, down, MotionEvent.ACTION_MOVE, onto[0], onto[1]);
        // Dragging 陈列情况 onto 库存数量 swaps them at once, while the finger is still down.
        Idle.untilDrawn(templates, "库存数量 moved first", () -> "库存数量".equals(Views.text(fields(list).getChildAt(0), R.id.tv_name)));
        // Moving 200 px below and lifting there lets go outside the fields, so the swapped order
        // stays.
        touch(screen, down, MotionEvent.ACTION_MOVE, onto[0], onto[1] + 200);
        touch(screen, down, MotionEvent.ACTION_UP, onto[0], onto[1] + 200);
        // After the drop, the row shows its save button, so the new order is kept but not yet
        // stored.
        Idle.untilDrawn(templates, "the row saved for later", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.btn_save).isShown());

        // delete 库存数量, now the first of three
        Views.tap(fields(list).getChildAt(0).findViewById(R.id.btn_del));
        // The delete asks for confirmation, and btn_pos in that dialog confirms it.
        Views.tap(Views.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        Idle.until("the field deleted", () -> !server.records("PosMoban").contains("库存数量"));
        // The test waits 2 s of drawn frames so the delete animation and the fields sliding back
        // finish before the children are read.
        final long end = SystemClock.uptimeMillis() + 2000;
        Idle.untilDrawn(templates, "the explosion and the fields moving back", () -> SystemClock.uptimeMillis() > end);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fields(list).getChildCount(); i++) {
            View name = fields(list).getChildAt(i).findViewById(R.id.tv_name);
            // Children without tv_name are skipped, since not every child of the field layout is a
            // field.
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        // Of 库存数量, 陈列情况 and 促销活动, only the two not deleted remain, and the dragged order holds.
        assertEquals(Arrays.asList("陈列情况", "促销活动"), names);
    }

    private static ViewGroup fields(ListView list) {
        // Every field test lists only the one template, so its fields are the flowLayout in the
        // list's first child.
        return (ViewGroup) list.getChildAt(0).findViewById(R.id.flowLayout);
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is found from the view's top-left corner in the window plus half its size.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static void touch(View screen, long down, int action, float x, float y) {
        // Every event reuses the ACTION_DOWN's down time, so the moves and the lift count as one
        // gesture. The event time is the current clock.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }
}
