/*
 * Drives the hotel screens end to end against the fake server that the base class provides. Each
 * test follows the same path: searchScreen, then query, then openHotel, then openBooking and
 * fillAndBook, and ends by reading the booked order back with record. The helpers have to run in
 * that order, because each one starts the activity its predecessor launched through App.next or
 * App.started. The tests differ in the rate plan tapped, the booking party, the dates picked or
 * the hotel records seeded into server before the search runs.
 */
package com.rensarel.smarttradetwo.travel;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.ActivityBookHotel;
import com.rensarel.smarttradetwo.bean.hotel.CreateOrderBean;
import com.rensarel.smarttradetwo.activity.hotel.ActivityCreditCardPay;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelList;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelListDetail;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelsMap;
import com.rensarel.smarttradetwo.activity.hotel.ActivityTimeRange;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.activity.order_center.ActivityOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.FragmentOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Search hotels from the home tile and book a room, paid at the hotel or guaranteed by a card;
 * a picked city's hotels and association hotels, a stay priced by nights and rooms, a company's card
 * booking among the company's orders.
 */
public class HotelTest extends TravelScreens {

    /** Home tile -> ActivityHotel, located in Beijing. */
    private ActivityHotel searchScreen() {
        // The search screen is only usable once it knows its city, so this waits for both the
        // location label and the coordinate lookup call.
        final ActivityHotel search = App.start(App.homeTile(main, main.getString(R.string.hotel)), ActivityHotel.class);
        Idle.until("the city of the location", () -> Views.text(search, R.id.tv_location).startsWith("北京")
                && server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        // The short pause and callsEnded let any requests started by the location update finish,
        // so later waits only see the calls that the test itself causes.
        Idle.forMillis(200);
        Idle.callsEnded();
        return search;
    }

    /** Taps 查询 and waits for that many hotels. */
    private ActivityHotelList query(ActivityHotel search, final int count) {
        Views.click(search, R.id.btn_query);
        // Tapping 查询 only records an intent; App.start turns that next intent into the running
        // list activity.
        final ActivityHotelList list = App.start(App.next(search), ActivityHotelList.class);
        final ListView hotels = (ListView) list.findViewById(R.id.swipe_target);
        // The count alone could match an earlier, partial load, so the wait also requires the
        // hotel-number call to have been made.
        Idle.until(count + " hotels", () -> hotels.getAdapter().getCount() == count
                && server.calls().contains("api/App/Hotel/GetHotelNumber"));
        return list;
    }

    /** Opens the hotel of that name in the list; waits for its rooms. */
    private ActivityHotelListDetail openHotel(ActivityHotelList list, String name) {
        // clickRow finds the row by its text, so the name must match a hotel that the list
        // currently holds.
        Views.clickRow((ListView) list.findViewById(R.id.swipe_target), name);
        final ActivityHotelListDetail detail = App.start(App.next(list), ActivityHotelListDetail.class);
        // The rooms list can be absent before the detail data arrives, hence the null check before
        // the group count; exactly one room group is expected from the seeded data.
        Idle.until("the rooms", () -> rooms(detail) != null && rooms(detail).getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(name, Views.text(detail, R.id.hotelNameTv));
        return detail;
    }

    /** Home tile -> ActivityHotel (located in Beijing) -> query -> list -> first hotel's rooms. */
    private ActivityHotelListDetail openFirstHotel() {
        // The seeded Beijing data yields two hotels; tests that add a hotel record call query with
        // 3 instead.
        ActivityHotelList list = query(searchScreen(), 2);
        ListView hotels = (ListView) list.findViewById(R.id.swipe_target);
        // getView with a null convertView builds a fresh row, so the check reads the adapter's
        // data rather than what happens to be on screen.
        assertTrue(Views.texts(hotels.getAdapter().getView(0, null, hotels)).contains("北京国贸大酒店"));
        return openHotel(list, "北京国贸大酒店");
    }

    /**
     * Looked up again on each call rather than cached, since the wait in openHotel polls it before
     * the list exists.
     */
    private static ExpandableListView rooms(ActivityHotelListDetail detail) {
        return (ExpandableListView) detail.findViewById(R.id.detalEPLV);
    }

    /** Taps rate plan {@code plan} of the first room, then "personal booking" or the org in the dialog that shows. */
    private ActivityBookHotel openBooking(ActivityHotelListDetail detail, int plan, String org) {
        ExpandableListView list = rooms(detail);
        // Rate plans are children of room group 0, and the visible rows also include group
        // headers, so the packed child position is converted to a flat row index. For example,
        // plan 1 sits at flat position 2, after the header and plan 0.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, plan));
        Views.clickRow(list, flat);
        // Tapping a rate always raises the booking-party dialog; it is located by its
        // personal-booking button.
        Dialog dialog = Views.dialogWith(R.id.personalBookBtn);
        // A null org books personally (PayAccount 0, empty OrgId in the order); a name picks that
        // row of the organisation list instead.
        if (org == null) {
            Views.tap(dialog.findViewById(R.id.personalBookBtn));
        } else {
            Views.clickRow((ListView) dialog.findViewById(R.id.mListView), org);
        }
        final ActivityBookHotel booking = App.start(App.next(detail), ActivityBookHotel.class);
        // Waits out the booking screen's startup requests so the form is filled only after they
        // have settled.
        Idle.forMillis(200);
        Idle.callsEnded();
        return booking;
    }

    /** Types a guest name for each room and the contact, then taps the booking button. */
    private static void fillAndBook(ActivityBookHotel booking, int rooms) {
        // Each guest row must exist before it can be typed into, hence the frame before
        // getChildAt.
        ListView people = (ListView) booking.findViewById(R.id.peopleLv);
        // rooms must not exceed the rows laid out, or getChildAt returns null; the first room's
        // guest also matches the contact name.
        Idle.frame();
        for (int i = 0; i < rooms; i++) {
            ((EditText) people.getChildAt(i).findViewById(R.id.nameEt)).setText(i == 0 ? "张伟" : "王芳");
        }
        ((EditText) booking.findViewById(R.id.contactEt)).setText("张伟");
        ((EditText) booking.findViewById(R.id.phoneEt)).setText("13800000001");
        // What this tap starts depends on the rate: the order details for pay-at-hotel, the card
        // screen for guaranteed or prepaid rates.
        Views.click(booking, R.id.nextStepBtn);
    }

    /**
     * Shortcut for a personal, single-room booking of the given plan.
     */
    private ActivityBookHotel book(ActivityHotelListDetail detail, int plan) {
        ActivityBookHotel booking = openBooking(detail, plan, null);
        fillAndBook(booking, 1);
        return booking;
    }

    /**
     * Plan 0 of the first hotel is the pay-at-hotel rate: the order screen opens straight away,
     * with no card step.
     */
    @Test
    public void searchAndBookARoomPaidAtTheHotel() throws Exception {
        ActivityHotelListDetail detail = openFirstHotel();
        final ActivityBookHotel booking = book(detail, 0);

        // The order screen receives the new order's id, which is then looked up in the server's
        // HotelOrder table.
        Intent next = App.started(booking);
        assertEquals(ActivityOrderHotelDetails.class.getName(), next.getComponent().getClassName());
        JSONObject order = record("HotelOrder", "HotelOrderId", next.getStringExtra("id"));
        assertNotNull(order);
        assertEquals("hotel-1", order.getString("HotelId"));
        assertEquals("user-1", order.getString("UserId"));
        assertEquals("1001", order.getString("RatePlanId"));
        // Paid at the hotel, so the order is not guaranteed, and it was validated through
        // ValidateCreateOrder first.
        assertFalse(order.getBoolean("IsGuaranteed"));
        assertTrue(server.calls().contains("api/App/Hotel/ValidateCreateOrder"));
    }

    /**
     * Plan 1 is a guaranteed rate, so booking leads to the card screen with payType "guarantee"
     * and no order yet.
     */
    @Test
    public void guaranteedRateGoesThroughTheCardScreen() throws Exception {
        ActivityHotelListDetail detail = openFirstHotel();
        final ActivityBookHotel booking = book(detail, 1);
        Intent cardIntent = App.started(booking);
        assertEquals("guarantee", cardIntent.getStringExtra("payType"));
        JSONObject order = payByCard(cardIntent);
        assertEquals("1002", order.getString("RatePlanId"));
        assertTrue(order.getBoolean("IsGuaranteed"));
        // Booked personally: PayAccount 0 and an empty OrgId; compare the company booking, which
        // gets 1 and its org id.
        assertEquals(0, order.getInt("PayAccount"));
        assertEquals("", order.getString("OrgId"));
    }

    /** Two rooms on a guaranteed rate reach the card screen as two room entries of one guest each. */
    @Test
    public void twoGuaranteedRoomsHoldOneGuestEach() throws Exception {
        ActivityBookHotel booking = openBooking(openFirstHotel(), 1, null);
        // Opens the room-count grid; index 1 is the second cell, i.e. two rooms.
        Views.click(booking, R.id.rl_gridview);
        Views.clickRow((GridView) booking.findViewById(R.id.room_gridview), 1);
        fillAndBook(booking, 2);

        Intent cardIntent = App.started(booking);
        // The card screen gets the whole order as a serialized bean, so its room entries can be
        // checked before anything is posted.
        CreateOrderBean bean = (CreateOrderBean) cardIntent.getSerializableExtra("createOrderBean");
        assertEquals(2, bean.NumberOfRooms);
        assertEquals(2, bean.OrderRooms.size());
        assertEquals("张伟", bean.OrderRooms.get(0).customersField.get(0).nameField);
        // Each room carries exactly one guest, the name typed into its own row, rather than all
        // guests being put in the first room.
        assertEquals(1, bean.OrderRooms.get(1).customersField.size());
        assertEquals("王芳", bean.OrderRooms.get(1).customersField.get(0).nameField);
        assertEquals(2, payByCard(cardIntent).getInt("NumberOfRooms"));
    }

    /** A prepaid rate (its plan names a prepay rule) goes on to the card screen as a prepayment. */
    @Test
    public void prepaidRateGoesThroughTheCardScreen() throws Exception {
        // Copies hotel-2 under a new id and name, so the list holds three hotels and the copy
        // keeps hotel-2's rooms and rate plans.
        JSONObject prepaid = record("Hotel", "HotelId", "hotel-2");
        prepaid.put("HotelId", "hotel-d1");
        prepaid.getJSONObject("Detail").put("HotelName", "北京预付酒店");
        JSONObject book = prepaid.getJSONObject("Book");
        // Pointing the first room's first plan at rule p-1, and adding that rule, is what makes
        // this plan a prepaid one.
        book.getJSONArray("rooms").getJSONObject(0).getJSONArray("RatePlans").getJSONObject(0).put("PrepayRuleIds", "p-1");
        book.put("PrepayRules", new JSONArray("[{\"PrepayRuleId\": \"p-1\", \"ChangeRule\": 0}]"));
        server.add("Hotel", prepaid.toString());
        ActivityHotelListDetail detail = openHotel(query(searchScreen(), 3), "北京预付酒店");
        ActivityBookHotel booking = openBooking(detail, 0, null);
        fillAndBook(booking, 1);

        Intent cardIntent = App.started(booking);
        assertEquals("prepay", cardIntent.getStringExtra("payType"));
        JSONObject order = payByCard(cardIntent);
        // The copy keeps hotel-2's rate plan ids, so the order carries the id of that first plan.
        assertEquals("2001", order.getString("RatePlanId"));
    }

    /** Types a card on the card screen and submits it; answers the order booked. */
    private JSONObject payByCard(Intent cardIntent) {
        // Fills every card field before submitting; the order is only created by this submit,
        // which then opens the order details.
        final ActivityCreditCardPay card = App.start(cardIntent, ActivityCreditCardPay.class);
        ((EditText) card.findViewById(R.id.edt_card_number)).setText("6222000011112222");
        ((EditText) card.findViewById(R.id.edt_holder_name)).setText("张伟");
        ((EditText) card.findViewById(R.id.edt_cvv)).setText("123");
        ((EditText) card.findViewById(R.id.edt_expiration_month)).setText("12");
        ((EditText) card.findViewById(R.id.edt_expiration_year)).setText("2030");
        ((EditText) card.findViewById(R.id.edt_id_no)).setText("110101199003077777");
        Views.click(card, R.id.btn_submit);

        Intent next = App.started(card);
        assertEquals(ActivityOrderHotelDetails.class.getName(), next.getComponent().getClassName());
        return record("HotelOrder", "HotelOrderId", next.getStringExtra("id"));
    }

    /**
     * Booked for the company (its row in the booking dialog) with a card, the order is the company's
     * (PayAccount 1): 企业订单 lists it on 全部组织, and 待我审批 lists the orders waiting for my approval.
     */
    @Test
    public void companyBookingByCardIsAmongTheCompanysOrders() throws Exception {
        ActivityHotelListDetail detail = openFirstHotel();
        // Booking for the company also takes plan 1, a guaranteed rate, so the card step still
        // follows.
        ActivityBookHotel booking = openBooking(detail, 1, "仁萨尔商贸有限公司");
        assertEquals("仁萨尔商贸有限公司", Views.text(booking, R.id.tv_orgName));
        fillAndBook(booking, 1);
        JSONObject order = payByCard(App.started(booking));
        // PayAccount 1 and the org id mark this as the company's order, which is what lets 企业订单
        // list it.
        assertEquals(1, order.getInt("PayAccount"));
        assertEquals("ep-1", order.getString("OrgId"));
        assertTrue(order.getBoolean("IsGuaranteed"));

        // The order centre is opened from the "my" menu, not from the booking flow.
        final ActivityOrderHotelAndFlight orders = App.start(App.myMenu(main, "酒店订单"), ActivityOrderHotelAndFlight.class);
        tapTab(orders, R.id.tabLayout, "企业订单");
        // The fragment's list may not exist until its tab has been shown, so the wait checks for
        // null before counting rows.
        Idle.until("the company's orders", () -> TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_ORG) != null
                && TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_ORG).getAdapter().getCount() == 1);
        ListView company = TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_ORG);
        // Three parents up from the list is the fragment layout that holds the organisation title;
        // it must show the all-organisations label.
        assertEquals(main.getString(R.string.all_org), Views.text((View) company.getParent().getParent().getParent(), R.id.tv_orgTitle));
        assertTrue(Views.rows(company).get(0).contains("北京国贸大酒店"));

        tapTab(orders, R.id.tabLayout, "待我审批");
        // Only one order waits for approval in the seeded data; tapping it must open that order in
        // approval mode.
        Idle.until("the orders waiting for my approval", () -> TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_APPROVAL) != null
                && TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_APPROVAL).getAdapter().getCount() == 1);
        ListView approvals = TravelOrdersTest.list(orders, FragmentOrderHotelAndFlight.POSITION_APPROVAL);
        Views.clickRow(approvals, 0);
        Intent open = App.next(orders);
        assertEquals("wc-1", open.getStringExtra("id"));
        assertTrue(open.getBooleanExtra("isWaitingApproval", false));
    }

    /** The calendar cell of that day in the date range screen: taps it. */
    private static void tapDay(ActivityTimeRange range, Date day) throws Exception {
        // The picker only has cells for the months currently laid out, so this searches the
        // visible cells, then scrolls one month further and tries again. The number of tries is
        // capped at the number of months the adapter holds.
        CalendarPickerView calendar = (CalendarPickerView) range.findViewById(R.id.calendar_view);
        // Days are compared as yyyy-MM-dd strings, so the time of day in the Date passed in does
        // not matter.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int month = 0; month < calendar.getAdapter().getCount(); month++) {
            View cell = cellOf(calendar, format.format(day));
            if (cell != null) {
                Views.tap(cell);
                return;
            }
            calendar.setSelection(month + 1);
            Idle.frame();
        }
        // Reached when no month holds the day, for example a date outside the picker's range.
        throw new AssertionError("no cell for " + day);
    }

    /**
     * A depth-first search for the visible calendar cell of the day. It reads the cell's tag
     * reflectively through its getDate and isCurrentMonth methods.
     */
    private static View cellOf(View view, String day) throws Exception {
        // Hidden cells and cells without a tag are skipped; a cell is not searched into further.
        if (view instanceof CalendarCellView && view.getTag() != null && view.isShown()) {
            Method date = view.getTag().getClass().getMethod("getDate");
            date.setAccessible(true);
            Method current = view.getTag().getClass().getMethod("isCurrentMonth");
            current.setAccessible(true);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Only cells of the current month match, so a leading or trailing day of a
            // neighbouring month is never tapped in place of the real one.
            return (Boolean) current.invoke(view.getTag()) && day.equals(format.format((Date) date.invoke(view.getTag()))) ? view : null;
        }
        // A non-cell group is searched child by child, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cellOf(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Two nights in two rooms are priced and booked as four room nights. */
    @Test
    public void twoNightsInTwoRoomsCostFourRoomNights() throws Exception {
        ActivityHotel search = searchScreen();
        Views.click(search, R.id.rl_time);
        Intent pick = App.next(search);
        ActivityTimeRange range = App.start(pick, ActivityTimeRange.class);
        // 86400000 ms is one day. Tomorrow plus two days as check-out gives two nights, which the
        // search screen shows as stay + "2" + night.
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
        tapDay(range, tomorrow);
        tapDay(range, new Date(tomorrow.getTime() + 2 * 86400000L));
        // The picked range returns to the search screen through the result of the picking intent;
        // queries made afterwards use it.
        App.handBack(range, pick, search);
        assertEquals(main.getString(R.string.stay) + "2" + main.getString(R.string.night), Views.text(search, R.id.tv_out_note));

        ActivityHotelListDetail detail = openHotel(query(search, 2), "北京如家快捷酒店");
        ActivityBookHotel booking = openBooking(detail, 0, null);
        // 239 a night: the room for the stay, then two rooms.
        assertEquals("￥478.0", Views.text(booking, R.id.payTv));
        Views.click(booking, R.id.rl_gridview);
        Views.clickRow((GridView) booking.findViewById(R.id.room_gridview), 1);
        // 239 × 2 nights = 478 per room, × 2 rooms = 956; the order's TotalPrice must match this
        // displayed total.
        assertEquals("956.0", Views.text(booking, R.id.totalFeeTv));
        fillAndBook(booking, 2);

        Intent next = App.started(booking);
        JSONObject order = record("HotelOrder", "HotelOrderId", next.getStringExtra("id"));
        assertEquals(2, order.getInt("NumberOfRooms"));
        assertEquals(956, order.getInt("TotalPrice"));
    }

    /** A stay of two nights from today keeps its check-out day on the hotel's page and in the order. */
    @Test
    public void aStayFromTodayKeepsItsCheckOutDay() throws Exception {
        ActivityHotel search = searchScreen();
        Views.click(search, R.id.rl_time);
        Intent pick = App.next(search);
        ActivityTimeRange range = App.start(pick, ActivityTimeRange.class);
        // Check-in is today itself, the earliest day the picker allows, and check-out is two days
        // later.
        Date today = new Date();
        tapDay(range, today);
        tapDay(range, new Date(today.getTime() + 2 * 86400000L));
        App.handBack(range, pick, search);

        ActivityHotelListDetail detail = openHotel(query(search, 2), "北京如家快捷酒店");
        // Two nights at 239 give 478 for one room; the order's departure date must be the picked
        // check-out day, not one computed differently.
        assertEquals("共2晚", Views.text(detail, R.id.tv_allStay));
        ActivityBookHotel booking = openBooking(detail, 0, null);
        fillAndBook(booking, 1);
        Intent next = App.started(booking);
        JSONObject order = record("HotelOrder", "HotelOrderId", next.getStringExtra("id"));
        assertEquals(478, order.getInt("TotalPrice"));
        assertTrue(order.getString("DepartureDate").startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(today.getTime() + 2 * 86400000L))));
    }

    /** The hotels' map opens when the first hotel listed has no position. */
    @Test
    public void theMapOpensWhenTheFirstHotelHasNoPosition() throws Exception {
        // A copy of hotel-2 without a map position and with a low rate of 99, so a price sort puts
        // it first.
        JSONObject unplaced = record("Hotel", "HotelId", "hotel-2");
        unplaced.put("HotelId", "hotel-d2");
        unplaced.getJSONObject("Detail").put("HotelName", "北京无坐标酒店");
        unplaced.getJSONObject("Detail").remove("BaiduPosition");
        unplaced.getJSONObject("DetailBook").put("LowRate", 99);
        server.add("Hotel", unplaced.toString());
        ActivityHotelList list = query(searchScreen(), 3);
        final ListView hotels = (ListView) list.findViewById(R.id.swipe_target);
        // After sorting, the first hotel has no position; the map must still open instead of
        // finishing at once.
        Views.click(list, R.id.ll_price_sort);
        Idle.until("the cheapest hotel first", () -> hotels.getAdapter().getCount() == 3
                && Views.rows(hotels).get(0).contains("北京无坐标酒店"));

        Views.click(list, R.id.rightButton);
        ActivityHotelsMap map = App.start(App.next(list), ActivityHotelsMap.class);
        assertFalse(map.isFinishing());
    }

    /**
     * The city picker's Shanghai lists the Shanghai hotels, and the association hotels offered beside
     * them are the city's (none in Beijing, one in Shanghai, which its list shows).
     */
    @Test
    public void aPickedCityListsItsHotelsAndAssociationHotels() throws Exception {
        // In Beijing no association hotels exist, so the button for them stays hidden there.
        ActivityHotel search = searchScreen();
        ActivityHotelList beijing = query(search, 2);
        assertFalse(beijing.findViewById(R.id.btn_num_of_help_hotel).isShown());

        // The location label opens the city picker; picking a city changes the city that later
        // queries use.
        Views.click(search, R.id.tv_location);
        pickCity(search, "上海");
        assertEquals("上海", Views.text(search, R.id.tv_location));
        ActivityHotelList shanghai = query(search, 1);
        assertTrue(Views.rows((ListView) shanghai.findViewById(R.id.swipe_target)).get(0).contains("上海外滩酒店"));
        // The association-hotel count loads after the list, hence the separate wait; it shows 1
        // for Shanghai.
        Idle.until("the association hotels offered", () -> shanghai.findViewById(R.id.btn_num_of_help_hotel).isShown());
        assertEquals(main.getString(R.string.num_of_help_hotel, "1"), Views.text(shanghai, R.id.tv_num_of_help_hotel));
        Views.click(shanghai, R.id.btn_num_of_help_hotel);
        ActivityHelpHotel associationHotels = App.start(App.next(shanghai), ActivityHelpHotel.class);
        final ListView rows = (ListView) associationHotels.findViewById(R.id.swipe_target);
        Idle.until("the city's association hotels", () -> rows.getAdapter().getCount() == 1);
        assertTrue(Views.rows(rows).get(0).contains("会员协议酒店·静安店"));
    }
}
