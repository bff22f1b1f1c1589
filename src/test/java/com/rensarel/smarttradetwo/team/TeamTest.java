/*
 * Robolectric tests of the team screens, opened from the home tile into ActivityTeamManage. Its
 * ViewPager holds a departments page at position 0 and a staff page at position 1, both
 * FragmentTeamManage lists. The helpers find those pages, send real touch drags, wait for drawers
 * and popups to be drawn, and tap buttons inside list rows. Each test logs in, acts through menus,
 * dialogs and child activities, and then checks the server's records. Child results are returned
 * with handBack, and that return is what makes ActivityTeamManage reload its lists.
 */
package com.rensarel.smarttradetwo.team;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewCenterMain;
import com.rensarel.smarttradetwo.activity.team.ActivityAddRelationEp;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDepartment;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDpmAdmin;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseRelationEp;
import com.rensarel.smarttradetwo.activity.team.ActivityDepartmentDetails;
import com.rensarel.smarttradetwo.activity.team.ActivityEditDepartment;
import com.rensarel.smarttradetwo.activity.team.ActivityEditDpmUser;
import com.rensarel.smarttradetwo.activity.team.ActivityEditUser;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
import com.rensarel.smarttradetwo.activity.team.FragmentTeamManage;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.myenum.UserClass;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.homeTile;
import static com.rensarel.smarttradetwo.testutil.App.myMenu;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The organisation as ActivityTeamManage (FragmentHome's team tile) shows it, and what an admin
 * does from there to members, departments and related organisations; a member asks to leave.
 */
public class TeamTest extends ServerCase {

    /** Logs the user in, taps the team tile and opens ActivityTeamManage with its department page loaded. */
    private ActivityTeamManage teamManage(String phone, String password) {
        ActivityMain main = main(phone, password);
        // homeTile gives the Intent that the team tile with this label starts.
        ActivityTeamManage team = start(homeTile(main, main.getString(R.string.team_management)), ActivityTeamManage.class);
        final ListView departments = page(team, 0);
        // A known department row shows that the departments page has loaded before any test uses
        // it.
        Idle.until("the departments", () -> shows(departments, "销售部"));
        return team;
    }

    /** The list of the team page (0 departments, 1 staff). */
    private static ListView page(ActivityTeamManage team, int position) {
        // Picks the FragmentTeamManage whose "position" argument matches, so the two pages are
        // told apart by argument rather than by order. The fragment must already have a view.
        for (Fragment f : team.getFragmentManager().getFragments()) {
            if (f instanceof FragmentTeamManage && f.getArguments().getInt("position") == position) {
                return (ListView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        // Failing with an AssertionError names the missing page, instead of leaving a later null
        // to fail without explanation.
        throw new AssertionError("no team page " + position);
    }

    /** The staff page with its members loaded. */
    private static ListView staff(ActivityTeamManage team) {
        final ListView staff = page(team, 1);
        // A known member row shows that the staff page has loaded. The staff page is built next to
        // the departments page, so no swipe is needed.
        Idle.until("the staff", () -> shows(staff, "孙丽"));
        return staff;
    }

    /** Waits until the screen's right-hand drawer, sliding in, shows its list with a size. */
    private static void drawerShown(Activity activity, final View list) {
        // untilDrawn keeps drawing frames while the drawer slides in. The list has no width or
        // height until it is laid out, so the size check waits for that.
        Idle.untilDrawn(activity, "the drawer", () -> list.isShown() && list.getWidth() > 0 && list.getHeight() > 0);
    }

    /** Taps a filter button of the staff page and waits until its drawer is fully open, as a user has it; its list. */
    private static ListView filterDrawer(ActivityTeamManage team, int button) {
        click(team, button);
        final DrawerLayout drawer = team.findViewById(R.id.drawerLayout);
        // The drawer is fully open only once the drawer layout reports its END drawer as open.
        Idle.untilDrawn(team, "the drawer open", () -> drawer.isDrawerOpen(Gravity.END));
        // The filter list is the swipe_target inside drawerRight, which is separate from the page
        // lists with the same id.
        return team.findViewById(R.id.drawerRight).findViewById(R.id.swipe_target);
    }

    /** Taps 确定 or 重置 in the open drawer and waits until the drawer has closed and the staff list shows the result. */
    private static void drawerButton(ActivityTeamManage team, int button, String what, BooleanSupplier result) {
        tap(team.findViewById(R.id.drawerRight).findViewById(button));
        final DrawerLayout drawer = team.findViewById(R.id.drawerLayout);
        // Waiting for the drawer to be out of view as well as for the result keeps the next step
        // from tapping through a drawer that is still closing.
        Idle.untilDrawn(team, what, () -> !drawer.isDrawerVisible(Gravity.END) && result.getAsBoolean());
    }

    /** Swipes ActivityTeamManage to its next page as a finger drags it from right to left; waits until it has settled there, drawn. */
    private static void swipeToNextPage(ActivityTeamManage team) {
        final ViewPager pager = team.findViewById(R.id.viewPager);
        // The target is one page beyond the current one, for example page 1 when starting on the
        // departments page.
        final int next = pager.getCurrentItem() + 1;
        float y = pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The drag starts at 90% of the width. Ten moves of 8% each reach 10%, where the finger
        // lifts. On a 1000-pixel pager that is 900, then 820, 740 and so on down to 100.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move is sent after a frame and stamped with the current uptime, so the events
            // spread over time the way a real drag does.
            Idle.frame();
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        // The pager has settled when its scroll equals the target page times the width, for
        // example 1080 for page 1 on a 1080-pixel pager.
        Idle.untilDrawn(team, "the next page", () -> pager.getScrollX() == next * pager.getWidth());
    }

    /** How much of the view's height is on the screen, as its parents clip it. */
    private static int heightOnScreen(View view) {
        // One frame brings the layout up to date before the visible area is measured.
        Idle.frame();
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped, and that case counts
        // as 0.
        return view.isShown() && view.getGlobalVisibleRect(shown) ? shown.height() : 0;
    }

    /** Opens the title bar menu of ActivityTeamManage and taps its entry. */
    private static void menu(ActivityTeamManage team, int entry) {
        click(team, R.id.rightButton);
        // The title bar menu is a PopupWindow, so it is read from the application's shadow as the
        // latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the menu", popup);
        View item = withText(popup.getContentView(), team.getString(entry));
        // If the entry is missing, the failure message lists every entry the menu did show.
        assertNotNull(team.getString(entry) + " in " + texts(popup.getContentView()), item);
        tap(item);
    }

    /** The entries of the title bar menu. */
    private static List<String> menuEntries(ActivityTeamManage team) {
        click(team, R.id.rightButton);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> entries = texts(popup.getContentView());
        // The menu is closed so that a later click opens a new popup instead of finding this one.
        popup.dismiss();
        return entries;
    }

    /** Taps a button of a row (the "more" button of staff and department rows, a check box). */
    private static void more(ListView list, String row, int buttonId) {
        // A fresh row from the adapter is given to tapIn, which taps the button with buttonId
        // inside that row.
        tapIn(list, list.getAdapter().getView(rowOf(list, row), null, list), buttonId);
    }

    @Test
    public void browseDepartmentsStaffAndSubDepartments() {
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        ListView departments = page(team, 0);
        assertTrue(rows(departments).toString(), shows(departments, "市场部"));
        assertTrue(rows(departments).toString(), shows(departments, "东方物流有限公司"));
        // A sub-department does not appear among the top-level departments. It shows only inside
        // its parent's details.
        assertFalse(rows(departments).toString(), shows(departments, "华东销售组"));
        assertTrue(rows(staff(team)).toString(), shows(staff(team), "李娜"));

        clickRow(departments, "销售部");
        final ActivityDepartmentDetails details = start(next(team), ActivityDepartmentDetails.class);
        final ListView members = details.findViewById(R.id.swipe_target);
        // The details hold the sub-departments and the members together in one list.
        Idle.until("the sub-department and the members", () -> shows(members, "华东销售组") && shows(members, "张伟"));
        // A member of another department must not show here.
        assertFalse(rows(members).toString(), shows(members, "孙丽"));
    }

    @Test
    public void colleagueIsReachedByChatOrPhone() {
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        ListView staff = staff(team);

        clickRow(staff, "张伟");
        // peekNextStartedActivity leaves the queue as it is, so a null shows that tapping one's
        // own row started nothing.
        assertNull("no chat with oneself", shadowOf(team).peekNextStartedActivity());
        clickRow(staff, "李娜");

        // started takes the Intent started by tapping the colleague's row, which is the chat
        // screen with that colleague's extras.
        Intent chat = started(team);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000002", chat.getStringExtra("userId"));
        assertEquals("李娜", chat.getStringExtra("nickName"));
        assertEquals("13800000002", chat.getStringExtra("phone"));

        // Tapping the phone number asks for confirmation first, and only the OK in the dialog
        // places the call.
        more(staff, "李娜", R.id.txt_MobilePhone);
        tapInDialog(team.getString(R.string.ok));
        Intent call = next(team);
        // The call uses ACTION_CALL with a tel: URI, not a dialer that waits for the user.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void menuButtonReads更多AndOpensTheMenu() {
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        assertEquals("更多", text(team, R.id.rightButton));
        click(team, R.id.rightButton);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the menu", popup);
        assertTrue(texts(popup.getContentView()).contains(team.getString(R.string.add_user)));
    }

    @Test
    public void employeeIsAdded() {
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        menu(team, R.string.add_user);
        Intent toForm = next(team);
        final ActivityEditUser form = start(toForm, ActivityEditUser.class);
        ((EditText) form.findViewById(R.id.edt_name)).setText("周杰");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13900000099");
        click(form, R.id.tv_user_type);
        tapInDialog(UserClass.Staff.getValue());
        click(form, R.id.tv_belongs_to_department);
        final ListView drawer = form.findViewById(R.id.swipe_target);
        // The department drawer slides into the form itself. It has to be drawn before its rows
        // can be tapped.
        drawerShown(form, drawer);
        Idle.until("the departments in the drawer", () -> shows(drawer, "市场部"));
        tapIn(drawer, drawer.getAdapter().getView(rowOf(drawer, "市场部"), null, drawer), R.id.img_check);
        // tv_commit closes the drawer and writes the chosen department into the form.
        click(form, R.id.tv_commit);
        assertEquals("市场部", text(form, R.id.tv_belongs_to_department));
        click(form, R.id.rightButton);

        Idle.until("saved", form::isFinishing);
        assertTrue(server.records("User"), server.records("User").contains("\"MobilePhone\":\"13900000099\""));
        // The server creates the new UserId, so the test finds it through the phone number in the
        // User record.
        String userId = record("User", "MobilePhone", "13900000099").optString("UserId");
        // The department ticked above is stored in the membership under its id, dept-2.
        assertTrue(server.records("EpUser"), record("EpUser", "UserId", userId).toString().contains("\"DepartIds\":[\"dept-2\"]"));
        // Handing the form's result back is what makes the team screen reload its staff.
        handBack(form, toForm, team);
        final ListView staff = page(team, 1);
        Idle.until("the new employee", () -> shows(staff, "周杰"));
    }

    @Test
    public void employeeIsDisabledAndMovedToAnotherDepartment() {
        // The admin needs this purview to see the disable action. It is granted before login.
        grant(server, "user-1", FRAMEWORK_DISABLE);
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        ListView staff = staff(team);

        more(staff, "孙丽", R.id.img_more_dmp);
        tapInDialog(team.getString(R.string.disable));
        // The record is polled until IsDisable is true, because the dialog gives no reply of its
        // own to wait for.
        Idle.until("disabled", () -> record("EpUser", "UserId", "user-4").toString().contains("\"IsDisable\":true"));

        // The disabled member is now reached through the row's btn_state, which offers moving the
        // member into a department.
        more(staff, "孙丽", R.id.btn_state);
        tapInDialog(team.getString(R.string.into_department));
        Intent toChooser = next(team);
        ActivityChooseDepartment chooser = start(toChooser, ActivityChooseDepartment.class);
        final ListView tree = chooser.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> shows(tree, "销售部"));
        more(tree, "销售部", R.id.img_check);
        click(chooser, R.id.rightButton);
        Idle.until("moved", chooser::isFinishing);
        String member = record("EpUser", "UserId", "user-4").toString();
        // The chosen department is added to the one the member already had, not swapped for it.
        // The match also depends on the ids staying in this order.
        assertTrue(member, member.contains("\"DepartIds\":[\"dept-1\",\"dept-2\"]"));
    }

    @Test
    public void departmentIsCreatedStaffedGivenAnAdminAndDeleted() {
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        menu(team, R.string.add_department);
        Intent toNew = next(team);
        ActivityEditDepartment created = start(toNew, ActivityEditDepartment.class);
        ((EditText) created.findViewById(R.id.edt_name)).setText("采购部");
        click(created, R.id.rightButton);
        // The new department's editor finishes once it has been saved, and handing it back makes
        // the departments page reload.
        Idle.until("created", created::isFinishing);
        handBack(created, toNew, team);
        final ListView departments = page(team, 0);
        Idle.until("the new department", () -> shows(departments, "采购部"));

        // The "more" button of the department's row opens a dialog of actions.
        more(departments, "采购部", R.id.btn_more);
        tapInDialog(team.getString(R.string.edit_department));
        Intent toEdit = next(team);
        final ActivityEditDepartment edit = start(toEdit, ActivityEditDepartment.class);
        click(edit, R.id.tv_user);
        Intent toMembers = next(edit);
        ActivityEditDpmUser members = start(toMembers, ActivityEditDpmUser.class);
        final ListView candidates = members.findViewById(R.id.swipe_target);
        Idle.until("the staff", () -> shows(candidates, "孙丽"));
        clickRow(candidates, "孙丽");
        click(members, R.id.rightButton);
        Idle.until("staffed", members::isFinishing);
        handBack(members, toMembers, edit);
        // The edit screen shows the new member in tv_user once the member picker's result has come
        // back.
        Idle.until("the member", () -> ((TextView) edit.findViewById(R.id.tv_user)).getText().toString().contains("孙丽"));

        click(edit, R.id.tv_admin);
        Intent toAdmins = next(edit);
        ActivityChooseDpmAdmin admins = start(toAdmins, ActivityChooseDpmAdmin.class);
        final ListView people = admins.findViewById(R.id.swipe_target);
        Idle.until("the members", () -> shows(people, "孙丽"));
        clickRow(people, "孙丽");
        click(admins, R.id.rightButton);
        Idle.until("admin set", admins::isFinishing);
        // Making someone the admin creates a Role whose FullName is the department name followed
        // by "/主管".
        assertTrue(server.records("Role"), server.records("Role").contains("\"FullName\":\"采购部/主管\""));

        // The departments list is reused, since the team screen is still underneath. Delete then
        // asks for confirmation with OK.
        more(departments, "采购部", R.id.btn_more);
        tapInDialog(team.getString(R.string.delete));
        tapInDialog(team.getString(R.string.ok));
        Idle.until("deleted", () -> !shows(departments, "采购部"));
        // No Department record may still carry the deleted name.
        assertFalse(server.records("Department").contains("采购部"));
    }

    @Test
    public void relatedOrganisationIsInvitedAndCancelled() {
        // The admin needs this purview to see the menu entry for related organisations.
        grant(server, "user-1", FRAMEWORK_RELATION);
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        menu(team, R.string.add_associated_org);
        Intent toAdd = next(team);
        ActivityAddRelationEp add = start(toAdd, ActivityAddRelationEp.class);
        // The add screen shows nothing to wait for, so the test waits until the request for
        // unrelated organisations has been made.
        Idle.until("the organisations not yet related", () -> server.calls().contains("api/App/EpRelation/GetRelaEpList"));
        click(add, R.id.tv_orgInvited);
        Intent toChoose = next(add);
        ActivityChooseRelationEp choose = start(toChoose, ActivityChooseRelationEp.class);
        final ListView others = choose.findViewById(R.id.listView);
        Idle.until("the organisations to invite", () -> shows(others, "华盛文具有限公司"));
        // An organisation that is already related is not offered again.
        assertFalse(shows(others, "东方物流有限公司"));
        clickRow(others, "华盛文具有限公司");
        click(choose, R.id.rightButton);
        handBack(choose, toChoose, add);
        click(add, R.id.btn_commit);
        Idle.until("invited", add::isFinishing);
        assertTrue(server.records("EpRelation"), server.records("EpRelation").contains("\"RelationOrgId\":\"ep-2\""));
        // Inviting creates the relation and an approval addressed to the invited organisation,
        // ep-2.
        assertTrue(server.records("Approval"), server.records("Approval").contains("\"ConfirmOrgId\":\"ep-2\""));

        final ListView departments = page(team, 0);
        // The existing related organisation, ep-3, appears as a row on the departments page. That
        // is where its relation is cancelled.
        more(departments, "东方物流有限公司", R.id.btn_more);
        tapInDialog(team.getString(R.string.cancel_relation));
        tapInDialog(team.getString(R.string.ok));
        // The wait lasts until the relation record to ep-3 is gone from the server.
        Idle.until("cancelled", () -> !server.records("EpRelation").contains("\"RelationOrgId\":\"ep-3\""));
    }

    @Test
    public void staffAreFilteredByDepartmentAndCity() {
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        final ListView staff = staff(team);
        // The filter buttons live in a bar that shows only with the staff page, so the test swipes
        // there first.
        swipeToNextPage(team);
        final ListView departments = filterDrawer(team, R.id.tv_department_filter);
        Idle.until("the departments", () -> shows(departments, "市场部"));
        tapIn(departments, departments.getAdapter().getView(rowOf(departments, "市场部"), null, departments), R.id.img_check);
        // Confirming shows only the staff of the ticked department.
        drawerButton(team, R.id.tv_commit, "the staff of 市场部", () -> shows(staff, "孙丽") && !shows(staff, "李娜"));
        // The drawer is opened again, and reset brings back all the staff.
        filterDrawer(team, R.id.tv_department_filter);
        drawerButton(team, R.id.tv_reset, "all the staff", () -> shows(staff, "孙丽") && shows(staff, "李娜"));

        final ListView cities = filterDrawer(team, R.id.tv_city_filter);
        Idle.until("the cities", () -> shows(cities, "上海"));
        View shanghai = cities.getAdapter().getView(rowOf(cities, "上海"), null, cities);
        // The tap lands on the city's TextView within its row.
        tapInRow(cities, shanghai, withText(shanghai, "上海"));
        // The city filter keeps staff whose last recorded city is the one picked.
        drawerButton(team, R.id.tv_commit, "the staff last in 上海", () -> shows(staff, "孙丽") && !shows(staff, "李娜"));
    }

    /** The 部门/城市 bar of the staff page is not on the departments page at start; it comes with the staff page. */
    @Test
    public void filterBarShowsOnlyWithTheStaffPage() {
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        View bar = team.findViewById(R.id.bottomView);
        // The bar is in the layout but clipped out of view while the departments page is shown.
        assertEquals("the filter bar on the departments page", 0, heightOnScreen(bar));
        swipeToNextPage(team);
        // More than half of its height must be visible, which allows for the bar still being
        // partly clipped.
        assertTrue("the filter bar on the staff page: " + heightOnScreen(bar), heightOnScreen(bar) > bar.getHeight() / 2);
    }

    @Test
    public void employeeTakenOutOfHisDepartmentIsStillManaged() {
        grant(server, "user-1", FRAMEWORK_DISABLE);
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        // The department's details are opened from its row on the departments page.
        clickRow(page(team, 0), "销售部");
        ActivityDepartmentDetails details = start(next(team), ActivityDepartmentDetails.class);
        final ListView members = details.findViewById(R.id.swipe_target);
        Idle.until("the members", () -> shows(members, "赵敏"));
        more(members, "赵敏", R.id.btn_more);
        tapInDialog(team.getString(R.string.leave_department));
        tapInDialog(team.getString(R.string.ok));
        // optJSONArray returns null when DepartIds is missing, so the array must exist and be
        // empty.
        Idle.until("out of 销售部", () -> record("EpUser", "UserId", "user-9").optJSONArray("DepartIds") != null
                && record("EpUser", "UserId", "user-9").optJSONArray("DepartIds").length() == 0);

        final ListView staff = staff(team);
        ((SwipeToLoadLayout) ((View) staff.getParent())).setRefreshing(true);
        // The reload is done once the member's row is back and no longer names the department that
        // was left.
        Idle.until("the staff reloaded", () -> rowOf(staff, "赵敏") >= 0 && !rows(staff).get(rowOf(staff, "赵敏")).contains("销售部"));
        more(staff, "赵敏", R.id.img_more_dmp);
        // A member with no department must still offer the edit and delete actions.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(team.getString(R.string.edit_user)));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(team.getString(R.string.delete)));
    }

    @Test
    public void refusedRelationIsNoLongerListed() {
        // A pending relation (ConfirmState 0) and its approval (ComfirmStatus 0, ObjectType 8) are
        // seeded, addressed to ep-2.
        server.add("EpRelation", "{\"Id\":\"relation-2\",\"OrgId\":\"ep-1\",\"RelationOrgId\":\"ep-2\",\"DepartId\":\"\",\"ConfirmState\":0}");
        server.add("Approval", "{\"Id\":\"approval-relate\",\"ObjectId\":\"relation-2\",\"ObjectType\":8,\"ApplyUserId\":\"user-1\","
                + "\"OrgId\":\"ep-1\",\"ConfirmOrgId\":\"ep-2\",\"ConfirmCaption\":\"申请关联企业\",\"ComfirmStatus\":0,"
                + "\"CreatedOn\":\"2024-05-06 09:00:00\",\"ItemValues\":[]}");
        // The invited organisation's user opens the approvals waiting for that organisation.
        ActivityReviewCenterMain center = start(myMenu(main("13800000003", "888888"), "待我审批"), ActivityReviewCenterMain.class);
        final ListView waiting = center.findViewById(R.id.swipe_target);
        Idle.until("the invitation", () -> shows(waiting, "张伟"));
        clickRow(waiting, "张伟");
        tap(inDialog(R.id.btn_disagree));
        // ComfirmStatus 2 marks the invitation as refused.
        Idle.until("refused", () -> record("Approval", "ObjectId", "relation-2").optInt("ComfirmStatus") == 2);

        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        // The already related organisation stays listed.
        assertTrue(rows(page(team, 0)).toString(), shows(page(team, 0), "东方物流有限公司"));
        // The refused one must not show up as related.
        assertFalse(rows(page(team, 0)).toString(), shows(page(team, 0), "华盛文具有限公司"));
    }

    @Test
    public void memberAsksToLeaveOnce() {
        // With only the view purview, the member can open the team screen but not the admin
        // actions.
        grant(server, "user-2", FRAMEWORK_VIEW);
        ActivityTeamManage team = teamManage("13800000002", "654321");
        // The add-user entry is absent from the menu for a member without edit rights.
        assertFalse(menuEntries(team).contains(team.getString(R.string.add_user)));

        menu(team, R.string.apply_quit_org);
        Idle.until("the application", () -> team.getString(R.string.apply_success_left_org).equals(ShadowToast.getTextOfLatestToast()));
        // The leave application is an Approval with ObjectType 4 from this member.
        assertTrue(server.records("Approval"), record("Approval", "ApplyUserId", "user-2").toString().contains("\"ObjectType\":4"));

        menu(team, R.string.apply_quit_org);
        // A second request while the first is still pending is refused with a toast, and no new
        // application is made.
        Idle.until("the refusal", () -> "已提交过退出申请，请等待审批".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 确定 with no organisation chosen asks for one and keeps the chooser open. */
    @Test
    public void relationChooserAsksForAnOrganisation() {
        grant(server, "user-1", FRAMEWORK_RELATION);
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        menu(team, R.string.add_associated_org);
        ActivityAddRelationEp add = start(next(team), ActivityAddRelationEp.class);
        Idle.until("the organisations not yet related", () -> server.calls().contains("api/App/EpRelation/GetRelaEpList"));
        click(add, R.id.tv_orgInvite);
        ActivityChooseRelationEp choose = start(next(add), ActivityChooseRelationEp.class);
        final ListView mine = choose.findViewById(R.id.listView);
        Idle.until("the organisations", () -> shows(mine, "仁萨尔商贸有限公司"));
        click(choose, R.id.rightButton);
        // Confirming with nothing chosen gives the needs_org toast and leaves the chooser open.
        assertEquals(choose.getString(R.string.needs_org), ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
    }

    /** 钱军, a member of no department yet, tapped among 销售部's members, shows ticked: he is to be added. */
    @Test
    public void memberOfNoDepartmentShowsTickedWhenPicked() {
        // A member of ep-1 with no department is seeded.
        server.add("User", "{\"UserId\":\"user-c5\",\"MobilePhone\":\"13800000015\",\"NickName\":\"钱军\",\"FullName\":\"钱军\"}");
        server.add("EpUser", "{\"OrgId\":\"ep-1\",\"UserId\":\"user-c5\",\"DepartId\":\"\",\"JobTitle\":\"\",\"IsAdmin\":false,\"ConfirmState\":true}");
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        more(page(team, 0), "销售部", R.id.btn_more);
        tapInDialog(team.getString(R.string.edit_department));
        ActivityEditDepartment edit = start(next(team), ActivityEditDepartment.class);
        click(edit, R.id.tv_user);
        ActivityEditDpmUser members = start(next(edit), ActivityEditDpmUser.class);
        final ListView candidates = members.findViewById(R.id.swipe_target);
        Idle.until("the staff", () -> shows(candidates, "钱军"));
        clickRow(candidates, "钱军");
        // The row is built again after the tap, so the image reflects the current selection.
        android.widget.ImageView check = candidates.getAdapter().getView(rowOf(candidates, "钱军"), null, candidates).findViewById(R.id.img_check);
        // getCreatedFromResId gives the resource the check image was loaded from, which must be
        // the green tick.
        assertEquals(R.mipmap.img_check_green, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    /** The admin deletes himself from his only organisation; 签到设置, still in the menu, then finds no organisation. */
    @Test
    public void signSettingsAfterLeavingTheOnlyOrganisationSayNoPurview() {
        // deleting members, and editing sign settings (the roll call edit purview)
        grant(server, "user-1", FRAMEWORK_DISABLE, "05BD3A06-E0B9-4D8A-9E82-276513519D46");
        ActivityTeamManage team = teamManage(ADMIN, ADMIN_PASSWORD);
        more(staff(team), "张伟", R.id.img_more_dmp);
        tapInDialog(team.getString(R.string.delete));
        tapInDialog(team.getString(R.string.ok));
        // The admin's membership record disappears once he has deleted himself.
        Idle.until("deleted", () -> record("EpUser", "UserId", "user-1") == null);

        // The sign settings entry is still in the menu, which was built before the deletion.
        menu(team, R.string.sign_set);
        final ActivityGetSignSetList signs = start(next(team), ActivityGetSignSetList.class);
        // Without an organisation, the sign settings screen opens a dialog with the no_purview
        // text.
        Idle.until("the exit dialog", () -> dialogTexts().contains(signs.getString(R.string.no_purview)));
    }
}
