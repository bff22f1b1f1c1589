package com.rensarel.smarttradetwo.d;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.ActivityBookHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityCreditCardPay;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelList;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelListDetail;
import com.rensarel.smarttradetwo.activity.hotel.FragmentHotelRoom;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 12 job 1: search hotels from the home tile and book a room, paid at the hotel or guaranteed by a card.
 */
@RunWith(ServerTestRunner.class)
public class HotelTest {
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

    /** Home tile -> ActivityHotel (located in Beijing) -> query -> list -> first hotel's rooms. */
    private ActivityHotelListDetail openFirstHotel() {
        final ActivityHotel search = DApp.start(DApp.homeTile(main, R.mipmap.home_hotel_selector), ActivityHotel.class);
        Idle.until("the city of the location", () -> DApp.text(search, R.id.tv_location).startsWith("北京")
                && server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        Idle.forMillis(200);
        search.findViewById(R.id.btn_query).performClick();
        ActivityHotelList list = DApp.start(DApp.next(search), ActivityHotelList.class);
        final ListView hotels = (ListView) list.findViewById(R.id.swipe_target);
        Idle.until("the Beijing hotels", () -> hotels.getAdapter().getCount() == 2);
        assertTrue(DApp.texts(hotels.getAdapter().getView(0, null, hotels)).contains("北京国贸大酒店"));

        DApp.tapRow(hotels, 0);
        final ActivityHotelListDetail detail = DApp.start(DApp.next(list), ActivityHotelListDetail.class);
        Idle.until("the rooms", () -> rooms(detail) != null && rooms(detail).getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("北京国贸大酒店", DApp.text(detail, R.id.hotelNameTv));
        return detail;
    }

    private static ExpandableListView rooms(ActivityHotelListDetail detail) {
        return (ExpandableListView) detail.findViewById(R.id.detalEPLV);
    }

    /** Taps rate plan {@code plan} of the first room and "personal booking" in the dialog that shows. */
    private ActivityBookHotel book(ActivityHotelListDetail detail, int plan) {
        ExpandableListView list = rooms(detail);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, plan));
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
        Idle.until("the booking dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.personalBookBtn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.personalBookBtn).performClick();
        final ActivityBookHotel booking = DApp.start(DApp.next(detail), ActivityBookHotel.class);
        Idle.forMillis(200);
        ListView people = (ListView) booking.findViewById(R.id.peopleLv);
        ((EditText) people.getChildAt(0).findViewById(R.id.nameEt)).setText("张伟");
        ((EditText) booking.findViewById(R.id.contactEt)).setText("张伟");
        ((EditText) booking.findViewById(R.id.phoneEt)).setText("13800000001");
        booking.findViewById(R.id.nextStepBtn).performClick();
        return booking;
    }

    @Test
    public void searchAndBookARoomPaidAtTheHotel() throws Exception {
        ActivityHotelListDetail detail = openFirstHotel();
        final ActivityBookHotel booking = book(detail, 0);
        Idle.until("the order screen", () -> org.robolectric.Shadows.shadowOf(booking).peekNextStartedActivity() != null);

        Intent next = DApp.next(booking);
        assertEquals(ActivityOrderHotelDetails.class.getName(), next.getComponent().getClassName());
        JSONObject order = DApp.record(server, "HotelOrder", "HotelOrderId", next.getStringExtra("id"));
        assertNotNull(order);
        assertEquals("hotel-1", order.getString("HotelId"));
        assertEquals("user-1", order.getString("UserId"));
        assertEquals("1001", order.getString("RatePlanId"));
        assertFalse(order.getBoolean("IsGuaranteed"));
        assertTrue(server.calls().contains("api/App/Hotel/ValidateCreateOrder"));
    }

    @Test
    public void guaranteedRateGoesThroughTheCardScreen() throws Exception {
        ActivityHotelListDetail detail = openFirstHotel();
        final ActivityBookHotel booking = book(detail, 1);
        Idle.until("the card screen", () -> org.robolectric.Shadows.shadowOf(booking).peekNextStartedActivity() != null);
        Intent cardIntent = DApp.next(booking);
        assertEquals("guarantee", cardIntent.getStringExtra("payType"));
        final ActivityCreditCardPay card = DApp.start(cardIntent, ActivityCreditCardPay.class);
        ((EditText) card.findViewById(R.id.edt_card_number)).setText("6222000011112222");
        ((EditText) card.findViewById(R.id.edt_holder_name)).setText("张伟");
        ((EditText) card.findViewById(R.id.edt_cvv)).setText("123");
        ((EditText) card.findViewById(R.id.edt_expiration_month)).setText("12");
        ((EditText) card.findViewById(R.id.edt_expiration_year)).setText("2030");
        ((EditText) card.findViewById(R.id.edt_id_no)).setText("110101199003077777");
        card.findViewById(R.id.btn_submit).performClick();
        Idle.until("the order screen", () -> org.robolectric.Shadows.shadowOf(card).peekNextStartedActivity() != null);

        Intent next = DApp.next(card);
        assertEquals(ActivityOrderHotelDetails.class.getName(), next.getComponent().getClassName());
        JSONObject order = DApp.record(server, "HotelOrder", "HotelOrderId", next.getStringExtra("id"));
        assertEquals("1002", order.getString("RatePlanId"));
        assertTrue(order.getBoolean("IsGuaranteed"));
    }
}
