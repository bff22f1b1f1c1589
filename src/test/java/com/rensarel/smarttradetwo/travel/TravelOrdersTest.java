/*
 * Drives the order centre's hotel and flight screens end to end. Each test opens the
 * personal-orders tab from the my-menu, opens one order's web detail page, and feeds that page's
 * script output into the JavaScript bridge. It then acts through the bridge or the native buttons.
 * Results are checked on screen (list rows, toasts, the intents a screen starts) and in the
 * records the server keeps, which record(...) reads back. personalOrders and openFlightOrder are
 * the shared setup, so the cancel and pay tests start from the same open order page.
 */
package com.rensarel.smarttradetwo.travel;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightOrderDetail;
import com.rensarel.smarttradetwo.activity.order_center.ActivityOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.FragmentOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItineraryDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItinerarySend;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItinerarySent;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayCenter;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My hotel and flight orders from the order centre of the "my" tab (cancel, pay), and
 * sending flight itineraries.
 */
public class TravelOrdersTest extends TravelScreens {
    /**
     * A flight order in OrderState 0, the state the pay test expects to survive failed payments.
     * Its TotalPay of 810 is what reaches the pay centre as mTotalMoney. Its FlightBookId fo-2 is
     * the id the list hands to the detail screen.
     */
    private static final String OPEN_FLIGHT_ORDER = "{\"FlightBookId\":\"fo-2\",\"UserId\":\"user-1\",\"OrgId\":\"\","
            + "\"FlightNo\":\"MU5102\",\"FlightNoName\":\"东航MU5102\",\"DepDate\":\"2030-06-01\",\"DepTimeShow\":\"12:00\","
            + "\"ArrTimeShow\":\"14:10\",\"DepCityName\":\"北京\",\"ArrCityName\":\"上海\",\"SeatMsg\":\"经济舱\","
            + "\"OrderState\":0,\"TotalPay\":810,\"CreatedOn\":\"2018-01-01T10:00:00\"}";

    /** The order centre entry -> ActivityOrderHotelAndFlight, on the tab of personal orders, once its rows show. */
    private ActivityOrderHotelAndFlight personalOrders(String entry, final int rows) {
        // entry chooses which menu item is opened, and so whether the screen lists hotel or flight
        // orders.
        final ActivityOrderHotelAndFlight orders = App.start(App.myMenu(main, entry), ActivityOrderHotelAndFlight.class);
        // The screen need not open on the personal tab, so that tab is tapped before waiting.
        tapTab(orders, R.id.tabLayout, "个人订单");
        // Both checks are needed. list(...) is null until the personal page has a view, and the
        // count must match exactly, so a caller that expects 2 rows fails here if the records give
        // 1 or 3.
        Idle.until("my personal orders", () -> list(orders) != null && list(orders).getAdapter().getCount() == rows);
        return orders;
    }

    private static ListView list(Activity orders) {
        // Narrows to the personal tab, the page at position
        // FragmentOrderHotelAndFlight.POSITION_USER.
        return list(orders, FragmentOrderHotelAndFlight.POSITION_USER);
    }

    /** The list of the order tab at that position, once its page is made. */
    static ListView list(Activity orders, int position) {
        // Pages are matched by the position stored in each fragment's arguments under
        // FRAGMENT_TAG, not by their order in the manager. A page whose view is not made yet is
        // skipped.
        for (Fragment fragment : orders.getFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(FragmentOrderHotelAndFlight.FRAGMENT_TAG) == position
                    && fragment.getView() != null) {
                // The page's list is its swipe_target view.
                return (ListView) fragment.getView().findViewById(R.id.swipe_target);
            }
        }
        // Null until a matching page has its view, which is why callers poll on this method.
        return null;
    }

    /** What the order page's script does once loaded: hands the data to the bridge, then the page finishes. */
    private static void pageLoaded(WebView page, String data) throws Exception {
        // First the data goes to the bridge's alert handler, then onPageFinished runs with the
        // last loaded URL, in that order.
        Views.bridge(page, "alert", data);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void cancelMyHotelOrder() throws Exception {
        // The hotel list must show exactly one row, the order ho-1 that the server already holds.
        ActivityOrderHotelAndFlight orders = personalOrders("酒店订单", 1);
        // Row 0 is rendered fresh through the adapter, and its texts must include the hotel's
        // name.
        assertTrue(Views.texts(list(orders).getAdapter().getView(0, null, list(orders))).toString().contains("北京如家快捷酒店"));
        Views.clickRow(list(orders), 0);
        // The row click starts the detail screen with the order id under the extra id.
        Intent open = App.next(orders);
        assertEquals("ho-1", open.getStringExtra("id"));
        final ActivityOrderHotelDetails details = App.start(open, ActivityOrderHotelDetails.class);
        WebView page = (WebView) details.findViewById(R.id.mWebView);
        // The detail page is loaded with the order id in its query.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("AppWeb/Home/HotelOrderInfo?id=ho-1"));
        // The page's data is the server's own HotelOrder record for ho-1, serialised.
        pageLoaded(page, record("HotelOrder", "HotelOrderId", "ho-1").toString());

        // The right header button opens the cancel-reason dialog, which is found by its confirm
        // button.
        Views.click(details, R.id.rightButton);
        Dialog reasons = Views.dialogWith(R.id.btn_confirm);
        ListView reasonList = (ListView) reasons.findViewById(R.id.listView);
        // A reason must be ticked first, so the checkable view ctv in the first reason row is
        // tapped before confirming.
        Views.tapIn(reasonList, reasonList.getAdapter().getView(0, null, reasonList), R.id.ctv);
        Views.tap(reasons.findViewById(R.id.btn_confirm));
        // Polls until IsCancelable reads false. optBoolean also gives false for a missing key.
        Idle.until("the order cancelled", () -> !record("HotelOrder", "HotelOrderId", "ho-1").optBoolean("IsCancelable"));

        JSONObject order = record("HotelOrder", "HotelOrderId", "ho-1");
        // After cancelling, the record holds ShowStatus 256 and CancelCode 0.
        assertEquals(256, order.getInt("ShowStatus"));
        assertEquals(0, order.getInt("CancelCode"));
        // The cancel_order_success toast shows once the cancel has come back.
        Idle.until("the page reloaded", () -> details.getString(R.string.cancel_order_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    private ActivityFlightOrderDetail openFlightOrder() throws Exception {
        // fo-2 is added beside the flight order already held, so the flight list expects 2 rows,
        // with fo-2 as row 0.
        server.add("FlightOrder", OPEN_FLIGHT_ORDER);
        ActivityOrderHotelAndFlight orders = personalOrders("机票订单", 2);
        Views.clickRow(list(orders), 0);
        Intent open = App.next(orders);
        // The flight list hands the id under orderId, not under id as the hotel list does.
        assertEquals("fo-2", open.getStringExtra("orderId"));
        ActivityFlightOrderDetail details = App.start(open, ActivityFlightOrderDetail.class);
        // For flight orders the web view is swipe_target, not mWebView.
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        // The page's script: "jsoninfo:" and the order's fields, as the server stand-in's page writes them.
        pageLoaded(page, "jsoninfo:,fo-2,北京,上海,2030-06-01,12:00,14:10,东航MU5102,0,810");
        // The title joins the departure and arrival cities from the page data: 北京 and 上海 give
        // 北京至上海.
        assertEquals("北京至上海", Views.text(details, R.id.header_title));
        return details;
    }

    private static void click(ActivityFlightOrderDetail details, String data) throws Exception {
        // Plays the page's script calling the bridge's click handler. In these tests data is an
        // action prefix and the order id: qxzz cancels, qrzf opens the pay centre, jxzf and wxzf
        // start the two payment paths.
        Views.bridge((WebView) details.findViewById(R.id.swipe_target), "click", data);
    }

    @Test
    public void cancelMyFlightOrder() throws Exception {
        ActivityFlightOrderDetail details = openFlightOrder();
        click(details, "qxzz:fo-2");
        // Cancelling asks for confirmation, and button2 of the latest dialog confirms it.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        // The record's OrderState becomes 9 once the cancel call is made.
        Idle.until("the order cancelled", () -> record("FlightOrder", "FlightBookId", "fo-2").optInt("OrderState") == 9);
        assertTrue(server.calls().contains("api/App/Flight/CancelFlightOrder"));
        // my orders read their states, the cancelled one and the seeded paid one
        ActivityOrderHotelAndFlight orders = personalOrders("机票订单", 2);
        // Row 0 is fo-2, now cancelled; row 1 is the order that was already paid.
        assertTrue(Views.rows(list(orders)).get(0).contains("已取消"));
        assertTrue(Views.rows(list(orders)).get(1).contains("已支付"));
    }

    @Test
    public void payMyFlightOrder() throws Exception {
        ActivityFlightOrderDetail details = openFlightOrder();
        // Pay centre with the order's total.
        click(details, "qrzf:fo-2");
        // The first click opens the pay centre with the order id and its total.
        Intent pay = App.next(details);
        assertEquals(ActivityPayCenter.class.getName(), pay.getComponent().getClassName());
        assertEquals("fo-2", pay.getStringExtra("OrderId"));
        // TotalPay 810 arrives as a double extra; the delta absorbs rounding.
        assertEquals(810.0, pay.getDoubleExtra("mTotalMoney", 0), 0.001);
        // Alipay: the billing stand-in answers unpaid, and the order keeps waiting for payment.
        click(details, "jxzf:fo-2");
        // The first payment path ends in the pay_appliy_failed_hint toast, and OrderState stays 0.
        Idle.until("the failure message", () -> details.getString(R.string.pay_appliy_failed_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, record("FlightOrder", "FlightBookId", "fo-2").getInt("OrderState"));
        // WeChat: the order's prepay id is asked for (ReUnifiedOrder) and handed to WeChat, which answers unpaid.
        int toasts = ShadowToast.shownToastCount();
        click(details, "wxzf:fo-2");
        // Waits until the prepay id has been asked for through ReUnifiedOrder.
        Idle.until("the prepay id", () -> server.calls().contains("api/App/Pay/ReUnifiedOrder"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, record("FlightOrder", "FlightBookId", "fo-2").getInt("OrderState"));
    }

    @Test
    public void sendAnItinerary() throws Exception {
        // The one default address, which the send dialog shows and the bill stores.
        server.add("Address", "{\"AddressId\":\"addr-d1\",\"ObjectId\":\"user-1\",\"Linkman\":\"张伟\",\"Telephone\":\"13800000001\","
                + "\"Address\":\"东直门内大街5号\",\"AddressFomarted\":\"北京市东城区东直门内大街5号\",\"IsDefault\":true}");
        // A flight taken yesterday: the screen lists those of the last 30 days (the seeded one is in 2030).
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
                .format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        // yesterday is computed at run time in yyyy-MM-dd with the CHINA locale, 86400000 ms back,
        // so the order always falls inside the days the send screen lists.
        server.add("FlightBillOrder", "{\"OrderId\":\"fo-3\",\"UserId\":\"user-1\",\"OrgId\":\"\",\"Depdate\":\"" + yesterday
                + "\",\"DepTimeText\":\"12:00\",\"ArrTimeText\":\"14:10\",\"DepCode\":\"PEK\",\"ArrCode\":\"SHA\","
                + "\"SeatClass\":\"经济舱\",\"TicketNo\":\"781-2345678901\",\"DepCity\":\"北京\",\"ArrCity\":\"上海\",\"Price\":810,\"FlightNo\":\"MU5102\",\"PassengerName\":\"张伟\"}");
        // The order centre opens here without choosing a tab.
        ActivityOrderHotelAndFlight orders = App.start(App.myMenu(main, "机票订单"), ActivityOrderHotelAndFlight.class);
        Idle.forMillis(300);
        // The screen's first requests are let finish, so their replies do not land during the
        // clicks that follow.
        Idle.callsEnded();
        // The right header button opens the screen for sending itineraries.
        Views.click(orders, R.id.rightButton);
        final ActivityItinerarySend send = App.start(App.next(orders), ActivityItinerarySend.class);
        final ListView billable = (ListView) send.findViewById(R.id.swipe_target);
        // Only fo-3 can be billed, so exactly one row must show.
        Idle.until("the orders to bill", () -> billable.getAdapter().getCount() == 1);
        // Ticks fo-3 through its img_check before sending.
        Views.tapIn(billable, billable.getAdapter().getView(0, null, billable), R.id.img_check);
        Views.click(send, R.id.btn_send);
        // The confirm dialog is found by its address view.
        Dialog confirm = Views.dialogWith(R.id.tv_address);
        // The address is read through the dialog's root view and must be the default address's
        // formatted text.
        assertEquals("北京市东城区东直门内大街5号", Views.text(confirm.findViewById(R.id.tv_address).getRootView(), R.id.tv_address));
        Views.tap(confirm.findViewById(R.id.btn_confirm));

        // The send screen then starts the bill's page, with the new bill's id under the extra id.
        Intent open = App.started(send);
        JSONObject bill = record("FlightBill", "FlightBillId", open.getStringExtra("id"));
        assertNotNull(bill);
        // The bill keeps the formatted address and lists fo-3 as its order.
        assertEquals("北京市东城区东直门内大街5号", bill.getString("Addresss"));
        assertEquals("fo-3", bill.getJSONArray("FlightOrderList").getJSONObject(0).getString("OrderId"));
        // Once billed, fo-3 is no longer a FlightBillOrder record, so it leaves the billable list.
        assertEquals(null, record("FlightBillOrder", "OrderId", "fo-3"));
        // The bill's page: its data reaches the bridge, and its pay button opens the pay centre for the postage.
        ActivityItineraryDetails details = App.start(open, ActivityItineraryDetails.class);
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        pageLoaded(page, bill.toString());
        // The bill page's pay button reaches the click handler as zf.
        Views.bridge(page, "click", "zf");
        Intent pay = App.next(details);
        assertEquals(ActivityPayCenter.class.getName(), pay.getComponent().getClassName());
        // The amount asked for is the postage of 10.0, not the flight's 810.
        assertEquals(10.0, pay.getDoubleExtra("mTotalMoney", 0), 0.001);
        // the postage is mine to pay (his account, not an org's), paid from ep-1's shop points
        final ActivityPayCenter center = App.start(pay, ActivityPayCenter.class);
        // Waits until the pay centre shows the logged-in user's own name as the payer.
        Idle.until("my account", () -> "张伟".equals(Views.text(center, R.id.tv_orgName)));
        ((android.widget.EditText) center.findViewById(R.id.ed_psd)).setText(PASSWORD);
        Views.click(center, R.id.tv_submit);
        // The payment is confirmed in the dialog with button2.
        Views.tap(Views.inDialog(R.id.button2));
        // Success shows as the pay_success toast.
        Idle.until("the payment", () -> center.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));

        // The sent list shows it, paid.
        Views.click(send, R.id.rightButton);
        ActivityItinerarySent sent = App.start(App.next(send), ActivityItinerarySent.class);
        final ListView bills = (ListView) sent.findViewById(R.id.swipe_target);
        Idle.until("the sent itineraries", () -> bills.getAdapter().getCount() == 1);
        // The one sent bill shows as paid and waiting to be posted.
        assertTrue(Views.rows(bills).get(0).contains("已支付待寄送"));
    }
}
