package com.rensarel.smarttradetwo.a;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterNewEnterprise;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterNewEnterpriseOK;
import com.rensarel.smarttradetwo.activity.user.ActivityCompanyInfoEdit;
import com.rensarel.smarttradetwo.activity.user.ActivityListIndustry;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static com.rensarel.smarttradetwo.a.Screens.click;
import static com.rensarel.smarttradetwo.a.Screens.clickInDialog;
import static com.rensarel.smarttradetwo.a.Screens.clickRow;
import static com.rensarel.smarttradetwo.a.Screens.next;
import static com.rensarel.smarttradetwo.a.Screens.setText;
import static com.rensarel.smarttradetwo.a.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering an enterprise from the My menu, then completing its data on ActivityCompanyInfoEdit.
 */
@RunWith(ServerTestRunner.class)
public class RegisterEnterpriseTest {
    private static final String NAME = "新星科技有限公司";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        Screens.addNewUser(server);
    }

    private ActivityRegisterNewEnterprise openForm() {
        ActivityMain main = Screens.openMyTab(Screens.NEW_PHONE, Screens.NEW_PASSWORD);
        ActivityRegisterNewEnterprise form = Screens.myMenu(main, "我要注册企业或团队", ActivityRegisterNewEnterprise.class);
        assertEquals("周明", text(form, R.id.edt_fullName));
        return form;
    }

    @Test
    public void registersAnEnterpriseAndCompletesItsData() {
        ActivityRegisterNewEnterprise form = openForm();
        setText(form, R.id.edt_org_name, NAME);
        click(form, R.id.ll_org_type);
        clickInDialog("企业");
        assertEquals("企业", text(form, R.id.tv_org_type));
        click(form, R.id.btn_next_enterprise);

        final ActivityRegisterNewEnterpriseOK ok = next(form, ActivityRegisterNewEnterpriseOK.class);
        assertEquals(NAME, text(ok, R.id.tv_org_name));
        String eps = server.records("Ep");
        assertTrue(eps, eps.contains("\"OrgName\":\"" + NAME + "\",\"EpType\":1"));
        final ListView rows = ok.findViewById(R.id.mListView);
        assertEquals("未完善资料", rowState(rows));

        // complete the data: industry from its picker, then save
        click(ok, R.id.ll_perfect_org_data);
        ShadowActivity.IntentForResult editIntent = shadowOf(ok).getNextStartedActivityForResult();
        assertEquals(32, editIntent.requestCode);
        final ActivityCompanyInfoEdit edit = Robolectric.buildActivity(ActivityCompanyInfoEdit.class, editIntent.intent).setup().get();
        Idle.until("the enterprise", () -> NAME.equals(text(edit, R.id.tv_org_name)));
        assertEquals("企业", text(edit, R.id.tv_org_type));
        assertEquals("周明", text(edit, R.id.tv_contact));

        click(edit, R.id.ll_industry);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        final ActivityListIndustry industries = Robolectric.buildActivity(ActivityListIndustry.class, pick.intent).setup().get();
        final ListView list = industries.findViewById(R.id.swipe_target);
        Idle.until("the industries", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        clickRow(list, 1);
        assertTrue(industries.isFinishing());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(industries).getResultIntent());
        assertEquals("物流", text(edit, R.id.tv_industry));
        setText(edit, R.id.edt_address, "上海市徐汇区漕溪北路88号");
        click(edit, R.id.rightButton);

        Idle.until("the data saved", edit::isFinishing);
        eps = server.records("Ep");
        assertTrue(eps, eps.contains("\"IndustryName\":\"物流\""));
        assertTrue(eps.contains("\"Address\":\"上海市徐汇区漕溪北路88号\""));
        Intent result = shadowOf(edit).getResultIntent();
        assertTrue(result.getBooleanExtra("state", false));
        shadowOf(ok).receiveResult(editIntent.intent, Activity.RESULT_OK, result);
        assertEquals("已完善企业信息", rowState(rows));

        // done: permissions, then the main screen
        click(ok, R.id.rightButton);
        next(ok, ActivityMain.class);
    }

    private static String rowState(ListView rows) {
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_enterprise_state)).getText().toString();
    }

    @Test
    public void companyCardOpensTheChosenEnterprisesData() {
        ActivityMain main = Screens.openMyTab("13800000001", "123456");
        final com.rensarel.smarttradetwo.activity.user.ActivityChooseMyCompany choose =
                Screens.myMenu(main, "企业名片", com.rensarel.smarttradetwo.activity.user.ActivityChooseMyCompany.class);
        final ListView companies = choose.findViewById(R.id.mListView);
        Idle.until("my enterprises", () -> companies.getAdapter().getCount() > 0);
        assertEquals("仁萨尔商贸有限公司", ((TextView) companies.getAdapter().getView(0, null, companies).findViewById(R.id.tv_id_my_company)).getText().toString());
        clickRow(companies, 0);

        final ActivityCompanyInfoEdit edit = next(choose, ActivityCompanyInfoEdit.class);
        Idle.until("the enterprise", () -> "仁萨尔商贸有限公司".equals(text(edit, R.id.tv_org_name)));
        assertEquals("商贸", text(edit, R.id.tv_industry));
        assertEquals("上海市浦东新区世纪大道100号", text(edit, R.id.edt_address));
    }

    @Test
    public void takenNameIsRefused() {
        ActivityRegisterNewEnterprise form = openForm();
        setText(form, R.id.edt_org_name, "仁萨尔商贸有限公司");
        click(form, R.id.ll_org_type);
        clickInDialog("团队");
        click(form, R.id.btn_next_enterprise);

        Idle.until("the name checked", () -> ("该名称已被注册\n请重新输入").equals(Screens.toast()));
        assertFalse(server.calls().contains("api/App/EpRegister/Register"));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void typeMustBeChosen() {
        ActivityRegisterNewEnterprise form = openForm();
        setText(form, R.id.edt_org_name, NAME);
        click(form, R.id.btn_next_enterprise);

        assertEquals("请选择组织类型", Screens.toast());
        assertFalse(server.calls().contains("api/App/EpRegister/CheckEpNameCanUse"));
    }
}
