/*
 * Drives the retail screens against the test server that ServerCase supplies, starting each test
 * from the signed-in main screen built in setUp. A test moves between screens by starting the
 * intent the current screen fired (App.next, then App.start) and uses Idle.until to wait for
 * asynchronous loads. It then asserts on view contents or on what the server saw, through
 * server.calls for requests made and server.records for stored data. openShop and bookOne build
 * the shared path from the home tile to the shop list, then a shop's goods, then a filled and sent
 * booking form, which the booking and reservation tests reuse. Tests that need the device to fail
 * to locate set the system property rensarel.location to "none" at the point where locating should
 * start failing.
 */
package com.rensarel.smarttradetwo.shop;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenterNew;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailEditInfo;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailList;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityAllRetailShoppingGuideMapMarker;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityBookingDetails;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityBusinessOfShop;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityConsumerBookingInfo;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityRetailAndShoppingGuideMain;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityRetailBookingList;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityRetailShoppingGuideMainSearch;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.FragmentMadeAReservation;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Retail shops and reservations: the shops near the user from the home tile (found by a keyword), a shop's goods, and
 * reserving one at a shop, then finding the reservation under FragmentMy's retail bookings; a shopkeeper's own shop details.
 */
public class RetailTest extends ServerCase {
    /**
     * The main screen each test starts from; a test that signs in as another user reassigns it, so
     * later steps act for that user.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // Set anew before every test method, so no test starts from screens another test left
        // behind.
        main = ShopApp.main();
    }

    /** From the home tile to the first shop's goods. */
    private ActivityBusinessOfShop openShop() {
        // The tile is found by the app's own string resource, not by a fixed label, so the lookup
        // follows the app's text.
        ActivityRetailAndShoppingGuideMain shops = App.start(App.homeTile(main, main.getString(R.string.retail_and_guide)),
                ActivityRetailAndShoppingGuideMain.class);
        final ListView list = (ListView) shops.findViewById(R.id.swipe_target);
        // The list fills asynchronously: the adapter is null until the first answer, and exactly
        // one shop is expected in the server's default data, so any other count keeps waiting.
        Idle.until("the shops nearby", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Row 0 is a PosMall, and its nickname identifies the expected shop owner, which checks
        // that the list is bound to the server's shop data.
        assertEquals("李娜", ((PosMall) list.getAdapter().getItem(0)).getNickName());
        // The shop's photo opens its goods.
        Views.tapIn(list, list.getAdapter().getView(0, null, list), R.id.img_head);
        // App.next(shops) takes the intent the photo tap fired, and App.start turns it into the
        // shop's goods screen.
        ActivityBusinessOfShop shop = App.start(App.next(shops), ActivityBusinessOfShop.class);
        final ListView goods = (ListView) shop.findViewById(R.id.mListView);
        // Exactly one product is expected; bookOne relies on it being at row 0.
        Idle.until("the shop's goods", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        return shop;
    }

    @Test
    public void browseShopsNearbyAndAShopsGoods() {
        ActivityBusinessOfShop shop = openShop();
        // Listing nearby shops needs both the place lookup by coordinates and the retail list
        // request, so both must appear among the server's calls.
        assertTrue(server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        assertTrue(server.calls().contains("api/App/PosRetail/GetUserPosRetailList"));
    }

    @Test
    public void searchShopsByAKeywordAndClearIt() {
        ActivityRetailAndShoppingGuideMain shops = App.start(App.homeTile(main, main.getString(R.string.retail_and_guide)),
                ActivityRetailAndShoppingGuideMain.class);
        final ListView list = (ListView) shops.findViewById(R.id.swipe_target);
        Idle.until("the shops nearby", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The search bar opens a separate search screen; the keyword reaches the list only when
        // that screen hands back to it.
        Views.click(shops, R.id.rl_search);
        Intent toSearch = App.next(shops);
        ActivityRetailShoppingGuideMainSearch search = App.start(toSearch, ActivityRetailShoppingGuideMainSearch.class);
        ((EditText) search.findViewById(R.id.edt_search)).setText("水果");
        Views.click(search, R.id.img_search);
        // The list's keyword label and contents can change only after this hand-back, which is why
        // the wait below follows it.
        App.handBack(search, toSearch, shops);
        // no shop's name or owner has it: no shop is listed
        Idle.until("the search done", () -> "水果".equals(Views.text(shops, R.id.tv_keywords)) && list.getAdapter().getCount() == 0);
        // The keyword is also stored on the server among the user's keywords.
        assertTrue(server.records("UserKeyword").contains("水果"));

        // Closing the keyword reloads every shop and puts the search hint from the string resource
        // back into the label.
        Views.click(shops, R.id.img_close);
        Idle.until("all shops again", () -> list.getAdapter().getCount() == 1);
        assertEquals(shops.getString(R.string.retail_shopping_search_content), Views.text(shops, R.id.tv_keywords));
    }

    /** A keyword sent with Enter (its key going down, then up) is kept once among his searches. */
    @Test
    public void aKeywordSentWithEnterIsKeptOnce() {
        ActivityRetailShoppingGuideMainSearch search = App.start(new Intent(main, ActivityRetailShoppingGuideMainSearch.class),
                ActivityRetailShoppingGuideMainSearch.class);
        // Waits until the search screen has settled before its field gets focus and keys.
        Views.settled(search);
        EditText keyword = (EditText) search.findViewById(R.id.edt_search);
        // he types in the field, which holds the focus (Robolectric's activity reports a focus only as told)
        keyword.requestFocus();
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("水果");
        // Down and up are both sent, as a real key press does; the count below checks that
        // handling both events stores the keyword only once.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search screen finishing is the sign that it has sent the keyword, so the records can
        // be read next.
        Idle.until("the search sent", search::isFinishing);
        int kept = 0;
        // Matches are counted instead of using contains, because contains cannot tell one stored
        // copy from two.
        for (JSONObject one : records("UserKeyword")) {
            kept += "水果".equals(one.optString("Keyword")) ? 1 : 0;
        }
        assertEquals(1, kept);
    }

    /** One of the shop's goods booked for 张伟 with that phone number: the booking form filled in and sent. */
    private ActivityConsumerBookingInfo bookOne(String phone) {
        // Reuses openShop, so the form is reached from a shop with exactly one product at row 0.
        ActivityBusinessOfShop shop = openShop();
        ListView goods = (ListView) shop.findViewById(R.id.mListView);
        // The plus button on row 0 adds one unit, which later shows as Amount 1 in the stored
        // order.
        Views.tapIn(goods, goods.getAdapter().getView(0, null, goods), R.id.btn_plus);
        final View next = shop.findViewById(R.id.tv_next);
        // The next button is enabled only once some goods are counted, so tapping it before this
        // wait would not open the booking form.
        Idle.until("the goods counted", next::isEnabled);
        Views.tap(next);
        ActivityConsumerBookingInfo booking = App.start(App.next(shop), ActivityConsumerBookingInfo.class);
        ((EditText) booking.findViewById(R.id.edt_name)).setText("张伟");
        ((EditText) booking.findViewById(R.id.edt_phone)).setText(phone);
        // delivered to him: the address field shows
        Views.click(booking, R.id.tv_other);
        ((EditText) booking.findViewById(R.id.edt_address)).setText("上海市浦东新区世纪大道200号");
        ((EditText) booking.findViewById(R.id.edt_remarks)).setText("下午送到");
        // The commit step checks the form and then sends it; the form is returned so callers can
        // check the toast, the sent order or the confirmation dialog.
        Views.click(booking, R.id.btn_commit);
        return booking;
    }

    @Test
    public void aBookingWithAWrongPhoneNumberIsRefused() {
        // A seven-digit number is refused before anything is sent.
        bookOne("1380000");

        assertEquals("请输入正确的电话", ShadowToast.getTextOfLatestToast());
        // A short pause and then waiting for open calls to end make sure a late order request
        // would be among the calls; without them assertFalse could pass only because the request
        // had not gone out yet.
        Idle.forMillis(200);
        Idle.callsEnded();
        assertFalse(server.calls().contains("api/App/PosRetail/CreatePosOrder"));
    }

    @Test
    public void reserveAProductAndFindTheReservation() throws Exception {
        ActivityConsumerBookingInfo booking = bookOne("13800000001");
        // The order records come back as text, so contains on the user id waits for an order from
        // the signed-in user.
        Idle.until("the reservation", () -> server.records("PosOrder").contains("user-1"));

        // The first stored order is the one just made; its seller is the shop owner's id and its
        // amount is the single unit added with the plus button.
        JSONObject order = new JSONArray(server.records("PosOrder")).getJSONObject(0);
        assertEquals("user-2", order.getString("SellerId"));
        assertEquals(1, order.getInt("Amount"));
        // The dialog shown once the booking is sent leads to its details screen.
        ActivityBookingDetails details = detailsOf(booking);
        WebView page = (WebView) details.findViewById(R.id.mWebView);
        // The details screen is a web page whose URL ends with the stored order's Id, so it shows
        // this very order.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("AppWeb/Home/PurchaseOrderDetail?Id=" + order.getString("Id")));

        // My menu 零售预订 (img_my_retail_book)
        ActivityRetailBookingList bookings = App.start(App.myMenu(main, "零售预订"), ActivityRetailBookingList.class);
        // The made-reservations tab's fragment appears only after the click, so it is waited for
        // before its view is read.
        Views.click(bookings, R.id.madeAReservation);
        Idle.until("the made tab", () -> App.fragment(bookings, FragmentMadeAReservation.class) != null);
        // The fragment's own view holds the expandable list, so the list is looked up there and
        // not in the activity.
        final ExpandableListView made = (ExpandableListView) App.fragment(bookings, FragmentMadeAReservation.class).getView().findViewById(R.id.swipe_target);
        // Exactly one group with one child is expected, matching the single reservation just made.
        Idle.until("my reservation", () -> made.getExpandableListAdapter() != null && made.getExpandableListAdapter().getGroupCount() == 1
                && made.getExpandableListAdapter().getChildrenCount(0) == 1);
    }

    /** Two shops on the map from the shop list: he taps the first one's marker, and the route goes to that shop, also after 我的位置. */
    @Test
    public void navigatingGoesToTheTappedShop() {
        // 陈静's shop sells something too, so both shops are listed, hers (北京, where he is) first
        server.add("PosRetail", "{\"RetailId\":\"retail-5\",\"MallId\":\"mall-5\",\"UserId\":\"user-5\",\"Price\":8,\"Stock\":5,"
                + "\"Product\":{\"ProductId\":\"product-5\",\"ProductName\":\"茶叶\",\"Price\":8,\"Images\":[]}}");
        // Registers a package with this name in Robolectric's package manager, so code that asks
        // whether it is installed finds it.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(main.getPackageManager()).installPackage(baiduMap);
        ActivityRetailAndShoppingGuideMain shops = App.start(App.homeTile(main, main.getString(R.string.retail_and_guide)),
                ActivityRetailAndShoppingGuideMain.class);
        final ListView list = (ListView) shops.findViewById(R.id.swipe_target);
        // The extra retail entry added above makes a second shop appear, so the list must hold
        // two.
        Idle.until("both shops", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The right button opens the map of all listed shops.
        Views.click(shops, R.id.rl_rightButton);
        ActivityAllRetailShoppingGuideMapMarker map = App.start(App.next(shops), ActivityAllRetailShoppingGuideMapMarker.class);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Each shop's marker title holds its mall id between underscores; calling the map's own
        // marker listener stands in for a tap on the second shop's marker.
        for (Overlay overlay : baidu.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getTitle().contains("_mall-5_")) {
                baidu.getOnMarkerClickListener().onMarkerClick((Marker) overlay);
            }
        }
        // once more after 我的位置 has shown where he is
        for (int i = 0; i < 2; i++) {
            Views.click(map, R.id.tv_navigate);
            // The navigation intent's data is the route URI; the expected destination is passed
            // through Uri.encode because the URI holds it encoded.
            String route = App.next(map).getData().toString();
            assertTrue(route, route.contains("destination=" + Uri.encode("name:北京市东城区王府井大街1号|latlng:39.9042,116.4074")));
            Views.click(map, R.id.btn_my_location);
        }
        // and he taps the marker of where he is
        for (Overlay overlay : baidu.getOverlays()) {
            // The only marker picked here is the one with no title, which the test treats as the
            // user's own position.
            if (overlay instanceof Marker && ((Marker) overlay).getTitle() == null) {
                baidu.getOnMarkerClickListener().onMarkerClick((Marker) overlay);
            }
        }
        Views.click(map, R.id.tv_navigate);
        // After that tap the destination is a bare position with no name part.
        assertTrue(App.next(map).getData().toString().contains("destination=" + Uri.encode("latlng:39.908357,116.414704")));
    }

    /** 我要发布 → 零售: the signed-in user's own shop. */
    private ActivityPublishRetailList myShop() {
        // The publish centre is opened from the My menu by its label, and it is settled before its
        // retail entry is clicked.
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        Views.settled(center);
        Views.click(center, R.id.layout_retail);
        ActivityPublishRetailList shop = App.start(App.next(center), ActivityPublishRetailList.class);
        Views.settled(shop);
        return shop;
    }

    @Test
    public void aChangedShopWeixinStaysAfterSigningInAgain() {
        // 陈静 (user-5) signs in instead of 张伟, once his main screen has loaded, and opens her shop
        Idle.callsEnded();
        // Signs in with another account's phone and password and replaces main, so myShop opens
        // that user's shop.
        main = App.main("13800000005", "123456");
        ActivityPublishRetailList shop = myShop();
        assertEquals("chenjing", Views.text(shop, R.id.tv_wechat));
        Views.click(shop, R.id.layout_edInfo);
        Intent editIntent = App.next(shop);
        ActivityPublishRetailEditInfo edit = App.start(editIntent, ActivityPublishRetailEditInfo.class);
        ((EditText) edit.findViewById(R.id.edt_wehcat)).setText("cj_shop");
        // The next button saves the details, and the edit screen finishes once the save is done.
        Views.click(edit, R.id.tv_next);
        Idle.until("her details saved", edit::isFinishing);
        // Handing the edit screen back lets the shop screen show the changed WeChat id before it
        // is asserted.
        App.handBack(edit, editIntent, shop);
        assertEquals("cj_shop", Views.text(shop, R.id.tv_wechat));

        // she signs in again: the app's user is the server's answer
        Idle.callsEnded();
        // Waiting for calls first means the save is on the server before signing in again, so the
        // shown value must come from the server's answer.
        main = App.main("13800000005", "123456");
        assertEquals("cj_shop", Views.text(myShop(), R.id.tv_wechat));
    }

    /** The device can't locate: a pull on the shop list lists the shops all the same. */
    @Test
    public void aPullListsTheShopsWhenTheDeviceCannotLocate() {
        // From here on locating fails, for the rest of this test.
        System.setProperty("rensarel.location", "none");
        ActivityRetailAndShoppingGuideMain shops = App.start(App.homeTile(main, main.getString(R.string.retail_and_guide)),
                ActivityRetailAndShoppingGuideMain.class);
        // Lets the screen's first requests end, so the pull below starts from a quiet screen.
        Idle.callsEnded();
        ((SwipeToLoadLayout) shops.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        final ListView list = (ListView) shops.findViewById(R.id.swipe_target);
        // One shop is expected even though no position was found.
        Idle.until("the shops", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    /** The booking's details, from the dialog that tells it is sent. */
    private ActivityBookingDetails detailsOf(ActivityConsumerBookingInfo booking) {
        // dialogWith finds the shown dialog by the view id it holds; tapping that button fires the
        // intent to the details screen.
        Views.tap(Views.dialogWith(R.id.btn_view_detail).findViewById(R.id.btn_view_detail));
        return App.start(App.next(booking), ActivityBookingDetails.class);
    }

    /** The booking page's locate when the device can't locate: the locating dialog closes. */
    @Test
    public void locatingTheShopWhenTheDeviceCannotLocateClosesTheDialog() throws Exception {
        // Makes a real booking first, since the locate step is offered by its details page.
        ActivityConsumerBookingInfo booking = bookOne("13800000001");
        Idle.until("the reservation", () -> server.records("PosOrder").contains("user-1"));
        WebView page = (WebView) detailsOf(booking).findViewById(R.id.mWebView);
        // Robolectric runs no real page, so the client's page-finished step is called by hand
        // before the bridge message.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Locating fails only from here, so the booking steps above still had a position.
        System.setProperty("rensarel.location", "none");
        // Views.bridge sends the text through the page's alert channel: a command name, then a
        // semicolon, then fields separated by bars.
        Views.bridge(page, "alert", "Locate;31.2304|121.4737|李娜|上海市黄浦区|mall-1|user-2");
        // When locating fails, the most recent dialog, the locating one, must be closed rather
        // than left open.
        Idle.until("the locating failed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
