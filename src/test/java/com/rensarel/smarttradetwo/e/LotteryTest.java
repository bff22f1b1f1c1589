package com.rensarel.smarttradetwo.e;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityAddOrUpdateLottery;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityCompanyLotteryList;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityLotteryMain;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityLotteryNumber;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityMakeLotteryNumber;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAty;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAtyDetail;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityMyLottery;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityMyLotteryDetail;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityWinningLottery;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.lottery.LotteryBaseSet;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Company lotteries (issue 18): the admin's list of his enterprise's lotteries from FragmentMy, and a user
 * drawing his numbers in a running lottery from the home tile.
 */
public class LotteryTest extends ServerCase {
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // The admin of ep-1 may see and manage the enterprise's lotteries (purview 企业抽奖: view, edit).
        server.add("UserPurview", "{'UserId':'user-1','OrgId':'ep-1','Purviews':["
                + "{'ModelId':'lottery','OperId':'0EBF9E4A-78FD-4783-8C13-D210E432FDEE','HasPurview':true,'Ranges':['-1']},"
                + "{'ModelId':'lottery','OperId':'0EBF9E4A-78FD-4783-8C13-D210E432FDED','HasPurview':true,'Ranges':['-1']}]}");
        main = EApp.main();
    }

    /** The admin's lottery screen, once it shows the enterprise he manages. */
    private ActivityLotteryMain lotteryMain() {
        ActivityLotteryMain lottery = App.start(App.myMenu(main, "企业抽奖"), ActivityLotteryMain.class);
        final TextView org = (TextView) lottery.findViewById(R.id.tv_orgName);
        Idle.until("the enterprise he manages", () -> "仁萨尔商贸有限公司".equals(org.getText().toString()));
        return lottery;
    }

    /** The row of the lottery with that id: ep-1 has the running 1st period, the 3rd not started yet and the 4th ended. */
    private static int row(ListView rows, String id) {
        Idle.until("the enterprise's lotteries", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (id.equals(((LotteryBaseSet) rows.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no lottery " + id);
    }

    @Test
    public void adminSetsTheNumbersOfAComingLottery() throws Exception {
        ActivityLotteryMain lottery = lotteryMain();
        lottery.findViewById(R.id.setLottteryBtn).performClick();
        ActivityCompanyLotteryList list = App.start(App.next(lottery), ActivityCompanyLotteryList.class);
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        Views.clickRow(rows, row(rows, "lottery-3"));

        ActivityAddOrUpdateLottery settings = App.start(App.started(list), ActivityAddOrUpdateLottery.class);
        settings.findViewById(R.id.setTotalLlyt).performClick();
        Dialog total = ShadowDialog.getLatestDialog();
        ((EditText) total.findViewById(R.id.totalEt)).setText("200");
        total.findViewById(R.id.submitBtn).performClick();
        settings.findViewById(R.id.rightButton).performClick();
        Idle.until("the lottery saved", settings::isFinishing);

        assertEquals("200", record("LotterySet", "Id", "lottery-3").getString("totalNum"));
        assertEquals("200", record("OrgLotterySet", "Id", "lottery-3").getString("totalNum"));
    }

    @Test
    public void adminDrawsTheWinningNumbersOfAnEndedLottery() throws Exception {
        ActivityLotteryMain lottery = lotteryMain();
        lottery.findViewById(R.id.makeLotteryNumberBtn).performClick();
        ActivityLotteryNumber lotteries = App.start(App.next(lottery), ActivityLotteryNumber.class);
        ListView rows = (ListView) lotteries.findViewById(R.id.swipe_target);
        int ended = row(rows, "lottery-4");
        rows.getAdapter().getView(ended, null, rows).findViewById(R.id.statusTv).performClick();

        ActivityMakeLotteryNumber make = App.start(App.started(lotteries), ActivityMakeLotteryNumber.class);
        final ListView levels = (ListView) make.findViewById(R.id.swipe_target);
        levels.getAdapter().getView(0, null, levels).findViewById(R.id.openTypeTv).performClick();
        final LotteryLevelInfo first = (LotteryLevelInfo) levels.getAdapter().getItem(0);
        Idle.until("the winning number of the first prize", () -> first.getLotteryNum() != null);
        String drawn = first.getLotteryNum().get(0);
        // The 4th period's numbers are 4000 to 4009.
        assertTrue(Integer.parseInt(drawn) >= 4000 && Integer.parseInt(drawn) < 4010);
        make.findViewById(R.id.rightButton).performClick();
        Idle.until("the numbers saved", make::isFinishing);

        JSONObject set = record("LotterySet", "Id", "lottery-4");
        assertEquals(drawn, set.getJSONArray("levelSet").getJSONObject(0).getJSONArray("lotteryNum").getString(0));
        assertTrue(record("OrgLotterySet", "Id", "lottery-4").getBoolean("isCreateLotteryNum"));
    }

    @Test
    public void noWinningNumbersBeforeALotteryHasEnded() {
        ActivityLotteryMain lottery = lotteryMain();
        lottery.findViewById(R.id.makeLotteryNumberBtn).performClick();
        ActivityLotteryNumber lotteries = App.start(App.next(lottery), ActivityLotteryNumber.class);
        ListView rows = (ListView) lotteries.findViewById(R.id.swipe_target);
        View running = rows.getAdapter().getView(row(rows, "lottery-1"), null, rows);
        assertEquals(lotteries.getString(R.string.lottery_un_end), ((TextView) running.findViewById(R.id.statusTv)).getText().toString());

        running.findViewById(R.id.statusTv).performClick();
        assertEquals(lotteries.getString(R.string.lottery_un_end_nomake_hint), ShadowToast.getTextOfLatestToast());
        Idle.forMillis(200);
        Idle.callsEnded();
        assertNull(shadowOf(lotteries).getNextStartedActivity());
        assertFalse(server.calls().contains("api/App/Lottery/getLotterySetById"));
    }

    @Test
    public void claimThePrizeHeWon() throws Exception {
        ActivityMyLottery mine = App.start(App.myMenu(main, "我的抽奖"), ActivityMyLottery.class);
        final TextView org = (TextView) mine.findViewById(R.id.tv_orgTitle);
        Idle.until("his enterprises", () -> mine.getString(R.string.all_org).equals(org.getText().toString()));
        mine.findViewById(R.id.btn_query_my_lottery).performClick();
        ActivityMyLotteryDetail won = App.start(App.next(mine), ActivityMyLotteryDetail.class);
        final ListView lotteries = (ListView) won.findViewById(R.id.swipe_target);
        // Of his two lotteries (both of ep-1) he won only in the 2nd, drawn in March.
        Idle.until("the lottery he won", () -> lotteries.getAdapter() != null && lotteries.getAdapter().getCount() == 1);
        lotteries.getAdapter().getView(0, null, lotteries).performClick();

        ActivityWinningLottery prizes = App.start(App.started(won), ActivityWinningLottery.class);
        ListView levels = (ListView) prizes.findViewById(R.id.listView);
        assertEquals(1, levels.getAdapter().getCount());
        levels.getAdapter().getView(0, null, levels).findViewById(R.id.btn_receive).performClick();
        ActivityReceiveGift gifts = App.start(App.next(prizes), ActivityReceiveGift.class);
        final ListView rows = (ListView) gifts.findViewById(R.id.swipe_target);
        Idle.until("the prize to receive", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("order-4", ((PointShopOrderInfoList) rows.getAdapter().getItem(0)).getOrderId());
        assertTrue(server.calls().contains("api/App/Lottery/LSGetUserLotteryDetailInfo"));
    }

    @Test
    public void drawMyNumbersInARunningLottery() throws Exception {
        ActivityLotteryAty lotteries = App.start(App.homeTile(main, main.getString(R.string.draw_activity)), ActivityLotteryAty.class);
        final ListView rows = (ListView) lotteries.findViewById(R.id.swipe_target);
        Idle.until("the lotteries I take part in", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows, 0, 0);
        ActivityLotteryAtyDetail detail = App.start(App.next(lotteries), ActivityLotteryAtyDetail.class);
        final View draw = detail.findViewById(R.id.btn_lottery);
        Idle.until("the draw button", () -> draw.getVisibility() == View.VISIBLE);

        draw.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submitBtn).performClick();
        final TextView hint = (TextView) dialog.findViewById(R.id.hintTv);
        Idle.until("my numbers", () -> hint.getText().toString().contains("1000"));

        assertTrue(hint.getText().toString().contains("1001"));
        JSONArray drawn = new JSONArray(server.records("LotteryNum"));
        assertEquals(2, drawn.length());
        assertEquals("user-1", drawn.getJSONObject(0).getString("UserId"));
    }
}
