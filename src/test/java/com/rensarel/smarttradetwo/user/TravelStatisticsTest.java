/*
 * Checks the travel statistics screen's counts of hotel rooms and flight tickets against orders
 * seeded in the stub server, all dated relative to today so that the default range of the last
 * month covers the recent ones. Tests change the date range through the date picker, the
 * department through its picker, or the staff through a result fed back to the screen, and wait
 * for the total text to change. The last test books a room and a seat through the booking screens
 * before opening the statistics, so the counts also show that those bookings are stored as company
 * orders. Calendar cells are found by walking the view tree and reading each cell's tag by
 * reflection.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivityBookFlightAddPassenger;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlight;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightBook;
import com.rensarel.smarttradetwo.activity.flight.ActivitySelectTravelerList;
import com.rensarel.smarttradetwo.activity.hotel.ActivityBookHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelList;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelListDetail;
import com.rensarel.smarttradetwo.activity.user.ActivityChooseDpmToTravelStatistics;
import com.rensarel.smarttradetwo.activity.user.ActivityDatePicker;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityTravelStatistics;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 差旅统计 (FragmentMy): the enterprise's hotel rooms and flight tickets counted for the dates, the departments and
 * the staff picked on the screen.
 */
public class TravelStatisticsTest extends ServerCase {

    /**
     * One format for the dates written into the records, the dates given to the picker and the
     * range shown on the screen, so all of them compare as text.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Moves back by calendar days and keeps the time of day, so daysAgo(0) is now.
     */
    private static Date daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return day.getTime();
    }

    /** A company hotel order of one night, as the hotel screens book it. */
    private void stay(String userId, Date day, int rooms, int price, int star) {
        // The departure is one day later in milliseconds, and TotalPrice is the price per room
        // times the rooms, so 2 rooms at 180 give 360.
        server.add("HotelOrder", "{\"OrgId\":\"ep-1\",\"UserId\":\"" + userId + "\",\"ArrivalDate\":\"" + DAY.format(day)
                + "\",\"DepartureDate\":\"" + DAY.format(new Date(day.getTime() + 86400000L)) + "\",\"NumberOfRooms\":" + rooms
                + ",\"TotalPrice\":" + price * rooms + ",\"StarRate\":" + star + ",\"ShowStatus\":512}");
    }

    /** A company flight order, as the flight screens book it (SeatDiscount 0.45 for 4.5折). */
    private void ticket(String userId, Date day, String seat, double discount) {
        // SeatDiscount is a fraction, 0.45 for a 4.5 discount.
        server.add("FlightOrder", "{\"OrgId\":\"ep-1\",\"UserId\":\"" + userId + "\",\"DepDate\":\"" + DAY.format(day)
                + "\",\"SeatMsg\":\"" + seat + "\",\"SeatDiscount\":" + discount + ",\"OrderState\":0}");
    }

    private ActivityTravelStatistics open() {
        // 王强 of 市场部, beside 张伟 (销售部) and 李娜 (华东销售组, under 销售部)
        server.add("EpUser", "{\"OrgId\":\"ep-1\",\"UserId\":\"user-3\",\"DepartId\":\"dept-2\",\"ConfirmState\":true}");
        // Opens the statistics as user-1 through the my tab's menu entry.
        return App.start(App.myMenu(App.myTab("13800000001", "123456"), "差旅统计"), ActivityTravelStatistics.class);
    }

    @Test
    public void hotelRoomsFollowTheDatesAndTheDepartmentPicked() throws Exception {
        // Three recent stays of 2, 1 and 3 rooms, and one stay of 4 rooms forty days ago, outside
        // the default range.
        stay("user-1", daysAgo(0), 2, 180, 3);
        stay("user-2", daysAgo(1), 1, 320, 4);
        stay("user-3", daysAgo(2), 3, 500, 5);
        stay("user-1", daysAgo(40), 4, 150, 2);
        final ActivityTravelStatistics stats = open();
        // the last month
        Idle.until("the hotel report", () -> "共6间".equals(text(stats, R.id.tv_total_hotel_or_flight)));
        // The two rooms of today's three-star stay are the only three-star rooms in range.
        assertTrue(text(stats, R.id.tv_third_star).endsWith("2间"));

        Views.click(stats, R.id.tv_choose_time);
        Intent request = App.next(stats);
        ActivityDatePicker picker = App.start(request, ActivityDatePicker.class);
        // A range from 45 to 30 days ago holds only the stay of forty days ago.
        tapDay(picker, daysAgo(45));
        tapDay(picker, daysAgo(30));
        App.handBack(picker, request, stats);
        // That stay has 4 rooms, all of them two-star.
        Idle.until("the stay of 40 days ago", () -> "共4间".equals(text(stats, R.id.tv_total_hotel_or_flight)));
        assertTrue(text(stats, R.id.tv_second_star).endsWith("4间"));
        // The date field then shows the two picked days joined by the wave sign.
        assertEquals(DAY.format(daysAgo(45)) + "～" + DAY.format(daysAgo(30)), text(stats, R.id.tv_choose_time));

        Views.click(stats, R.id.tv_choose_time);
        request = App.next(stats);
        picker = App.start(request, ActivityDatePicker.class);
        tapDay(picker, daysAgo(45));
        // A range from 45 days ago to today holds every stay: 6 + 4 = 10 rooms.
        tapDay(picker, daysAgo(0));
        App.handBack(picker, request, stats);
        Idle.until("all stays", () -> "共10间".equals(text(stats, R.id.tv_total_hotel_or_flight)));

        pickDepartment(stats, "销售部");
        // 销售部 with its 华东销售组: 张伟's and 李娜's rooms, not 王强's of 市场部
        Idle.until("the rooms of 销售部", () -> "共7间".equals(text(stats, R.id.tv_total_hotel_or_flight)));
        assertTrue(text(stats, R.id.tv_choose_department_or_personnel).startsWith("销售部"));
    }

    @Test
    public void flightTicketsFollowTheStaffPicked() {
        // Three tickets within the last month: one for user-1 and two for user-2.
        ticket("user-1", daysAgo(1), "经济舱", 0.45);
        ticket("user-2", daysAgo(2), "商务舱", 0.95);
        ticket("user-2", daysAgo(3), "经济舱", 0.7);
        final ActivityTravelStatistics stats = open();
        // Waits for the first hotel report before switching tabs, so the flight report is not
        // overtaken by it.
        Idle.until("the hotel report", () -> text(stats, R.id.tv_total_hotel_or_flight).startsWith("共"));
        Views.click(stats, R.id.radio_flight);
        Idle.until("the flight report", () -> "共3张".equals(text(stats, R.id.tv_total_hotel_or_flight)));

        // Switches the picker to staff.
        Views.click(stats, R.id.ctv_personnel);
        Idle.callsEnded(); // the report of all staff, before one is picked
        Views.click(stats, R.id.tv_choose_department_or_personnel);
        // The staff picker (ActivityNamedStaff) answers with its list: an empty first entry, then the staff chosen.
        shadowOf(stats).receiveResult(App.next(stats), 3, new Intent()
                .putExtra("userInfo", "[{\"PositionType\":0},{\"UserId\":\"user-2\",\"FullName\":\"李娜\"}]"));
        // user-2's two tickets remain, at 0.95 and 0.7.
        Idle.until("李娜's tickets", () -> "共2张".equals(text(stats, R.id.tv_total_hotel_or_flight)));
        // The 0.7 ticket is counted in the six-to-nine bucket, the 0.95 one in the top bucket, and
        // none in one-to-three.
        assertTrue(text(stats, R.id.tv_six_to_nine_discount).endsWith("1张"));
        assertTrue(text(stats, R.id.tv_more_than_ten_discount).endsWith("1张"));
        assertTrue(text(stats, R.id.tv_one_to_three_discount).endsWith("0张"));
    }

    /**
     * A company room (北京国贸大酒店, five stars, tonight) and a company seat (CA1501 经济舱, 8折) booked by
     * 张伟 on the hotel and flight screens are among his company's figures; a seat for two passengers counts two tickets.
     */
    @Test
    public void aCompanyRoomAndSeatBookedOnTheirScreensAreCounted() {
        // Adds a second traveller for user-1, so the traveller picker later lists two people.
        server.add("Traveller", "{\"TravellerId\":\"traveller-2\",\"UserId\":\"user-1\",\"FullName\":\"赵磊\",\"IdType\":0,"
                + "\"IdCard\":\"110101198505051234\",\"Phone\":\"13900000002\"}");
        ActivityMain main = App.main("13800000001", "123456");
        ActivityHotel search = App.start(App.homeTile(main, main.getString(R.string.hotel)), ActivityHotel.class);
        // Waits for the city lookup from the position and for all calls to end, so the query uses
        // that city.
        Idle.until("the city of the location", () -> server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        Idle.callsEnded();
        Views.click(search, R.id.btn_query);
        ActivityHotelList hotels = App.start(App.next(search), ActivityHotelList.class);
        final ListView hotelRows = (ListView) hotels.findViewById(R.id.swipe_target);
        Idle.until("the hotels", () -> Views.rowOf(hotelRows, "北京国贸大酒店") >= 0);
        Views.clickRow(hotelRows, "北京国贸大酒店");
        final ActivityHotelListDetail hotel = App.start(App.next(hotels), ActivityHotelListDetail.class);
        // the room list is the fragment that the hotel's reply adds
        Idle.until("the rooms", () -> {
            ExpandableListView shown = (ExpandableListView) hotel.findViewById(R.id.detalEPLV);
            return shown != null && shown.getExpandableListAdapter() != null && shown.getExpandableListAdapter().getGroupCount() == 1;
        });
        ExpandableListView rooms = (ExpandableListView) hotel.findViewById(R.id.detalEPLV);
        // The flat list position of group 0, child 0 is the first room of the first group.
        Views.clickRow(rooms, rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        // Chooses the company booking in the dialog that the room click shows.
        Views.clickRow((ListView) Views.dialogWith(R.id.personalBookBtn).findViewById(R.id.mListView), "仁萨尔商贸有限公司");
        ActivityBookHotel booking = App.start(App.next(hotel), ActivityBookHotel.class);
        // Waits for the booking screen's calls and one frame, so the people list has a first row
        // view to type into.
        Idle.callsEnded();
        Idle.frame();
        ((EditText) ((ListView) booking.findViewById(R.id.peopleLv)).getChildAt(0).findViewById(R.id.nameEt)).setText("张伟");
        ((EditText) booking.findViewById(R.id.contactEt)).setText("张伟");
        ((EditText) booking.findViewById(R.id.phoneEt)).setText("13800000001");
        Views.click(booking, R.id.nextStepBtn);
        // Takes the intent the submission starts, which shows that the booking went through.
        App.started(booking);

        ActivityFlight flights = App.start(App.homeTile(main, main.getString(R.string.plane_ticket)), ActivityFlight.class);
        Views.click(flights, R.id.btn_query);
        final ListView flightRows = (ListView) flights.findViewById(R.id.mListView);
        Idle.until("the flights", () -> flightRows.getAdapter() != null && Views.rowOf(flightRows, "CA1501") >= 0);
        Views.clickRow(flightRows, "CA1501");
        ActivityFlightBook seats = App.start(App.next(flights), ActivityFlightBook.class);
        ListView seatRows = (ListView) seats.findViewById(R.id.mListView);
        // Taps the order button inside a view built for the first seat row.
        Views.tapIn(seatRows, seatRows.getAdapter().getView(0, null, seatRows), R.id.btn_order);
        Views.clickRow((ListView) Views.dialogWith(R.id.tv_person).findViewById(R.id.mListView_Dialog), "仁萨尔商贸有限公司");
        ActivityBookFlightAddPassenger passengers = App.start(App.next(seats), ActivityBookFlightAddPassenger.class);
        Views.click(passengers, R.id.btn_add);
        Intent pick = App.next(passengers);
        ActivitySelectTravelerList travellers = App.start(pick, ActivitySelectTravelerList.class);
        final ListView people = (ListView) travellers.findViewById(R.id.swipe_target);
        // Waits until both of user-1's travellers are listed.
        Idle.until("my travellers", () -> people.getAdapter().getCount() == 2);
        Views.clickRow(people, "王芳");
        // Two passengers are picked, so the one seat booking counts two tickets.
        Views.clickRow(people, "赵磊");
        Views.click(travellers, R.id.btn_ok);
        App.handBack(travellers, pick, passengers);
        Views.click(passengers, R.id.btn_ok);
        App.started(passengers);

        final ActivityTravelStatistics stats = App.start(App.myMenu(main, "差旅统计"), ActivityTravelStatistics.class);
        // The one booked room counts once, as a five-star room.
        Idle.until("the room", () -> "共1间".equals(text(stats, R.id.tv_total_hotel_or_flight)));
        assertTrue(text(stats, R.id.tv_fifth_star).endsWith("1间"));
        Views.click(stats, R.id.radio_flight);
        Idle.until("the seats", () -> "共2张".equals(text(stats, R.id.tv_total_hotel_or_flight)));
        // Both tickets of the 0.8 seat land in the six-to-nine bucket.
        assertTrue(text(stats, R.id.tv_six_to_nine_discount).endsWith("2张"));
    }

    /** Opens the department picker, checks that department and hands the choice back. */
    private void pickDepartment(ActivityTravelStatistics stats, String name) {
        Views.click(stats, R.id.tv_choose_department_or_personnel);
        Intent request = App.next(stats);
        ActivityChooseDpmToTravelStatistics picker = App.start(request, ActivityChooseDpmToTravelStatistics.class);
        final ListView rows = picker.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> rows.getAdapter() != null && Views.rowOf(rows, name) >= 0);
        // Taps the check area inside a view built for the department's row, not the row itself.
        Views.tapIn(rows, rows.getAdapter().getView(Views.rowOf(rows, name), null, rows), R.id.ll_ctv_check);
        // Confirms with the picker's right button before the choice is handed back.
        Views.tap(picker.rightButton);
        App.handBack(picker, request, stats);
    }

    /** Taps the calendar cell of that day, scrolling through the months. */
    private static void tapDay(ActivityDatePicker picker, Date day) throws Exception {
        // Looks for the day's cell among the views shown; when it is missing it scrolls the
        // calendar to the next month index and lays it out again, and fails once every month has
        // been tried.
        CalendarPickerView calendar = (CalendarPickerView) picker.findViewById(R.id.calendar_view);
        for (int month = 0; month <= calendar.getAdapter().getCount(); month++) {
            View cell = cellOf(calendar, DAY.format(day));
            if (cell != null) {
                Views.tap(cell);
                return;
            }
            calendar.setSelection(month);
            Idle.frame();
        }
        throw new AssertionError("no cell for " + day);
    }

    private static View cellOf(View view, String day) throws Exception {
        // Only a shown calendar cell with a tag can match; the tag's getDate and isCurrentMonth
        // are called by reflection, and cells of neighbouring months are skipped so a date shown
        // twice matches once.
        if (view instanceof CalendarCellView && view.getTag() != null && view.isShown()) {
            Method date = view.getTag().getClass().getMethod("getDate");
            date.setAccessible(true);
            Method current = view.getTag().getClass().getMethod("isCurrentMonth");
            current.setAccessible(true);
            return (Boolean) current.invoke(view.getTag()) && day.equals(DAY.format((Date) date.invoke(view.getTag()))) ? view : null;
        }
        // Searches the children depth first and returns the first cell that matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cellOf(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        // No matching cell in this branch.
        return null;
    }
}
