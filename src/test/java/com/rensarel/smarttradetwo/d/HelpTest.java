package com.rensarel.smarttradetwo.d;

import android.app.Dialog;
import android.content.Intent;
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
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;
import com.rensarel.smarttradetwo.widgets.RatingBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 13: help services, association hotels and their orders, help-service orders, distribution orders.
 */
@RunWith(ServerTestRunner.class)
public class HelpTest {
    private StubServer server;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        main = DApp.main();
    }

    @After
    public void tearDown() {
        DApp.settle();
    }

    private static void bridge(WebView page, String method, String data) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        Method call = bridge.getClass().getDeclaredMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, data);
    }

    private static Dialog latestDialogWith(final int viewId) {
        Idle.until("a dialog with view " + viewId, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Job 1. FragmentHome has the case for the help tile (home_hybb_selector) but its grid lists no such tile, so the
     * screen is started as that case starts it.
     */
    @Test
    public void browsePlacesAndOpenOne() throws Exception {
        ActivityHelpMain help = Robolectric.buildActivity(ActivityHelpMain.class).setup().get();
        help.findViewById(R.id.tv_place).performClick();
        final ActivityHelpBase places = DApp.start(DApp.next(help), ActivityHelpBase.class);
        final ListView rows = (ListView) places.findViewById(R.id.swipe_target);
        Idle.until("the places", () -> rows.getAdapter().getCount() == 1);
        assertTrue(DApp.texts(rows.getAdapter().getView(0, null, rows)).contains("国贸中心会议室"));
        assertTrue(server.calls().contains("api/App/Category/SearchCategoryList"));

        DApp.tapRow(rows, 0);
        Intent open = DApp.next(places);
        assertEquals("msg-place-1", open.getStringExtra("id"));
        ActivityHelpDetails details = DApp.start(open, ActivityHelpDetails.class);
        WebView page = (WebView) details.findViewById(R.id.mWebView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("AppWeb/Home/CategoryMessageInfo?id=msg-place-1"));
        // The page's order button: "id,caption,price,unit".
        bridge(page, "click", "msg-place-1,国贸中心会议室,300,小时");
        Dialog order = latestDialogWith(R.id.btn_order);
        assertEquals("国贸中心会议室", DApp.text(order.findViewById(R.id.btn_order).getRootView(), R.id.tv_title));
        assertTrue(DApp.text(order.findViewById(R.id.btn_order).getRootView(), R.id.tv_price).startsWith("300"));

        // The tile of association hotels in the same screen.
        help.findViewById(R.id.tv_hotel).performClick();
        assertEquals(ActivityHelpHotel.class.getName(), DApp.next(help).getComponent().getClassName());
    }

    /** Job 2: home tile -> association hotels -> hotel -> room -> booked order. */
    @Test
    public void bookAnAssociationHotelRoom() throws Exception {
        final ActivityHelpHotel hotels = DApp.start(DApp.homeTile(main, R.mipmap.home_img_help_association_hotel), ActivityHelpHotel.class);
        final ListView rows = (ListView) hotels.findViewById(R.id.swipe_target);
        Idle.until("the association hotels", () -> rows.getAdapter().getCount() == 1);
        DApp.tapRow(rows, 0);
        final ActivityHelpHotelDetails hotel = DApp.start(DApp.next(hotels), ActivityHelpHotelDetails.class);
        final ExpandableListView rooms = (ExpandableListView) hotel.findViewById(R.id.expandableListView);
        Idle.until("the rooms", () -> rooms.getExpandableListAdapter() != null && rooms.getExpandableListAdapter().getGroupCount() == 1);
        rooms.expandGroup(0);
        int flat = rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        rooms.performItemClick(rooms.getAdapter().getView(flat, null, rooms), flat, flat);
        final ActivityHelpHotelRoomDetails room = DApp.start(DApp.next(hotel), ActivityHelpHotelRoomDetails.class);
        Idle.forMillis(200);

        // Collect the room, then order it.
        room.findViewById(R.id.btn_collect).performClick();
        Idle.until("the collection", () -> DApp.record(server, "UserCollection", "ObjectId", "croom-1") != null);
        ((EditText) room.findViewById(R.id.edt_name_stay)).setText("张伟");
        ((EditText) room.findViewById(R.id.edt_name_link)).setText("张伟");
        ((EditText) room.findViewById(R.id.edt_phone)).setText("13800000001");
        room.findViewById(R.id.img_check).performClick();
        room.findViewById(R.id.btn_order).performClick();
        Idle.until("the order screen", () -> shadowOf(room).peekNextStartedActivity() != null);
        Intent open = DApp.next(room);
        assertEquals(ActivityOrderHelpHotelDetails.class.getName(), open.getComponent().getClassName());
        JSONObject order = DApp.record(server, "CategoryHotelOrder", "OrderId", open.getStringExtra("id"));
        assertNotNull(order);
        assertEquals("user-2", order.getString("SellerId"));
        assertEquals(3000, order.getJSONObject("Order").getInt("Point"));
        assertEquals("croom-1", order.getJSONObject("HotelOrderInfo").getString("RoomId"));
    }

    private ActivityOrderHelpHotel openMyAssociationHotelOrders() {
        ActivityOrderHelpHotelMain main2 = DApp.start(DApp.myMenu(main, "协会酒店订单"), ActivityOrderHelpHotelMain.class);
        main2.findViewById(R.id.tv_require).performClick();
        final ActivityOrderHelpHotel orders = DApp.start(DApp.next(main2), ActivityOrderHelpHotel.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my association hotel orders", () -> rows.getAdapter().getCount() == 2);
        return orders;
    }

    /** Job 3: my association-hotel orders as guest: pay one with points, cancel it, comment a stay. */
    @Test
    public void payCancelAndCommentMyAssociationHotelOrders() throws Exception {
        final ActivityOrderHelpHotel orders = openMyAssociationHotelOrders();
        ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        // Newest first: cho-1 waits for payment, cho-2 is a finished stay.
        assertTrue(DApp.texts(rows.getAdapter().getView(0, null, rows)).contains("待支付"));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_confirm).performClick();
        Intent cashier = DApp.next(orders);
        assertEquals(ActivityShouyintai_Point.class.getName(), cashier.getComponent().getClassName());
        assertEquals("point", cashier.getStringExtra("payType"));
        assertEquals("cho-1", cashier.getStringExtra("Ids"));

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Idle.until("the order cancelled", () -> DApp.record(server, "CategoryHotelOrder", "OrderId", "cho-1")
                .optJSONObject("Order").optInt("OrderStatus") == 5);

        final ListView list = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("the list reloaded", () -> DApp.texts(list.getAdapter().getView(0, null, list)).contains("已取消"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_confirm).performClick();
        Intent commentIntent = DApp.next(orders);
        final ActivityHelpHotelAddComment comment = DApp.start(commentIntent, ActivityHelpHotelAddComment.class);
        ((RatingBar) comment.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        ((EditText) comment.findViewById(R.id.edt_content)).setText("干净安静");
        comment.findViewById(R.id.rightButton).performClick();
        Idle.until("the comment saved", comment::isFinishing);
        JSONObject saved = DApp.record(server, "HotelComment", "OrderId", "cho-2");
        assertEquals(4, saved.getInt("Score"));
        assertEquals("干净安静", saved.getString("Comment"));
        assertTrue(DApp.record(server, "CategoryHotelOrder", "OrderId", "cho-2").getJSONObject("Order").getBoolean("IsComment"));
    }

    private ActivityOrderHelp myHelpOrders() {
        ActivityOrderHelpMain helpMain = DApp.start(DApp.myMenu(main, "帮帮订单"), ActivityOrderHelpMain.class);
        helpMain.findViewById(R.id.tv_require).performClick();
        final ActivityOrderHelp orders = DApp.start(DApp.next(helpMain), ActivityOrderHelp.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my help orders", () -> rows.getAdapter().getCount() == 2);
        return orders;
    }

    /** Job 4: my help-service orders as customer: pay one with my points, ask the refund of a paid one. */
    @Test
    public void payAndRefundMyHelpOrders() throws Exception {
        final ActivityOrderHelp orders = myHelpOrders();
        ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        // cmo-1 (600 points) waits for payment: pay from my own points with my password.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_confirm).performClick();
        Dialog pay = latestDialogWith(R.id.edt_input);
        ((EditText) pay.findViewById(R.id.edt_input)).setText(DApp.PASSWORD);
        pay.findViewById(R.id.btn_confirm).performClick();
        Idle.until("the payment", () -> orders.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1140", DApp.record(server, "UserAccount", "UserId", "user-1").getString("Point"));

        // cmo-2 is paid: cancelling it asks for the refund, and the row leaves the list.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Idle.until("the refund asked", () -> DApp.record(server, "CategoryMessageOrder", "OrderId", "cmo-2").optBoolean("HasCallRefund"));
        final ListView list = rows;
        Idle.until("the row gone", () -> list.getAdapter().getCount() == 1);
    }

    /** Job 4, details: the order page's data decides the buttons; cancelling an unpaid order there cancels it. */
    @Test
    public void cancelAnUnpaidHelpOrderFromItsPage() throws Exception {
        ActivityOrderHelp orders = myHelpOrders();
        DApp.tapRow((ListView) orders.findViewById(R.id.swipe_target), 0);
        final ActivityOrderHelpDetails details = DApp.start(DApp.next(orders), ActivityOrderHelpDetails.class);
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        bridge(page, "alert", "{\"OrderId\":\"cmo-1\",\"OrderStatus\":0,\"Point\":600}");
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(details.getString(R.string.cancel_order), DApp.text(details, R.id.btn_neg));
        details.findViewById(R.id.btn_neg).performClick();
        Idle.until("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        Idle.until("the order cancelled", () -> DApp.record(server, "CategoryMessageOrder", "OrderId", "cmo-1").optInt("Orderstatus") == 6);
    }

    /** Job 5: distribution orders (those waiting to be settled, the screen's first filter) and their sums. */
    @Test
    public void distributionOrders() {
        final ActivityOrderDistribution orders = DApp.start(DApp.myMenu(main, "分销订单"), ActivityOrderDistribution.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my recommended orders", () -> rows.getAdapter().getCount() == 1);
        assertTrue(DApp.texts(rows.getAdapter().getView(0, null, rows)).toString().contains("王强"));
        Idle.until("the sums", () -> "1".equals(DApp.text(orders, R.id.tv_totalSales)));
        assertEquals("￥59.0", DApp.text(orders, R.id.tv_totalPrice));
        assertEquals("￥5.9", DApp.text(orders, R.id.tv_totalReturn));
    }
}
