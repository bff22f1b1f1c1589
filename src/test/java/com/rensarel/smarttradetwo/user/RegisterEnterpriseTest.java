/*
 * Checks enterprise registration and the chain of screens that follows it. setUp adds a new user
 * to the server before each test, and openForm opens the form as that user. After the form is
 * saved, the chain runs from the done screen through the company data, then the travel policy,
 * then the receiver address. Each screen is launched from the intent the one before it fired, with
 * App.next or App.started. handBack then returns results up the chain in reverse order. The other
 * tests cover the company card, skipping steps as a newly registered user, and refusals for a
 * taken name or a missing type.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterNewEnterprise;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterNewEnterpriseOK;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterPersonalOkNext;
import com.rensarel.smarttradetwo.activity.user.ActivityChooseMyCompany;
import com.rensarel.smarttradetwo.activity.user.ActivityCommonReceiverAddress;
import com.rensarel.smarttradetwo.activity.user.ActivityCompanyInfoEdit;
import com.rensarel.smarttradetwo.activity.user.ActivityListArea;
import com.rensarel.smarttradetwo.activity.user.ActivityListCity;
import com.rensarel.smarttradetwo.activity.user.ActivityListIndustry;
import com.rensarel.smarttradetwo.activity.user.ActivityListProvince;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivitySetEpTravlePolicy;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.clickRow;
import static com.rensarel.smarttradetwo.testutil.Views.setText;
import static com.rensarel.smarttradetwo.testutil.Views.settled;
import static com.rensarel.smarttradetwo.testutil.Views.tapInDialog;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering an enterprise from the My menu, then completing its data on ActivityCompanyInfoEdit, its travel policy and
 * its receiver address (the registration chain).
 */
public class RegisterEnterpriseTest extends ServerCase {
    /**
     * The enterprise name registered by the chain tests. It must not exist on the server before
     * then.
     */
    private static final String NAME = "新星科技有限公司";

    @Before
    public void setUp() throws Exception {
        // Adds the new user to the server, which openForm and the skip test log in as.
        Screens.addNewUser(server);
    }

    private ActivityRegisterNewEnterprise openForm() {
        ActivityMain main = App.myTab(Screens.NEW_PHONE, Screens.NEW_PASSWORD);
        ActivityRegisterNewEnterprise form = start(App.myMenu(main, "我要注册企业或团队"), ActivityRegisterNewEnterprise.class);
        // The form starts with the logged-in user's full name already filled in.
        assertEquals("周明", text(form, R.id.edt_fullName));
        return form;
    }

    @Test
    public void registersAnEnterpriseAndCompletesItsData() {
        ActivityRegisterNewEnterprise form = openForm();
        setText(form, R.id.edt_org_name, NAME);
        click(form, R.id.ll_org_type);
        tapInDialog("企业");
        assertEquals("企业", text(form, R.id.tv_org_type));
        click(form, R.id.btn_next_enterprise);

        final ActivityRegisterNewEnterpriseOK ok = start(started(form), ActivityRegisterNewEnterpriseOK.class);
        assertEquals(NAME, text(ok, R.id.tv_org_name));
        String eps = server.records("Ep");
        // The check expects OrgName followed directly by EpType 1 in the stored JSON, so it
        // depends on the field order as well as the values chosen.
        assertTrue(eps, eps.contains("\"OrgName\":\"" + NAME + "\",\"EpType\":1"));
        final ListView rows = ok.findViewById(R.id.mListView);
        // Before the data is completed, the first row shows the not-yet-completed state.
        assertEquals("未完善资料", rowState(rows));

        // complete the data: industry from its picker, then save
        click(ok, R.id.ll_perfect_org_data);
        // The data screen is opened for a result, with request code 32, and that result is handed
        // back to this screen near the end.
        assertEquals(32, shadowOf(ok).getNextStartedActivityForResult().requestCode);
        Intent toEdit = next(ok);
        final ActivityCompanyInfoEdit edit = start(toEdit, ActivityCompanyInfoEdit.class);
        Idle.until("the enterprise", () -> NAME.equals(text(edit, R.id.tv_org_name)));
        assertEquals("企业", text(edit, R.id.tv_org_type));
        assertEquals("周明", text(edit, R.id.tv_contact));

        click(edit, R.id.ll_industry);
        Intent toIndustries = next(edit);
        final ActivityListIndustry industries = start(toIndustries, ActivityListIndustry.class);
        final ListView list = industries.findViewById(R.id.swipe_target);
        // The adapter may still be null before the industries load, so it is checked first. Three
        // rows are expected.
        Idle.until("the industries", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        clickRow(list, 1);
        // Returns the picker's result to the edit screen, which then shows the industry of row 1.
        handBack(industries, toIndustries, edit);
        assertEquals("物流", text(edit, R.id.tv_industry));
        setText(edit, R.id.edt_address, "上海市徐汇区漕溪北路88号");
        click(edit, R.id.rightButton);

        // saved, the registration goes on to the new enterprise's travel policy (its default one)
        Idle.until("the data saved", () -> server.records("Ep").contains("\"IndustryName\":\"物流\""));
        eps = server.records("Ep");
        assertTrue(eps.contains("\"Address\":\"上海市徐汇区漕溪北路88号\""));
        // Because the save happened during registration, it goes on to the policy screen instead
        // of simply closing.
        Intent toPolicy = started(edit);
        final ActivitySetEpTravlePolicy policy = start(toPolicy, ActivitySetEpTravlePolicy.class);
        Idle.until("the default policy", () -> "默认差旅政策".equals(text(policy, R.id.tv_ep_travel_policy_name)));
        assertTrue(policy.findViewById(R.id.ll_default_tips).isShown());
        click(policy, R.id.cb_no_need_apploved);
        click(policy, R.id.nextStepBtn);

        // then the enterprise's receiver address
        Intent toAddress = started(policy);
        final String orgId = toAddress.getStringExtra("OrgId");
        // The new organisation's policy record must have PayPurview 0. The default of -1 makes a
        // missing field fail instead of reading as 0.
        assertEquals(0, record("EpPolicy", "OrgId", orgId).optInt("PayPurview", -1));
        final ActivityCommonReceiverAddress address = start(toAddress, ActivityCommonReceiverAddress.class);
        setText(address, R.id.edt_fullName, "周明");
        setText(address, R.id.edt_phoneNum, Screens.NEW_PHONE);
        // Each App.pick opens the given list screen and picks the named row, so province, city and
        // area are chosen in that order.
        App.pick(address, R.id.ll_province, ActivityListProvince.class, "上海");
        App.pick(address, R.id.ll_city, ActivityListCity.class, "上海");
        App.pick(address, R.id.ll_area, ActivityListArea.class, "黄浦区");
        setText(address, R.id.edt_detail_address, "中山东一路1号");
        click(address, R.id.nextStepBtn);

        // saved as the default address, the app goes back to the My tab and each step hands back its state
        Intent toMain = started(address);
        ActivityMain back = start(toMain, ActivityMain.class);
        assertTrue(((RadioButton) back.findViewById(R.id.rb_my)).isChecked());
        JSONObject saved = record("Address", "Linkman", "周明");
        assertTrue(saved.optBoolean("IsDefault"));
        // The formatted address is province, city, area and detail joined with no separators.
        assertEquals("上海上海黄浦区中山东一路1号", saved.optString("AddressFomarted"));
        // Results go back in reverse order: address to policy, policy to edit, edit to the done
        // screen. The edit screen's result carries state true, and the first row then shows the
        // completed state.
        handBack(address, toAddress, policy);
        handBack(policy, toPolicy, edit);
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("state", false));
        handBack(edit, toEdit, ok);
        assertEquals("已完善企业信息", rowState(rows));

        // the registration is over: the company card's data saves without going on to a policy
        final ActivityChooseMyCompany choose = start(App.myMenu(back, "企业名片"), ActivityChooseMyCompany.class);
        final ListView companies = choose.findViewById(R.id.mListView);
        Idle.until("my enterprise", () -> Views.rowOf(companies, NAME) >= 0);
        clickRow(companies, Views.rowOf(companies, NAME));
        final ActivityCompanyInfoEdit card = start(started(choose), ActivityCompanyInfoEdit.class);
        Idle.until("the enterprise", () -> NAME.equals(text(card, R.id.tv_org_name)));
        click(card, R.id.rightButton);
        // Waits for all pending calls to end, so that "no activity started" means the save did not
        // go on to a policy screen.
        Idle.callsEnded();
        assertNull(shadowOf(card).peekNextStartedActivity());
        assertTrue(card.isFinishing());

        // the screen left under the main one: done, permissions, then the main screen
        click(ok, R.id.rightButton);
        // The done screen's right button must lead on to the main screen.
        start(started(ok), ActivityMain.class);
    }

    @Test
    public void newlyRegisteredUserSkipsPolicyAndAddressBackToTheNextStep() {
        Login.as(Screens.NEW_PHONE, Screens.NEW_PASSWORD);
        // Marks the user as newly registered, which makes the chain return to the next-step screen
        // at the end.
        BaseApplication.getInstance().setRegister(true);
        ActivityRegisterPersonalOkNext okNext = start(new Intent(RuntimeEnvironment.getApplication(), ActivityRegisterPersonalOkNext.class),
                ActivityRegisterPersonalOkNext.class);
        // Lets the next-step screen finish setting up before its row is clicked.
        settled(okNext);
        click(okNext, R.id.ll_register_new_company);
        ActivityRegisterNewEnterprise form = start(started(okNext), ActivityRegisterNewEnterprise.class);
        setText(form, R.id.edt_org_name, NAME);
        click(form, R.id.ll_org_type);
        tapInDialog("团队");
        click(form, R.id.btn_next_enterprise);
        ActivityRegisterNewEnterpriseOK ok = start(started(form), ActivityRegisterNewEnterpriseOK.class);
        click(ok, R.id.ll_perfect_org_data);
        final ActivityCompanyInfoEdit edit = start(next(ok), ActivityCompanyInfoEdit.class);
        Idle.until("the enterprise", () -> NAME.equals(text(edit, R.id.tv_org_name)));
        click(edit, R.id.rightButton);

        final ActivitySetEpTravlePolicy policy = start(started(edit), ActivitySetEpTravlePolicy.class);
        Idle.until("the default policy", () -> "默认差旅政策".equals(text(policy, R.id.tv_ep_travel_policy_name)));
        // Both the policy and the address are skipped, so no policy is set and no address record
        // is written.
        click(policy, R.id.btn_skip);
        ActivityCommonReceiverAddress address = start(next(policy), ActivityCommonReceiverAddress.class);
        click(address, R.id.btn_skip);

        // a user who has just registered goes on with the registration's next step, once
        start(next(address), ActivityRegisterPersonalOkNext.class);
        // Reaching the next-step screen clears the new-register flag, so the return happens only
        // once.
        assertFalse(BaseApplication.getInstance().isNewRegister());
        // Skipping the address left no record for the contact.
        assertNull(record("Address", "Linkman", "周明"));
    }

    private static String rowState(ListView rows) {
        // Builds the view for position 0 from the adapter and reads its state text. This shows the
        // state the adapter would show now, not a view already on screen.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_enterprise_state)).getText().toString();
    }

    @Test
    public void companyCardOpensTheChosenEnterprisesData() {
        // This user already owns an enterprise on the server, so the company card has a row to
        // open.
        ActivityMain main = App.myTab("13800000001", "123456");
        final ActivityChooseMyCompany choose = start(App.myMenu(main, "企业名片"), ActivityChooseMyCompany.class);
        final ListView companies = choose.findViewById(R.id.mListView);
        Idle.until("my enterprises", () -> companies.getAdapter().getCount() > 0);
        assertEquals("仁萨尔商贸有限公司", ((TextView) companies.getAdapter().getView(0, null, companies).findViewById(R.id.tv_id_my_company)).getText().toString());
        clickRow(companies, 0);

        final ActivityCompanyInfoEdit edit = start(started(choose), ActivityCompanyInfoEdit.class);
        Idle.until("the enterprise", () -> "仁萨尔商贸有限公司".equals(text(edit, R.id.tv_org_name)));
        // The industry and address shown come from that enterprise's stored data.
        assertEquals("商贸", text(edit, R.id.tv_industry));
        assertEquals("上海市浦东新区世纪大道100号", text(edit, R.id.edt_address));
    }

    @Test
    public void takenNameIsRefused() {
        ActivityRegisterNewEnterprise form = openForm();
        setText(form, R.id.edt_org_name, "仁萨尔商贸有限公司");
        click(form, R.id.ll_org_type);
        tapInDialog("团队");
        click(form, R.id.btn_next_enterprise);

        // The toast appears only after the name check answers. Register is never sent and no
        // screen is started.
        Idle.until("the name checked", () -> ("该名称已被注册\n请重新输入").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.calls().contains("api/App/EpRegister/Register"));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void typeMustBeChosen() {
        ActivityRegisterNewEnterprise form = openForm();
        setText(form, R.id.edt_org_name, NAME);
        click(form, R.id.btn_next_enterprise);

        // The type is checked before any request: without it, the name check call is never sent.
        assertEquals("请选择组织类型", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("api/App/EpRegister/CheckEpNameCanUse"));
    }

    /**
     * Logs in as the user with an existing enterprise, opens the company card and waits until the
     * first enterprise's data has loaded.
     */
    private ActivityCompanyInfoEdit openCompanyCard() {
        ActivityMain main = App.myTab("13800000001", "123456");
        final ActivityChooseMyCompany choose = start(App.myMenu(main, "企业名片"), ActivityChooseMyCompany.class);
        final ListView companies = choose.findViewById(R.id.mListView);
        Idle.until("my enterprises", () -> companies.getAdapter().getCount() > 0);
        clickRow(companies, 0);
        final ActivityCompanyInfoEdit edit = start(started(choose), ActivityCompanyInfoEdit.class);
        Idle.until("the enterprise", () -> "仁萨尔商贸有限公司".equals(text(edit, R.id.tv_org_name)));
        return edit;
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone tall enough to show the material row
    public void uploadingTheMaterialSavesTheChangedIndustry() {
        ActivityCompanyInfoEdit edit = openCompanyCard();
        // Changes the industry but does not save it directly; the upload step below saves it.
        App.pick(edit, R.id.ll_industry, ActivityListIndustry.class, "物流");
        click(edit, R.id.ll_upload_material);
        // the material screen hands back that it posted its files
        shadowOf(edit).receiveResult(next(edit), android.app.Activity.RESULT_OK, new Intent().putExtra("is_post_ok", true));
        // Once the material screen reports that its post succeeded, the card closes and the
        // changed industry is stored on the enterprise.
        Idle.until("the card closed", edit::isFinishing);
        assertEquals("物流", record("Ep", "OrgName", "仁萨尔商贸有限公司").optString("IndustryName"));
    }

    @Test
    public void searchWithNoMatchEmptiesTheIndustries() {
        ActivityCompanyInfoEdit edit = openCompanyCard();
        click(edit, R.id.ll_industry);
        final ActivityListIndustry industries = start(next(edit), ActivityListIndustry.class);
        final ListView list = industries.findViewById(R.id.swipe_target);
        // The industries must be loaded first, so that the empty list below comes from the search
        // and not from a list that was never filled.
        Idle.until("the industries", () -> list.getAdapter().getCount() == 3);
        setText(industries, R.id.edt_search, "航天");
        click(industries, R.id.btn_search);
        // Waits for the search call to end before counting. A search with no match leaves zero
        // rows, and does not keep the earlier three.
        Idle.callsEnded();
        assertEquals(0, list.getAdapter().getCount());
    }
}
