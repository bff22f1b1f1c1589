package com.rensarel.smarttradetwo.fieldsales;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.MapView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 位置报告历史 (FragmentMy's menu): the day's reported positions, in text mode as a list, in map mode on the map.
 */
public class LocationHistoryTest extends ServerCase {

    /** Two positions of 吴刚 today; opens his 位置报告历史 with its first request answered. */
    private ActivityReportHistory history() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.add("UserLoc", "{\"PositionId\":\"loc-h1\",\"UserId\":\"user-b2\",\"UserName\":\"吴刚\",\"Location\":{\"Lat\":31.2304,\"Lng\":121.4737},"
                + "\"CreatedOn\":\"" + today + "T00:01:00.000\",\"FormatedAddress\":\"人民广场\"}");
        server.add("UserLoc", "{\"PositionId\":\"loc-h2\",\"UserId\":\"user-b2\",\"UserName\":\"吴刚\",\"Location\":{\"Lat\":31.2397,\"Lng\":121.4998},"
                + "\"CreatedOn\":\"" + today + "T00:02:00.000\",\"FormatedAddress\":\"陆家嘴\"}");
        ActivityReportHistory history = App.start(App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "位置报告历史"), ActivityReportHistory.class);
        Idle.callsEnded();
        return history;
    }

    @Test
    public void textModeListsTheReportedPositions() {
        ActivityReportHistory history = history();

        Views.click(history, R.id.rightButton);
        final ListView positions = history.findViewById(R.id.swipe_target);
        Idle.until("the positions", () -> Views.shows(positions, "人民广场") && Views.shows(positions, "陆家嘴"));
    }

    /** Opens text mode and pulls the list up past its first 30 to all 35 of today (history()'s and morePositionsToday()'s). */
    private ListView allOfToday(ActivityReportHistory history) {
        Views.click(history, R.id.rightButton);
        final ListView positions = history.findViewById(R.id.swipe_target);
        Idle.until("the first page", () -> positions.getCount() == 30);
        ((SwipeToLoadLayout) history.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Idle.until("the next page", () -> positions.getCount() == 35);
        return positions;
    }

    /** 33 more positions of 吴刚 today. */
    private void morePositionsToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 10; i < 43; i++) {
            server.add("UserLoc", "{\"PositionId\":\"loc-p" + i + "\",\"UserId\":\"user-b2\",\"UserName\":\"吴刚\",\"Location\":{\"Lat\":31.2304,\"Lng\":121.4737},"
                    + "\"CreatedOn\":\"" + today + "T01:" + i + ":00.000\",\"FormatedAddress\":\"南京路" + i + "号\"}");
        }
    }

    /** In text mode a pull at the end lists the positions after the first page of 30. */
    @Test
    public void textModeLoadsThePositionsAfterTheFirstPage() {
        morePositionsToday();
        allOfToday(history());
    }

    /** A day picked after the list was pulled past its first page lists that day's positions from the first. */
    @Test
    public void aDayPickedAfterMorePagesListsItsOwnPositions() {
        morePositionsToday();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        server.add("UserLoc", "{\"PositionId\":\"loc-h0\",\"UserId\":\"user-b2\",\"UserName\":\"吴刚\",\"Location\":{\"Lat\":31.2400,\"Lng\":121.4900},"
                + "\"CreatedOn\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + "T23:30:00.000\",\"FormatedAddress\":\"外滩\"}");
        ActivityReportHistory history = history();
        final ListView positions = allOfToday(history);

        Views.click(history, R.id.header_title);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        Views.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Idle.until("yesterday's position alone", () -> positions.getCount() == 1 && Views.shows(positions, "外滩"));
    }

    /** A past day picked on the title lists that day's positions only, not those of the days after it. */
    @Test
    public void aPastDayListsOnlyItsPositions() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        server.add("UserLoc", "{\"PositionId\":\"loc-h0\",\"UserId\":\"user-b2\",\"UserName\":\"吴刚\",\"Location\":{\"Lat\":31.2400,\"Lng\":121.4900},"
                + "\"CreatedOn\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + "T23:30:00.000\",\"FormatedAddress\":\"外滩\"}");
        ActivityReportHistory history = history();
        Views.click(history, R.id.rightButton);
        final ListView positions = history.findViewById(R.id.swipe_target);
        Idle.until("today's positions", () -> Views.shows(positions, "陆家嘴"));

        Views.click(history, R.id.header_title);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        Views.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Idle.until("yesterday's position", () -> Views.shows(positions, "外滩"));
        assertFalse("today's positions under yesterday", Views.shows(positions, "人民广场") || Views.shows(positions, "陆家嘴"));
    }

    /** A position he reports by sharing it (设置 → 共享位置) is listed with the name of its place. */
    @Test
    public void aSharedPositionIsListedWithItsPlace() {
        System.setProperty("rensarel.location", "39.9042,116.4074");
        ActivityMain main = App.myTab(FieldSalesApp.DIRECTOR, FieldSalesApp.PASSWORD);
        Views.click(main, R.id.btn_set);
        ActivityMore more = App.start(App.started(main), ActivityMore.class);
        Idle.until("the share setting", () -> server.calls().contains("api/App/User/GetUserShareLocSet"));
        Views.settled(more);
        // he shares already: turning it off reports no position, turning it on again does
        Views.tap(more.findViewById(R.id.togbtn_switch_loacation));
        Idle.until("sharing off", () -> server.calls().contains("api/App/User/SetUserShareLocSet"));
        Idle.callsEnded();
        assertFalse(server.records("UserLoc").contains("\"UserId\":\"user-b2\""));
        Views.tap(more.findViewById(R.id.togbtn_switch_loacation));
        Idle.until("his position", () -> server.records("UserLoc").contains("\"UserId\":\"user-b2\""));
        more.finish();

        ActivityReportHistory history = App.start(App.myMenu(main, "位置报告历史"), ActivityReportHistory.class);
        Idle.callsEnded();
        Views.click(history, R.id.rightButton);
        final ListView positions = history.findViewById(R.id.swipe_target);
        Idle.until("the position with its place", () -> Views.shows(positions, "北京市东城区"));
    }

    /** Back from 文字模式 to 地图模式, the map is shown below the time bar. */
    @Test
    public void mapModeShowsTheMapAgain() {
        ActivityReportHistory history = history();

        Views.click(history, R.id.rightButton);
        Idle.callsEnded();
        Views.click(history, R.id.rightButton);
        final MapView map = history.findViewById(R.id.bmapView);
        Idle.until("the positions on the map", () -> Views.markers(map.getMap()) == 2);
        Idle.frame();
        assertTrue("the map is shown", map.isShown());
        assertTrue("the map has a size", map.getWidth() > 0 && map.getHeight() > 0);
    }
}
