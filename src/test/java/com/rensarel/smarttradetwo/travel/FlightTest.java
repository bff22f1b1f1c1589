/*
 * Robolectric tests run the flight and traveller screens from the signed-in main activity that
 * TravelScreens provides, starting each screen from the Intent the previous one fired and waiting
 * with Idle for lists filled by the test server. Bookings and travellers are checked in the
 * server's records, looked up with record by one field and its value. The order detail is a
 * WebView: loaded fetches the page's URL again and feeds its script's data to the bridge, and
 * bridge calls stand in for taps on the page's links. firstCompanyOrder and openTravellers are
 * navigation helpers shared by the tests.
 */
package com.rensarel.smarttradetwo.travel;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivityBookFlightAddPassenger;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlight;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightBook;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightOrderDetail;
import com.rensarel.smarttradetwo.activity.flight.ActivitySelectTravelerList;
import com.rensarel.smarttradetwo.activity.hotel.ActivityTeavellerDetail;
import com.rensarel.smarttradetwo.activity.order_center.ActivityOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.FragmentOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayCenter;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.activity.user.ActivityTravellerManger;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search the day's flights from the home tile and book a seat for a passenger; manage the
 * frequent travellers from the settings of the "my" tab (a bad ID card number is refused).
 */
public class FlightTest extends TravelScreens {

    @Test
    public void searchFlightsAndBookASeat() throws Exception {
        ActivityFlight search = App.start(App.homeTile(main, main.getString(R.string.plane_ticket)), ActivityFlight.class);
        // Queries with the search form's fields as they open; the wait below expects the three
        // flights of that default route.
        Views.click(search, R.id.btn_query);
        final ListView flights = (ListView) search.findViewById(R.id.mListView);
        // The adapter is null until results arrive, so it is checked before its count.
        Idle.until("the flights from Beijing to Shanghai", () -> flights.getAdapter() != null && flights.getAdapter().getCount() == 3);

        // Cheapest first, then book its economy seat as a personal trip.
        Views.click(search, R.id.btn_sort_price);
        // After sorting by price, a freshly built view of row 0 must show HU7605.
        assertTrue(Views.texts(flights.getAdapter().getView(0, null, flights)).toString().contains("HU7605"));
        Views.clickRow(flights, 0);
        ActivityFlightBook seats = App.start(App.next(search), ActivityFlightBook.class);
        ListView seatList = (ListView) seats.findViewById(R.id.mListView);
        // tapIn taps btn_order inside a fresh view of the first seat row, so the first listed fare
        // is booked.
        Views.tapIn(seatList, seatList.getAdapter().getView(0, null, seatList), R.id.btn_order);
        // In the trip-type dialog tv_person chooses a personal trip, which the next Intent carries
        // as an empty orgId.
        Views.tap(Views.dialogWith(R.id.tv_person).findViewById(R.id.tv_person));
        Intent bookIntent = App.next(seats);
        assertEquals("", bookIntent.getStringExtra("orgId"));
        ActivityBookFlightAddPassenger book = App.start(bookIntent, ActivityBookFlightAddPassenger.class);
        // Booking stays disabled while no passenger is chosen.
        assertFalse(book.findViewById(R.id.btn_ok).isEnabled());

        // Pick the saved traveller as passenger.
        Views.click(book, R.id.btn_add);
        Intent pickIntent = App.next(book);
        final ActivitySelectTravelerList pick = App.start(pickIntent, ActivitySelectTravelerList.class);
        final ListView people = (ListView) pick.findViewById(R.id.swipe_target);
        // The picker must list exactly one traveller, the seeded 王芳 checked in the order below.
        Idle.until("my travellers", () -> people.getAdapter().getCount() == 1);
        Views.clickRow(people, 0);
        Views.click(pick, R.id.btn_ok);
        // handBack returns the picker's result to the booking form through the Intent that opened
        // the picker.
        App.handBack(pick, pickIntent, book);
        assertEquals("(1人)", Views.text(book, R.id.tv_count_person));
        // The seat's fare and taxes (650 + 50) for the one passenger.
        assertEquals(" ¥700", Views.text(book, R.id.tv_count_price));

        Views.click(book, R.id.btn_ok);
        // started returns the Intent book fired, which must open ActivityFlightOrderDetail and
        // carries the new orderId.
        Intent orderIntent = App.started(book);
        assertEquals(ActivityFlightOrderDetail.class.getName(), orderIntent.getComponent().getClassName());
        // The FlightOrder record whose FlightBookId equals that orderId; null would mean no order
        // was stored under that id.
        JSONObject order = record("FlightOrder", "FlightBookId", orderIntent.getStringExtra("orderId"));
        assertNotNull(order);
        assertEquals("HU7605", order.getString("FlightNo"));
        assertEquals("王芳", order.getJSONArray("Passengers").getJSONObject(0).getString("PassengerName"));
        // A fresh booking is stored with OrderState 0.
        assertEquals(0, order.getInt("OrderState"));
    }

    /** The order page the screen loaded, as served; its script hands the order to the bridge. */
    private static String loaded(WebView page) throws Exception {
        String html;
        // The URL the WebView last loaded is opened again, so the returned HTML reflects the order
        // at the moment of this call, not when the page was first loaded.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            // The delimiter \A matches only at the start of input, so next returns the whole
            // stream as one token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Non-greedy capture of the argument of the first Android.alert call inside a script tag.
        Matcher script = Pattern.compile("<script>Android\\.alert\\((.*?)\\);</script>").matcher(html);
        assertTrue(script.find());
        // Wrapping the captured JavaScript literal in brackets and parsing it as a JSON array
        // yields it as an unescaped string, e.g. "x\"y" becomes x"y, which then goes to the
        // bridge's alert as the page's script would send it.
        Views.bridge(page, "alert", new JSONArray("[" + script.group(1) + "]").getString(0));
        return html;
    }

    /** The first row of the company's orders on the order centre's 机票订单. */
    private String firstCompanyOrder() {
        // Each call opens a new order centre from 机票订单, so the row shows the server's state at
        // that moment.
        final ActivityOrderHotelAndFlight orders = App.start(App.myMenu(main, "机票订单"), ActivityOrderHotelAndFlight.class);
        tapTab(orders, R.id.tabLayout, "企业订单");
        // The list of the POSITION_ORG page may not exist before the tab is shown, hence the null
        // check; the wait also needs exactly one company order.
        Idle.until("the company's orders", () -> TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_ORG) != null
                && TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_ORG).getAdapter().getCount() == 1);
        // The text of that single row, which carries its payment status.
        return Views.rows(TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_ORG)).get(0);
    }

    /**
     * A company seat booked here reads 待支付 among the company's orders; paid from its page's 确认支付
     * with the company's points, it reads 已支付 and its page asks for no more payment.
     */
    @Test
    public void aCompanySeatPaidWithPointsIsPaid() throws Exception {
        ActivityFlight search = App.start(App.homeTile(main, main.getString(R.string.plane_ticket)), ActivityFlight.class);
        Views.click(search, R.id.btn_query);
        final ListView flights = (ListView) search.findViewById(R.id.mListView);
        // HU7605 is looked up by text, since this test does not sort the flights.
        Idle.until("the flights", () -> flights.getAdapter() != null && Views.rowOf(flights, "HU7605") >= 0);
        Views.clickRow(flights, "HU7605");
        ActivityFlightBook seats = App.start(App.next(search), ActivityFlightBook.class);
        ListView seatList = (ListView) seats.findViewById(R.id.mListView);
        Views.tapIn(seatList, seatList.getAdapter().getView(0, null, seatList), R.id.btn_order);
        // Choosing 仁萨尔商贸有限公司 in the dialog's list, instead of tv_person, makes a company booking
        // that is listed under 企业订单.
        Views.clickRow((ListView) Views.dialogWith(R.id.tv_person).findViewById(R.id.mListView_Dialog), "仁萨尔商贸有限公司");
        ActivityBookFlightAddPassenger book = App.start(App.next(seats), ActivityBookFlightAddPassenger.class);
        Views.click(book, R.id.btn_add);
        Intent pickIntent = App.next(book);
        ActivitySelectTravelerList pick = App.start(pickIntent, ActivitySelectTravelerList.class);
        final ListView people = (ListView) pick.findViewById(R.id.swipe_target);
        Idle.until("the travellers", () -> people.getAdapter().getCount() > 0);
        Views.clickRow(people, 0);
        Views.click(pick, R.id.btn_ok);
        App.handBack(pick, pickIntent, book);
        Views.click(book, R.id.btn_ok);
        Intent orderIntent = App.started(book);
        // Before payment the new company order reads 待支付.
        assertTrue(firstCompanyOrder().contains("待支付"));

        ActivityFlightOrderDetail detail = App.start(orderIntent, ActivityFlightOrderDetail.class);
        WebView page = (WebView) detail.findViewById(R.id.swipe_target);
        // While unpaid the page offers 确认支付; loaded also hands the order data to the bridge.
        assertTrue(loaded(page).contains("确认支付"));
        // A bridge click with the qrzf: prefix and the order id is what 确认支付 sends, and it opens
        // the pay centre.
        Views.bridge(page, "click", "qrzf:" + orderIntent.getStringExtra("orderId"));
        final ActivityPayCenter center = App.start(App.next(detail), ActivityPayCenter.class);
        // ep-1's 8000 points are 800 yuan, the seat with its tax 700
        Idle.until("the company's points", () -> Views.text(center, R.id.tv_pointUsableNum).endsWith("800.0"));
        // Ticking the points box pays from points; the 800 available cover the 700 due.
        Views.click(center, R.id.box_pointSelect);
        ((EditText) center.findViewById(R.id.ed_psd)).setText(PASSWORD);
        Views.click(center, R.id.tv_submit);
        // Submitting asks for confirmation in a dialog, and tapping its button2 confirms.
        Views.tap(Views.inDialog(R.id.button2));
        // The pay_success toast marks the end of the payment.
        Idle.until("the payment", () -> center.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast()));

        // Fetched again after payment, the page no longer offers 确认支付.
        assertFalse(loaded(page).contains("确认支付"));
        assertTrue(firstCompanyOrder().contains("已支付"));
    }

    /** The page's 退改签规定 link, called from the WebView's own thread as a page's script is, opens the rules. */
    @Test
    public void theRulesOpenFromThePagesThread() throws Exception {
        // No real order is needed, since the test only calls the page's bridge.
        ActivityFlightOrderDetail detail = App.start(new Intent(main, ActivityFlightOrderDetail.class).putExtra("orderId", "none"),
                ActivityFlightOrderDetail.class);
        final WebView page = (WebView) detail.findViewById(R.id.swipe_target);
        // The bridge is called from a separate thread, as a page's script calls it, so the rules
        // dialog must open although the call is not made on the main thread.
        Thread script = new Thread(() -> {
            try {
                // The text after tgqgd: holds both rules split by a newline; the part after 退票规定：
                // on the first line, here 起飞前收取10%, is what tv_refund must show.
                Views.bridge(page, "click", "tgqgd:退票规定：起飞前收取10%\n改签规定：免费改期一次");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        script.start();
        // join waits for the bridge call to return before the dialog is looked up.
        script.join();
        assertEquals("起飞前收取10%", Views.text(Views.dialogWith(R.id.tv_refund).getWindow().getDecorView(), R.id.tv_refund));
    }

    private ActivityTravellerManger openTravellers() {
        // The my tab is selected first so FragmentMy is shown and its settings button exists.
        Views.click(main, R.id.rb_my);
        FragmentMy my = App.fragment(main, FragmentMy.class);
        Views.tap(my.getView().findViewById(R.id.btn_set));
        ActivityMore more = App.start(App.next(main), ActivityMore.class);
        Views.click(more, R.id.btn_traveler_manager);
        final ActivityTravellerManger travellers = App.start(App.next(more), ActivityTravellerManger.class);
        final ListView list = (ListView) travellers.findViewById(R.id.swipe_target);
        // Waits for at least the seeded traveller, so callers can tap row 0.
        Idle.until("my travellers", () -> list.getAdapter().getCount() > 0);
        return travellers;
    }

    @Test
    public void addAndDeleteTravellers() throws Exception {
        ActivityTravellerManger travellers = openTravellers();
        // rightButton opens an empty traveller form.
        Views.click(travellers, R.id.rightButton);
        final ActivityTeavellerDetail add = App.start(App.next(travellers), ActivityTeavellerDetail.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("赵敏");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_cardnum)).setText("11010519491231002X");
        // On a new traveller's form btn_delete is the button that saves, as the stored record
        // below shows.
        Views.click(add, R.id.btn_delete);
        Idle.until("the new traveller saved", add::isFinishing);
        // The new record is found by name; it must belong to user-1 and keep the ID number with
        // its X check character as typed.
        JSONObject saved = record("Traveller", "FullName", "赵敏");
        assertNotNull(saved);
        assertEquals("user-1", saved.getString("UserId"));
        assertEquals("11010519491231002X", saved.getString("IdCard"));

        // The seeded traveller, opened from the list, is deleted.
        ListView list = (ListView) travellers.findViewById(R.id.swipe_target);
        // Row 0 is the seeded traveller, and its Intent carries the whole TravellerAndEpUser
        // object, whose id is checked before opening.
        Views.clickRow(list, 0);
        Intent open = App.next(travellers);
        assertEquals("traveller-1", ((com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser)
                open.getSerializableExtra("travellerAndEpUsers")).getTravellerId());
        final ActivityTeavellerDetail detail = App.start(open, ActivityTeavellerDetail.class);
        assertEquals("王芳", Views.text(detail, R.id.et_name));
        // On an existing traveller btn_delete deletes, and the form finishes once the server has
        // done so.
        Views.click(detail, R.id.btn_delete);
        Idle.until("the traveller deleted", detail::isFinishing);
        // No Traveller record with that id is left.
        assertNull(record("Traveller", "TravellerId", "traveller-1"));
    }

    @Test
    public void aBadIdCardNumberIsRefused() {
        ActivityTravellerManger travellers = openTravellers();
        Views.click(travellers, R.id.rightButton);
        ActivityTeavellerDetail add = App.start(App.next(travellers), ActivityTeavellerDetail.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("赵敏");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000002");
        // Last digit is not the check digit of the other 17.
        ((EditText) add.findViewById(R.id.et_cardnum)).setText("110105194912310021");
        Views.click(add, R.id.btn_delete);
        // The short wait lets the toast appear, and callsEnded lets any started call settle so the
        // absence check below is meaningful.
        Idle.forMillis(300);
        Idle.callsEnded();

        assertEquals("请输入正确的证件号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // CreateTraveller was never called, so nothing was saved.
        assertFalse(server.calls().contains("api/App/User/CreateTraveller"));
    }
}
