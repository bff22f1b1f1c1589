package com.rensarel.smarttradetwo.shop;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayAppliyCredit;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightOrderDetail;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayBuyPoint;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayCenter;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayEditInfo;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayMain;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayPointOrCreditDetail;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayRepaymentCredit;
import com.rensarel.smarttradetwo.activity.pay.ActivityUserPoint;
import com.rensarel.smarttradetwo.activity.pay.FragmentPayAppliyExplain;
import com.rensarel.smarttradetwo.activity.pay.FragmentPayAppliyInfo;
import com.rensarel.smarttradetwo.activity.pay.FragmentPayNotifyType;
import com.rensarel.smarttradetwo.activity.pay.FragmentPayRepaymentType;
import com.rensarel.smarttradetwo.activity.pay.FragmentPayMainEpAccount;
import com.rensarel.smarttradetwo.activity.pay.FragmentPayMainUserAccount;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay: my accounts and their history, buying points through the (always unpaid) outside billing,
 * and collecting point bonuses, each from the FragmentMy balances.
 */
public class PayTest extends ServerCase {
    private ActivityMain main;

    /** The text FragmentMy shows in that view. */
    private String my(int viewId) {
        return Views.text(App.fragment(main, FragmentMy.class).getView(), viewId);
    }

    /** Waits until FragmentMy shows user-1's account (1200 points), which its balance button hands on. */
    private void myAccountShown() {
        Idle.until("my account", () -> my(R.id.tv_user_integral).startsWith("1200"));
    }

    private Intent tapMy(int viewId) {
        // the user taps once the tab has loaded: it hands on the accounts it holds
        Idle.callsEnded();
        Views.click(main, R.id.rb_my);
        Views.tap(App.fragment(main, FragmentMy.class).getView().findViewById(viewId));
        return App.next(main);
    }

    /** Taps the view in the first row (his personal account) of the accounts page. */
    private static void tapInAccount(Fragment page, int row, int viewId) {
        ListView accounts = (ListView) page.getView().findViewById(R.id.swipe_target);
        Idle.until("the account rows", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() > row);
        Views.tapIn(accounts, accounts.getAdapter().getView(row, null, accounts), viewId);
    }

    private static FragmentPayMainUserAccount userPage(ActivityPayMain pay) {
        return App.fragment(pay, FragmentPayMainUserAccount.class);
    }

    /** Taps OK on the latest two-button dialog (DialogUtil: button2). */
    private static void confirm() {
        Views.tap(Views.inDialog(R.id.button2));
    }

    @Test
    public void myPointHistoryFromTheAccountPage() {
        main = ShopApp.main();
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        // "积分明细" of the personal account (type 1).
        tapInAccount(userPage(pay), 0, R.id.tv_detailPoint);
        Intent detail = App.next(pay);
        assertEquals(1, detail.getIntExtra("type", 0));
        ActivityPayPointOrCreditDetail history = App.start(detail, ActivityPayPointOrCreditDetail.class);
        final ListView rows = (ListView) history.findViewById(R.id.swipe_target);
        Idle.until("the point history", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(server.calls().contains("api/App/Pay/GetUserTrans"));
    }

    /** Takes a photo for the ID picture row: the camera writes the picture, the crop screen keeps it, the page uploads it. */
    private void photograph(ActivityPayAppliyCredit credit, View page, int row, final int picture) throws Exception {
        Views.tap(page.findViewById(row));
        Views.tapInDialog(credit.getString(R.string.photograph));
        Intent camera = App.next(credit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(credit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = App.next(credit);
        assertEquals(photo, crop.getData());
        shadowOf(credit).receiveResult(crop, Activity.RESULT_OK, null);
        final ImageView proved = (ImageView) page.findViewById(picture);
        Idle.until("the uploaded picture", () -> "yse".equals(proved.getTag()));
    }

    @Test
    public void applyForAPersonalCreditLimit() throws Exception {
        main = ShopApp.main();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        // "申请" of the personal account
        tapInAccount(userPage(pay), 0, R.id.tv_hint);
        ActivityPayAppliyCredit credit = App.start(App.next(pay), ActivityPayAppliyCredit.class);

        // 1 the agreement page: Robolectric loads no page, so its client is told the page has finished.
        WebView agreement = (WebView) page(credit, FragmentPayAppliyExplain.class).findViewById(R.id.mWebView);
        shadowOf(agreement).getWebViewClient().onPageFinished(agreement, shadowOf(agreement).getLastLoadedUrl());
        Views.click(credit, R.id.box_agree);
        Views.click(credit, R.id.tv_next);

        // 2 my details: the ID number on the edit screen, then the three ID photos.
        View info = page(credit, FragmentPayAppliyInfo.class);
        Views.tap(info.findViewById(R.id.layout_cradNumberOrCustomService));
        Intent editIntent = App.next(credit);
        ActivityPayEditInfo edit = App.start(editIntent, ActivityPayEditInfo.class);
        ((EditText) edit.findViewById(R.id.ed_number)).setText("310101198001010011");
        Views.click(edit, R.id.rightButton);
        Idle.until("the saved details", edit::isFinishing);
        shadowOf(credit).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("310101198001010011", ((TextView) info.findViewById(R.id.tv_cradNumberOrCustomService)).getText().toString());
        photograph(credit, info, R.id.layout_provingPic0, R.id.iv_provingPic0);
        photograph(credit, info, R.id.layout_provingPic1, R.id.iv_provingPic1);
        photograph(credit, info, R.id.layout_provingPic2, R.id.iv_provingPic2);
        Views.click(credit, R.id.tv_next);

        // 3 reminders in the app, by SMS and by mail, 4 repayment by Alipay, submitted.
        View notify = page(credit, FragmentPayNotifyType.class);
        Views.tap(notify.findViewById(R.id.box_app));
        Views.tap(notify.findViewById(R.id.box_sms));
        ((EditText) notify.findViewById(R.id.ed_sms)).setText("13912345678");
        Views.tap(notify.findViewById(R.id.box_email));
        ((EditText) notify.findViewById(R.id.ed_email)).setText("zhangwei@example.com");
        Views.click(credit, R.id.tv_next);
        Views.tap(page(credit, FragmentPayRepaymentType.class).findViewById(R.id.box_alipay));
        Views.click(credit, R.id.tv_next);
        confirm();
        Idle.until("the application sent", () -> server.records("ApplyCreditLimit").contains("5000"));
        Idle.until("the last page", () -> credit.getString(R.string.over).equals(((TextView) credit.findViewById(R.id.tv_next)).getText().toString()));

        JSONObject application = new JSONArray(server.records("ApplyCreditLimit")).getJSONObject(0);
        assertEquals(1, application.getInt("RepaymentMode"));
        assertTrue(application.getBoolean("IsPush"));
        assertEquals("zhangwei@example.com", application.getString("Email"));
        assertEquals("13912345678", application.getString("Mobile"));
        assertEquals("310101198001010011", record("User", "UserId", "user-1").getString("IdCard"));
        assertEquals(3, Collections.frequency(server.calls(), "api/App/User/UploadUserImg"));
        assertFalse(record("User", "UserId", "user-1").optString("FaceUrl").startsWith("Upload/"));
        // his account now shows the application under way
        assertEquals(1, record("UserAccount", "UserId", "user-1").getInt("ConfirmState"));
    }

    /** The view of the wizard page (a fragment of the screen), once the wizard shows it. */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        Fragment fragment = App.fragment(activity, type);
        assertNotNull("no " + type.getSimpleName(), fragment);
        Idle.until("the page " + type.getSimpleName(), fragment::isVisible);
        return fragment.getView();
    }

    @Test
    public void myEnterpriseAccountShowsItsCreditAndItsPointHistory() throws Exception {
        main = ShopApp.main();
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        Views.click(pay, R.id.radio_org);
        Fragment page = App.fragment(pay, FragmentPayMainEpAccount.class);
        // ep-1's row opens to its details: a credit line of 10000 of which 5000 is left, and its points.
        tapInAccount(page, 0, R.id.ctv_orgName);
        ListView accounts = (ListView) page.getView().findViewById(R.id.swipe_target);
        String row = Views.rows(accounts).get(0);
        assertTrue(row, row.contains(pay.getString(R.string.pay_usesed_credit) + " ￥5000.0"));

        tapInAccount(page, 0, R.id.tv_detailPoint);
        ActivityPayPointOrCreditDetail history = App.start(App.next(pay), ActivityPayPointOrCreditDetail.class);
        final ListView rows = (ListView) history.findViewById(R.id.swipe_target);
        // its point trades (the credit payment is not one of them)
        Idle.until("ep-1's point history", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(Views.shows(rows, "员工积分奖励"));
        assertFalse(Views.shows(rows, "差旅信用额度支付"));
    }

    /** "购买积分" of his personal account, then "立即支付": the pay dialog shows. */
    private ActivityPayBuyPoint buyPoints() {
        main = ShopApp.main();
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        tapInAccount(userPage(pay), 0, R.id.tv_buyPoint);
        ActivityPayBuyPoint buy = App.start(App.next(pay), ActivityPayBuyPoint.class);
        Views.click(buy, R.id.tv_pay_submit);
        return buy;
    }

    @Test
    public void buyingPointsWithAlipayEndsUnpaid() throws Exception {
        ActivityPayBuyPoint buy = buyPoints();
        Views.tap(Views.inDialog(R.id.btn_pay));
        confirm();
        Idle.until("the pay order", () -> server.calls().contains("api/App/Pay/CreatePay"));
        Idle.until("the failure message", () -> buy.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(server.records("Recharge").contains("user-1"));
        // Nothing was charged or credited: the points are still those of the seed account.
        JSONObject account = record("UserAccount", "UserId", "user-1");
        assertEquals("1200", account.getString("Point"));
    }

    /** user-5, with a personal credit line of 5000 of which 1200 is left (3800 used), taps "还款" on her account. */
    private ActivityPayRepaymentCredit repaymentScreen() {
        main = ShopApp.main("13800000005", "123456");
        // FragmentMy hands on the account it has loaded (an empty one until its reply has come)
        Idle.callsEnded();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        final ListView accounts = (ListView) userPage(pay).getView().findViewById(R.id.swipe_target);
        Idle.until("my credit", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1
                && accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.layout_creditDetail).getVisibility() == View.VISIBLE);
        tapInAccount(userPage(pay), 0, R.id.tv_repaymentCredit);
        ActivityPayRepaymentCredit repay = App.start(App.next(pay), ActivityPayRepaymentCredit.class);
        return repay;
    }

    @Test
    public void repayUsedCreditWithAlipayEndsUnpaid() throws Exception {
        ActivityPayRepaymentCredit repay = repaymentScreen();
        assertEquals("3800.0", ((TextView) repay.findViewById(R.id.tv_useCredit)).getText().toString());

        ((EditText) repay.findViewById(R.id.ed_repayment_money)).setText("800");
        Views.click(repay, R.id.tv_submit);
        confirm();
        Idle.until("the failure message", () -> repay.getString(R.string.pay_appliy_failed_hint).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(server.calls().contains("api/App/Pay/Repayment"));
        assertTrue(server.calls().contains("api/App/Pay/CreatePay"));
        JSONObject account = record("UserAccount", "UserId", "user-5");
        assertEquals(1200, account.getInt("Balance"));
    }

    /**
     * He repays 900 of ep-1's used credit, typing it and then ticking ep-1's balance (8000 points, 800 yuan) and his
     * own (1200 points): the points pay it all (8000 and 1000), not Alipay.
     */
    @Test
    public void repayEnterpriseCreditWithPoints() throws Exception {
        ActivityPayMain pay = enterpriseRepaymentTapped();
        ActivityPayRepaymentCredit repay = App.start(App.started(pay), ActivityPayRepaymentCredit.class);
        ((EditText) repay.findViewById(R.id.ed_repayment_money)).setText("900");
        Views.click(repay, R.id.box_orgPoint);
        Views.click(repay, R.id.box_userPoint);
        assertEquals(repay.getString(R.string.rmb_icon) + "0.0", Views.text(repay, R.id.tv_useAlipay));
        Views.click(repay, R.id.tv_submit);
        confirm();
        Idle.until("the payment", () -> repay.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("0", record("EpAccount", "Id", "epaccount-1").getString("Point"));
        assertEquals("200", record("UserAccount", "UserId", "user-1").getString("Point"));
        assertTrue(repay.isFinishing());
    }

    /** A flight order of 90 yuan awaiting payment, from its detail page ("确认支付") to the pay centre showing his points. */
    private ActivityPayCenter payCentreForAFlight() throws Exception {
        ActivityPayCenter center = payCentreForAFlightOf("user-1", "13800000001");
        final TextView usable = (TextView) center.findViewById(R.id.tv_pointUsableNum);
        Idle.until("my points", () -> usable.getText().toString().endsWith("120.0"));
        return center;
    }

    /** The same for that user's flight order, to the pay centre as it opens. */
    private ActivityPayCenter payCentreForAFlightOf(String userId, String phone) throws Exception {
        server.add("FlightOrder", "{'FlightBookId':'fo-9','UserId':'" + userId + "','OrgId':'','FlightNoName':'东航MU5101','DepDate':'2030-06-01',"
                + "'DepTimeShow':'09:00','ArrTimeShow':'11:10','DepCityName':'上海','ArrCityName':'北京','OrderState':0,'TotalPay':90}");
        main = ShopApp.main(phone, "123456");
        // The order centre's flight list opens the order so; its page hands the order to the bridge and "确认支付" clicks.
        ActivityFlightOrderDetail order = Robolectric.buildActivity(ActivityFlightOrderDetail.class,
                new Intent(main, ActivityFlightOrderDetail.class).putExtra("orderId", "fo-9").putExtra("orgId", "")).setup().visible().get();
        WebView page = (WebView) order.findViewById(R.id.swipe_target);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("CategoryFlightOrder?orderId=fo-9"));
        Views.bridge(page, "alert", "jsoninfo:,fo-9,上海,北京,2030-06-01,09:00,11:10,东航MU5101,0,90");
        Views.bridge(page, "click", "qrzf:fo-9");
        return App.start(App.next(order), ActivityPayCenter.class);
    }

    @Test
    public void thePayCentreChargesNothingWithAWrongPassword() throws Exception {
        ActivityPayCenter center = payCentreForAFlight();
        Views.click(center, R.id.box_pointSelect);
        ((EditText) center.findViewById(R.id.ed_psd)).setText("111111");
        Views.click(center, R.id.tv_submit);
        confirm();
        Idle.until("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject account = record("UserAccount", "UserId", "user-1");
        assertEquals("1200", account.getString("Point"));
        assertEquals(300, account.getJSONArray("BizAccounts").getJSONObject(0).getInt("Point"));
    }

    @Test
    public void payingTheCashPartWithWeChatEndsUnpaid() throws Exception {
        ActivityPayCenter center = payCentreForAFlight();
        // his points not ticked: of the 90 yuan, ep-1's 300 shop points (ticked) pay 30, 60 are left to pay in cash
        assertEquals(center.getString(R.string.need_pay) + center.getString(R.string.how_much_money_rmb, "60.00"), Views.text(center, R.id.tv_need_cash));
        Views.click(center, R.id.radio_wechat_pay);
        ((EditText) center.findViewById(R.id.ed_psd)).setText("123456");
        Views.click(center, R.id.tv_submit);
        confirm();

        // The order went to WeChat pay, which answers "not paid" (broadcast 33); the pay centre closes.
        Idle.until("WeChat's answer", () -> {
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("33".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(center.isFinishing());
        assertEquals("1200", record("UserAccount", "UserId", "user-1").getString("Point"));
    }

    @Test
    public void payAFlightOrderWithMyPoints() throws Exception {
        ActivityPayCenter center = payCentreForAFlight();
        Views.click(center, R.id.box_pointSelect);
        ((EditText) center.findViewById(R.id.ed_psd)).setText("123456");
        Views.click(center, R.id.tv_submit);
        confirm();
        Idle.until("the payment", () -> center.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));

        // 90 yuan at ten points a yuan: first the 300 shop points of ep-1 (ticked), then 600 of his own 1200.
        JSONObject account = record("UserAccount", "UserId", "user-1");
        assertEquals("600", account.getString("Point"));
        assertEquals(0, account.getJSONArray("BizAccounts").getJSONObject(0).getInt("Point"));
    }

    @Test
    public void aRepaymentAboveTheUsedCreditIsRefused() throws Exception {
        ActivityPayRepaymentCredit repay = repaymentScreen();

        ((EditText) repay.findViewById(R.id.ed_repayment_money)).setText("5000");
        assertEquals(repay.getString(R.string.pay_repayment_credit_greater_hint), ShadowToast.getTextOfLatestToast());
        Views.click(repay, R.id.tv_submit);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(repay.getString(R.string.pay_repayment_credit_money_biggger_hint0) + "3800"));
        Idle.forMillis(200);
        Idle.callsEnded();
        assertFalse(server.calls().contains("api/App/Pay/Repayment"));
    }

    @Test
    public void collectAllPointBonuses() throws Exception {
        main = ShopApp.main();
        // FragmentMy hands on the points of the bonuses not yet taken (150 in the seed).
        Idle.until("my bonuses", () -> my(R.id.tv_user_point).startsWith("150"));
        ActivityUserPoint points = App.start(tapMy(R.id.btn_user_point), ActivityUserPoint.class);
        final ListView rows = (ListView) points.findViewById(R.id.swipe_target);
        Idle.until("the bonuses not yet taken", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        Views.click(points, R.id.iv_getPoint);
        confirm();
        Idle.until("the bonuses taken", () -> server.calls().contains("api/App/Points/AcceptUserBonus"));
        Idle.until("the account credited", () -> "1350".equals(record("UserAccount", "UserId", "user-1").optString("Point")));
        assertFalse(server.records("PointBonus").contains("\"IsAccept\":false"));
        // With no points left to take the screen turns to the history: the two bonuses now taken and the seed's earlier one.
        Idle.callsEnded();
        assertEquals(View.GONE, points.findViewById(R.id.iv_getPoint).getVisibility());
        assertEquals(3, rows.getAdapter().getCount());
    }

    /** The user types a repayment of .5 key by key: the point alone is taken, and the Alipay part shows the 0.5 typed, not the used credit. */
    @Test
    public void typeARepaymentBelowTheUsedCredit() throws Exception {
        ActivityPayRepaymentCredit repay = repaymentScreen();
        EditText money = (EditText) repay.findViewById(R.id.ed_repayment_money);
        money.setText(".");
        money.setText(".5");
        assertEquals(repay.getString(R.string.rmb_icon) + "0.5", Views.text(repay, R.id.tv_useAlipay));
    }

    /** user-4 holds 300 shop points of ep-1 and 1000 of ep-2 (both ticked): the 90 yuan take 300 of ep-1 and 600 of ep-2. */
    @Test
    public void payAFlightOrderWithTwoShopAccounts() throws Exception {
        server.add("UserAccount", "{'UserId':'user-4','Balance':0,'Point':'0','BizAccounts':[{'OrgId':'ep-1','OrgName':'仁萨尔商贸有限公司','Point':300},"
                + "{'OrgId':'ep-2','OrgName':'第二商店','Point':1000}]}");
        ActivityPayCenter center = payCentreForAFlightOf("user-4", "13800000004");
        Idle.until("her shop points", () -> Views.text(center, R.id.tv_useBizPointNum).endsWith("90.0"));
        ((EditText) center.findViewById(R.id.ed_psd)).setText("123456");
        Views.click(center, R.id.tv_submit);
        confirm();
        Idle.until("the payment", () -> center.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));

        JSONArray biz = record("UserAccount", "UserId", "user-4").getJSONArray("BizAccounts");
        assertEquals(0, biz.getJSONObject(0).getInt("Point"));
        assertEquals(400, biz.getJSONObject(1).getInt("Point"));
    }

    /** user-1 taps "还款" on ep-1's row of his pay centre's enterprise accounts. */
    private ActivityPayMain enterpriseRepaymentTapped() throws Exception {
        main = ShopApp.main();
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        Views.click(pay, R.id.radio_org);
        Fragment page = App.fragment(pay, FragmentPayMainEpAccount.class);
        tapInAccount(page, 0, R.id.ctv_orgName);
        tapInAccount(page, 0, R.id.tv_repaymentCredit);
        return pay;
    }

    /** He repays ep-1's credit from its row ("还款"); back on the list his accounts are loaded again. */
    @Test
    public void theEnterpriseListReloadsAfterARepayment() throws Exception {
        ActivityPayMain pay = enterpriseRepaymentTapped();
        Intent repayment = App.started(pay);
        Idle.callsEnded();
        int loads = Collections.frequency(server.calls(), "api/App/Pay/GetEpAccount");
        // Alipay answers unpaid here: the repayment screen closes as it does once paid.
        shadowOf(pay).receiveResult(repayment, Activity.RESULT_OK, null);
        Idle.until("the accounts loaded again", () -> Collections.frequency(server.calls(), "api/App/Pay/GetEpAccount") > loads);
    }
}
