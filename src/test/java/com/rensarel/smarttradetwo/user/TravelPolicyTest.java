/*
 * Exercises the enterprise travel-policy screens as user-2, whom setUp makes a manager of ep-1 and
 * for whom it adds one non-default policy, so the policy list then holds three rows. Each test
 * reaches a screen through the my tab, waits for its list to load from the stub server, then
 * follows the intents from screen to screen with next and start and returns results with handBack.
 * Results are checked both on screen and in the server's EpPolicy records. The other tests cover
 * the user's own policies across many enterprises and the check of a ticked limit with no number.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityEditContent;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMyTravel;
import com.rensarel.smarttradetwo.activity.user.ActivitySetEpTravelApprovedMan;
import com.rensarel.smarttradetwo.activity.user.ActivitySetEpTravlePolicy;
import com.rensarel.smarttradetwo.activity.user.ActivityTravelPolicyList;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.widgets.MyListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.clickRow;
import static com.rensarel.smarttradetwo.testutil.Views.inDialog;
import static com.rensarel.smarttradetwo.testutil.Views.setText;
import static com.rensarel.smarttradetwo.testutil.Views.tap;
import static com.rensarel.smarttradetwo.testutil.Views.tapInRow;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static com.rensarel.smarttradetwo.testutil.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Travel policies: the enterprise's list (edit a policy, its name and approvers; delete one) and my own policies.
 */
public class TravelPolicyTest extends ServerCase {
    /**
     * A non-default policy of ep-1 with user-2 as its one approver and one discount detail; its
     * PolicyId policy-a1 is what the delete test looks for in the server's records.
     */
    private static final String SALES_POLICY = "{\"PolicyId\":\"policy-a1\",\"OrgId\":\"ep-1\",\"PolicyName\":\"销售差旅标准\",\"IsDefault\":false,"
            + "\"PayPurview\":1,\"ApprovalType\":1,\"Users\":[{\"UserId\":\"user-2\",\"FullName\":\"李娜\",\"NickName\":\"李娜\","
            + "\"MobilePhone\":\"13800000002\",\"Sex\":2,\"SexName\":\"女\"}],\"Detials\":[{\"PolicyDetailId\":\"pd-a1\",\"PolicyId\":\"policy-a1\","
            + "\"PolicyClass\":0,\"PolicySetType\":0,\"PolicySetName\":\"折扣\",\"PolicySet\":1,\"PolicySetValue\":7}]}";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the policy and the purviews are on the server before any
        // screen loads.
        server.add("EpPolicy", SALES_POLICY);
        // No extra operations, only the fixed manager purviews.
        Screens.grantManager(server, "user-2");
    }

    private ActivityTravelPolicyList openPolicies() {
        ActivityMain main = App.myTab("13800000002", "654321");
        final ActivityTravelPolicyList list = start(App.myMenu(main, "企业差旅政策"), ActivityTravelPolicyList.class);
        final ListView rows = list.findViewById(R.id.swipe_target);
        // Waits for exactly three policies, the two the server already holds for ep-1 plus
        // SALES_POLICY; a change to the seeded policies must change this count.
        Idle.until("the policies", () -> rows.getAdapter().getCount() == 3);
        // The list's header shows the name of ep-1.
        assertEquals("仁萨尔商贸有限公司", text(list, R.id.tv_orgTitle));
        return list;
    }

    /**
     * Returns the adapter position of the first policy with that name by comparing EpPolicy items,
     * not row views, so rows off screen are found too; when none matches the test fails.
     */
    private static int row(ListView rows, String policyName) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (policyName.equals(((EpPolicy) rows.getAdapter().getItem(i)).getPolicyName())) {
                return i;
            }
        }
        throw new AssertionError("no policy " + policyName);
    }

    /** 销售差旅标准 opened from the policy list, once it has loaded. */
    private ActivitySetEpTravlePolicy salesPolicy() {
        ActivityTravelPolicyList list = openPolicies();
        ListView rows = list.findViewById(R.id.swipe_target);
        clickRow(rows, row(rows, "销售差旅标准"));
        // The screen is started from the intent the row click fired, so it gets the policy the
        // click passed.
        final ActivitySetEpTravlePolicy policy = start(next(list), ActivitySetEpTravlePolicy.class);
        // The screen loads the policy after it starts, so the test waits until the name has
        // arrived.
        Idle.until("the policy", () -> "销售差旅标准".equals(text(policy, R.id.tv_ep_travel_policy_name)));
        return policy;
    }

    @Test
    public void editsAPolicysNameAndApprovers() {
        ActivitySetEpTravlePolicy policy = salesPolicy();
        assertEquals("李娜", text(policy, R.id.tv_ep_travel_policy_approved_man));

        click(policy, R.id.ll_ep_travel_policy_name);
        // The request intent is kept so that handBack can deliver the edit screen's result as the
        // reply to that request.
        Intent toName = next(policy);
        ActivityEditContent name = start(toName, ActivityEditContent.class);
        setText(name, R.id.edit_moredetail, "销售经理差旅标准");
        click(name, R.id.rightButton);
        // Returns the new name to the policy screen, which shows it at once, before anything is
        // saved.
        handBack(name, toName, policy);
        assertEquals("销售经理差旅标准", text(policy, R.id.tv_ep_travel_policy_name));

        click(policy, R.id.ll_ep_travel_policy_approved_man);
        Intent toApprovers = next(policy);
        final ActivitySetEpTravelApprovedMan approvers = start(toApprovers, ActivitySetEpTravelApprovedMan.class);
        final ListView members = approvers.findViewById(R.id.swipe_target);
        // Waits for the member list to load before picking from it.
        Idle.until("the members", () -> members.getAdapter() != null && members.getAdapter().getCount() > 1);
        // The member picked here is the one saved as user-1, as the last check on the records
        // shows.
        clickRow(members, "张伟");
        click(approvers, R.id.rightButton);
        handBack(approvers, toApprovers, policy);
        assertTrue(text(policy, R.id.tv_ep_travel_policy_approved_man).contains("张伟"));

        click(policy, R.id.rightButton);
        // Saving finishes the policy screen, so isFinishing marks that the save reply has come
        // back.
        Idle.until("saved", policy::isFinishing);
        String policies = server.records("EpPolicy");
        assertTrue(policies, policies.contains("\"PolicyName\":\"销售经理差旅标准\""));
        // The approver picked on the member screen is saved in the policy record as user-1.
        assertTrue(policies.contains("\"UserId\":\"user-1\""));
    }

    @Test
    public void deletesAPolicyButNotTheDefault() {
        ActivityTravelPolicyList list = openPolicies();
        final ListView rows = list.findViewById(R.id.swipe_target);
        int standard = row(rows, "普通员工差旅标准");
        // Calls the long-click listener directly with a null view and the position as the id; it
        // returns false for the default policy, so no delete is offered.
        assertFalse(rows.getOnItemLongClickListener().onItemLongClick(rows, null, standard, standard));

        int sales = row(rows, "销售差旅标准");
        // For a non-default policy the listener returns true and shows the delete dialog.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, null, sales, sales));
        tap(inDialog(R.id.btn_pos));
        Idle.until("the policy removed", () -> !server.records("EpPolicy").contains("policy-a1"));
        // After the delete the list reloads from the server and holds two policies.
        Idle.until("the list again", () -> rows.getAdapter().getCount() == 2);
    }

    @Test
    public void myTravelPoliciesShowWhatAppliesToMe() {
        ActivityMain main = App.myTab("13800000002", "654321");
        // Reached through the my tab's own-policies entry, which lists policies by enterprise.
        final ActivityMyTravel mine = start(App.myMenu(main, "差旅政策"), ActivityMyTravel.class);
        final ListView rows = mine.findViewById(R.id.swipe_target);
        Idle.until("my policies", () -> rows.getAdapter().getCount() > 0);
        android.view.View row = null;
        // Builds each row with getView instead of reading visible children, and keeps the last row
        // whose enterprise title is ep-1's name.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View each = rows.getAdapter().getView(i, null, rows);
            if ("仁萨尔商贸有限公司".equals(((TextView) each.findViewById(R.id.tv_orgTitle)).getText().toString())) {
                row = each;
            }
        }
        // The inner list in that row holds the policies of ep-1 that apply to user-2, which is
        // only SALES_POLICY.
        MyListView policies = row.findViewById(R.id.listView);
        assertEquals(1, policies.getAdapter().getCount());
        // inInnerRow lays the row out first, so the inner list has a child view at position 0 to
        // read.
        TextView name = Screens.inInnerRow(rows, row, policies, 0).findViewById(R.id.tv_name);
        assertEquals("销售差旅标准", name.getText().toString());

        // Tapping the policy name inside the row opens that policy's screen.
        tapInRow(rows, row, name);
        final ActivitySetEpTravlePolicy view = start(started(mine), ActivitySetEpTravlePolicy.class);
        Idle.until("the policy", () -> "销售差旅标准".equals(text(view, R.id.tv_ep_travel_policy_name)));
        assertEquals("企业差旅政策", text(view, R.id.header_title));
        // Opening the policy starts no further screen.
        assertNull(shadowOf(view).peekNextStartedActivity());
    }

    /** Enough enterprises without a policy to scroll: a row that showed a policy and scrolled off shows none for another enterprise. */
    @Test
    public void aScrolledInEnterpriseWithoutPoliciesShowsNone() {
        // Adds 15 enterprises that user-2 belongs to, confirmed and without any policy, so the
        // list is longer than the screen and rows are reused while scrolling.
        for (int i = 1; i <= 15; i++) {
            server.add("Ep", "{\"OrgId\":\"ep-t" + i + "\",\"OrgName\":\"差旅企业" + i + "\"}");
            server.add("EpUser", "{\"UserId\":\"user-2\",\"OrgId\":\"ep-t" + i + "\",\"ConfirmState\":true}");
        }
        ActivityMain main = App.myTab("13800000002", "654321");
        ActivityMyTravel mine = start(App.myMenu(main, "差旅政策"), ActivityMyTravel.class);
        final ListView rows = mine.findViewById(R.id.swipe_target);
        Idle.until("my policies", () -> rows.getChildCount() > 0);
        // texts gives the texts shown in the row, so the first row shows ep-1's name and its one
        // policy.
        assertEquals("仁萨尔商贸有限公司|销售差旅标准", String.join("|", texts(rows.getChildAt(0))));

        // Scrolls by one list height, and the frame lets the list lay out the rows that come into
        // view.
        rows.scrollListBy(rows.getHeight());
        Idle.frame();
        assertTrue(rows.getFirstVisiblePosition() > 0);
        // Every visible row must show only its enterprise title; a reused row that kept an earlier
        // policy name would show two texts.
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> shown = texts(rows.getChildAt(i));
            assertEquals(shown.toString(), 1, shown.size());
        }
    }

    @Test
    public void aLimitTickedWithoutItsNumberIsAskedForNotSaved() {
        ActivitySetEpTravlePolicy policy = salesPolicy();

        // Ticks the hotel price limit without entering its number.
        click(policy, R.id.cb_hotel_price);
        click(policy, R.id.rightButton);
        // Saving is refused with a toast naming the empty field, and the screen stays open, so
        // nothing is sent.
        assertEquals("每晚不超过不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(policy.isFinishing());
    }
}
