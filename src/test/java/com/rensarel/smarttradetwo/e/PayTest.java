package com.rensarel.smarttradetwo.e;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayBuyPoint;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayMain;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayPointOrCreditDetail;
import com.rensarel.smarttradetwo.activity.pay.ActivityUserPoint;
import com.rensarel.smarttradetwo.activity.pay.FragmentPayMainUserAccount;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Pay (issue 16): my accounts and their history, buying points through the (always unpaid) outside billing,
 * and collecting point bonuses, each from the FragmentMy balances.
 */
@RunWith(ServerTestRunner.class)
public class PayTest {
    private StubServer server;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        main = EApp.main();
    }

    private Intent tapMy(int viewId) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof FragmentMy) {
                fragment.getView().findViewById(viewId).performClick();
            }
        }
        return EApp.next(main);
    }

    private static FragmentPayMainUserAccount userPage(ActivityPayMain pay) {
        for (Fragment fragment : pay.getFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPayMainUserAccount) {
                return (FragmentPayMainUserAccount) fragment;
            }
        }
        throw new AssertionError("no personal account page");
    }

    /** Taps OK on the latest two-button dialog (DialogUtil: button2). */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button2).performClick();
    }

    @Test
    public void myPointHistoryFromTheAccountPage() {
        Idle.until("my account", () -> server.calls().contains("api/App/Pay/GetUserAccount"));
        Idle.forMillis(300);
        ActivityPayMain pay = EApp.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        Idle.forMillis(300);
        // Row button "points detail" of the personal account (type 1).
        userPage(pay).onItemClick(0, 1);
        Intent detail = EApp.next(pay);
        assertEquals(1, detail.getIntExtra("type", 0));
        ActivityPayPointOrCreditDetail history = EApp.start(detail, ActivityPayPointOrCreditDetail.class);
        final ListView rows = (ListView) history.findViewById(R.id.swipe_target);
        Idle.until("the point history", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(server.calls().contains("api/App/Pay/GetUserTrans"));
    }

    @Test
    public void buyingPointsWithAlipayEndsUnpaid() throws Exception {
        Idle.until("my account", () -> server.calls().contains("api/App/Pay/GetUserAccount"));
        Idle.forMillis(300);
        ActivityPayMain pay = EApp.start(tapMy(R.id.btn_user_account), ActivityPayMain.class);
        Idle.forMillis(300);
        userPage(pay).onItemClick(0, 2);
        ActivityPayBuyPoint buy = EApp.start(EApp.next(pay), ActivityPayBuyPoint.class);
        buy.findViewById(R.id.tv_pay_submit).performClick();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        payDialog.findViewById(R.id.btn_pay).performClick();
        confirm();
        Idle.until("the pay order", () -> server.calls().contains("api/App/Pay/CreatePay"));
        Idle.until("the failure message", () -> buy.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(server.records("Recharge").contains("user-1"));
        // Nothing was charged or credited: the points are still those of the seed account.
        JSONObject account = GiftShopTest.record(server, "UserAccount", "UserId", "user-1");
        assertEquals("1200", account.getString("Point"));
    }

    @Test
    public void collectAllPointBonuses() throws Exception {
        Idle.until("my summary", () -> server.calls().contains("api/App/User/GetSummary"));
        Idle.forMillis(300);
        ActivityUserPoint points = EApp.start(tapMy(R.id.btn_user_point), ActivityUserPoint.class);
        final ListView rows = (ListView) points.findViewById(R.id.swipe_target);
        Idle.until("the bonuses not yet taken", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        points.findViewById(R.id.iv_getPoint).performClick();
        confirm();
        Idle.until("the bonuses taken", () -> server.calls().contains("api/App/Points/AcceptUserBonus"));
        Idle.until("the account credited", () -> {
            try {
                return "1350".equals(GiftShopTest.record(server, "UserAccount", "UserId", "user-1").getString("Point"));
            } catch (Exception e) {
                return false;
            }
        });
        assertFalse(server.records("PointBonus").contains("\"IsAccept\":false"));
    }
}
