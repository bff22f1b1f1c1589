/*
 * Drives the short-rent house screens against the fake server, from the home tile's house list to
 * ordering, paying, checking out, rating and the drawer's stay in progress. Most tests first reach
 * the search screen through searchMain, which waits for the three seeded houses, and then check
 * the server's records with record after each action. Some tests change shared inputs before
 * starting: a system property that sets the device location, extra server records, or a purview
 * reloaded from the "my" tab. Calendar cells and the order list are located through the row
 * helpers, because those rows are RecyclerView items that need binding.
 */
package com.rensarel.smarttradetwo.travel;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityFindRoomFromMap;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseOrderCheckTime;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseScreeningConditions;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentOrders;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentSearchMain;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseResQueryPrecisely;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseResQueryPreciselyDropDownMenu;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find a short-rent house from the home tile, order and pay it, my house orders (check out, door keys,
 * Wi-Fi, the order's log) and rating a stay.
 */
public class ShortRentTest extends TravelScreens {

    /**
     * Three houses are seeded; tests that add houses wait for their own count instead of calling
     * this.
     */
    private ActivityHouseRentSearchMain searchMain() {
        final ActivityHouseRentSearchMain search = App.start(App.homeTile(main, main.getString(R.string.short_rent)), ActivityHouseRentSearchMain.class);
        Idle.until("the houses", () -> houses(search).getAdapter().getCount() == 3);
        return search;
    }

    /**
     * The list has no id of its own and is found by its tag inside the content area.
     */
    private static ListView houses(Activity search) {
        return (ListView) search.findViewById(R.id.mContent).findViewWithTag("mListView");
    }

    /** The row of the house with that name in the search screen's list. */
    private static View houseRow(Activity search, String name) {
        // Builds each row fresh from the adapter, so houses scrolled out of view are found too.
        ListView list = houses(search);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(Views.text(row, R.id.tv_name))) {
                return row;
            }
        }
        // Fails the test when no seeded house has that name.
        throw new AssertionError("no house " + name);
    }

    /** The list, a favourite from a row, and the precise search of the located city. */
    @Test
    public void findAHouse() throws Exception {
        final ActivityHouseRentSearchMain search = searchMain();
        // Tapping the heart on a row must create a UserCollection record for that house.
        Views.tapIn(houses(search), houseRow(search, "外滩江景两居室"), R.id.img_attention);
        Idle.until("the favourite", () -> record("UserCollection", "ObjectId", "house-1") != null);

        // The precise search takes the located city's id, so the location lookup must be finished
        // before 全部房源 is tapped.
        Idle.until("the located city", () -> server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        Views.click(search, R.id.tv_allHouse);
        Intent precise = App.next(search);
        // 0101 is the located city's id as the fake server answers for the default location.
        assertEquals("0101", precise.getStringExtra("cityId"));
        final ActivityHouseResQueryPrecisely query = App.start(precise, ActivityHouseResQueryPrecisely.class);
        final ListView rows = (ListView) query.findViewById(R.id.swipe_target);
        // Only the located city's (Beijing's) house.
        Idle.until("the houses of the precise search", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("三里屯loft", Views.text(rows.getAdapter().getView(0, null, rows), R.id.tv_name));
    }

    /** The drop-down form of the precise search opens with its menu's four tabs in place of the plain tab row. */
    @Test
    public void theDropDownSearchOpensWithItsMenu() {
        // Started directly rather than from the search screen; its window is read for all texts
        // shown.
        Activity menu = App.start(new Intent(main, ActivityHouseResQueryPreciselyDropDownMenu.class), ActivityHouseResQueryPreciselyDropDownMenu.class);
        List<String> texts = Views.texts(menu.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("时段", "位置", "筛选", "排序")));
        // The plain tab row's label must not appear, so only the drop-down menu is in place.
        assertFalse(texts.toString(), texts.contains(menu.getString(R.string.time_interval)));
    }

    /** A keyword searched after loading the list's second page shows that keyword's houses. */
    @Test
    public void searchAHouseAfterTheSecondPage() throws Exception {
        // Ten copies of house-1 with new ids and captions make 13 houses in all, more than one
        // page.
        JSONObject bund = record("HouseInfo", "Id", "house-1");
        for (int i = 1; i <= 10; i++) {
            JSONObject house = new JSONObject(bund.toString());
            house.put("Id", "house-bund-" + i);
            house.getJSONObject("caption").put("caption", "外滩公寓" + i);
            server.add("HouseInfo", house.toString());
        }
        final ActivityHouseRentSearchMain search = App.start(App.homeTile(main, main.getString(R.string.short_rent)), ActivityHouseRentSearchMain.class);
        // A page holds 10 houses; the second page adds the remaining 3, giving 13.
        Idle.until("the first page", () -> houses(search).getAdapter().getCount() == 10);
        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) search.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Idle.until("the second page", () -> houses(search).getAdapter().getCount() == 13);

        // The keyword search must replace the paged list and not append to it: one house remains.
        Views.setText(search, R.id.et_house, "三里屯");
        Views.click(search, R.id.img_keySearch);
        Idle.until("the houses of 三里屯", () -> houses(search).getAdapter().getCount() == 1);
        assertEquals("三里屯loft", Views.text(houseRow(search, "三里屯loft"), R.id.tv_name));
    }

    /** The markers of houses on the map (the location markers have no title). */
    private static int houseMarkers(BaiduMap map) {
        // Location markers carry no title, so only titled markers are counted as houses.
        int n = 0;
        for (Overlay overlay : map.getOverlays()) {
            n += overlay instanceof Marker && ((Marker) overlay).getTitle() != null ? 1 : 0;
        }
        return n;
    }

    /** 地图找房: the located city's houses on the map with their rooms, narrowed by 筛选's 居室. */
    @Test
    public void findHousesOnTheMapAndFilterThem() throws Exception {
        // The location property puts the device in Shanghai, whose seeded houses are two.
        System.setProperty("rensarel.location", "31.2304,121.4737");
        ActivityHouseRentSearchMain search = searchMain();
        Views.click(search, R.id.tv_speedyHouse);
        final ActivityFindRoomFromMap map = App.start(App.next(search), ActivityFindRoomFromMap.class);
        final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        Idle.until("the Shanghai houses on the map", () -> houseMarkers(baiduMap) == 2);
        ViewPager cards = (ViewPager) map.findViewById(R.id.id_viewpager);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            shown.add(Views.text(cards.getChildAt(i), R.id.tv_price_and_room_num));
        }
        // Sorted so the check does not depend on the order in which the pager holds its cards.
        Collections.sort(shown);
        assertEquals(Arrays.asList("￥328.0·一居", "￥458.0·二居"), shown);

        Views.click(map, R.id.cb_selection);
        Intent filter = App.next(map);
        ActivityHouseScreeningConditions conditions = App.start(filter, ActivityHouseScreeningConditions.class);
        // The filter screen is ready once its bed-type section shows.
        Idle.until("the filters", () -> conditions.findViewById(R.id.layout_bedType).isShown());
        RecyclerView rooms = (RecyclerView) conditions.findViewById(R.id.rc_roomHabitalbe);
        View two = Views.row(rooms, "2居");
        // Picking 2居 and confirming leaves only the two-bedroom house: one marker, a count of 1,
        // and one card.
        Views.tapInRow(rooms, two, two.findViewById(R.id.layout_item));
        Views.click(conditions, R.id.btn_sure);
        App.handBack(conditions, filter, map);
        Idle.until("the two-bedroom house", () -> houseMarkers(baiduMap) == 1);
        assertEquals("1", Views.text(map, R.id.tv_selection_count));
        assertEquals("￥458.0·二居", Views.text(cards.getChildAt(0), R.id.tv_price_and_room_num));
    }

    /** 地图找房 on a device that cannot locate: tapping 我的位置 leaves the map as it is. */
    @Test
    public void myPlaceOnTheMapWithoutALocationFix() throws Exception {
        // "none" makes location fail, so the map never gets a fix.
        System.setProperty("rensarel.location", "none");
        ActivityHouseRentSearchMain search = searchMain();
        Views.click(search, R.id.tv_speedyHouse);
        ActivityFindRoomFromMap map = App.start(App.next(search), ActivityFindRoomFromMap.class);
        Idle.forMillis(300);
        Idle.callsEnded();
        Views.click(map, R.id.btn_my_current_location);
        Idle.forMillis(300);
        // Tapping my-place without a fix must neither crash nor close the map.
        assertEquals(false, map.isFinishing());
    }

    /** Index of the calendar cell of that day in the check-time screen. */
    private static int dayCell(ActivityHouseOrderCheckTime checkTime, Date day) throws Exception {
        // The calendar's days are read from the adapter's private date_list field, so the index
        // found matches the adapter position.
        RecyclerView calendar = (RecyclerView) checkTime.findViewById(R.id.mRecycleView);
        Field field = calendar.getAdapter().getClass().getDeclaredField("date_list");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<HouseDateInfo> days = (List<HouseDateInfo>) field.get(calendar.getAdapter());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < days.size(); i++) {
            // Entries without a date are skipped; days are compared as yyyy-MM-dd, so the time of
            // day does not matter.
            if (days.get(i).getDate() != null && format.format(days.get(i).getDate()).equals(format.format(day))) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    private static void tapDay(ActivityHouseOrderCheckTime checkTime, Date day) throws Exception {
        RecyclerView calendar = (RecyclerView) checkTime.findViewById(R.id.mRecycleView);
        // bound makes the item at that position into a bound view, so it can be tapped even if it
        // is off screen.
        View cell = Views.bound(calendar, dayCell(checkTime, day));
        Views.tapInRow(calendar, cell, cell.findViewById(R.id.ll_item));
    }

    /** House -> order (dates and hour from the calendar) -> pay with the enterprise's points. */
    @Test
    public void orderAHouseAndPayWithPoints() throws Exception {
        // The enterprise's points can be spent by who holds its "pay with points" purview.
        server.add("UserPurview", "{\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"Purviews\":[{\"ModelId\":\"\","
                + "\"OperId\":\"0E66A303-BD68-429B-987D-EC567937AC5A\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        // Granted after login: the user pulls the "my" tab to load his purviews again.
        final int purviewCalls = java.util.Collections.frequency(server.calls(), "api/App/Purview/GetUserPurview");
        // The purview record is added after login, so the purviews are reloaded by refreshing the
        // "my" tab. The wait compares the call count with the count before the refresh, so an
        // earlier call does not satisfy it.
        Views.click(main, R.id.rb_my);
        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) main.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        Idle.until("the purviews reloaded", () -> java.util.Collections.frequency(server.calls(), "api/App/Purview/GetUserPurview") > purviewCalls);
        Idle.forMillis(300);
        Idle.callsEnded();
        Views.click(main, R.id.rb_home);
        ActivityHouseRentSearchMain search = searchMain();
        // 陆家嘴精品一居 is house-2, the house whose id is expected in the details intent.
        Views.tapIn(houses(search), houseRow(search, "陆家嘴精品一居"), R.id.layout_item);
        Intent open = App.next(search);
        assertEquals("house-2", open.getStringExtra("id"));
        final ActivityHouseShortRentDetails details = App.start(open, ActivityHouseShortRentDetails.class);
        // The page is ready once its list has an adapter.
        Idle.until("the house", () -> ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter() != null);
        Views.click(details, R.id.btn_order);
        final ActivityHouseShortRentCreateOrder create = App.start(App.next(details), ActivityHouseShortRentCreateOrder.class);

        // Dates: tomorrow at the first hour offered, leaving the day after.
        Views.click(create, R.id.btn_choose_date);
        Intent pick = App.next(create);
        final ActivityHouseOrderCheckTime checkTime = App.start(pick, ActivityHouseOrderCheckTime.class);
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        // Tapping the first day opens the hour dialog; confirming it keeps the first hour offered.
        // The second tap then sets the leaving day, one night later.
        tapDay(checkTime, tomorrow);
        Views.tap(Views.dialogWith(R.id.tv_ok).findViewById(R.id.tv_ok));
        tapDay(checkTime, new Date(tomorrow.getTime() + 86400000L));
        Views.click(checkTime, R.id.btn_confirm);
        // The picked range comes back through the picking intent's result; the order screen then
        // shows one night.
        App.handBack(checkTime, pick, create);
        assertEquals(create.getString(R.string.how_many_nights, "1"), Views.text(create, R.id.tv_days_count));

        ((EditText) create.findViewById(R.id.edt_person_count)).setText("2");
        Views.click(create, R.id.img_check);
        // user-1 has no ID card on file: the screen asks for it first (UpdateUser), then the agreement can be ticked.
        Dialog complete = ShadowDialog.getLatestDialog();
        // The ID-card dialog only shows when the user has no ID card on file; the test then saves
        // one and ticks the agreement again, since the first tick was refused.
        if (complete != null && complete.isShowing() && complete.findViewById(R.id.edt_id_card) != null) {
            ((EditText) complete.findViewById(R.id.edt_id_card)).setText("11010519491231002X");
            Views.tap(complete.findViewById(R.id.btn_save));
            Idle.until("the ID card saved", () -> "11010519491231002X".equals(record("User", "UserId", "user-1").optString("IdCard")));
            Idle.forMillis(200);
            Idle.callsEnded();
            Views.click(create, R.id.img_check);
        }
        Views.click(create, R.id.btn_commit);
        // Committing creates the order unpaid (orderStatus 1) and passes its id on to the payment
        // screen.
        Intent payIntent = App.started(create);
        JSONObject order = record("HouseOrder", "Id", payIntent.getStringExtra("id"));
        assertNotNull(order);
        assertEquals(2, order.getInt("personNum"));
        assertEquals(1, order.getInt("orderStatus"));

        final ActivityHouseShortRentPay pay = App.start(payIntent, ActivityHouseShortRentPay.class);
        final android.widget.ExpandableListView accounts = (android.widget.ExpandableListView) pay.findViewById(R.id.expandableListView);
        // Group 1 holds the enterprise accounts; it only has children when the pay purview loaded
        // above is present.
        Idle.until("my accounts", () -> accounts.getExpandableListAdapter() != null && accounts.getExpandableListAdapter().getGroupCount() >= 2
                && accounts.getExpandableListAdapter().getChildrenCount(1) > 0);
        // The enterprise's points (8000) cover 328 + the 300 deposit, at 10 points a yuan.
        accounts.expandGroup(1);
        // Child 0 of group 1 is converted to the flat row index, since the list's rows include
        // group headers.
        int flat = accounts.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, 0));
        Views.clickRow(accounts, flat);
        Views.tap(pay.findViewById(R.id.btn_pay));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_prompt_message)).setText(PASSWORD);
        Views.tap(password.findViewById(R.id.button2));
        // The pay screen finishing marks the payment as done; the order's status then moves from 1
        // to 2.
        Idle.until("the payment", () -> pay.isFinishing());

        order = record("HouseOrder", "Id", payIntent.getStringExtra("id"));
        assertEquals(2, order.getInt("orderStatus"));
        // (328 + 300) yuan × 10 points = 6280 points taken from 8000, which leaves 1720.
        assertEquals("1720", record("EpAccount", "Id", "epaccount-1").getString("Point"));
        assertEquals(pay.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
    }

    /** The house page's 客服热线 places the call only once the phone may place calls. */
    @Test
    public void theHotlineIsCalledOnlyWithThePermission() {
        // Opened directly with house-2's id, so the order flow is not needed.
        ActivityHouseShortRentDetails house = App.start(new Intent(main, ActivityHouseShortRentDetails.class).putExtra("id", "house-2"),
                ActivityHouseShortRentDetails.class);
        Idle.until("the house", () -> ((RecyclerView) house.findViewById(R.id.recyclerView)).getAdapter() != null);
        Views.click(house, R.id.btn_call);
        // Without the call permission, confirming the dialog must start nothing.
        Views.tap(Views.dialogWith(R.id.button2).findViewById(R.id.button2));
        assertNull(shadowOf(house).getNextStartedActivity());

        shadowOf(house.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Views.click(house, R.id.btn_call);
        Views.tap(Views.dialogWith(R.id.button2).findViewById(R.id.button2));
        // Once the permission is granted, the same confirmation starts ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, App.next(house).getAction());
    }

    /** Taps the view with that id in the first row of my house orders. */
    private static void tapInOrder(RecyclerView list, int id) {
        // Row 0 is bound before the tap, so the first order is tapped even when it is not laid
        // out.
        View row = Views.bound(list, 0);
        Views.tapInRow(list, row, row.findViewById(id));
    }

    /** Taps the button with that word in the first row of my house orders. */
    private static void tapInOrder(RecyclerView list, String word) {
        View row = Views.bound(list, 0);
        // withText finds the button by its label, since the buttons of an order row vary with the
        // order's state.
        Views.tapInRow(list, row, Views.withText(row, word));
    }

    private FragmentOrders allOrders(ActivityHouseRentOrders orders) {
        // Returns the activity's first order page, but only once the fragment manager holds it, so
        // its view can be searched.
        for (Fragment fragment : orders.getFragmentManager().getFragments()) {
            if (fragment == orders.fragments.get(0)) {
                return (FragmentOrders) fragment;
            }
        }
        throw new AssertionError("no order page");
    }

    /**
     * My house orders: the order's log, check out, then rate the stay and read it among the reviews and
     * in the house's score.
     */
    @Test
    public void checkOutAndRateMyStay() throws Exception {
        final ActivityHouseRentOrders orders = App.start(App.myMenu(main, "民宿订单"), ActivityHouseRentOrders.class);
        // One order is seeded for user-1; its log and check-out are tested in turn.
        final RecyclerView list = (RecyclerView) allOrders(orders).getView().findViewById(R.id.swipe_target);
        Idle.until("my house orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // The order's page with its log.
        tapInOrder(list, R.id.gen);
        final ActivityOrderDetail detail = App.start(App.next(orders), ActivityOrderDetail.class);
        final RecyclerView log = (RecyclerView) detail.findViewById(R.id.mRecycleView);
        // The order's page loads its log asynchronously; the seeded order has two log entries.
        Idle.until("the order's log", () -> log.getAdapter().getItemCount() == 2);
        assertEquals("¥656.0", Views.text(detail, R.id.tv_fangfei));

        // Check out.
        tapInOrder(list, "退房");
        // Confirming check-out moves the order to status 3, after which the row offers 评价.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        Idle.until("checked out", () -> record("HouseOrder", "Id", "hord-1").optInt("orderStatus") == 3);
        Idle.until("the rate button", () -> Views.withText(Views.bound(list, 0), "评价") != null);

        tapInOrder(list, "评价");
        final ActivityRate rate = App.start(App.next(orders), ActivityRate.class);
        for (int id : new int[]{R.id.rateone, R.id.ratetwo, R.id.ratethree, R.id.ratefour, R.id.ratefive}) {
            // Child 4 is the fifth star, so every bar starts at 5; rateone is then lowered to 3
            // through child 2.
            Views.tap(((RatingBar) rate.findViewById(id)).getChildAt(4));
        }
        // health (rateone): 3 stars
        Views.tap(((RatingBar) rate.findViewById(R.id.rateone)).getChildAt(2));
        ((EditText) rate.findViewById(R.id.editText)).setText("交通方便，房间干净");
        Views.click(rate, R.id.btn_ok);
        Idle.until("the review saved", rate::isFinishing);
        JSONObject review = record("HouseEvaluate", "orderId", "hord-1");
        assertEquals("交通方便，房间干净", review.getString("evaluate"));
        assertEquals(5, review.getJSONObject("scoreList").getInt("serviceScore"));
        // A saved review must also mark the order as rated (successDetailStauts 2).
        assertEquals(2, record("HouseOrder", "Id", "hord-1").getInt("successDetailStauts"));

        // The house's reviews (the "more reviews" dialog of its page) show it.
        ActivityHouseShortRentDetails house = App.start(new Intent(main, ActivityHouseShortRentDetails.class).putExtra("id", "house-2"),
                ActivityHouseShortRentDetails.class);
        final RecyclerView rows = (RecyclerView) house.findViewById(R.id.recyclerView);
        Idle.until("the house", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        View more = null;
        // Searches the bound items for the first one that holds the more-reviews button, which is
        // the review summary.
        for (int i = 0; i < rows.getAdapter().getItemCount() && more == null; i++) {
            more = Views.bound(rows, i);
            more = more.findViewById(R.id.btn_more) == null ? null : more;
        }
        // The review gives the house its score (its only review: 5, 5, 3, 5, 5) and count.
        assertEquals("4.6", Views.text(more, R.id.tv_score));
        assertEquals("1", Views.text(more, R.id.tv_comment_num));
        Views.tapInRow(rows, more, more.findViewById(R.id.btn_more));
        // The more-reviews dialog loads its list itself, so the test waits until the new review
        // text appears.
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
        // A second, unpaid order (status 1) of 60 yuan for a house not in the other tests; with
        // the seeded order, the list holds two.
        server.add("HouseOrder", "{\"Id\":\"hord-2\",\"UserId\":\"user-1\",\"userId\":\"user-1\",\"HouseInfoId\":\"house-3\","
                + "\"houseName\":\"国贸商务公寓\",\"headImg\":\"\",\"orderStatus\":1,\"payedDetailStauts\":0,\"price\":60,"
                + "\"securityDeposit\":0,\"days\":1,\"personNum\":1,\"beginDate\":\"2030-06-01T14:00:00\",\"endDate\":\"2030-06-02T12:00:00\","
                + "\"createdOn\":\"2018-01-01T10:00:00\",\"CreatedOn\":\"2018-01-01T10:00:00\",\"locationInfo\":{\"address\":\"北京市朝阳区\",\"addressDetail\":\"1号\"},"
                + "\"priceDetails\":[{\"day\":\"2030-06-01\",\"amount\":60}],\"lockers\":[]}");
        final ActivityHouseRentOrders orders = App.start(App.myMenu(main, "民宿订单"), ActivityHouseRentOrders.class);
        final RecyclerView list = (RecyclerView) allOrders(orders).getView().findViewById(R.id.swipe_target);
        Idle.until("my house orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tapInOrder(list, "付款");
        Intent payIntent = App.next(orders);
        assertEquals("hord-2", payIntent.getStringExtra("id"));
        final ActivityHouseShortRentPay pay = App.start(payIntent, ActivityHouseShortRentPay.class);
        final android.widget.ExpandableListView accounts = (android.widget.ExpandableListView) pay.findViewById(R.id.expandableListView);
        Idle.until("my accounts", () -> accounts.getExpandableListAdapter() != null);
        // No pay purview is granted in this test, so the enterprise group has no accounts to
        // offer.
        assertEquals(0, accounts.getExpandableListAdapter().getChildrenCount(1));

        // My own points (1200) cover the 60 yuan.
        Views.clickRow(accounts, 0);
        Views.tap(pay.findViewById(R.id.btn_pay));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_prompt_message)).setText("654321");
        Views.tap(password.findViewById(R.id.button2));
        Idle.until("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the order at status 1 and the user's points at 1200: nothing is
        // taken.
        assertEquals(1, record("HouseOrder", "Id", "hord-2").getInt("orderStatus"));
        assertEquals("1200", record("UserAccount", "UserId", "user-1").getString("Point"));
    }

    /** The drawer of the search screen: the stay in progress with its door key and Wi-Fi password. */
    @Test
    public void openTheDoorFromTheDrawer() {
        final ActivityHouseRentSearchMain search = searchMain();
        Views.click(search, R.id.tv_orderlive);
        final android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) search.findViewById(R.id.mDrawerLayout);
        // untilDrawn waits for a drawn frame, because the drawer's open state only updates as it
        // animates.
        Idle.untilDrawn(search, "the drawer open", () -> drawer.isDrawerOpen(android.view.Gravity.END));
        final RecyclerView stays = (RecyclerView) search.findViewById(R.id.m_include).findViewById(R.id.swipe_target);
        Idle.until("my stay", () -> stays.getAdapter().getItemCount() == 1);
        View row = Views.bound(stays, 0);
        // The stay in progress shows as checked in, with its door password in the row.
        assertEquals("已入住", Views.text(row, R.id.tv_state));
        assertNotNull(Views.withText(row, "356812"));

        Views.tapInRow(stays, row, Views.withText(row, "大门(开锁密码)"));
        // Opening a door is checked by the log record it writes on the server.
        Idle.until("the door opened", () -> record("HouseOrderLog", "remark", "开门：大门") != null);

        Views.tapInRow(stays, row, Views.withText(row, "查看密码"));
        // The Wi-Fi dialog lists network names and passwords; its first row gives the house's
        // network.
        ListView wifi = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        assertEquals("LJZ-808", Views.text(wifi.getAdapter().getView(0, null, wifi), R.id.text1));
        assertEquals("88888888", Views.text(wifi.getAdapter().getView(0, null, wifi), R.id.text2));
    }
}
