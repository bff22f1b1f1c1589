package com.rensarel.smarttradetwo.e;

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
 * Pay (issue 16): my accounts and their history, buying points through the (always unpaid) outside billing,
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
        App.fragment(main, FragmentMy.class).getView().findViewById(viewId).performClick();
        return App.next(main);
    }

    private static FragmentPayMainUserAccount userPage(ActivityPayMain pay) {
        return App.fragment(pay, FragmentPayMainUserAccount.class);
    }

    /** Taps OK on the latest two-button dialog (DialogUtil: button2). */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button2).performClick();
    }

    @Test
    public void myPointHistoryFromTheAccountPage() {
        main = EApp.main();
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        // Row button "points detail" of the personal account (type 1).
        userPage(pay).onItemClick(0, 1);
        Intent detail = App.next(pay);
        assertEquals(1, detail.getIntExtra("type", 0));
        ActivityPayPointOrCreditDetail history = App.start(detail, ActivityPayPointOrCreditDetail.class);
        final ListView rows = (ListView) history.findViewById(R.id.swipe_target);
        Idle.until("the point history", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(server.calls().contains("api/App/Pay/GetUserTrans"));
    }

    /** Takes a photo for the ID picture row: the camera writes the picture, the crop screen keeps it, the page uploads it. */
    private void photograph(ActivityPayAppliyCredit credit, View page, int row, final int picture) throws Exception {
        page.findViewById(row).performClick();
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
        main = EApp.main();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        Idle.until("my account row", () -> userPage(pay).getView().findViewById(R.id.tv_hint) != null
                && ((TextView) userPage(pay).getView().findViewById(R.id.tv_hint)).getText().length() > 0);
        userPage(pay).onItemClick(0, 0);
        ActivityPayAppliyCredit credit = App.start(App.next(pay), ActivityPayAppliyCredit.class);

        // 1 the agreement page: Robolectric loads no page, so its client is told the page has finished.
        WebView agreement = (WebView) page(credit, FragmentPayAppliyExplain.class).findViewById(R.id.mWebView);
        shadowOf(agreement).getWebViewClient().onPageFinished(agreement, shadowOf(agreement).getLastLoadedUrl());
        ((CheckBox) credit.findViewById(R.id.box_agree)).setChecked(true);
        credit.findViewById(R.id.tv_next).performClick();

        // 2 my details: the ID number on the edit screen, then the three ID photos.
        View info = page(credit, FragmentPayAppliyInfo.class);
        info.findViewById(R.id.layout_cradNumberOrCustomService).performClick();
        Intent editIntent = App.next(credit);
        ActivityPayEditInfo edit = App.start(editIntent, ActivityPayEditInfo.class);
        ((EditText) edit.findViewById(R.id.ed_number)).setText("310101198001010011");
        edit.findViewById(R.id.rightButton).performClick();
        Idle.until("the saved details", edit::isFinishing);
        shadowOf(credit).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("310101198001010011", ((TextView) info.findViewById(R.id.tv_cradNumberOrCustomService)).getText().toString());
        photograph(credit, info, R.id.layout_provingPic0, R.id.iv_provingPic0);
        photograph(credit, info, R.id.layout_provingPic1, R.id.iv_provingPic1);
        photograph(credit, info, R.id.layout_provingPic2, R.id.iv_provingPic2);
        credit.findViewById(R.id.tv_next).performClick();

        // 3 reminders in the app, 4 repayment by Alipay, submitted.
        ((CheckBox) page(credit, FragmentPayNotifyType.class).findViewById(R.id.box_app)).setChecked(true);
        credit.findViewById(R.id.tv_next).performClick();
        ((CheckBox) page(credit, FragmentPayRepaymentType.class).findViewById(R.id.box_alipay)).setChecked(true);
        credit.findViewById(R.id.tv_next).performClick();
        confirm();
        Idle.until("the application sent", () -> server.records("ApplyCreditLimit").contains("5000"));
        Idle.until("the last page", () -> credit.getString(R.string.over).equals(((TextView) credit.findViewById(R.id.tv_next)).getText().toString()));

        JSONObject application = new JSONArray(server.records("ApplyCreditLimit")).getJSONObject(0);
        assertEquals(1, application.getInt("RepaymentMode"));
        assertTrue(application.getBoolean("IsPush"));
        assertEquals("310101198001010011", record("User", "UserId", "user-1").getString("IdCard"));
        assertEquals(3, Collections.frequency(server.calls(), "api/App/User/UploadUserImg"));
        assertFalse(record("User", "UserId", "user-1").optString("FaceUrl").startsWith("Upload/"));
    }

    /** The view of the wizard page (a fragment of the screen), once the wizard shows it. */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        Fragment fragment = App.fragment(activity, type);
        assertNotNull("no " + type.getSimpleName(), fragment);
        Idle.until("the page " + type.getSimpleName(), fragment::isVisible);
        return fragment.getView();
    }

    @Test
    public void buyingPointsWithAlipayEndsUnpaid() throws Exception {
        main = EApp.main();
        myAccountShown();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        userPage(pay).onItemClick(0, 2);
        ActivityPayBuyPoint buy = App.start(App.next(pay), ActivityPayBuyPoint.class);
        buy.findViewById(R.id.tv_pay_submit).performClick();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        payDialog.findViewById(R.id.btn_pay).performClick();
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
        main = EApp.main("13800000005", "123456");
        // FragmentMy hands on the account it has loaded (an empty one until its reply has come)
        Idle.callsEnded();
        ActivityPayMain pay = App.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        final ListView accounts = (ListView) userPage(pay).getView().findViewById(R.id.swipe_target);
        Idle.until("my credit", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1
                && accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.layout_creditDetail).getVisibility() == View.VISIBLE);
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.tv_repaymentCredit).performClick();
        ActivityPayRepaymentCredit repay = App.start(App.next(pay), ActivityPayRepaymentCredit.class);
        return repay;
    }

    @Test
    public void repayUsedCreditWithAlipayEndsUnpaid() throws Exception {
        ActivityPayRepaymentCredit repay = repaymentScreen();
        assertEquals("3800.0", ((TextView) repay.findViewById(R.id.tv_useCredit)).getText().toString());

        ((EditText) repay.findViewById(R.id.ed_repayment_money)).setText("800");
        repay.findViewById(R.id.tv_submit).performClick();
        confirm();
        Idle.until("the failure message", () -> repay.getString(R.string.pay_appliy_failed_hint).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(server.calls().contains("api/App/Pay/Repayment"));
        assertTrue(server.calls().contains("api/App/Pay/CreatePay"));
        JSONObject account = record("UserAccount", "UserId", "user-5");
        assertEquals(1200, account.getInt("Balance"));
    }

    /** A flight order of 90 yuan awaiting payment, from its detail page ("确认支付") to the pay centre showing his points. */
    private ActivityPayCenter payCentreForAFlight() throws Exception {
        server.add("FlightOrder", "{'FlightBookId':'fo-9','UserId':'user-1','OrgId':'','FlightNoName':'东航MU5101','DepDate':'2030-06-01',"
                + "'DepTimeShow':'09:00','ArrTimeShow':'11:10','DepCityName':'上海','ArrCityName':'北京','OrderState':0,'TotalPay':90}");
        main = EApp.main();
        // The order centre's flight list opens the order so; its page hands the order to the bridge and "确认支付" clicks.
        ActivityFlightOrderDetail order = Robolectric.buildActivity(ActivityFlightOrderDetail.class,
                new Intent(main, ActivityFlightOrderDetail.class).putExtra("orderId", "fo-9").putExtra("orgId", "")).setup().get();
        WebView page = (WebView) order.findViewById(R.id.swipe_target);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("CategoryFlightOrder?orderId=fo-9"));
        Views.bridge(page, "alert", "jsoninfo:,fo-9,上海,北京,2030-06-01,09:00,11:10,东航MU5101,0,90");
        Views.bridge(page, "click", "qrzf:fo-9");
        ActivityPayCenter center = App.start(App.next(order), ActivityPayCenter.class);
        final TextView usable = (TextView) center.findViewById(R.id.tv_pointUsableNum);
        Idle.until("my points", () -> usable.getText().toString().endsWith("120.0"));
        return center;
    }

    @Test
    public void thePayCentreChargesNothingWithAWrongPassword() throws Exception {
        ActivityPayCenter center = payCentreForAFlight();
        ((CheckBox) center.findViewById(R.id.box_pointSelect)).setChecked(true);
        ((EditText) center.findViewById(R.id.ed_psd)).setText("111111");
        center.findViewById(R.id.tv_submit).performClick();
        confirm();
        Idle.until("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject account = record("UserAccount", "UserId", "user-1");
        assertEquals("1200", account.getString("Point"));
        assertEquals(300, account.getJSONArray("BizAccounts").getJSONObject(0).getInt("Point"));
    }

    @Test
    public void payAFlightOrderWithMyPoints() throws Exception {
        ActivityPayCenter center = payCentreForAFlight();
        ((CheckBox) center.findViewById(R.id.box_pointSelect)).setChecked(true);
        ((EditText) center.findViewById(R.id.ed_psd)).setText("123456");
        center.findViewById(R.id.tv_submit).performClick();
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
        repay.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(repay.getString(R.string.pay_repayment_credit_money_biggger_hint0) + "3800"));
        Idle.forMillis(200);
        Idle.callsEnded();
        assertFalse(server.calls().contains("api/App/Pay/Repayment"));
    }

    @Test
    public void collectAllPointBonuses() throws Exception {
        main = EApp.main();
        // FragmentMy hands on the points of the bonuses not yet taken (150 in the seed).
        Idle.until("my bonuses", () -> my(R.id.tv_user_point).startsWith("150"));
        ActivityUserPoint points = App.start(tapMy(R.id.btn_user_point), ActivityUserPoint.class);
        final ListView rows = (ListView) points.findViewById(R.id.swipe_target);
        Idle.until("the bonuses not yet taken", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        points.findViewById(R.id.iv_getPoint).performClick();
        confirm();
        Idle.until("the bonuses taken", () -> server.calls().contains("api/App/Points/AcceptUserBonus"));
        Idle.until("the account credited", () -> "1350".equals(record("UserAccount", "UserId", "user-1").optString("Point")));
        assertFalse(server.records("PointBonus").contains("\"IsAccept\":false"));
        // With no points left to take the screen turns to the history: the two bonuses now taken and the seed's earlier one.
        Idle.callsEnded();
        assertEquals(View.GONE, points.findViewById(R.id.iv_getPoint).getVisibility());
        assertEquals(3, rows.getAdapter().getCount());
    }
}
