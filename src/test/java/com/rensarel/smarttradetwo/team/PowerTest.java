/*
 * Drives the role and power manager against the ServerCase server. roles grants the admin the
 * power-view and power-edit operations, signs in, opens the manager and then one of its two lists:
 * the roles themselves or the roles to set powers on. Role tests create, search and delete roles
 * and add a member; power tests find an operation in the ActivityPowerSetting tree by its OperId
 * (child, power, tapInChild), switch it on, set a department or city range and read the stored
 * result through purview. Several tests then sign in as the staff user to check that the change
 * takes effect: a push list she may now see, a join she may decide, or what PurviewUtil answers.
 */
package com.rensarel.smarttradetwo.team;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityEnterprisePushList;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushCentre;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewCenterMain;
import com.rensarel.smarttradetwo.activity.team.ActivityPowerCtiyMultiSelect;
import com.rensarel.smarttradetwo.activity.team.ActivityPowerChooseUser;
import com.rensarel.smarttradetwo.activity.team.ActivityPowerEditUser;
import com.rensarel.smarttradetwo.activity.team.ActivityPowerSetting;
import com.rensarel.smarttradetwo.activity.team.ActivityPowerSettingChooseUint;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamPowerList;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamPowerMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.adapter.team.PowerSettingAdapter;
import com.rensarel.smarttradetwo.bean.team.Purview;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.myMenu;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Roles and their members, and the powers of a role, from FragmentMy's "权限管理"
 * (ActivityTeamPowerMain).
 */
public class PowerTest extends ServerCase {
    /**
     * The OperId of the join-approval operation, matched against Purview.getOperId in the tree and
     * against the stored RolePurview text.
     */
    private static final String APPROVE_JOIN = "04393FD9-E80A-4A5A-B649-03B51236CFAC";

    /** The power manager's list of roles (rolesSetting) or of roles to set powers on (powerSetting). */
    private ActivityTeamPowerList roles(int button) {
        // Both view and edit are granted, so the admin can open the manager and change roles.
        grant(server, "user-1", POWER_VIEW, POWER_EDIT);
        ActivityMain main = myTab(server, ADMIN, ADMIN_PASSWORD);
        final ActivityTeamPowerMain powers = start(myMenu(main, "权限管理"), ActivityTeamPowerMain.class);
        // The organisation's name showing means the manager has loaded before one of its buttons
        // is clicked.
        Idle.until("the organisation", () -> "仁萨尔商贸有限公司".equals(((TextView) powers.findViewById(R.id.tv_unitName)).getText().toString()));
        click(powers, button);
        // started(powers) supplies the intent that starts the list screen.
        ActivityTeamPowerList list = start(started(powers), ActivityTeamPowerList.class);
        final ListView rows = list.findViewById(R.id.swipe_target);
        // A known role showing is the sign that the roles have loaded.
        Idle.until("the roles", () -> shows(rows, "财务"));
        return list;
    }

    /** Taps the row of the role (its whole row, as TeamPowerListAdapter reports type 0). */
    private static void tapRole(ActivityTeamPowerList list, String name) {
        ListView rows = list.findViewById(R.id.swipe_target);
        // layout_item is the view inside the role row that opens the role.
        tapIn(rows, rows.getAdapter().getView(rowOf(rows, name), null, rows), R.id.layout_item);
    }

    @Test
    public void newRoleGetsAMember() {
        ActivityTeamPowerList list = roles(R.id.btn_rolesSetting);
        final ListView rows = list.findViewById(R.id.swipe_target);
        assertTrue(rows(rows).toString(), shows(rows, "管理员"));

        click(list, R.id.rightButton);
        // The right button opens a naming dialog; button2 confirms the typed name.
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.et_dialog_prompt_message)).setText("采购");
        tap(naming.findViewById(R.id.button2));
        Idle.until("the new role", () -> shows(rows, "采购"));
        // The server must store a Role carrying that name.
        assertTrue(server.records("Role").contains("\"Name\":\"采购\""));

        tapRole(list, "采购");
        Intent toMembers = next(list);
        final ActivityPowerEditUser members = start(toMembers, ActivityPowerEditUser.class);
        click(members, R.id.addLlyt);
        Intent toChooser = next(members);
        ActivityPowerChooseUser chooser = start(toChooser, ActivityPowerChooseUser.class);
        final ListView staff = chooser.findViewById(R.id.swipe_target);
        Idle.until("the staff", () -> shows(staff, "孙丽"));
        // layout is the tappable view of a staff row, so tapping it selects that colleague.
        tapIn(staff, staff.getAdapter().getView(rowOf(staff, "孙丽"), null, staff), R.id.layout);
        click(chooser, R.id.rightButton);
        // The chooser finishes once the member is added, and only then is it handed back to the
        // member list.
        Idle.until("added", chooser::isFinishing);
        handBack(chooser, toChooser, members);

        final ListView holders = members.findViewById(R.id.swipe_target);
        Idle.until("the role's member", () -> shows(holders, "孙丽"));
        // The (?s) flag lets . span line breaks in the records text, so the match finds user-4,
        // the chosen colleague, anywhere.
        assertTrue(server.records("RoleUser"), server.records("RoleUser").matches("(?s).*\"UserId\":\"user-4\".*"));
        // Only the chosen colleague is listed, not the signed-in admin.
        assertFalse(shows(holders, "张伟"));
    }

    /** A department's roles are grouped under the department's name. */
    @Test
    public void departmentRolesUnderTheirDepartment() {
        ActivityTeamPowerList list = roles(R.id.btn_rolesSetting);
        ListView rows = list.findViewById(R.id.swipe_target);
        // The adapter's view for a department role carries the department's name as its label.
        View group = rows.getAdapter().getView(rowOf(rows, "销售部主管"), null, rows);
        // The expected text starts with a space and a hash sign before the department's name.
        assertEquals(" #销售部", text(group, R.id.tv_name));
    }

    @Test
    public void customRoleIsDeleted() {
        ActivityTeamPowerList list = roles(R.id.btn_rolesSetting);
        final ListView rows = list.findViewById(R.id.swipe_target);
        // The icon opens the role's menu; deleting asks for a warning naming the role, then the OK
        // button removes it.
        tapIn(rows, rows.getAdapter().getView(rowOf(rows, "财务"), null, rows), R.id.img_icon);
        tapInDialog("删除角色");
        Dialog warning = ShadowDialog.getLatestDialog();
        // texts gathers every text in the dialog, so the check passes wherever the role's name
        // appears in it.
        assertTrue(texts(warning.getWindow().getDecorView()).toString(), texts(warning.getWindow().getDecorView()).toString().contains("财务"));
        tapInDialog(list.getString(R.string.ok));

        Idle.until("deleted", () -> !shows(rows, "财务"));
        // Deleting the role must also remove its member links on the server.
        assertFalse(server.records("Role").contains("role-finance"));
        assertFalse(server.records("RoleUser").contains("role-finance"));
    }

    @Test
    public void powerSetOnARoleReachesItsMembers() {
        ActivityTeamPowerList list = roles(R.id.btn_powerSetting);
        tapRole(list, "财务");
        final ActivityPowerSetting setting = start(next(list), ActivityPowerSetting.class);
        final ExpandableListView tree = setting.findViewById(R.id.lv_power);
        // child returning non-null means the tree holds the operation, so the wait covers both the
        // adapter being set and the powers having arrived.
        Idle.until("the role's powers", () -> tree.getExpandableListAdapter() != null && child(tree, PUSH_EDIT) != null);
        int[] pushEdit = child(tree, PUSH_EDIT);
        PowerSettingAdapter adapter = (PowerSettingAdapter) tree.getExpandableListAdapter();
        // The power starts switched off, so the tap below is what turns it on.
        assertFalse(adapter.getChild(pushEdit[0], pushEdit[1]).isHasPurview());

        tapInChild(tree, pushEdit, R.id.iv_switch);
        Idle.until("the power on", () -> adapter.getChild(pushEdit[0], pushEdit[1]).isHasPurview());
        // The switch change must reach the server, not only the adapter.
        assertTrue(server.records("RolePurview"), purview(PUSH_EDIT).contains("\"HasPurview\":true"));

        // Signs in as the staff user, and she must now see scheduled pushes that need the power
        // just given to her role.
        ActivityPushCentre centre = pushCentre(STAFF, STAFF_PASSWORD);
        click(centre, R.id.setBtn);
        final ActivityEnterprisePushList pushes = start(next(centre), ActivityEnterprisePushList.class);
        final ListView scheduled = pushes.findViewById(R.id.swipe_target);
        Idle.until("the scheduled pushes she may now set", () -> shows(scheduled, "每日早会提醒"));
    }

    @Test
    public void powerIsLimitedToOneDepartment() {
        // frameworkViewRange has already switched the power on before the range screen opens.
        ActivityPowerSettingChooseUint range = frameworkViewRange(roles(R.id.btn_powerSetting));
        ListView departments = range.findViewById(R.id.swipe_target);
        // layout ticks the department's row before the right button saves.
        tapIn(departments, departments.getAdapter().getView(rowOf(departments, "市场部"), null, departments), R.id.layout);
        click(range, R.id.rightButton);

        Idle.until("saved", range::isFinishing);
        String granted = purview(FRAMEWORK_VIEW);
        // The stored purview must be on and limited to the single department dept-2.
        assertTrue(granted, granted.contains("\"HasPurview\":true") && granted.contains("\"Ranges\":[\"dept-2\"]"));
    }

    @Test
    public void powerWithAnEmptyRangeGrantsNoDepartment() {
        ActivityTeamPowerList list = roles(R.id.btn_powerSetting);
        ActivityPowerSettingChooseUint range = frameworkViewRange(list);
        // Confirms the range screen with nothing ticked.
        click(range, R.id.rightButton);
        Idle.until("saved", range::isFinishing);
        // An empty selection is stored as an empty Ranges list.
        assertTrue(purview(FRAMEWORK_VIEW), purview(FRAMEWORK_VIEW).contains("\"Ranges\":[]"));

        tapRole(list, "财务");
        ActivityPowerSetting again = start(next(list), ActivityPowerSetting.class);
        final ExpandableListView reloaded = again.findViewById(R.id.lv_power);
        // Reopening reads the powers back from the server: the power is still on, with its range
        // empty.
        Idle.until("the role's powers again", () -> reloaded.getExpandableListAdapter() != null && child(reloaded, FRAMEWORK_VIEW) != null
                && power(reloaded, FRAMEWORK_VIEW).isHasPurview());
        assertTrue(power(reloaded, FRAMEWORK_VIEW).getRanges().isEmpty());

        // Signs in as the staff user so PurviewUtil reads her powers.
        main(STAFF, STAFF_PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        // The first check, on another operation, shows that the lookup grants something for this
        // user and department; the second shows that an empty range grants FRAMEWORK_VIEW for no
        // department.
        assertTrue(PurviewUtil.hasPurview(app, "ep-1", "dept-2", "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8"));
        assertFalse(PurviewUtil.hasPurview(app, "ep-1", "dept-2", FRAMEWORK_VIEW));
    }

    /** 财务 given 审批加入企业 for 南京 lets 孙丽 decide the join of 王强 of 南京 in 待我审批. */
    @Test
    public void roleThatApprovesJoinsOfACityDecidesThem() {
        ActivityPowerCtiyMultiSelect range = approveJoinRange(roles(R.id.btn_powerSetting));
        final ListView cities = range.findViewById(R.id.swipe_target);
        // Tapping the city's name ticks it.
        tapIn(cities, cities.getAdapter().getView(rowOf(cities, "南京"), null, cities), R.id.tv_item_city_listview_name);
        click(range, R.id.rightButton);
        Idle.until("saved", range::isFinishing);
        // The stored range list must hold exactly one entry, for the single ticked city.
        assertTrue(purview(APPROVE_JOIN), purview(APPROVE_JOIN).contains("\"Ranges\":[\"320100\"]"));

        // The staff user, a member of the role, opens her pending approvals from the My menu.
        ActivityReviewCenterMain center = start(myMenu(main(STAFF, STAFF_PASSWORD), "待我审批"), ActivityReviewCenterMain.class);
        final ListView waiting = center.findViewById(R.id.swipe_target);
        Idle.until("王强's join", () -> shows(waiting, "王强"));
        clickRow(waiting, "王强");
        // Refusing in the dialog must store the decision; the record holds ComfirmStatus 2,
        // spelled as the server field is.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse));
        Idle.until("her decision", () -> server.records("Approval").contains("\"ComfirmStatus\":2"));
    }

    /** 南京 ticked, then 苏州 ticked in a search for 苏州 that hides 南京: both are saved, not all cities. */
    @Test
    public void cityTickedBeforeASearchIsKept() {
        ActivityPowerCtiyMultiSelect range = approveJoinRange(roles(R.id.btn_powerSetting));
        final ListView cities = range.findViewById(R.id.swipe_target);
        tapIn(cities, cities.getAdapter().getView(rowOf(cities, "南京"), null, cities), R.id.tv_item_city_listview_name);
        ((EditText) range.findViewById(R.id.et_search)).setText("苏州");
        // The search hides the city ticked earlier, and that tick must survive it.
        click(range, R.id.img_keySearch);
        Idle.until("only 苏州", () -> shows(cities, "苏州") && !shows(cities, "南京"));
        tapIn(cities, cities.getAdapter().getView(rowOf(cities, "苏州"), null, cities), R.id.tv_item_city_listview_name);
        click(range, R.id.rightButton);
        Idle.until("saved", range::isFinishing);
        // Both ticked cities are stored, in the order they were ticked, and no others.
        assertTrue(purview(APPROVE_JOIN), purview(APPROVE_JOIN).contains("\"Ranges\":[\"320100\",\"320500\"]"));
    }

    /** Opens the powers of the role 财务, switches APPROVE_JOIN on and opens its city range screen, once it lists the cities. */
    private static ActivityPowerCtiyMultiSelect approveJoinRange(ActivityTeamPowerList list) {
        tapRole(list, "财务");
        ActivityPowerSetting setting = start(next(list), ActivityPowerSetting.class);
        final ExpandableListView tree = setting.findViewById(R.id.lv_power);
        Idle.until("the role's powers", () -> tree.getExpandableListAdapter() != null && child(tree, APPROVE_JOIN) != null);
        // The power is switched on first; its hint opens the range screen only after the switch
        // shows as on.
        tapInChild(tree, child(tree, APPROVE_JOIN), R.id.iv_switch);
        Idle.until("the power on", () -> power(tree, APPROVE_JOIN).isHasPurview());
        // tv_hint in the power's row opens the city range screen.
        tapInChild(tree, child(tree, APPROVE_JOIN), R.id.tv_hint);
        ActivityPowerCtiyMultiSelect range = start(next(setting), ActivityPowerCtiyMultiSelect.class);
        final ListView cities = range.findViewById(R.id.swipe_target);
        Idle.until("the cities", () -> shows(cities, "南京"));
        return range;
    }

    /** The purview of that operation as the server keeps it (in the list of its role). */
    private String purview(String operId) {
        // [^{}] keeps the match inside one flat JSON object, so it cannot run into a neighbouring
        // purview; the match is the whole object holding that OperId.
        Matcher m = Pattern.compile("\\{[^{}]*\"OperId\":\"" + operId + "\"[^{}]*\\}").matcher(server.records("RolePurview"));
        if (!m.find()) {
            // Fails with the full records text, so the test output shows what the server stored
            // instead.
            throw new AssertionError("no purview " + operId + " in " + server.records("RolePurview"));
        }
        return m.group();
    }

    /**
     * Opens the powers of the role 财务 from its row, switches FRAMEWORK_VIEW on and opens that power's range screen,
     * once it lists the departments.
     */
    private static ActivityPowerSettingChooseUint frameworkViewRange(ActivityTeamPowerList list) {
        tapRole(list, "财务");
        ActivityPowerSetting setting = start(next(list), ActivityPowerSetting.class);
        final ExpandableListView tree = setting.findViewById(R.id.lv_power);
        Idle.until("the role's powers", () -> tree.getExpandableListAdapter() != null && child(tree, FRAMEWORK_VIEW) != null);
        // The position is looked up once and used for both the switch tap and the hint tap.
        int[] view = child(tree, FRAMEWORK_VIEW);
        tapInChild(tree, view, R.id.iv_switch);
        Idle.until("the power on", () -> power(tree, FRAMEWORK_VIEW).isHasPurview());

        // The hint in the same row opens the department range screen.
        tapInChild(tree, view, R.id.tv_hint);
        ActivityPowerSettingChooseUint range = start(next(setting), ActivityPowerSettingChooseUint.class);
        final ListView departments = range.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> shows(departments, "市场部"));
        return range;
    }

    /** The operation's power as the power tree's adapter holds it. */
    private static Purview power(ExpandableListView tree, String operId) {
        int[] child = child(tree, operId);
        // The cast to PowerSettingAdapter gives access to the Purview at that group and child
        // position.
        return ((PowerSettingAdapter) tree.getExpandableListAdapter()).getChild(child[0], child[1]);
    }

    /** Taps a view of the power tree's row of that group and child position (as its adapter draws it). */
    private static void tapInChild(ExpandableListView tree, int[] child, int id) {
        // The row is built fresh from the adapter with no view to reuse, and then the view with
        // that id inside it is tapped.
        View row = tree.getExpandableListAdapter().getChildView(child[0], child[1], false, null, tree);
        tapInRow(tree, row, row.findViewById(id));
    }

    /** The group and child position of the operation in the power tree, or null. */
    private static int[] child(ExpandableListView tree, String operId) {
        PowerSettingAdapter adapter = (PowerSettingAdapter) tree.getExpandableListAdapter();
        // Scans every group and then every child, returning the first match; null when the
        // operation is absent, which the waits above treat as not loaded yet.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Purview purview = adapter.getChild(g, c);
                if (operId.equals(purview.getOperId())) {
                    return new int[]{g, c};
                }
            }
        }
        return null;
    }

    /** A role's name typed in the search box and sent with Enter lists only that role. */
    @Test
    public void roleSearchedWithEnterListsOnlyIt() {
        ActivityTeamPowerList list = roles(R.id.btn_rolesSetting);
        final ListView rows = list.findViewById(R.id.swipe_target);
        EditText search = list.findViewById(R.id.et_search);
        search.setText("财务");
        // Down and up are both sent as one Enter press; the wait then needs the other role hidden,
        // so the search really filtered the list.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Idle.until("only 财务", () -> shows(rows, "财务") && !shows(rows, "管理员"));
    }
}
