/*
 * Runs the join-enterprise flows for a freshly registered user that Screens.addNewUser seeds
 * before each test. Two routes are covered. In the first, the user names a referee by phone, picks
 * one of the referee's enterprises, confirms and reaches the success screen. In the second, the
 * user applies from the list of enterprises they can join, either directly or, as a retail user,
 * through a confirmation screen. Each flow is checked in the UI and in the fake server's EpUser
 * and Approval records. The refusal cases check that no activity was started and, where it
 * matters, that no call was made.
 */
package com.rensarel.smarttradetwo.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityConfirmApplyJoinEnterprise;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterChooseJoinEnterprise;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterConfirmJoinEnterprise;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterJoinEnterpriseSuccessfully;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterPersonalOkNext;
import com.rensarel.smarttradetwo.activity.user.ActivityApplyJoinEnterprise;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.smarttradetwo.user.Screens.NEW_PASSWORD;
import static com.rensarel.smarttradetwo.user.Screens.NEW_PHONE;
import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.clickRow;
import static com.rensarel.smarttradetwo.testutil.Views.inDialog;
import static com.rensarel.smarttradetwo.testutil.Views.settled;
import static com.rensarel.smarttradetwo.testutil.Views.tap;
import static com.rensarel.smarttradetwo.testutil.Views.tapIn;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining an enterprise: through a referee after registering (or from the "join" entry of My), and applying to an
 * enterprise from the list of those one can join.
 */
public class JoinEnterpriseTest extends ServerCase {
    /**
     * row() finds enterprises by this exact name, so it must match the org name the fake server
     * returns for ep-1.
     */
    private static final String EP_1 = "仁萨尔商贸有限公司";

    @Before
    public void setUp() throws Exception {
        // The new user (NEW_PHONE/NEW_PASSWORD, user-a1) must exist on the server before any test
        // logs in.
        Screens.addNewUser(server);
    }

    /** The screen registration goes on to, as ActivityRegisterPersonalOk opens it. */
    private ActivityRegisterPersonalOkNext openOkNext() {
        // Logs in as the new user and sets the register flag before launching. With the flag set,
        // the success screen's next button is expected to lead back to this screen, as
        // joinsTheRefereesEnterprise checks.
        Login.as(NEW_PHONE, NEW_PASSWORD);
        BaseApplication.getInstance().setRegister(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRegisterPersonalOkNext.class);
        return start(intent, ActivityRegisterPersonalOkNext.class);
    }

    /** Asks for the enterprises of the referee with that phone and opens the list of them. */
    private ActivityRegisterChooseJoinEnterprise referee(ActivityRegisterPersonalOkNext okNext, String phone) {
        // the screen's own enterprise lookup shares a flag with the referee's: let it come back first
        settled(okNext);
        // The referee's phone is typed into the prompt dialog's field, and button2 submits it.
        click(okNext, R.id.ll_join_invitation_of_enterprise);
        ((EditText) inDialog(R.id.et_dialog_prompt_message)).setText(phone);
        tap(inDialog(R.id.button2));
        // started(okNext) reads the intent the screen fired after the referee lookup; start fails
        // if it is not the enterprise list.
        return start(started(okNext), ActivityRegisterChooseJoinEnterprise.class);
    }

    /**
     * Adapters here hold either EpInfoList items (the apply list) or EpBaseInfo items (the
     * referee's list), and the name is read from whichever field that type has. Any other item
     * type would throw ClassCastException. It throws AssertionError rather than returning -1, so a
     * missing enterprise fails with its name. For example, if EP_1 is the second item, it returns
     * 1.
     */
    private static int row(ListAdapter adapter, String orgName) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String name = item instanceof EpInfoList ? ((EpInfoList) item).getCaption() : ((EpBaseInfo) item).getOrgName();
            if (orgName.equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + orgName);
    }

    @Test
    public void joinsTheRefereesEnterprise() {
        ActivityRegisterPersonalOkNext okNext = openOkNext();
        ActivityRegisterChooseJoinEnterprise choose = referee(okNext, "13800000001");
        ListView eps = choose.findViewById(R.id.mListView);
        // The prompt shows the referee's full name and phone as the lookup returned them.
        assertEquals("张伟 13800000001", text(choose, R.id.tv_join_enterprise_prompt));
        // A row must be selected before nextStepBtn; joiningWithoutAChoiceIsRefused shows that
        // without one the button only toasts.
        clickRow(eps, row(eps.getAdapter(), EP_1));
        click(choose, R.id.nextStepBtn);

        ActivityRegisterConfirmJoinEnterprise confirm = start(started(choose), ActivityRegisterConfirmJoinEnterprise.class);
        // The confirm screen is pre-filled from the new user's profile.
        assertEquals("周明", text(confirm, R.id.edt_fullName));
        assertEquals("男", text(confirm, R.id.tv_sex));
        click(confirm, R.id.btn_join_enterprise);

        ActivityRegisterJoinEnterpriseSuccessfully done = start(started(confirm), ActivityRegisterJoinEnterpriseSuccessfully.class);
        ListView joined = done.findViewById(R.id.mListView);
        assertEquals(1, joined.getAdapter().getCount());
        assertEquals(EP_1, ((TextView) joined.getAdapter().getView(0, null, joined).findViewById(R.id.tv_new_enterprise)).getText().toString());
        String members = server.records("EpUser");
        // The join writes an EpUser linking user-a1 to ep-1. It is neither admin nor confirmed,
        // and it records the referee user-1 as recommender. An Approval record with the
        // application text is written alongside.
        assertTrue(members, members.contains("\"OrgId\":\"ep-1\",\"UserId\":\"user-a1\",\"IsAdmin\":false,\"ConfirmState\":false,\"RecommendUserId\":\"user-1\""));
        assertTrue(server.records("Approval").contains("申请加入" + EP_1));

        // still registering: on to the next step of the registration
        click(done, R.id.btn_next_step);
        // Still registering, so the next step must reopen the registration's next screen; start
        // asserts that class.
        start(started(done), ActivityRegisterPersonalOkNext.class);
    }

    @Test
    public void joinFromMyMenuEndsOnTheMyTab() {
        ActivityMain main = App.myTab(NEW_PHONE, NEW_PASSWORD);
        ActivityRegisterPersonalOkNext okNext = start(App.myMenu(main, "我要加入企业或团队"), ActivityRegisterPersonalOkNext.class);
        // Opened from the My menu instead of registration, the entry for registering a new company
        // is hidden.
        assertEquals(android.view.View.GONE, okNext.findViewById(R.id.ll_register_new_company).getVisibility());
        ActivityRegisterChooseJoinEnterprise choose = referee(okNext, "13800000001");
        ListView eps = choose.findViewById(R.id.mListView);
        clickRow(eps, row(eps.getAdapter(), EP_1));
        click(choose, R.id.nextStepBtn);
        ActivityRegisterConfirmJoinEnterprise confirm = start(started(choose), ActivityRegisterConfirmJoinEnterprise.class);
        click(confirm, R.id.btn_join_enterprise);
        ActivityRegisterJoinEnterpriseSuccessfully done = start(started(confirm), ActivityRegisterJoinEnterpriseSuccessfully.class);

        click(done, R.id.btn_next_step);
        Intent back = started(done);
        assertEquals(ActivityMain.class.getName(), back.getComponent().getClassName());
        // Outside registration the success screen returns to ActivityMain, with startFragment
        // selecting the My fragment.
        assertEquals("FragmentMy", back.getStringExtra("startFragment"));
    }

    @Test
    public void refereeWithoutEnterpriseIsReported() {
        ActivityRegisterPersonalOkNext okNext = openOkNext();
        // As in referee(), the screen's own lookup must finish first, because it shares a flag
        // with the referee lookup.
        settled(okNext);
        click(okNext, R.id.ll_join_invitation_of_enterprise);
        // The referee is added after the screen opens but before submitting, with no EpUser
        // record, so the lookup finds the user but no enterprise.
        server.add("User", "{\"UserId\":\"user-a2\",\"MobilePhone\":\"13900000012\",\"FullName\":\"孙丽\"}");
        ((EditText) inDialog(R.id.et_dialog_prompt_message)).setText("13900000012");
        tap(inDialog(R.id.button2));

        Idle.until("the referee looked up", () -> "推荐人还没有加入任何企业".equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast appears; no list screen is started.
        assertNull(shadowOf(okNext).peekNextStartedActivity());
    }

    @Test
    public void joiningWithoutAChoiceIsRefused() {
        ActivityRegisterChooseJoinEnterprise choose = referee(openOkNext(), "13800000001");
        click(choose, R.id.nextStepBtn);
        assertEquals("请选择要加入的企业", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).peekNextStartedActivity());
    }

    /** The "apply to join" entry of the registration's next step opens the list of enterprises one can join. */
    private ListView openApplyList(ActivityRegisterPersonalOkNext okNext) {
        // Waits until at least one enterprise has loaded, because row() throws on an empty
        // adapter.
        click(okNext, R.id.cb_apply_join_enterprise);
        ActivityApplyJoinEnterprise apply = start(started(okNext), ActivityApplyJoinEnterprise.class);
        final ListView eps = apply.findViewById(R.id.swipe_target);
        Idle.until("the enterprises", () -> eps.getAdapter().getCount() > 0);
        return eps;
    }

    @Test
    public void appliesToJoinAnEnterprise() {
        final ListView eps = openApplyList(openOkNext());
        final int row = row(eps.getAdapter(), EP_1);
        android.view.View rowView = eps.getAdapter().getView(row, null, eps);
        // A row not yet applied to shows the apply label in tv_state; tapIn taps that label inside
        // the row, which sends the application directly for a normal user.
        assertEquals("申请加入", ((TextView) rowView.findViewById(R.id.tv_state)).getText().toString());
        tapIn(eps, rowView, R.id.tv_state);

        Idle.until("the application", () -> server.records("Approval").contains("申请加入" + EP_1));
        // After the call returns, the item's ConfirmStatus becomes 1, the value
        // applyingTwiceIsRefused expects for an application under way.
        Idle.until("the row marked", () -> ((EpInfoList) eps.getAdapter().getItem(row)).getConfirmStatus() == 1);
        assertTrue(server.records("EpUser").contains("\"OrgId\":\"ep-1\",\"UserId\":\"user-a1\""));
    }

    @Test
    public void retailUserConfirmsBeforeApplying() {
        ActivityRegisterPersonalOkNext okNext = openOkNext();
        // Marks the logged-in user as a retail user and stores it back before the list opens, so
        // the tap leads to a confirmation screen instead of applying at once.
        User user = BaseApplication.getInstance().getUser_2();
        user.setPosRetailUser(true);
        BaseApplication.getInstance().setUser(user);
        ListView eps = openApplyList(okNext);
        Activity apply = (Activity) eps.getContext();
        int row = row(eps.getAdapter(), EP_1);
        tapIn(eps, eps.getAdapter().getView(row, null, eps), R.id.tv_state);

        // next(apply) takes the intent the row tap fired from the list activity.
        Intent confirmIntent = next(apply);
        final ActivityConfirmApplyJoinEnterprise confirm = start(confirmIntent, ActivityConfirmApplyJoinEnterprise.class);
        assertEquals(EP_1, text(confirm, R.id.tv_org_name));
        assertEquals("周明", text(confirm, R.id.tv_fullName));
        assertEquals(NEW_PHONE, text(confirm, R.id.tv_register_phoneNum));
        click(confirm, R.id.btn_join_enterprise);

        // The confirmation screen finishes once the application call returns, so isFinishing
        // serves as the wait condition.
        Idle.until("the application", confirm::isFinishing);
        assertTrue(server.records("Approval").contains("申请加入" + EP_1));
        // the result goes back to the list, which marks the row as applied
        handBack(confirm, confirmIntent, apply);
        // Only after handBack delivers the result does the list set the row's status to 1.
        assertEquals(1, ((EpInfoList) eps.getAdapter().getItem(row)).getConfirmStatus());
    }

    @Test
    public void applyingTwiceIsRefused() {
        final ListView eps = openApplyList(openOkNext());
        int row = row(eps.getAdapter(), EP_1);
        tapIn(eps, eps.getAdapter().getView(row, null, eps), R.id.tv_state);
        Idle.until("the application", () -> server.records("Approval").contains("申请加入" + EP_1));
        // a second try from a fresh list: the row now shows the application under way and ignores taps
        ListView again = openApplyList(openOkNext());
        int row2 = row(again.getAdapter(), EP_1);
        assertEquals(1, ((EpInfoList) again.getAdapter().getItem(row2)).getConfirmStatus());
        // Counts calls before the tap; after a 300 ms pause and all calls ended, an unchanged
        // count means the tap sent nothing.
        int calls = server.calls().size();
        tapIn(again, again.getAdapter().getView(row2, null, again), R.id.tv_state);
        Idle.forMillis(300);
        Idle.callsEnded();
        assertEquals(calls, server.calls().size());
    }
}
