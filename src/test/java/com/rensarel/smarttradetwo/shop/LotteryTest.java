/*
 * Drives the app's company-lottery screens end to end against the in-process server that
 * ServerCase provides, and checks both what the screens show and the records the server stores.
 * Each test starts from the ActivityMain that setUp builds. It moves between screens by taking the
 * intent the last tap started (App.next, App.started) and launching it with App.start. It waits on
 * replies with Idle.until, never on fixed sleeps. The helpers find a lottery's row by id, tap a
 * view inside that row, and find the dialog that holds a given view. setUp stores the purview
 * record before it builds the main screen, so the record is on the server from the app's first
 * request.
 */
package com.rensarel.smarttradetwo.shop;

import android.app.Dialog;
import android.content.Intent;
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
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityPrizeList;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityPrizePersonList;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivitySetLevel;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAty;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAtyDetail;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityMyLottery;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityMyLotteryDetail;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityPayIntegralDetail;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityWinningLottery;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseApplication;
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
 * Company lotteries: the admin's lotteries of his enterprise from FragmentMy (setting one up, paying and
 * giving back its prize points, drawing and opening a draw, its winners), and a user drawing or buying numbers.
 */
public class LotteryTest extends ServerCase {
    /**
     * The logged-in main screen of user-1. setUp rebuilds it for every test, so no state is
     * carried from one test to the next.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // The admin of ep-1 may see and manage the enterprise's lotteries (purview 企业抽奖: view, edit).
        server.add("UserPurview", "{'UserId':'user-1','OrgId':'ep-1','Purviews':["
                + "{'ModelId':'lottery','OperId':'0EBF9E4A-78FD-4783-8C13-D210E432FDEE','HasPurview':true,'Ranges':['-1']},"
                + "{'ModelId':'lottery','OperId':'0EBF9E4A-78FD-4783-8C13-D210E432FDED','HasPurview':true,'Ranges':['-1']}]}");
        // Called only after the purview record is stored, so the admin rights are in place when
        // the app starts.
        main = ShopApp.main();
    }

    /** The admin's lottery screen, once it shows the enterprise he manages. */
    private ActivityLotteryMain lotteryMain() {
        // App.myMenu taps the My-tab entry with that label and returns the intent it started.
        // App.start then launches that intent as a real activity.
        ActivityLotteryMain lottery = App.start(App.myMenu(main, "企业抽奖"), ActivityLotteryMain.class);
        final TextView org = (TextView) lottery.findViewById(R.id.tv_orgName);
        // The screen fills in the enterprise name from a server reply. Tapping its buttons before
        // this wait could act on a screen that has not loaded yet.
        Idle.until("the enterprise he manages", () -> "仁萨尔商贸有限公司".equals(org.getText().toString()));
        return lottery;
    }

    /**
     * The row of the lottery with that id: ep-1 has the running 1st period, the 3rd and the 5th (prizes bought with the
     * enterprise's points, not paid yet) not started and the 4th ended.
     */
    private static int row(ListView rows, String id) {
        // Waits for exactly the four seeded lotteries of ep-1. With any other count the wait times
        // out instead of searching a list that is still half loaded.
        Idle.until("the enterprise's lotteries", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Matches rows by LotteryBaseSet id rather than by position, so the tests do not
            // depend on the order in which the list shows the lotteries.
            if (id.equals(((LotteryBaseSet) rows.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        // An unknown id fails the test with a message that names the id.
        throw new AssertionError("no lottery " + id);
    }

    /** Taps the view with that id in the list's row of the lottery. */
    private static void tapInRow(ListView rows, String id, int viewId) {
        int position = row(rows, id);
        // getView with a null convertView builds a new row view from the adapter's data.
        // Views.tapIn then taps the given child of that row within the list.
        Views.tapIn(rows, rows.getAdapter().getView(position, null, rows), viewId);
    }

    /** The dialog on screen that holds that view (another, such as a loading one, may have been shown after it). */
    private static Dialog shownDialogWith(int viewId) {
        // Waits until such a dialog is showing. Idle.until only reports true or false, so the loop
        // below searches again to get the dialog itself.
        Idle.until("a dialog with view " + viewId, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The isShowing check skips dialogs that were dismissed but are still in
                // ShadowDialog's list of shown dialogs.
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    return true;
                }
            }
            return false;
        });
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        // Reached only if the dialog closed between the wait and the second search.
        throw new AssertionError();
    }

    /** The admin's list of the enterprise's lotteries (设置抽奖). */
    private ActivityCompanyLotteryList lotteryList(ActivityLotteryMain lottery) {
        // The button starts the list activity. App.next takes the intent it started from the
        // lottery screen.
        Views.click(lottery, R.id.setLottteryBtn);
        return App.start(App.next(lottery), ActivityCompanyLotteryList.class);
    }

    @Test
    public void adminSetsTheNumbersOfAComingLottery() throws Exception {
        ActivityCompanyLotteryList list = lotteryList(lotteryMain());
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        Views.clickRow(rows, row(rows, "lottery-3"));

        ActivityAddOrUpdateLottery settings = App.start(App.started(list), ActivityAddOrUpdateLottery.class);
        Views.click(settings, R.id.setTotalLlyt);
        // The latest dialog is the total-number dialog that the tap on setTotalLlyt opened.
        Dialog total = ShadowDialog.getLatestDialog();
        ((EditText) total.findViewById(R.id.totalEt)).setText("200");
        Views.tap(total.findViewById(R.id.submitBtn));
        // rightButton saves the settings. The activity finishes only once the server has accepted
        // them, so isFinishing signals that the save is done.
        Views.click(settings, R.id.rightButton);
        Idle.until("the lottery saved", settings::isFinishing);

        // totalNum is stored as a string in both the lottery set and the enterprise's copy, so
        // both are compared with "200".
        assertEquals("200", record("LotterySet", "Id", "lottery-3").getString("totalNum"));
        assertEquals("200", record("OrgLotterySet", "Id", "lottery-3").getString("totalNum"));
    }

    @Test
    public void adminSwitchesAComingLotteryToSuccessfulOrdersBeforeSettingItsTotal() throws Exception {
        ActivityCompanyLotteryList list = lotteryList(lotteryMain());
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        Views.clickRow(rows, row(rows, "lottery-3"));

        // The 3rd period gives chances by order count; switched to successful orders, it has no users of that kind yet.
        ActivityAddOrUpdateLottery settings = App.start(App.started(list), ActivityAddOrUpdateLottery.class);
        // chooseResultIv switches the kind of order that earns chances. The total dialog then
        // counts users of the new kind.
        Views.click(settings, R.id.chooseResultIv);
        Views.click(settings, R.id.setTotalLlyt);
        // The switch may show a loading dialog after the total dialog, so the dialog is found by
        // its view instead of as the latest one.
        Dialog total = shownDialogWith(R.id.totalEt);
        // numberTv shows how many users qualify: 0, because no user has successful orders yet.
        assertEquals("0", ((TextView) total.findViewById(R.id.numberTv)).getText().toString());
    }

    @Test
    public void prizePointsArePaidThenTheLotteryIsChangedAndCancelled() throws Exception {
        ActivityLotteryMain lottery = lotteryMain();
        ActivityCompanyLotteryList list = lotteryList(lottery);
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        // The 5th period's prize, one 蓝牙耳机 of 1990 points, is paid from ep-1's 8000 points.
        tapInRow(rows, "lottery-5", R.id.btn_pay_integral);
        // The intent is kept so that App.handBack can return the pay screen's result to the list,
        // which then reloads.
        Intent toPay = App.started(list);
        ActivityPayIntegralDetail pay = App.start(toPay, ActivityPayIntegralDetail.class);
        // Waits for the pay screen's details to load before its pay button is used.
        Views.settled(pay);
        Views.click(pay, R.id.btn_pay_integral);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        Views.tap(password.findViewById(R.id.btn_sure));
        // The payment is asynchronous, so the test waits until the lottery set's
        // GetGiftPointStatus turns to 1.
        Idle.until("the prize points paid", () -> record("LotterySet", "Id", "lottery-5").optInt("GetGiftPointStatus") == 1);
        // 8000 points less the prize's 1990 leaves 6010 on the enterprise account.
        assertEquals(6010, record("EpAccount", "OrgId", "ep-1").getInt("Point"));
        assertEquals(1, record("OrgLotterySet", "Id", "lottery-5").getInt("GetGiftPointStatus"));

        // The completion dialog may not be the latest dialog, so it is found by its button.
        Views.tap(shownDialogWith(R.id.btn_complete).findViewById(R.id.btn_complete));
        App.handBack(pay, toPay, list);
        // The row is looked up again on each check, because the reload replaces the adapter's
        // objects.
        Idle.until("the list reloaded", () -> ((LotteryBaseSet) rows.getAdapter().getItem(row(rows, "lottery-5"))).getGetGiftPointStatus() == 1);
        // Paid for, its numbers may still change, its prizes stay.
        Views.clickRow(rows, row(rows, "lottery-5"));
        Intent toEdit = App.started(list);
        ActivityAddOrUpdateLottery edit = App.start(toEdit, ActivityAddOrUpdateLottery.class);
        Views.click(edit, R.id.setTotalLlyt);
        Dialog total = ShadowDialog.getLatestDialog();
        ((EditText) total.findViewById(R.id.totalEt)).setText("80");
        Views.tap(total.findViewById(R.id.submitBtn));
        Views.click(edit, R.id.rightButton);
        Idle.until("the numbers changed", edit::isFinishing);
        JSONObject changed = record("LotterySet", "Id", "lottery-5");
        assertEquals("80", changed.getString("totalNum"));
        // The prize list keeps its one product after the edit. Only the numbers changed.
        assertEquals(1, changed.getJSONArray("levelSet").getJSONObject(0).getJSONArray("ProductInfoList").length());
        // Once points are paid, the edit goes through the partial-edit call.
        assertTrue(server.calls().contains("api/App/Lottery/lSPartEditLotterySetInfo"));
        App.handBack(edit, toEdit, list);

        // Then cancelled before it starts: the points go back to the enterprise.
        Views.settled(list);
        Views.clickRow(rows, row(rows, "lottery-5"));
        ActivityAddOrUpdateLottery settings = App.start(App.started(list), ActivityAddOrUpdateLottery.class);
        // After the payment the same button reads as cancel-and-refund instead of pay.
        assertEquals("取消本期抽奖活动并退积分", Views.text(settings, R.id.btn_pay_integral));
        Views.click(settings, R.id.btn_pay_integral);
        Views.tapInDialog(settings.getString(R.string.ok));
        Idle.until("the lottery cancelled", settings::isFinishing);
        // Status 99 marks the cancelled lottery. The 1990 points return, so 6010 + 1990 = 8000.
        assertEquals(99, record("LotterySet", "Id", "lottery-5").getInt("GetGiftPointStatus"));
        assertEquals(8000, record("EpAccount", "OrgId", "ep-1").getInt("Point"));
    }

    @Test
    public void adminDrawsTheWinningNumbersOfAnEndedLottery() throws Exception {
        ActivityLotteryMain lottery = lotteryMain();
        Views.click(lottery, R.id.makeLotteryNumberBtn);
        ActivityLotteryNumber lotteries = App.start(App.next(lottery), ActivityLotteryNumber.class);
        // Tapping the status of the ended 4th period opens its number-making screen.
        tapInRow((ListView) lotteries.findViewById(R.id.swipe_target), "lottery-4", R.id.statusTv);

        ActivityMakeLotteryNumber make = App.start(App.started(lotteries), ActivityMakeLotteryNumber.class);
        final ListView levels = (ListView) make.findViewById(R.id.swipe_target);
        // openTypeTv on the first prize level draws its winning number.
        Views.tapIn(levels, levels.getAdapter().getView(0, null, levels), R.id.openTypeTv);
        final LotteryLevelInfo first = (LotteryLevelInfo) levels.getAdapter().getItem(0);
        // The adapter hands out the LotteryLevelInfo object itself, and that object gets its
        // number when the draw reply arrives, so the test waits on it.
        Idle.until("the winning number of the first prize", () -> first.getLotteryNum() != null);
        String drawn = first.getLotteryNum().get(0);
        // The 4th period's numbers are 4000 to 4009.
        assertTrue(Integer.parseInt(drawn) >= 4000 && Integer.parseInt(drawn) < 4010);
        Views.click(make, R.id.rightButton);
        Idle.until("the numbers saved", make::isFinishing);

        JSONObject set = record("LotterySet", "Id", "lottery-4");
        // The saved lottery set holds the same number the screen showed, as the first lotteryNum
        // of its first level.
        assertEquals(drawn, set.getJSONArray("levelSet").getJSONObject(0).getJSONArray("lotteryNum").getString(0));
        assertTrue(record("OrgLotterySet", "Id", "lottery-4").getBoolean("isCreateLotteryNum"));
    }

    @Test
    public void noWinningNumbersBeforeALotteryHasEnded() {
        ActivityLotteryMain lottery = lotteryMain();
        Views.click(lottery, R.id.makeLotteryNumberBtn);
        ActivityLotteryNumber lotteries = App.start(App.next(lottery), ActivityLotteryNumber.class);
        ListView rows = (ListView) lotteries.findViewById(R.id.swipe_target);
        // The row view is built from the adapter, so it exists even though the list is not laid
        // out.
        View running = rows.getAdapter().getView(row(rows, "lottery-1"), null, rows);
        assertEquals(lotteries.getString(R.string.lottery_un_end), ((TextView) running.findViewById(R.id.statusTv)).getText().toString());
        assertEquals("第1期", ((TextView) running.findViewById(R.id.tv_period)).getText().toString());

        // Tapping the status of a running lottery only shows a toast.
        Views.tapIn(rows, running, R.id.statusTv);
        assertEquals(lotteries.getString(R.string.lottery_un_end_nomake_hint), ShadowToast.getTextOfLatestToast());
        // Gives any request the tap might have started time to be sent and answered, so the checks
        // below do not pass too early.
        Idle.forMillis(200);
        Idle.callsEnded();
        // No activity was started from the list.
        assertNull(shadowOf(lotteries).getNextStartedActivity());
        // The lottery's details were never fetched.
        assertFalse(server.calls().contains("api/App/Lottery/getLotterySetById"));
    }

    @Test
    public void adminOpensAnEndedDrawAndItsWinnerIsTold() throws Exception {
        ActivityLotteryMain lottery = lotteryMain();
        Views.click(lottery, R.id.openLotteryBtn);
        ActivityLotteryNumber open = App.start(App.next(lottery), ActivityLotteryNumber.class);
        // No winning numbers were made for the 4th period: opening it draws them (after the admin confirms).
        tapInRow((ListView) open.findViewById(R.id.swipe_target), "lottery-4", R.id.statusTv);
        // The draw opens only after the admin confirms with OK in the dialog.
        Views.tapInDialog(open.getString(R.string.ok));
        // Status 3 on the lottery set marks the opened draw. The enterprise's copy is checked to
        // match it.
        Idle.until("the draw opened", () -> record("LotterySet", "Id", "lottery-4").optInt("status") == 3);
        assertEquals(3, record("OrgLotterySet", "Id", "lottery-4").getInt("status"));

        // Its results: user-2 holds every number of the period, so he won its one prize.
        Views.click(lottery, R.id.searchPrizeResultBtn);
        ActivityLotteryNumber results = App.start(App.next(lottery), ActivityLotteryNumber.class);
        // In the results list, a tap on the row's itemLlyt opens the list of prizes.
        tapInRow((ListView) results.findViewById(R.id.swipe_target), "lottery-4", R.id.itemLlyt);
        ActivityPrizeList prizes = App.start(App.started(results), ActivityPrizeList.class);
        Views.clickRow((ListView) prizes.findViewById(R.id.swipe_target), 0);
        ActivityPrizePersonList winners = App.start(App.started(prizes), ActivityPrizePersonList.class);
        // The winners list of the one prize shows the winner's name.
        assertTrue(Views.shows((ListView) winners.findViewById(R.id.swipe_target), "李娜"));

        // The winner is told so on his home screen, once.
        assertEquals(1, records("UserUnReadLottery").size());
        // (the admin logs out, as the app forgets its user; the winner logs in)
        BaseApplication.getInstance().setUser(null);
        // Logs in with the winner's phone and password.
        App.main("13800000002", "654321");
        // The note shows as a dialog on the home screen. Tapping its button marks it read, and the
        // note's record is removed.
        Views.tap(shownDialogWith(R.id.btn_know).findViewById(R.id.btn_know));
        Idle.until("his note read", () -> records("UserUnReadLottery").isEmpty());
    }

    @Test
    public void claimThePrizeHeWon() throws Exception {
        ActivityMyLottery mine = App.start(App.myMenu(main, "我的抽奖"), ActivityMyLottery.class);
        final TextView org = (TextView) mine.findViewById(R.id.tv_orgTitle);
        // The title shows the all-enterprises label once the enterprises have loaded.
        Idle.until("his enterprises", () -> mine.getString(R.string.all_org).equals(org.getText().toString()));
        Views.click(mine, R.id.btn_query_my_lottery);
        ActivityMyLotteryDetail won = App.start(App.next(mine), ActivityMyLotteryDetail.class);
        final ListView lotteries = (ListView) won.findViewById(R.id.swipe_target);
        // Of his lotteries (all of ep-1) he won only in the 2nd, drawn in March.
        Idle.until("the lottery he won", () -> lotteries.getAdapter() != null && lotteries.getAdapter().getCount() == 1);
        View row = lotteries.getAdapter().getView(0, null, lotteries);
        // Passing the row as both the row and the view to tap taps the row itself.
        Views.tapInRow(lotteries, row, row);

        ActivityWinningLottery prizes = App.start(App.started(won), ActivityWinningLottery.class);
        ListView levels = (ListView) prizes.findViewById(R.id.listView);
        // One prize level was won.
        assertEquals(1, levels.getAdapter().getCount());
        // btn_receive of that level opens the screen for receiving gifts.
        Views.tapIn(levels, levels.getAdapter().getView(0, null, levels), R.id.btn_receive);
        ActivityReceiveGift gifts = App.start(App.next(prizes), ActivityReceiveGift.class);
        final ListView rows = (ListView) gifts.findViewById(R.id.swipe_target);
        Idle.until("the prize to receive", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The gift order to receive is the seeded order-4.
        assertEquals("order-4", ((PointShopOrderInfoList) rows.getAdapter().getItem(0)).getOrderId());
        assertTrue(server.calls().contains("api/App/Lottery/LSGetUserLotteryDetailInfo"));
    }

    @Test
    public void buyChancesOfAPointsLotteryWithHisPoints() throws Exception {
        ActivityMyLottery mine = App.start(App.myMenu(main, "我的抽奖"), ActivityMyLottery.class);
        Views.settled(mine);
        Views.click(mine, R.id.btn_query_my_lottery_chance);
        ActivityMyLotteryDetail running = App.start(App.next(mine), ActivityMyLotteryDetail.class);
        final ListView lotteries = (ListView) running.findViewById(R.id.swipe_target);
        // The 6th period sells a chance for 100 points, of his points at ep-1 (300) first, then his own (1200).
        Idle.until("the points lottery", () -> Views.shows(lotteries, "第6期"));
        View row = lotteries.getAdapter().getView(Views.rowOf(lotteries, "第6期"), null, lotteries);
        Views.tapInRow(lotteries, row, row);
        // Views.dialogWith finds the chances dialog by its input field.
        Dialog chances = Views.dialogWith(R.id.mychanceTv);
        ((EditText) chances.findViewById(R.id.mychanceTv)).setText("4");
        // Four chances at 100 points cost 400: ep-1's 300 shop points first, then 100 of his own
        // 1200, which leaves 1100.
        Views.tap(chances.findViewById(R.id.submitBtn));
        // Buying the chances opens the draw dialog, found by its banner image.
        Dialog draw = Views.dialogWith(R.id.bannerIv);
        Views.tap(draw.findViewById(R.id.submitBtn));
        final TextView hint = (TextView) draw.findViewById(R.id.hintTv);
        // the dialog shows the first two of them
        Idle.until("his numbers", () -> hint.getText().toString().contains("6001"));

        // Four number records, one for each chance bought.
        assertEquals(4, records("LotteryNum").size());
        JSONObject account = record("UserAccount", "UserId", "user-1");
        assertEquals("1100", account.getString("Point"));
        // The shop account of ep-1 is spent down to 0.
        assertEquals(0, account.getJSONArray("BizAccounts").getJSONObject(0).getInt("Point"));
        assertTrue(Views.shows(myNumbers(), "第6期"));
    }

    /** 我的抽奖 → 我的号码: the periods of the lotteries he holds numbers in. */
    private ListView myNumbers() {
        ActivityMyLottery mine = App.start(App.myMenu(main, "我的抽奖"), ActivityMyLottery.class);
        Views.settled(mine);
        Views.click(mine, R.id.btn_query_my_lottery_number);
        ActivityMyLotteryDetail numbers = App.start(App.next(mine), ActivityMyLotteryDetail.class);
        final ListView lotteries = (ListView) numbers.findViewById(R.id.swipe_target);
        // the 2nd period's number was drawn before
        Idle.until("the lotteries with his numbers", () -> Views.shows(lotteries, "第2期"));
        return lotteries;
    }

    @Test
    public void drawMyNumbersInARunningLottery() throws Exception {
        // Opened from the home-screen tile labelled with the draw-activity string.
        ActivityLotteryAty lotteries = App.start(App.homeTile(main, main.getString(R.string.draw_activity)), ActivityLotteryAty.class);
        final ListView rows = (ListView) lotteries.findViewById(R.id.swipe_target);
        Idle.until("the lotteries I take part in", () -> Views.shows(rows, "第1期"));
        Views.clickRow(rows, "第1期");
        ActivityLotteryAtyDetail detail = App.start(App.next(lotteries), ActivityLotteryAtyDetail.class);
        final View draw = detail.findViewById(R.id.btn_lottery);
        // The draw button becomes visible only after the lottery's details have loaded.
        Idle.until("the draw button", () -> draw.getVisibility() == View.VISIBLE);

        Views.tap(draw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Views.tap(dialog.findViewById(R.id.submitBtn));
        final TextView hint = (TextView) dialog.findViewById(R.id.hintTv);
        // He draws two numbers, 1000 and 1001, and the dialog's hint lists them.
        Idle.until("my numbers", () -> hint.getText().toString().contains("1000"));

        assertTrue(hint.getText().toString().contains("1001"));
        // server.records returns the stored records as JSON array text.
        JSONArray drawn = new JSONArray(server.records("LotteryNum"));
        assertEquals(2, drawn.length());
        // The first drawn number belongs to user-1.
        assertEquals("user-1", drawn.getJSONObject(0).getString("UserId"));
        assertTrue(Views.shows(myNumbers(), "第1期"));
    }

    /** A prize count too long for a number is refused with the limit hint, as a too large one is. */
    @Test
    public void aPrizeCountTooLongForANumberIsRefused() {
        ActivityCompanyLotteryList list = lotteryList(lotteryMain());
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        Views.clickRow(rows, row(rows, "lottery-3"));
        ActivityAddOrUpdateLottery settings = App.start(App.started(list), ActivityAddOrUpdateLottery.class);
        Views.click(settings, R.id.setLevelLlyt);
        ActivitySetLevel levels = App.start(App.next(settings), ActivitySetLevel.class);
        ListView levelRows = (ListView) levels.findViewById(R.id.levelLv);
        ((EditText) levelRows.getChildAt(0).findViewById(R.id.countEt)).setText("30000000000");
        assertEquals(levels.getString(R.string.lottery_set_level_hint) + 100, ShadowToast.getTextOfLatestToast());
    }
}
