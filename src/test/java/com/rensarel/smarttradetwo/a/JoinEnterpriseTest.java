package com.rensarel.smarttradetwo.a;

import android.content.Intent;
import android.widget.EditText;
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
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.rensarel.smarttradetwo.a.Screens.click;
import static com.rensarel.smarttradetwo.a.Screens.clickRow;
import static com.rensarel.smarttradetwo.a.Screens.inDialog;
import static com.rensarel.smarttradetwo.a.Screens.next;
import static com.rensarel.smarttradetwo.a.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining an enterprise: through a referee after registering (or from the "join" entry of My), and applying to an
 * enterprise from the list of those one can join.
 */
@RunWith(ServerTestRunner.class)
public class JoinEnterpriseTest {
    private static final String EP_2 = "{\"OrgId\":\"ep-2\",\"OrgName\":\"江南物流有限公司\",\"AuthState\":1,\"EpType\":1,"
            + "\"Address\":\"南京市玄武区中山路1号\",\"IndustryName\":\"物流\",\"GradeLevel\":2}";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
    }

    /** The screen registration goes on to, as ActivityRegisterPersonalOk opens it. */
    private ActivityRegisterPersonalOkNext openOkNext() {
        Login.as("13800000003", "888888");
        BaseApplication.getInstance().setRegister(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRegisterPersonalOkNext.class);
        return Robolectric.buildActivity(ActivityRegisterPersonalOkNext.class, intent).setup().get();
    }

    @Test
    public void joinsTheRefereesEnterprise() {
        ActivityRegisterPersonalOkNext okNext = openOkNext();
        click(okNext, R.id.ll_join_invitation_of_enterprise);
        ((EditText) inDialog(R.id.et_dialog_prompt_message)).setText("13800000001");
        ((TextView) inDialog(R.id.button2)).performClick();

        final ActivityRegisterChooseJoinEnterprise choose = next(okNext, ActivityRegisterChooseJoinEnterprise.class);
        ListView eps = choose.findViewById(R.id.mListView);
        assertEquals(1, eps.getAdapter().getCount());
        assertEquals("张伟 13800000001", text(choose, R.id.tv_join_enterprise_prompt));
        clickRow(eps, 0);
        click(choose, R.id.nextStepBtn);

        ActivityRegisterConfirmJoinEnterprise confirm = next(choose, ActivityRegisterConfirmJoinEnterprise.class);
        assertEquals("王强", text(confirm, R.id.edt_fullName));
        assertEquals("男", text(confirm, R.id.tv_sex));
        click(confirm, R.id.btn_join_enterprise);

        ActivityRegisterJoinEnterpriseSuccessfully done = next(confirm, ActivityRegisterJoinEnterpriseSuccessfully.class);
        assertEquals(1, ((ListView) done.findViewById(R.id.mListView)).getAdapter().getCount());
        String members = server.records("EpUser");
        assertTrue(members, members.contains("\"UserId\":\"user-3\",\"IsAdmin\":false,\"ConfirmState\":false,\"RecommendUserId\":\"user-1\""));
        assertTrue(server.records("Approval").contains("申请加入仁萨尔商贸有限公司"));

        click(done, R.id.btn_next_step);
        next(done, ActivityRegisterPersonalOkNext.class);
    }

    @Test
    public void joinFromMyMenuEndsOnTheMyTab() {
        server.add("Ep", EP_2);
        server.add("EpUser", "{\"OrgId\":\"ep-2\",\"UserId\":\"user-3\",\"IsAdmin\":true,\"ConfirmState\":true}");
        ActivityMain main = Screens.openMyTab("13800000001", "123456");
        ActivityRegisterPersonalOkNext okNext = Screens.myMenu(main, "加入企业", ActivityRegisterPersonalOkNext.class);
        click(okNext, R.id.ll_join_invitation_of_enterprise);
        ((EditText) inDialog(R.id.et_dialog_prompt_message)).setText("13800000003");
        ((TextView) inDialog(R.id.button2)).performClick();
        ActivityRegisterChooseJoinEnterprise choose = next(okNext, ActivityRegisterChooseJoinEnterprise.class);
        clickRow((ListView) choose.findViewById(R.id.mListView), 0);
        click(choose, R.id.nextStepBtn);
        ActivityRegisterConfirmJoinEnterprise confirm = next(choose, ActivityRegisterConfirmJoinEnterprise.class);
        click(confirm, R.id.btn_join_enterprise);
        ActivityRegisterJoinEnterpriseSuccessfully done = next(confirm, ActivityRegisterJoinEnterpriseSuccessfully.class);

        click(done, R.id.btn_next_step);
        Intent main2 = Screens.started(done);
        assertEquals(ActivityMain.class.getName(), main2.getComponent().getClassName());
        assertEquals("FragmentMy", main2.getStringExtra("startFragment"));
    }

    @Test
    public void unknownRefereeIsReported() {
        ActivityRegisterPersonalOkNext okNext = openOkNext();
        click(okNext, R.id.ll_join_invitation_of_enterprise);
        ((EditText) inDialog(R.id.et_dialog_prompt_message)).setText("13800000003");
        ((TextView) inDialog(R.id.button2)).performClick();

        Idle.until("the referee looked up", () -> "推荐人还没有加入任何企业".equals(Screens.toast()));
        assertTrue(shadowOf(okNext).peekNextStartedActivity() == null);
    }

    @Test
    public void appliesToJoinAnEnterprise() {
        server.add("Ep", EP_2);
        ActivityRegisterPersonalOkNext okNext = openOkNext();
        ((android.widget.CheckBox) okNext.findViewById(R.id.cb_apply_join_enterprise)).setChecked(true);

        final ActivityApplyJoinEnterprise apply = next(okNext, ActivityApplyJoinEnterprise.class);
        final ListView eps = apply.findViewById(R.id.swipe_target);
        Idle.until("the enterprises", () -> eps.getAdapter().getCount() == 2);
        int row = "江南物流有限公司".equals(((com.rensarel.smarttradetwo.bean.member.EpInfoList) eps.getAdapter().getItem(0)).getCaption()) ? 0 : 1;
        TextView state = eps.getAdapter().getView(row, null, eps).findViewById(R.id.tv_state);
        assertEquals("申请加入", state.getText().toString());
        state.performClick();

        Idle.until("the application", () -> server.records("Approval").contains("申请加入江南物流有限公司"));
        Idle.until("the row marked", () -> ((com.rensarel.smarttradetwo.bean.member.EpInfoList) eps.getAdapter().getItem(row)).getConfirmStatus() == 1);
        assertTrue(server.records("EpUser").contains("\"OrgId\":\"ep-2\",\"UserId\":\"user-3\""));
    }

    @Test
    public void retailUserConfirmsBeforeApplying() {
        server.add("Ep", EP_2);
        ActivityRegisterPersonalOkNext okNext = openOkNext();
        com.rensarel.smarttradetwo.bean.user.User user = BaseApplication.getInstance().getUser_2();
        user.setPosRetailUser(true);
        BaseApplication.getInstance().setUser(user);
        ((android.widget.CheckBox) okNext.findViewById(R.id.cb_apply_join_enterprise)).setChecked(true);
        final ActivityApplyJoinEnterprise apply = next(okNext, ActivityApplyJoinEnterprise.class);
        final ListView eps = apply.findViewById(R.id.swipe_target);
        Idle.until("the enterprises", () -> eps.getAdapter().getCount() == 2);
        eps.getAdapter().getView(1, null, eps).findViewById(R.id.tv_state).performClick();

        Intent confirmIntent = shadowOf(apply).getNextStartedActivityForResult().intent;
        ActivityConfirmApplyJoinEnterprise confirm = Robolectric.buildActivity(ActivityConfirmApplyJoinEnterprise.class, confirmIntent).setup().get();
        com.rensarel.smarttradetwo.bean.member.EpInfoList chosen = (com.rensarel.smarttradetwo.bean.member.EpInfoList) eps.getAdapter().getItem(1);
        assertEquals(chosen.getCaption(), text(confirm, R.id.tv_org_name));
        assertEquals("王强", text(confirm, R.id.tv_fullName));
        click(confirm, R.id.btn_join_enterprise);

        Idle.until("the application", () -> confirm.isFinishing());
        assertTrue(server.records("Approval").contains("申请加入" + chosen.getCaption()));
        // the result goes back to the list, which marks the row as applied
        shadowOf(apply).receiveResult(confirmIntent, android.app.Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertEquals(1, chosen.getConfirmStatus());
    }
}
