/*
 * Drives the travel screens against the fake server shared through TravelScreens and checks what
 * the next screen is handed. Three tests walk from the my menu or a home tile to a screen whose
 * WebView page offers a button. tapPageButton acts in place of that page's script: it pulls the
 * button's bridge method and argument out of the markup and calls the bridge, and the test then
 * checks the intent that was started or the dialog that was shown. The fourth test adds a cheaper
 * house to the server and checks that sorting by lowest price puts it first.
 */
package com.rensarel.smarttradetwo.travel;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpBase;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpDetails;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpMain;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentSearchMain;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseResQueryPrecisely;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.activity.order_center.ActivityOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItineraryDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItinerarySend;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItinerarySent;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotel;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelMain;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayCenter;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pages read through the screens' bridge carry the button their screen needs, the house search
 * follows the chosen order.
 */
public class ServerAnswersTest extends TravelScreens {

    /**
     * Does what the page the screen loaded does in a browser (Robolectric's WebView runs no script): its script hands
     * its data to the bridge, then the user taps its button with that word, which calls the bridge.
     */
    private static void tapPageButton(WebView page, String word) throws Exception {
        // The markup comes back after the page's scripts have run, so buttons that the script
        // writes in are there for the match below.
        String html = Views.runPageScripts(page);
        // Group 1 captures the bridge method named after Android., and group 2 captures its raw
        // argument text up to the first closing parenthesis before the button's end. The label
        // goes into the pattern unescaped, so it must hold no regex metacharacters.
        Matcher button = Pattern.compile("<button onclick=\"Android\\.(\\w+)\\((.*?)\\)\">" + word + "</button>").matcher(html);
        assertTrue("no button " + word + " in " + html, button.find());
        // Attribute text is entity-encoded in the markup. &amp; is decoded last so that an encoded
        // entity such as &amp;quot; becomes &quot; and not a bare quote.
        String argument = button.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        // Wrapping the argument in brackets lets JSONArray parse it as a literal: an argument text
        // of "x" becomes ["x"], and getString(0) gives x. That value goes to the bridge method of
        // the captured name, so only the first argument ever reaches the bridge.
        Views.bridge(page, button.group(1), new JSONArray("[" + argument + "]").getString(0));
    }

    @Test
    public void payTheItineraryBillFromItsPage() throws Exception {
        // The pay screen must receive this bill's PayPrice of 10, not its TotalPrice of 810.
        server.add("FlightBill", "{\"FlightBillId\":\"FB-d1\",\"UserId\":\"user-1\",\"ObjectId\":\"user-1\",\"OrgId\":\"\","
                + "\"Addresss\":\"北京市东城区东直门内大街5号\",\"LinkMan\":\"张伟\",\"LinkPhone\":\"13800000001\",\"Amount\":1,"
                + "\"OrderStatus\":0,\"PayPrice\":10,\"TotalPrice\":810,\"FlightOrderList\":[],\"CreatedOn\":\"2018-01-01T10:00:00\"}");
        ActivityOrderHotelAndFlight orders = App.start(App.myMenu(main, "机票订单"), ActivityOrderHotelAndFlight.class);
        Views.click(orders, R.id.rightButton);
        ActivityItinerarySend send = App.start(App.next(orders), ActivityItinerarySend.class);
        Views.click(send, R.id.rightButton);
        ActivityItinerarySent sent = App.start(App.next(send), ActivityItinerarySent.class);
        final ListView bills = (ListView) sent.findViewById(R.id.swipe_target);
        // The list fills after its server call, so the wait ends only once exactly one bill row is
        // shown.
        Idle.until("the sent itineraries", () -> bills.getAdapter().getCount() == 1);
        Views.clickRow(bills, 0);
        ActivityItineraryDetails details = App.start(App.next(sent), ActivityItineraryDetails.class);

        tapPageButton((WebView) details.findViewById(R.id.swipe_target), "支付邮费");
        Intent pay = App.next(details);
        assertEquals(ActivityPayCenter.class.getName(), pay.getComponent().getClassName());
        assertEquals("FB-d1", pay.getStringExtra("OrderId"));
        // PayPrice 10 arrives as a double, and the 0.001 delta absorbs floating-point rounding.
        assertEquals(10.0, pay.getDoubleExtra("mTotalMoney", 0), 0.001);
    }

    @Test
    public void payMyAssociationHotelOrderFromItsPage() throws Exception {
        ActivityOrderHelpHotelMain hotelOrders = App.start(App.myMenu(main, "协会酒店订单"), ActivityOrderHelpHotelMain.class);
        Views.click(hotelOrders, R.id.tv_require);
        ActivityOrderHelpHotel orders = App.start(App.next(hotelOrders), ActivityOrderHelpHotel.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        Idle.until("my association hotel orders", () -> rows.getAdapter().getCount() == 2);
        // Newest first: cho-1 waits for its 300 points.
        Views.clickRow(rows, 0);
        ActivityOrderHelpHotelDetails details = App.start(App.next(orders), ActivityOrderHelpHotelDetails.class);

        // The 去支付 button of the details page sends the order to the points cashier, with its id as
        // Ids and point as payType.
        tapPageButton((WebView) details.findViewById(R.id.swipe_target), "去支付");
        Intent cashier = App.next(details);
        assertEquals(ActivityShouyintai_Point.class.getName(), cashier.getComponent().getClassName());
        assertEquals("cho-1", cashier.getStringExtra("Ids"));
        assertEquals("point", cashier.getStringExtra("payType"));
    }

    @Test
    public void orderAPlaceFromItsPage() throws Exception {
        ActivityHelpMain help = App.start(App.homeTile(main, "互助会"), ActivityHelpMain.class);
        Views.click(help, R.id.tv_place);
        ActivityHelpBase places = App.start(App.next(help), ActivityHelpBase.class);
        final ListView rows = (ListView) places.findViewById(R.id.swipe_target);
        Idle.until("the places", () -> rows.getAdapter().getCount() == 2);
        // The place is picked by its row text rather than its position, so the order of the two
        // places does not matter.
        Views.clickRow(rows, "国贸中心会议室");
        ActivityHelpDetails details = App.start(App.next(places), ActivityHelpDetails.class);

        tapPageButton((WebView) details.findViewById(R.id.mWebView), "立即预订");
        Dialog order = Views.dialogWith(R.id.btn_order);
        // The booking dialog is found through its btn_order view. Its title and price are read
        // from the same root view, and the price is 300 in the app's integral unit per hour.
        assertEquals("国贸中心会议室", Views.text(order.findViewById(R.id.btn_order).getRootView(), R.id.tv_title));
        assertEquals("300" + details.getString(R.string.integral) + "/小时", Views.text(order.findViewById(R.id.btn_order).getRootView(), R.id.tv_price));
    }

    /** The precise search of the located city (上海) in the order 价格从低到高, with a house of mine at 120 a night. */
    @Test
    public void housesFromTheLowestPrice() throws Exception {
        // This is a copy of house-2 with a new Id, caption and nightly price of 120. It keeps
        // house-2's city and becomes the cheapest of that city's houses.
        JSONObject mine = record("HouseInfo", "Id", "house-2");
        mine.put("Id", "house-d1");
        mine.getJSONObject("caption").put("caption", "老弄堂小屋");
        mine.getJSONObject("price").put("priceNight", 120);
        server.add("HouseInfo", mine.toString());
        // Shanghai's coordinates are set before the screen starts. The wait for the coordinate
        // lookup call then ensures the city is known before the precise search opens.
        System.setProperty("rensarel.location", "31.2304,121.4737");
        final ActivityHouseRentSearchMain search = App.start(App.homeTile(main, main.getString(R.string.short_rent)), ActivityHouseRentSearchMain.class);
        Idle.until("the located city", () -> server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        Views.click(search, R.id.tv_allHouse);
        ActivityHouseResQueryPrecisely query = App.start(App.next(search), ActivityHouseResQueryPrecisely.class);
        final ListView rows = (ListView) query.findViewById(R.id.swipe_target);
        // The adapter is null until the first answer arrives; three houses are expected, including
        // the copy.
        Idle.until("the houses of Shanghai", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);

        Views.click(query, R.id.tv_sort);
        Views.tap(Views.withText(Views.dialogWith(R.id.tv_sort_lowest_price).getWindow().getDecorView(), "价格从低到高"));
        // The sort reloads the list, so the wait watches the first row before the whole order is
        // compared.
        Idle.until("the houses from the lowest price", () -> "老弄堂小屋".equals(name(rows, 0)));
        assertEquals(Arrays.asList("老弄堂小屋", "陆家嘴精品一居", "外滩江景两居室"), names(rows));
    }

    private static String name(ListView rows, int position) {
        // getView with no recycled view builds a fresh row for that position, so rows outside the
        // visible part can be read too.
        return Views.text(rows.getAdapter().getView(position, null, rows), R.id.tv_name);
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(name(rows, i));
        }
        return names;
    }
}
