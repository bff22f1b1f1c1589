/*
 * Drives the help-service screens through Robolectric against the fake server inherited from
 * TravelScreens, and checks both what the screens show and the records that server stores, read
 * with record. Each test starts from a home tile or a my-menu entry of main. It moves on by taking
 * the intent the last tap fired with App.next or App.started, then starting that screen with
 * App.start. Lists and sums load asynchronously, so every check that depends on them waits first
 * with Idle.until. The helpers openMyAssociationHotelOrders, myHelpOrders and firstOrderDetails
 * repeat the same navigation for several tests, and scrollWheel turns a WheelView with synthetic
 * touch events.
 */
package com.rensarel.smarttradetwo.travel;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpBase;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpDetails;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpMain;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelAddComment;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelDetails;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelRoomDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.activity.order_center.order_distribution.ActivityOrderDistribution;
import com.rensarel.smarttradetwo.activity.order_center.order_help.ActivityOrderHelp;
import com.rensarel.smarttradetwo.activity.order_center.order_help.ActivityOrderHelpDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_help.ActivityOrderHelpMain;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotel;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.widgets.RatingBar;
import com.rensarel.smarttradetwo.widgets.timepicker.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help services, association hotels and their orders, help-service orders, distribution orders.
 */
public class HelpTest extends TravelScreens {

    /** Help services, from the home tile 互助会. */
    @Test
    public void browsePlacesAndOpenOne() throws Exception {
        // main, inherited from TravelScreens, is the home screen every test starts from;
        // App.homeTile gives the intent of the tile labelled 互助会.
        ActivityHelpMain help = App.start(App.homeTile(main, "互助会"), ActivityHelpMain.class);
        Views.click(help, R.id.tv_place);
        // App.next reads the intent fired by the tap on tv_place, so the click must come before
        // it; the places screen is then started from that intent.
        final ActivityHelpBase places = App.start(App.next(help), ActivityHelpBase.class);
        final ListView rows = (ListView) places.findViewById(R.id.swipe_target);
        // Rows arrive from the server later. Waiting for exactly two both synchronises the test
        // and fixes the row count that the assertions below rely on.
        Idle.until("the places", () -> rows.getAdapter().getCount() == 2);
        assertTrue(Views.texts(rows.getAdapter().getView(0, null, rows)).contains("国贸中心会议室"));
        // The fake server logs every endpoint it is asked for, so this proves the rows came from
        // the category search.
        assertTrue(server.calls().contains("api/App/Category/SearchCategoryList"));

        // Tapping row 0 must start the details screen, with the row's message id in the "id"
        // extra.
        Views.clickRow(rows, 0);
        Intent open = App.next(places);
        assertEquals("msg-place-1", open.getStringExtra("id"));
        ActivityHelpDetails details = App.start(open, ActivityHelpDetails.class);
        WebView page = (WebView) details.findViewById(R.id.mWebView);
        // The details screen is a WebView aimed at the web page for that id; the shadow only
        // records the URL it was asked to load.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("AppWeb/Home/CategoryMessageInfo?id=msg-place-1"));
        // The page's order button: "id,caption,price,unit".
        Views.bridge(page, "click", "msg-place-1,国贸中心会议室,300,小时");
        // The bridge call stands in for the page's script. The order dialog it opens is found by
        // its order button, and its title and price come from the caption and price fields of that
        // string.
        Dialog order = Views.dialogWith(R.id.btn_order);
        // getRootView climbs from the button to the dialog's root, so that the sibling title and
        // price views can be read.
        assertEquals("国贸中心会议室", Views.text(order.findViewById(R.id.btn_order).getRootView(), R.id.tv_title));
        assertTrue(Views.text(order.findViewById(R.id.btn_order).getRootView(), R.id.tv_price).startsWith("300"));

        // The tile of association hotels in the same screen.
        Views.click(help, R.id.tv_hotel);
        // Only the target class of the fired intent is compared; the hotel screen itself is not
        // started here.
        assertEquals(ActivityHelpHotel.class.getName(), App.next(help).getComponent().getClassName());
    }

    /** The places offered follow the city and the category the user chooses. */
    @Test
    public void placesFollowTheChosenCityAndCategory() {
        ActivityHelpMain help = App.start(App.homeTile(main, "互助会"), ActivityHelpMain.class);
        Views.click(help, R.id.tv_place);
        final ActivityHelpBase places = App.start(App.next(help), ActivityHelpBase.class);
        final ListView rows = (ListView) places.findViewById(R.id.swipe_target);
        // The same path as the previous test: two places before any filter is applied.
        Idle.until("the places", () -> rows.getAdapter().getCount() == 2);

        // ctv_city opens the city chooser, and pickCity, inherited, picks Shanghai; the list then
        // reloads with its single place.
        Views.click(places, R.id.ctv_city);
        pickCity(places, "上海");
        Idle.until("the places in Shanghai", () -> rows.getAdapter().getCount() == 1);
        assertTrue(Views.rows(rows).get(0).contains("外滩宴会厅"));
        assertEquals("上海", Views.text(places, R.id.ctv_city));

        Views.click(places, R.id.ctv_type);
        // The category choices appear in a popup window rather than a dialog, so the ListView is
        // searched for inside the latest popup's content view.
        ListView types = Views.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        Views.clickRow(types, "会议室");
        // The filters combine: Shanghai with 会议室 gives zero rows, which shows that choosing a type
        // keeps the chosen city.
        Idle.until("no meeting room in Shanghai", () -> rows.getAdapter().getCount() == 0);
        assertEquals("会议室", Views.text(places, R.id.ctv_type));
    }

    /** Home tile -> association hotels -> hotel -> room -> booked order. */
    @Test
    public void bookAnAssociationHotelRoom() throws Exception {
        // The tile's label is taken from the help_association_hotel string resource, not from a
        // literal, so it follows the app's text.
        final ActivityHelpHotel hotels = App.start(App.homeTile(main, main.getString(R.string.help_association_hotel)), ActivityHelpHotel.class);
        final ListView rows = (ListView) hotels.findViewById(R.id.swipe_target);
        Idle.until("the association hotels", () -> rows.getAdapter().getCount() == 1);
        // Searched by name: none is called 外滩, one 静安.
        ((EditText) hotels.findViewById(R.id.edt_search)).setText("外滩");
        // The search runs by name. A name that matches nothing must empty the list, and the
        // matching name below must bring the one hotel back.
        Views.click(hotels, R.id.btn_search);
        Idle.until("no hotel called 外滩", () -> rows.getAdapter().getCount() == 0);
        ((EditText) hotels.findViewById(R.id.edt_search)).setText("静安");
        Views.click(hotels, R.id.btn_search);
        Idle.until("the hotel called 静安", () -> rows.getAdapter().getCount() == 1);
        Views.clickRow(rows, 0);
        final ActivityHelpHotelDetails hotel = App.start(App.next(hotels), ActivityHelpHotelDetails.class);
        final ExpandableListView rooms = (ExpandableListView) hotel.findViewById(R.id.expandableListView);
        // The adapter can still be null before the rooms arrive, so it is checked before its group
        // count is read.
        Idle.until("the rooms", () -> rooms.getExpandableListAdapter() != null && rooms.getExpandableListAdapter().getGroupCount() == 1);
        rooms.expandGroup(0);
        // clickRow takes a position in the flattened list, so child 0 of group 0 is converted to
        // one; the group must be expanded first, or the child has no flat position.
        int flat = rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        Views.clickRow(rooms, flat);
        final ActivityHelpHotelRoomDetails room = App.start(App.next(hotel), ActivityHelpHotelRoomDetails.class);
        // A short pause, then a wait for outstanding server calls, lets the room screen finish
        // loading before its buttons are used.
        Idle.forMillis(200);
        Idle.callsEnded();

        // Collect the room, then order it.
        Views.click(room, R.id.btn_collect);
        // A collection shows on the server as a UserCollection record whose ObjectId is the room's
        // id.
        Idle.until("the collection", () -> record("UserCollection", "ObjectId", "croom-1") != null);
        ((EditText) room.findViewById(R.id.edt_name_stay)).setText("张伟");
        ((EditText) room.findViewById(R.id.edt_name_link)).setText("张伟");
        ((EditText) room.findViewById(R.id.edt_phone)).setText("13800000001");
        // The check image is tapped before the order button is used.
        Views.click(room, R.id.img_check);
        Views.click(room, R.id.btn_order);
        // App.started returns the intent the order button fired; its "id" extra names the new
        // order, which is used to look up the stored record.
        Intent open = App.started(room);
        assertEquals(ActivityOrderHelpHotelDetails.class.getName(), open.getComponent().getClassName());
        JSONObject order = record("CategoryHotelOrder", "OrderId", open.getStringExtra("id"));
        assertNotNull(order);
        // The stored order names user-2 as its seller.
        assertEquals("user-2", order.getString("SellerId"));
        // One room for one night (today to tomorrow) at 300 points, as the screen showed it.
        assertEquals(300, order.getJSONObject("Order").getInt("Point"));
        // The order's HotelOrderInfo points back to the same room that was collected above.
        assertEquals("croom-1", order.getJSONObject("HotelOrderInfo").getString("RoomId"));
    }

    /**
     * Opens my association-hotel orders from the 协会酒店订单 menu entry, through the tv_require tab,
     * and waits for the two fixture orders; callers rely on that count and on the rows' order.
     */
    private ActivityOrderHelpHotel openMyAssociationHotelOrders() {
        ActivityOrderHelpHotelMain main2 = App.start(App.myMenu(main, "协会酒店订单"), ActivityOrderHelpHotelMain.class);
        Views.click(main2, R.id.tv_require);
        final ActivityOrderHelpHotel orders = App.start(App.next(main2), ActivityOrderHelpHotel.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my association hotel orders", () -> rows.getAdapter().getCount() == 2);
        return orders;
    }

    /** My association-hotel orders as guest: pay one with points, cancel it, comment a stay. */
    @Test
    public void payCancelAndCommentMyAssociationHotelOrders() throws Exception {
        final ActivityOrderHelpHotel orders = openMyAssociationHotelOrders();
        ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        // Newest first: cho-1 waits for payment, cho-2 is a finished stay.
        assertTrue(Views.texts(rows.getAdapter().getView(0, null, rows)).contains("待支付"));
        // tapIn taps the pay button inside row 0's view. The unpaid order must go to the points
        // cashier, with payType "point" and its id in "Ids".
        Views.tapIn(rows, rows.getAdapter().getView(0, null, rows), R.id.btn_confirm);
        Intent cashier = App.next(orders);
        assertEquals(ActivityShouyintai_Point.class.getName(), cashier.getComponent().getClassName());
        assertEquals("point", cashier.getStringExtra("payType"));
        assertEquals("cho-1", cashier.getStringExtra("Ids"));

        // The same row's cancel button asks for confirmation; btn_pos of the latest dialog
        // confirms it, and the record's status becomes 5.
        Views.tapIn(rows, rows.getAdapter().getView(0, null, rows), R.id.btn_cancel);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        Idle.until("the order cancelled", () -> record("CategoryHotelOrder", "OrderId", "cho-1")
                .optJSONObject("Order").optInt("OrderStatus") == 5);

        // The list is looked up again. The wait ends only once row 0 reads 已取消, that is, once the
        // list has reloaded after the cancel.
        final ListView list = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("the list reloaded", () -> Views.texts(list.getAdapter().getView(0, null, list)).contains("已取消"));
        // Row 1 is the finished stay; its confirm button opens the comment screen instead of a
        // cashier.
        Views.tapIn(list, list.getAdapter().getView(1, null, list), R.id.btn_confirm);
        Intent commentIntent = App.next(orders);
        final ActivityHelpHotelAddComment comment = App.start(commentIntent, ActivityHelpHotelAddComment.class);
        // Child 3 of the RatingBar is the fourth star, which gives the score of 4 asserted below.
        Views.tap(((RatingBar) comment.findViewById(R.id.ratingBar)).getChildAt(3));
        ((EditText) comment.findViewById(R.id.edt_content)).setText("干净安静");
        Views.click(comment, R.id.rightButton);
        // Saving closes the screen, so waiting for isFinishing ensures the save has ended before
        // the record is read.
        Idle.until("the comment saved", comment::isFinishing);
        JSONObject saved = record("HotelComment", "OrderId", "cho-2");
        assertEquals(4, saved.getInt("Score"));
        assertEquals("干净安静", saved.getString("Comment"));
        // Besides the HotelComment record, the order itself is marked as commented.
        assertTrue(record("CategoryHotelOrder", "OrderId", "cho-2").getJSONObject("Order").getBoolean("IsComment"));
    }

    /**
     * Same path as openMyAssociationHotelOrders, but from the 帮帮订单 menu entry; it also waits for
     * two orders.
     */
    private ActivityOrderHelp myHelpOrders() {
        ActivityOrderHelpMain helpMain = App.start(App.myMenu(main, "帮帮订单"), ActivityOrderHelpMain.class);
        Views.click(helpMain, R.id.tv_require);
        final ActivityOrderHelp orders = App.start(App.next(helpMain), ActivityOrderHelp.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my help orders", () -> rows.getAdapter().getCount() == 2);
        return orders;
    }

    /** My help-service orders as customer: pay one with my points, ask the refund of a paid one. */
    @Test
    public void payAndRefundMyHelpOrders() throws Exception {
        final ActivityOrderHelp orders = myHelpOrders();
        ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        // cmo-1 (600 points) waits for payment: pay from my own points with my password.
        Views.tapIn(rows, rows.getAdapter().getView(0, null, rows), R.id.btn_confirm);
        // Paying from my points opens a password dialog, found by its input field; PASSWORD is
        // inherited from TravelScreens.
        Dialog pay = Views.dialogWith(R.id.edt_input);
        ((EditText) pay.findViewById(R.id.edt_input)).setText(PASSWORD);
        Views.tap(pay.findViewById(R.id.btn_confirm));
        // Success is recognised by the latest toast matching the pay_success text.
        Idle.until("the payment", () -> orders.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
        // The balance is stored as a string. 1140 is the account's points once the order's 600
        // points are taken off.
        assertEquals("1140", record("UserAccount", "UserId", "user-1").getString("Point"));
        // A paid order shows OrderStatusShow 1.
        assertEquals(1, record("CategoryMessageOrder", "OrderId", "cmo-1").getInt("OrderStatusShow"));

        // cmo-2 is paid: cancelling it asks for the refund, and the row leaves the list.
        Views.tapIn(rows, rows.getAdapter().getView(1, null, rows), R.id.btn_cancel);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        // Cancelling a paid order does not cancel it; it sets HasCallRefund on the record.
        // optBoolean reads false until that field is present.
        Idle.until("the refund asked", () -> record("CategoryMessageOrder", "OrderId", "cmo-2").optBoolean("HasCallRefund"));
        final ListView list = rows;
        // rows is copied into a final local so that the lambda can use it; the refunded order
        // leaves the list, so one row remains.
        Idle.until("the row gone", () -> list.getAdapter().getCount() == 1);
    }

    /** Help-service order details: the order page's data decides the buttons; cancelling an unpaid order there cancels it. */
    @Test
    public void cancelAnUnpaidHelpOrderFromItsPage() throws Exception {
        // firstOrderDetails opens row 0 of my help orders, which is cmo-1.
        final ActivityOrderHelpDetails details = firstOrderDetails();
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        // The alert bridge call carries the order JSON just as the page's script would: status 0,
        // unpaid, 600 points.
        Views.bridge(page, "alert", "{\"OrderId\":\"cmo-1\",\"OrderStatus\":0,\"Point\":600}");
        // The shadow WebView never loads a page, so onPageFinished is called by hand. Only after
        // the data and this call do the buttons follow the order, and btn_neg reads cancel_order.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(details.getString(R.string.cancel_order), Views.text(details, R.id.btn_neg));
        Views.click(details, R.id.btn_neg);
        Views.tap(Views.dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        // Cancelling from the page is confirmed through the dialog's btn_pos, and the record's
        // Orderstatus field, as spelled here, becomes 6.
        Idle.until("the order cancelled", () -> record("CategoryMessageOrder", "OrderId", "cmo-1").optInt("Orderstatus") == 6);
    }

    /**
     * Distribution orders (those waiting to be settled, the screen's first filter) and their sums;
     * the product filter offers the products I distribute and narrows the orders and sums to one.
     */
    @Test
    public void distributionOrders() {
        // The distribution orders screen opens from the 分销订单 menu entry, showing orders awaiting
        // settlement by default.
        final ActivityOrderDistribution orders = App.start(App.myMenu(main, "分销订单"), ActivityOrderDistribution.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my recommended orders", () -> rows.getAdapter().getCount() == 2);
        assertTrue(Views.rows(rows).toString().contains("赵敏"));
        assertTrue(Views.rows(rows).toString().contains("王强"));
        // The sums load apart from the rows, so they get their own wait: 3 sales over the two
        // orders.
        Idle.until("the sums", () -> "3".equals(Views.text(orders, R.id.tv_totalSales)));
        // In these fixtures the return is a tenth of the price: 315.0 × 0.1 = 31.5, shown with the
        // ￥ sign and one decimal.
        assertEquals("￥315.0", Views.text(orders, R.id.tv_totalPrice));
        assertEquals("￥31.5", Views.text(orders, R.id.tv_totalReturn));

        Views.click(orders, R.id.rl_bind_commodity);
        // Here the popup's content view is itself the ListView, unlike the type popup, whose
        // ListView had to be searched for.
        ListView products = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("全部", "定制保温杯", "商务礼盒"), Views.rows(products));
        Views.clickRow(products, "商务礼盒");
        // The rows and the sums can arrive in either order, so one wait covers both.
        Idle.until("the product's orders", () -> rows.getAdapter().getCount() == 1 && "2".equals(Views.text(orders, R.id.tv_totalSales)));
        assertTrue(Views.texts(rows.getAdapter().getView(0, null, rows)).toString().contains("赵敏"));
        assertEquals("￥256.0", Views.text(orders, R.id.tv_totalPrice));
        // Narrowed to one product the rule still holds: 256.0 × 0.1 = 25.6.
        assertEquals("￥25.6", Views.text(orders, R.id.tv_totalReturn));
    }

    /**
     * The time-slot filter's start on January 31; the month wheel then turned to February
     * shows, and filters from, February's last day.
     */
    @Test
    public void aStartOnTheThirtyFirstTurnedToFebruaryIsFebruarysLastDay() {
        // Same opening as distributionOrders; the list must have loaded before the date dialog is
        // used.
        final ActivityOrderDistribution orders = App.start(App.myMenu(main, "分销订单"), ActivityOrderDistribution.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my recommended orders", () -> rows.getAdapter().getCount() == 2);
        Views.click(orders, R.id.rl_date);
        Dialog slot = Views.dialogWith(R.id.starTime);
        // The year used is the one before the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // The year wheel's item 0 is 1950, so the item index is the year minus 1950.
        scrollWheel(slot.findViewById(R.id.year), year - 1950);
        // Month item 0 is January and day item 30 is the 31st, which gives the date asserted
        // below.
        scrollWheel(slot.findViewById(R.id.month), 0);
        scrollWheel(slot.findViewById(R.id.day), 30);
        assertEquals(year + "-01-31", Views.text(slot.findViewById(R.id.starTime).getRootView(), R.id.starTime));

        // Turning the month to February must move the day back to February's last day.
        scrollWheel(slot.findViewById(R.id.month), 1);
        // year % 4 agrees with the Gregorian leap rule for every year from 1901 to 2099.
        String lastOfFebruary = year + "-02-" + (year % 4 == 0 ? "29" : "28");
        assertEquals(lastOfFebruary, Views.text(slot.findViewById(R.id.starTime).getRootView(), R.id.starTime));
        // The list endpoint was already called when the screen opened, so earlier calls are
        // counted; the wait below then needs one more.
        int queries = Collections.frequency(server.calls(), "api/App/PointShop/getMyRecommendOrderList");
        Views.tap(slot.findViewById(R.id.btnSure));
        Idle.until("the orders asked again", () -> Collections.frequency(server.calls(), "api/App/PointShop/getMyRecommendOrderList") > queries);
        // The screen's start date shows the moved day, not the 31st.
        assertEquals(lastOfFebruary, Views.text(orders, R.id.tv_start_date));
    }

    /** Drags the wheel with a finger until the item sits in its middle, lifts it there and waits until the wheel has settled. */
    private static void scrollWheel(WheelView wheel, int item) {
        // One frame lets the wheel lay out before its size is checked.
        Idle.frame();
        assertTrue("the wheel is not shown with a size", wheel.isShown() && wheel.getWidth() > 0 && wheel.getHeight() > 0);
        // Every event lands at the wheel's centre; only y changes as the finger moves.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // a finger moving up brings the later items into the middle
        float step = item > wheel.getCurrentItem() ? -4 : 4;
        long down = SystemClock.uptimeMillis();
        // All events share the down time, so they form a single gesture.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        while (wheel.getCurrentItem() != item) {
            // A frame before each move lets the wheel redraw and update its current item, which
            // the loop condition reads.
            Idle.frame();
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // held still before lifting, so that the wheel is not flung on
        Idle.forMillis(300);
        // The finger lifts where the last move left it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // 600 ms lets the wheel finish settling; the assertion then checks it stayed on the item.
        Idle.forMillis(600);
        assertEquals(item, wheel.getCurrentItem());
    }

    /** My first help-service order's page. */
    private ActivityOrderHelpDetails firstOrderDetails() {
        // Opens my help orders and taps row 0, so the details are those of the first order.
        ActivityOrderHelp orders = myHelpOrders();
        Views.clickRow((ListView) orders.findViewById(R.id.swipe_target), 0);
        return App.start(App.next(orders), ActivityOrderHelpDetails.class);
    }

    /** The order page has loaded before its script sent the order's data: the page shows, the screen stays. */
    @Test
    public void anOrderPageLoadedBeforeItsDataShows() {
        ActivityOrderHelpDetails details = firstOrderDetails();
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        // onPageFinished arrives here without any alert data; the page must stay visible anyway.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
