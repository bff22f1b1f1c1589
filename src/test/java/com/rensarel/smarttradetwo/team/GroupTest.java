/*
 * Drives the chat-group manager against the ServerCase test server, signed in as the admin that
 * TeamApp provides after CHAT_EDIT is granted to that user. Tests create a group bound to a
 * department with a rule, extend an existing group's white list, delete a group and save one
 * unchanged. They check both the screens and the server's EpChatGroup and EpChatWhite records.
 * Each sub-screen (department picker, rule editor, white list, colleague picker) is started from
 * the intent its parent fired and closed with handBack before the parent is asserted on, so the
 * parent has received its result. groupList, member, tapRow and addToWhiteList hold the steps
 * several tests share.
 */
package com.rensarel.smarttradetwo.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupAddBlackAndWhiteMember;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupBlackAndWhiteList;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupChoseDepar;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupDetail;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupList;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupRule;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.myMenu;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The enterprise chat groups of FragmentMy's "聊天群管理": a new group for a department with a
 * rule, deleting a group, and a group's white list.
 */
public class GroupTest extends ServerCase {

    /** The chat group manager with its groups loaded, for an admin who may manage chat groups. */
    private ActivityGroupList groupList() {
        // The grant is stored on the server before myTab signs in, so the admin's session starts
        // with the power to manage chat groups.
        grant(server, "user-1", CHAT_EDIT);
        ActivityGroupList groups = start(myMenu(myTab(server, ADMIN, ADMIN_PASSWORD), "聊天群管理"), ActivityGroupList.class);
        // The generic findViewById needs no cast to ListView.
        final ListView list = groups.findViewById(R.id.swipe_target);
        // The existing sales department group showing is the sign that the first page of groups
        // has loaded.
        Idle.until("the groups", () -> shows(list, "仁萨尔商贸有限公司-销售部"));
        return groups;
    }

    /** The member line of a setting row of the group detail (white list, rule, black list). */
    private static String member(Activity detail, int row) {
        // Each setting row holds a child view with id member whose text summarises that setting,
        // for example the white list's names or the rule text.
        return ((TextView) detail.findViewById(row).findViewById(R.id.member)).getText().toString();
    }

    /** Taps a group's row (GroupListAdapter listens on the whole row). */
    private static void tapRow(ListView list, String group) {
        // rowOf finds the row's position by its text; the whole row is passed as the tapped view
        // because the adapter listens on the row itself.
        View row = list.getAdapter().getView(rowOf(list, group), null, list);
        tapInRow(list, row, row);
    }

    @Test
    public void newGroupForADepartmentWithARule() {
        ActivityGroupList groups = groupList();
        click(groups, R.id.addButton);
        Intent toDetail = next(groups);
        ActivityGroupDetail detail = start(toDetail, ActivityGroupDetail.class);

        // Opens the department picker, whose tick and confirm fill in the group's name and
        // department.
        click(detail, R.id.btnRelatedDpartments);
        Intent toDepartments = next(detail);
        ActivityGroupChoseDepar departments = start(toDepartments, ActivityGroupChoseDepar.class);
        final ListView tree = departments.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> shows(tree, "市场部"));
        // The check image ticks the department, and the right button confirms the choice.
        tapIn(tree, tree.getAdapter().getView(rowOf(tree, "市场部"), null, tree), R.id.img_check);
        click(departments, R.id.rightButton);
        handBack(departments, toDepartments, detail);
        // The name is built from the organisation name, a hyphen and the ticked department's name.
        assertEquals("仁萨尔商贸有限公司-市场部", text(detail, R.id.groupName));

        click(detail, R.id.btnRuleSet);
        Intent toRule = next(detail);
        ActivityGroupRule rule = start(toRule, ActivityGroupRule.class);
        ((EditText) rule.findViewById(R.id.edt_rule)).setText("每天发言奖励1积分");
        // Confirming the rule and handing back puts the rule text on the rule row's member line.
        click(rule, R.id.rightButton);
        handBack(rule, toRule, detail);
        assertEquals("每天发言奖励1积分", member(detail, R.id.btnRuleSet));

        // The right button saves the group, and the detail screen finishes once the save is done.
        click(detail, R.id.rightButton);
        Idle.until("saved", detail::isFinishing);
        // The records are JSON text, so each field is checked as a quoted key and value, including
        // dept-2 as the ticked department's id.
        String stored = server.records("EpChatGroup");
        assertTrue(stored, stored.contains("\"GroupName\":\"仁萨尔商贸有限公司-市场部\""));
        assertTrue(stored, stored.contains("\"DeptId\":\"dept-2\""));
        assertTrue(stored, stored.contains("\"ChatRuleDesc\":\"每天发言奖励1积分\""));
        // Handing the detail back lets the list reload and show the new group.
        handBack(detail, toDetail, groups);
        final ListView list = groups.findViewById(R.id.swipe_target);
        Idle.until("the new group in the list", () -> shows(list, "仁萨尔商贸有限公司-市场部"));

        // Reopening the saved group reads it back from the server, so the rule must survive the
        // round trip.
        tapRow(list, "仁萨尔商贸有限公司-市场部");
        ActivityGroupDetail reopened = start(next(groups), ActivityGroupDetail.class);
        assertEquals("每天发言奖励1积分", member(reopened, R.id.btnRuleSet));
    }

    /** Opens the white list of the group detail, picks one colleague in it and confirms it. */
    private static void addToWhiteList(ActivityGroupDetail detail, String name) {
        // Goes from the detail to the white list to the colleague picker and back, confirming with
        // btn_bottom at both levels; skipping the white list's own confirm would leave the pick
        // outside the group detail.
        click(detail, R.id.btnWriteSet);
        Intent toWhites = next(detail);
        ActivityGroupBlackAndWhiteList whites = start(toWhites, ActivityGroupBlackAndWhiteList.class);
        click(whites, R.id.rl_add);
        Intent toPicker = next(whites);
        ActivityGroupAddBlackAndWhiteMember picker = start(toPicker, ActivityGroupAddBlackAndWhiteMember.class);
        final ListView staff = picker.findViewById(R.id.swipe_target);
        Idle.until("the staff", () -> shows(staff, name));
        // clickRow selects the colleague's row by its text.
        clickRow(staff, name);
        click(picker, R.id.btn_bottom);
        handBack(picker, toPicker, whites);
        click(whites, R.id.btn_bottom);
        handBack(whites, toWhites, detail);
    }

    @Test
    public void newGroupKeepsTheWhiteListOfAnEarlierVisit() {
        ActivityGroupList groups = groupList();
        click(groups, R.id.addButton);
        ActivityGroupDetail detail = start(next(groups), ActivityGroupDetail.class);

        addToWhiteList(detail, "李娜");
        // The second visit to the white list must still hold the colleague picked on the first
        // visit.
        addToWhiteList(detail, "孙丽");
        assertTrue(member(detail, R.id.btnWriteSet), member(detail, R.id.btnWriteSet).contains("李娜"));

        click(detail, R.id.rightButton);
        Idle.until("saved", detail::isFinishing);
        // A TreeSet sorts the ids and drops duplicates, so the comparison does not depend on the
        // order of the stored records.
        java.util.Set<String> stored = new java.util.TreeSet<>();
        for (org.json.JSONObject white : records("EpChatWhite")) {
            // Only white entries whose GroupName is the plain organisation name are collected, as
            // that is the name under which the new group's entries are checked.
            if ("仁萨尔商贸有限公司".equals(white.optString("GroupName"))) {
                stored.add(white.optString("ObjectId"));
            }
        }
        // Both picked colleagues must be stored, as user-2 and user-4.
        assertEquals("[user-2, user-4]", stored.toString());
    }

    /** A white list longer than one page, confirmed before its second page is loaded, keeps all its members. */
    @Test
    public void longWhiteListKeepsItsUnloadedMembers() {
        // Adds 20 white entries to group-1 on top of its existing member, 21 in all, more than the
        // first page of 20 holds.
        for (int i = 1; i <= 20; i++) {
            server.add("EpChatWhite", "{\"WhiteId\":\"white-x" + i + "\",\"GroupId\":\"group-1\",\"ObjectType\":0,"
                    + "\"ObjectId\":\"user-x" + i + "\",\"ObjectName\":\"同事" + i + "\",\"NickName\":\"同事" + i + "\",\"FaceUrl\":\"\"}");
        }
        ActivityGroupList groups = groupList();
        tapRow(groups.findViewById(R.id.swipe_target), "仁萨尔商贸有限公司-销售部");
        ActivityGroupDetail detail = start(next(groups), ActivityGroupDetail.class);
        click(detail, R.id.btnWriteSet);
        Intent toWhites = next(detail);
        ActivityGroupBlackAndWhiteList whites = start(toWhites, ActivityGroupBlackAndWhiteList.class);
        final ListView members = whites.findViewById(R.id.swipe_target);
        // The confirm comes while only the first 20 members are loaded, which is the case under
        // test.
        Idle.until("the first page", () -> members.getAdapter().getCount() == 20);

        click(whites, R.id.btn_bottom);
        handBack(whites, toWhites, detail);
        // The member line joins names with the ideographic comma, so 21 pieces mean the unloaded
        // member was kept as well.
        assertEquals(21, member(detail, R.id.btnWriteSet).split("、").length);
    }

    @Test
    public void groupIsDeleted() {
        ActivityGroupList groups = groupList();
        final ListView list = groups.findViewById(R.id.swipe_target);
        // The right button is clicked first, then the row is tapped, then btn_delet deletes the
        // group.
        click(groups, R.id.right_button);
        tapRow(list, "仁萨尔商贸有限公司-销售部");
        click(groups, R.id.btn_delet);

        Idle.until("deleted", () -> !shows(list, "仁萨尔商贸有限公司-销售部"));
        // The group must be gone from the server, and so must every white entry that names it.
        assertFalse(server.records("EpChatGroup").contains("group-1"));
        assertFalse(server.records("EpChatWhite").contains("group-1"));
    }

    @Test
    public void savedGroupKeepsItsOrganisationName() {
        ActivityGroupList groups = groupList();
        tapRow(groups.findViewById(R.id.swipe_target), "仁萨尔商贸有限公司-销售部");
        ActivityGroupDetail detail = start(next(groups), ActivityGroupDetail.class);

        click(detail, R.id.rightButton);
        Idle.until("saved", detail::isFinishing);
        // Saving a group without changes must keep its OrgName; record finds the single stored
        // group with that GroupId.
        assertEquals("仁萨尔商贸有限公司", record("EpChatGroup", "GroupId", "group-1").optString("OrgName"));
    }

    @Test
    public void colleagueIsAddedToTheWhiteList() {
        ActivityGroupList groups = groupList();
        ListView list = groups.findViewById(R.id.swipe_target);
        tapRow(list, "仁萨尔商贸有限公司-销售部");
        ActivityGroupDetail detail = start(next(groups), ActivityGroupDetail.class);
        // The existing group starts with exactly one white-list member.
        assertEquals("孙丽", member(detail, R.id.btnWriteSet));

        click(detail, R.id.btnWriteSet);
        Intent toWhites = next(detail);
        ActivityGroupBlackAndWhiteList whites = start(toWhites, ActivityGroupBlackAndWhiteList.class);
        final ListView members = whites.findViewById(R.id.swipe_target);
        Idle.until("the white list", () -> shows(members, "孙丽"));

        click(whites, R.id.rl_add);
        Intent toPicker = next(whites);
        ActivityGroupAddBlackAndWhiteMember picker = start(toPicker, ActivityGroupAddBlackAndWhiteMember.class);
        final ListView staff = picker.findViewById(R.id.swipe_target);
        Idle.until("the staff", () -> shows(staff, "李娜"));
        clickRow(staff, "李娜");
        click(picker, R.id.btn_bottom);
        handBack(picker, toPicker, whites);
        // The pick must show in the white list right after the picker is handed back, before the
        // white list is confirmed.
        assertTrue(rows(members).toString(), shows(members, "李娜"));

        click(whites, R.id.btn_bottom);
        handBack(whites, toWhites, detail);
        assertTrue(member(detail, R.id.btnWriteSet), member(detail, R.id.btnWriteSet).contains("李娜"));
        click(detail, R.id.rightButton);
        Idle.until("saved", detail::isFinishing);
        String stored = server.records("EpChatWhite");
        // user-2 is the new colleague and user-4 the member the group already had, so the save
        // must keep both.
        assertTrue(stored, stored.contains("\"ObjectId\":\"user-2\""));
        assertTrue(stored, stored.contains("\"ObjectId\":\"user-4\""));
    }
}
