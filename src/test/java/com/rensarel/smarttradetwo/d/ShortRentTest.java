package com.rensarel.smarttradetwo.d;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseOrderCheckTime;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentOrders;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentSearchMain;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseResQueryPrecisely;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseShortRentCreateOrder;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseShortRentDetails;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseShortRentPay;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityOrderDetail;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityRate;
import com.rensarel.smarttradetwo.activity.house_short_rent.FragmentOrders;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseDateInfo;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.widgets.RatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Issue 14: find a short-rent house from the home tile, order and pay it, my house orders (check out, door keys,
 * Wi-Fi, the order's log) and rating a stay.
 */
public class ShortRentTest extends DApp {

    private ActivityHouseRentSearchMain searchMain() {
        final ActivityHouseRentSearchMain search = App.start(App.homeTile(main, main.getString(R.string.short_rent)), ActivityHouseRentSearchMain.class);
        Idle.until("the houses", () -> houses(search).getAdapter().getCount() == 3);
        return search;
    }

    private static ListView houses(Activity search) {
        return (ListView) search.findViewById(R.id.mContent).findViewWithTag("mListView");
    }

    /** The row of the house with that name in the search screen's list. */
    private static View houseRow(Activity search, String name) {
        ListView list = houses(search);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(Views.text(row, R.id.tv_name))) {
                return row;
            }
        }
        throw new AssertionError("no house " + name);
    }

    /** Job 1: the list, a favourite from a row, and the precise search of the located city. */
    @Test
    public void findAHouse() throws Exception {
        final ActivityHouseRentSearchMain search = searchMain();
        houseRow(search, "外滩江景两居室").findViewById(R.id.img_attention).performClick();
        Idle.until("the favourite", () -> record("UserCollection", "ObjectId", "house-1") != null);

        Idle.until("the located city", () -> server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        search.findViewById(R.id.tv_allHouse).performClick();
        Intent precise = App.next(search);
        assertEquals("0101", precise.getStringExtra("cityId"));
        final ActivityHouseResQueryPrecisely query = App.start(precise, ActivityHouseResQueryPrecisely.class);
        final ListView rows = (ListView) query.findViewById(R.id.swipe_target);
        // Only the located city's (Beijing's) house.
        Idle.until("the houses of the precise search", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("三里屯loft", Views.text(rows.getAdapter().getView(0, null, rows), R.id.tv_name));
    }

    /** Index of the calendar cell of that day in the check-time screen. */
    private static int dayCell(ActivityHouseOrderCheckTime checkTime, Date day) throws Exception {
        RecyclerView calendar = (RecyclerView) checkTime.findViewById(R.id.mRecycleView);
        Field field = calendar.getAdapter().getClass().getDeclaredField("date_list");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<HouseDateInfo> days = (List<HouseDateInfo>) field.get(calendar.getAdapter());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getDate() != null && format.format(days.get(i).getDate()).equals(format.format(day))) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    private static void tapDay(ActivityHouseOrderCheckTime checkTime, Date day) throws Exception {
        RecyclerView calendar = (RecyclerView) checkTime.findViewById(R.id.mRecycleView);
        Views.bound(calendar, dayCell(checkTime, day)).findViewById(R.id.ll_item).performClick();
    }

    /** Job 2: house -> order (dates and hour from the calendar) -> pay with the enterprise's points. */
    @Test
    public void orderAHouseAndPayWithPoints() throws Exception {
        // The enterprise's points can be spent by who holds its "pay with points" purview.
        server.add("UserPurview", "{\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"Purviews\":[{\"ModelId\":\"\","
                + "\"OperId\":\"0E66A303-BD68-429B-987D-EC567937AC5A\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        // Granted after login: the user pulls the "my" tab to load his purviews again.
        final int purviewCalls = java.util.Collections.frequency(server.calls(), "api/App/Purview/GetUserPurview");
        main.findViewById(R.id.rb_my).performClick();
        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) main.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        Idle.until("the purviews reloaded", () -> java.util.Collections.frequency(server.calls(), "api/App/Purview/GetUserPurview") > purviewCalls);
        Idle.forMillis(300);
        Idle.callsEnded();
        ActivityHouseRentSearchMain search = searchMain();
        houseRow(search, "陆家嘴精品一居").findViewById(R.id.layout_item).performClick();
        Intent open = App.next(search);
        assertEquals("house-2", open.getStringExtra("id"));
        final ActivityHouseShortRentDetails details = App.start(open, ActivityHouseShortRentDetails.class);
        Idle.until("the house", () -> ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter() != null);
        details.findViewById(R.id.btn_order).performClick();
        final ActivityHouseShortRentCreateOrder create = App.start(App.next(details), ActivityHouseShortRentCreateOrder.class);

        // Dates: tomorrow at the first hour offered, leaving the day after.
        create.findViewById(R.id.btn_choose_date).performClick();
        Intent pick = App.next(create);
        final ActivityHouseOrderCheckTime checkTime = App.start(pick, ActivityHouseOrderCheckTime.class);
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        tapDay(checkTime, tomorrow);
        Views.dialogWith(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        tapDay(checkTime, new Date(tomorrow.getTime() + 86400000L));
        checkTime.findViewById(R.id.btn_confirm).performClick();
        App.handBack(checkTime, pick, create);
        assertEquals(create.getString(R.string.how_many_nights, "1"), Views.text(create, R.id.tv_days_count));

        ((EditText) create.findViewById(R.id.edt_person_count)).setText("2");
        create.findViewById(R.id.img_check).performClick();
        // user-1 has no ID card on file: the screen asks for it first (UpdateUser), then the agreement can be ticked.
        Dialog complete = ShadowDialog.getLatestDialog();
        if (complete != null && complete.isShowing() && complete.findViewById(R.id.edt_id_card) != null) {
            ((EditText) complete.findViewById(R.id.edt_id_card)).setText("11010519491231002X");
            complete.findViewById(R.id.btn_save).performClick();
            Idle.until("the ID card saved", () -> "11010519491231002X".equals(record("User", "UserId", "user-1").optString("IdCard")));
            Idle.forMillis(200);
            Idle.callsEnded();
            create.findViewById(R.id.img_check).performClick();
        }
        create.findViewById(R.id.btn_commit).performClick();
        Intent payIntent = App.started(create);
        JSONObject order = record("HouseOrder", "Id", payIntent.getStringExtra("id"));
        assertNotNull(order);
        assertEquals(2, order.getInt("personNum"));
        assertEquals(1, order.getInt("orderStatus"));

        final ActivityHouseShortRentPay pay = App.start(payIntent, ActivityHouseShortRentPay.class);
        final android.widget.ExpandableListView accounts = (android.widget.ExpandableListView) pay.findViewById(R.id.expandableListView);
        Idle.until("my accounts", () -> accounts.getExpandableListAdapter() != null && accounts.getExpandableListAdapter().getGroupCount() >= 2
                && accounts.getExpandableListAdapter().getChildrenCount(1) > 0);
        // The enterprise's points (8000) cover 328 + the 300 deposit, at 10 points a yuan.
        accounts.expandGroup(1);
        int flat = accounts.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, 0));
        accounts.performItemClick(accounts.getAdapter().getView(flat, null, accounts), flat, flat);
        pay.findViewById(R.id.btn_pay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_prompt_message)).setText(PASSWORD);
        password.findViewById(R.id.button2).performClick();
        Idle.until("the payment", () -> pay.isFinishing());

        order = record("HouseOrder", "Id", payIntent.getStringExtra("id"));
        assertEquals(2, order.getInt("orderStatus"));
        assertEquals("1720", record("EpAccount", "Id", "epaccount-1").getString("Point"));
        assertEquals(pay.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
    }

    private FragmentOrders allOrders(ActivityHouseRentOrders orders) {
        for (Fragment fragment : orders.getFragmentManager().getFragments()) {
            if (fragment == orders.fragments.get(0)) {
                return (FragmentOrders) fragment;
            }
        }
        throw new AssertionError("no order page");
    }

    /** Job 3 and 4: my house orders: the order's log, check out, then rate the stay and read it among the reviews. */
    @Test
    public void checkOutAndRateMyStay() throws Exception {
        final ActivityHouseRentOrders orders = App.start(App.myMenu(main, "民宿订单"), ActivityHouseRentOrders.class);
        final RecyclerView list = (RecyclerView) allOrders(orders).getView().findViewById(R.id.swipe_target);
        Idle.until("my house orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // The order's page with its log.
        Views.bound(list, 0).findViewById(R.id.gen).performClick();
        final ActivityOrderDetail detail = App.start(App.next(orders), ActivityOrderDetail.class);
        final RecyclerView log = (RecyclerView) detail.findViewById(R.id.mRecycleView);
        Idle.until("the order's log", () -> log.getAdapter().getItemCount() == 2);
        assertEquals("¥656.0", Views.text(detail, R.id.tv_fangfei));

        // Check out.
        Views.withText(Views.bound(list, 0), "退房").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Idle.until("checked out", () -> record("HouseOrder", "Id", "hord-1").optInt("orderStatus") == 3);
        Idle.until("the rate button", () -> Views.withText(Views.bound(list, 0), "评价") != null);

        Views.withText(Views.bound(list, 0), "评价").performClick();
        final ActivityRate rate = App.start(App.next(orders), ActivityRate.class);
        for (int id : new int[]{R.id.rateone, R.id.ratetwo, R.id.ratethree, R.id.ratefour, R.id.ratefive}) {
            ((RatingBar) rate.findViewById(id)).getChildAt(4).performClick();
        }
        ((EditText) rate.findViewById(R.id.editText)).setText("交通方便，房间干净");
        rate.findViewById(R.id.btn_ok).performClick();
        Idle.until("the review saved", rate::isFinishing);
        JSONObject review = record("HouseEvaluate", "orderId", "hord-1");
        assertEquals("交通方便，房间干净", review.getString("evaluate"));
        assertEquals(5, review.getJSONObject("scoreList").getInt("serviceScore"));
        assertEquals(2, record("HouseOrder", "Id", "hord-1").getInt("successDetailStauts"));

        // The house's reviews (the "more reviews" dialog of its page) show it.
        ActivityHouseShortRentDetails house = App.start(new Intent(main, ActivityHouseShortRentDetails.class).putExtra("id", "house-2"),
                ActivityHouseShortRentDetails.class);
        final RecyclerView rows = (RecyclerView) house.findViewById(R.id.recyclerView);
        Idle.until("the house", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        View more = null;
        for (int i = 0; i < rows.getAdapter().getItemCount() && more == null; i++) {
            more = Views.bound(rows, i).findViewById(R.id.btn_more);
        }
        more.performClick();
        final Dialog reviews = ShadowDialog.getLatestDialog();
        final ListView reviewList = (ListView) reviews.findViewById(R.id.swipe_target);
        Idle.until("the reviews", () -> reviewList.getAdapter() != null && reviewList.getAdapter().getCount() > 0
                && Views.texts(reviewList.getAdapter().getView(0, null, reviewList)).contains("交通方便，房间干净"));
    }

    /**
     * Paying an order from my orders: without the enterprise's pay purview its points are not offered, and a wrong
     * password leaves the order unpaid with nothing taken.
     */
    @Test
    public void aWrongPasswordLeavesTheOrderUnpaid() throws Exception {
        server.add("HouseOrder", "{\"Id\":\"hord-2\",\"UserId\":\"user-1\",\"userId\":\"user-1\",\"HouseInfoId\":\"house-3\","
                + "\"houseName\":\"国贸商务公寓\",\"headImg\":\"\",\"orderStatus\":1,\"payedDetailStauts\":0,\"price\":60,"
                + "\"securityDeposit\":0,\"days\":1,\"personNum\":1,\"beginDate\":\"2030-06-01T14:00:00\",\"endDate\":\"2030-06-02T12:00:00\","
                + "\"createdOn\":\"2018-01-01T10:00:00\",\"CreatedOn\":\"2018-01-01T10:00:00\",\"locationInfo\":{\"address\":\"北京市朝阳区\",\"addressDetail\":\"1号\"},"
                + "\"priceDetails\":[{\"day\":\"2030-06-01\",\"amount\":60}],\"lockers\":[]}");
        final ActivityHouseRentOrders orders = App.start(App.myMenu(main, "民宿订单"), ActivityHouseRentOrders.class);
        final RecyclerView list = (RecyclerView) allOrders(orders).getView().findViewById(R.id.swipe_target);
        Idle.until("my house orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Views.withText(Views.bound(list, 0), "付款").performClick();
        Intent payIntent = App.next(orders);
        assertEquals("hord-2", payIntent.getStringExtra("id"));
        final ActivityHouseShortRentPay pay = App.start(payIntent, ActivityHouseShortRentPay.class);
        final android.widget.ExpandableListView accounts = (android.widget.ExpandableListView) pay.findViewById(R.id.expandableListView);
        Idle.until("my accounts", () -> accounts.getExpandableListAdapter() != null);
        assertEquals(0, accounts.getExpandableListAdapter().getChildrenCount(1));

        // My own points (1200) cover the 60 yuan.
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        pay.findViewById(R.id.btn_pay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_prompt_message)).setText("654321");
        password.findViewById(R.id.button2).performClick();
        Idle.until("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, record("HouseOrder", "Id", "hord-2").getInt("orderStatus"));
        assertEquals("1200", record("UserAccount", "UserId", "user-1").getString("Point"));
    }

    /** Job 3, the drawer of the search screen: the stay in progress with its door key and Wi-Fi password. */
    @Test
    public void openTheDoorFromTheDrawer() {
        final ActivityHouseRentSearchMain search = searchMain();
        search.findViewById(R.id.tv_orderlive).performClick();
        final RecyclerView stays = (RecyclerView) search.findViewById(R.id.m_include).findViewById(R.id.swipe_target);
        Idle.until("my stay", () -> stays.getAdapter().getItemCount() == 1);
        View row = Views.bound(stays, 0);
        assertEquals("已入住", Views.text(row, R.id.tv_state));
        assertNotNull(Views.withText(row, "356812"));

        Views.withText(row, "大门(开锁密码)").performClick();
        Idle.until("the door opened", () -> record("HouseOrderLog", "remark", "开门：大门") != null);

        Views.withText(row, "查看密码").performClick();
        ListView wifi = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        assertEquals("LJZ-808", Views.text(wifi.getAdapter().getView(0, null, wifi), R.id.text1));
        assertEquals("88888888", Views.text(wifi.getAdapter().getView(0, null, wifi), R.id.text2));
    }
}
