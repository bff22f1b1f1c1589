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
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 12 job 1: search hotels from the home tile and book a room, paid at the hotel or guaranteed by a card.
 */
public class HotelTest extends DApp {

    /** Home tile -> ActivityHotel (located in Beijing) -> query -> list -> first hotel's rooms. */
    private ActivityHotelListDetail openFirstHotel() {
        final ActivityHotel search = App.start(App.homeTile(main, main.getString(R.string.hotel)), ActivityHotel.class);
        Idle.until("the city of the location", () -> Views.text(search, R.id.tv_location).startsWith("北京")
                && server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        Idle.forMillis(200);
        Idle.callsEnded();
        search.findViewById(R.id.btn_query).performClick();
        ActivityHotelList list = App.start(App.next(search), ActivityHotelList.class);
        final ListView hotels = (ListView) list.findViewById(R.id.swipe_target);
        Idle.until("the Beijing hotels", () -> hotels.getAdapter().getCount() == 2);
        assertTrue(Views.texts(hotels.getAdapter().getView(0, null, hotels)).contains("北京国贸大酒店"));

        Views.clickRow(hotels, 0);
        final ActivityHotelListDetail detail = App.start(App.next(list), ActivityHotelListDetail.class);
        Idle.until("the rooms", () -> rooms(detail) != null && rooms(detail).getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("北京国贸大酒店", Views.text(detail, R.id.hotelNameTv));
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
        Dialog dialog = Views.dialogWith(R.id.personalBookBtn);
        dialog.findViewById(R.id.personalBookBtn).performClick();
        final ActivityBookHotel booking = App.start(App.next(detail), ActivityBookHotel.class);
        Idle.forMillis(200);
        Idle.callsEnded();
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

        Intent next = App.started(booking);
        assertEquals(ActivityOrderHotelDetails.class.getName(), next.getComponent().getClassName());
        JSONObject order = record("HotelOrder", "HotelOrderId", next.getStringExtra("id"));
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
        Intent cardIntent = App.started(booking);
        assertEquals("guarantee", cardIntent.getStringExtra("payType"));
        final ActivityCreditCardPay card = App.start(cardIntent, ActivityCreditCardPay.class);
        ((EditText) card.findViewById(R.id.edt_card_number)).setText("6222000011112222");
        ((EditText) card.findViewById(R.id.edt_holder_name)).setText("张伟");
        ((EditText) card.findViewById(R.id.edt_cvv)).setText("123");
        ((EditText) card.findViewById(R.id.edt_expiration_month)).setText("12");
        ((EditText) card.findViewById(R.id.edt_expiration_year)).setText("2030");
        ((EditText) card.findViewById(R.id.edt_id_no)).setText("110101199003077777");
        card.findViewById(R.id.btn_submit).performClick();

        Intent next = App.started(card);
        assertEquals(ActivityOrderHotelDetails.class.getName(), next.getComponent().getClassName());
        JSONObject order = record("HotelOrder", "HotelOrderId", next.getStringExtra("id"));
        assertEquals("1002", order.getString("RatePlanId"));
        assertTrue(order.getBoolean("IsGuaranteed"));
    }
}
