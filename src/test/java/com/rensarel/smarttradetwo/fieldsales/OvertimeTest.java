/*
 * Drives the overtime screens end to end against the test server that ServerCase provides. Each
 * test opens a screen through a menu or an intent, waits with Idle for its asynchronous loads,
 * taps views and dialogs, then checks both the widgets and the records the server stored. Salesman
 * tests start from openMine, which returns once at least one overtime is listed, and a track
 * screen is started from the intent its list row fires, taken with App.next. running() reads the
 * server's OverTime records and is polled to see an overtime begin and end, while button() finds
 * dialog buttons by their label.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityMyOverTimeAttendance;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityOverTimeAttendanceManage;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityOverTimeHistoryLocation;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Overtime: the salesman starts an overtime (我的加班考勤, DialogOvertimeAttendance), sees the time left of it and ends
 * it, and looks at the
 * track of an earlier one; the director sees the team's overtime (加班考勤管理).
 */
public class OvertimeTest extends ServerCase {

    /**
     * Opens the salesman's main screen, takes the intent its menu entry fires and starts the
     * screen from it; the wait asks only for one row, so a test that needs an exact count asserts
     * it itself.
     */
    private ActivityMyOverTimeAttendance openMine() {
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.SALESMAN), "我的加班考勤");
        final ActivityMyOverTimeAttendance mine = App.start(intent, ActivityMyOverTimeAttendance.class);
        // getAdapter is null until the first load sets it, so the null check must come before
        // getCount or the wait itself would throw.
        Idle.until("my overtime", () -> list(mine).getAdapter() != null && list(mine).getAdapter().getCount() >= 1);
        return mine;
    }

    /**
     * All three screens keep their list under the same swipe_target id, so this one lookup serves
     * mine, track and manage alike.
     */
    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.swipe_target);
    }

    @Test
    public void startsAndEndsAnOvertime() throws Exception {
        final ActivityMyOverTimeAttendance mine = openMine();
        // Exactly one overtime is listed at the start, which is why a count of two later shows the
        // new one was stored.
        assertEquals(1, list(mine).getAdapter().getCount());
        // his summary and account loaded with the main screen
        assertFalse(ShadowToast.showedToast("记录不存在"));

        Views.tap(mine.rightButton);
        final Dialog dialog = Views.dialogWith(R.id.switch_location);
        // The pause and callsEnded let the dialog's own requests settle before its switch is
        // touched, so the assertions below don't race its setup.
        Idle.forMillis(500);
        Idle.callsEnded();
        // He shares his place for the overtime and picks when it ends (the picker starts an hour from now).
        ((Switch) dialog.findViewById(R.id.switch_location)).setChecked(true);
        Views.tap(dialog.findViewById(R.id.tv_end_time));
        // The time picker opens as a dialog of its own, so its 确定 is searched in the latest
        // dialog's decor view and not in the overtime dialog.
        Views.tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(((TextView) dialog.findViewById(R.id.tv_end_time)).getText().toString().isEmpty());
        Views.tap(dialog.findViewById(R.id.btn_confirm));

        // The count goes from 1 to 2 only after the confirm round trip ends, so this wait also
        // orders the server checks that follow.
        Idle.until("the overtime listed", () -> list(mine).getAdapter().getCount() == 2);
        JSONObject running = running();
        assertTrue("no running overtime stored", running != null);
        assertEquals("ep-1", running.getString("OrgId"));
        // server.records gives the stored positions as text, so contains on the overtime's Id
        // shows that some position refers to it.
        assertTrue(server.records("OverTimePosition").contains(running.getString("Id")));
        // his first place is named (the device stands in 北京市东城区)
        assertEquals("北京市东城区", record("OverTimePosition", "OverTimeId", running.getString("Id")).getString("FormatedAddress"));
        View row = list(mine).getAdapter().getView(0, null, list(mine));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_bottom).getVisibility());
        // the hour it ends in is what is left of it (less a minute when the clock turns one between his pick and the list)
        assertTrue(Views.text(row, R.id.tv_the_rest_of_time), Views.text(row, R.id.tv_the_rest_of_time).matches("剩余时间：(58分|59分|1小时0分)"));
        // In its track he taps that place: the map shows it, named.
        Views.clickRow(list(mine), 0);
        // App.next takes the intent the row click fired, and the track screen is started from it
        // explicitly.
        final ActivityOverTimeHistoryLocation track = App.start(App.next(mine), ActivityOverTimeHistoryLocation.class);
        Idle.until("his place", () -> list(track).getAdapter() != null && list(track).getAdapter().getCount() == 1);
        Views.clickRow(list(track), 0);
        MapView map = Views.find(track.getWindow().getDecorView(), MapView.class);
        // Idle.frame lets the map draw the tapped place before its texts are read.
        Idle.frame();
        assertTrue(map.isShown());
        assertTrue(Views.texts(map).toString(), Views.texts(map).contains("北京市东城区"));

        // row was built before the track screen opened; tapIn delivers the tap on its end button
        // through the list.
        Views.tapIn(list(mine), row, R.id.tv_immidiate_end);
        Views.tap(Views.inDialog(R.id.button2));
        // The end is seen only on the server: running() turns null once this overtime's IsEnd is
        // stored as true.
        Idle.until("the overtime ended", () -> running() == null);
    }

    @Test
    public void confirmStaysOffWhenTheDeviceCannotLocate() {
        // With this property set to none the test expects the locating to fail, as the wait below
        // checks.
        System.setProperty("rensarel.location", "none");
        final ActivityMyOverTimeAttendance mine = openMine();
        Views.tap(mine.rightButton);
        // The locating fails: its failure shows over the overtime dialog, and he closes it.
        Idle.until("the locating to fail", () -> Views.dialogTexts().contains("定位失败"));
        Dialog dialog = null;
        // Several dialogs are shown at once, the failure over the overtime dialog, so the loop
        // keeps the last showing one that holds the location switch instead of taking the latest
        // dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.isShowing() && shown.findViewById(R.id.switch_location) != null ? shown : dialog;
        }
        Views.tapInDialog("取消");
        // He turns on sharing anyway; the failure shows again and he backs out of it, the switch left on.
        Switch share = dialog.findViewById(R.id.switch_location);
        Views.tap(share);
        Idle.until("the failure again", () -> Views.dialogTexts().contains("定位失败") && ShadowDialog.getLatestDialog().isShowing());
        // Backing out rather than cancelling is the case under test: the switch must still be
        // checked afterwards.
        ShadowDialog.getLatestDialog().onBackPressed();
        Idle.callsEnded();
        assertTrue(share.isChecked());
        Views.tap(dialog.findViewById(R.id.tv_end_time));
        Views.tap(button(dialog.getWindow().getDecorView(), "确定"));
        assertFalse(((TextView) dialog.findViewById(R.id.tv_end_time)).getText().toString().isEmpty());

        // With no place to send, 确定 cannot be tapped and no overtime is stored.
        assertFalse("确定 is enabled without a location", dialog.findViewById(R.id.btn_confirm).isEnabled());
        assertTrue(dialog.isShowing());
        // The disabled confirm, the dialog still open and no running record together show that
        // nothing was sent.
        assertTrue(running() == null);
    }

    /** The salesman's overtime that has not ended, or null. */
    private JSONObject running() {
        try {
            // Every call parses all stored OverTime records anew, so a wait that polls it always
            // sees the server's current state.
            JSONArray all = new JSONArray(server.records("OverTime"));
            for (int i = 0; i < all.length(); i++) {
                // Returns the first record of user-b1 whose IsEnd is false; getBoolean throws when
                // IsEnd is absent, which the catch turns into a failure.
                if ("user-b1".equals(all.getJSONObject(i).getString("UserId")) && !all.getJSONObject(i).getBoolean("IsEnd")) {
                    return all.getJSONObject(i);
                }
            }
            return null;
        } catch (org.json.JSONException e) {
            // Wrapping the parse error in AssertionError makes malformed stored JSON fail the test
            // instead of reading as no running overtime.
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheTrackOfAnOvertime() {
        ActivityMyOverTimeAttendance mine = openMine();
        Views.clickRow(list(mine), 0);
        final ActivityOverTimeHistoryLocation track = App.start(App.next(mine), ActivityOverTimeHistoryLocation.class);

        // The overtime in row 0 has two stored places, so the wait asks for exactly two rows.
        Idle.until("the places", () -> list(track).getAdapter() != null && list(track).getAdapter().getCount() == 2);
        View first = list(track).getAdapter().getView(0, null, list(track));
        assertEquals("上海市浦东新区世纪大道100号", ((TextView) first.findViewById(R.id.tv_overtime_address)).getText().toString());
        // The map mode draws the track.
        Views.tap(track.rightButton);
        MapView map = Views.find(track.getWindow().getDecorView(), MapView.class);
        // Positions are keyed as "latitude,longitude" in a set, so a place drawn twice counts
        // once.
        java.util.Set<String> places = new java.util.HashSet<>();
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                places.add(((Marker) overlay).getPosition().latitude + "," + ((Marker) overlay).getPosition().longitude);
            }
        }
        // Each place of the track is marked (the screen draws its markers and hands the same ones to its
        // OverlayManager, so each place may carry two).
        assertEquals(2, places.size());
        assertTrue(places.contains("31.235,121.506"));
    }

    @Test
    public void showsTheTeamsOvertime() {
        // The added record is stamped with the current time, making it today's; the management
        // screen is then expected to list exactly this one row.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        // The record is already ended and belongs to user-b1 in org ep-1, the director's team.
        server.add("OverTime", "{\"Id\":\"ot-today\",\"OrgId\":\"ep-1\",\"UserId\":\"user-b1\",\"CreatedOn\":\"" + now + "\",\"BeginTime\":\""
                + now + "\",\"EndTime\":\"" + now + "\",\"IsEnd\":true,\"Remark\":\"\"}");
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "加班考勤管理");
        final ActivityOverTimeAttendanceManage manage = App.start(intent, ActivityOverTimeAttendanceManage.class);

        Idle.until("the team's overtime", () -> list(manage).getAdapter() != null && list(manage).getAdapter().getCount() == 1);
        // A load that found nothing would have shown this toast, so it must not appear.
        assertFalse(ShadowToast.showedToast("记录不存在"));
        View row = list(manage).getAdapter().getView(0, null, list(manage));
        assertTrue(((TextView) row.findViewById(R.id.tv_name_and_phone)).getText().toString().contains("周晓"));
    }

    /**
     * Depth-first search for a Button whose text equals text exactly, returning null when none
     * matches; children are visited from last to first, so of two buttons with the same label the
     * one added later is found.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingTheMarkerOfATappedPlaceShowsThatPlace() {
        ActivityMyOverTimeAttendance mine = openMine();
        Views.clickRow(list(mine), 0);
        final ActivityOverTimeHistoryLocation track = App.start(App.next(mine), ActivityOverTimeHistoryLocation.class);
        Idle.until("the places", () -> list(track).getAdapter() != null && list(track).getAdapter().getCount() == 2);
        // He taps the first place, then its marker on the map.
        Views.clickRow(list(track), 0);
        MapView map = Views.find(track.getWindow().getDecorView(), MapView.class);
        Idle.frame();
        // The loop keeps the last Marker among the overlays, and the assertions below expect it to
        // be the marker of the tapped first place.
        Marker marker = null;
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                marker = (Marker) overlay;
            }
        }
        // Calls the map's registered marker listener directly with that marker, as a tap on it
        // would.
        map.getMap().getOnMarkerClickListener().onMarkerClick(marker);
        Idle.frame();
        assertTrue(Views.texts(map).toString(), Views.texts(map).contains("上海市浦东新区世纪大道100号"));
        // The second place's name must not show: only the tapped marker's place is named.
        assertFalse(Views.texts(map).contains("上海市浦东新区陆家嘴环路1000号"));
    }

    @Test
    public void aUserOfNoEnterpriseTapsAddOvertime() {
        // The new user has no OrgId and his summary holds only his UserId, so he belongs to no
        // enterprise.
        server.add("User", "{\"UserId\":\"user-a1\",\"MobilePhone\":\"13900000011\",\"Password\":\"96244031016f096de0d8ceff486d16f7\","
                + "\"NickName\":\"小周\",\"FullName\":\"周明\",\"Sex\":1,\"SexName\":\"男\",\"EasemobUserName\":\"13900000011\"}");
        server.add("UserSummary", "{\"UserId\":\"user-a1\"}");
        // He opens the screen from an overtime notice (as PushSmarttradeReceiver does).
        Login.as("13900000011", "111111");
        // The screen is started straight from an intent carrying an overtime id, not through the
        // menu.
        final ActivityMyOverTimeAttendance mine = App.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMyOverTimeAttendance.class)
                .putExtra("id", "ot-1"), ActivityMyOverTimeAttendance.class);
        // Waits until the org title shows the no_org string, i.e. the screen has learnt he has no
        // enterprise.
        Idle.until("no enterprise", () -> mine.getString(R.string.no_org).equals(mine.tv_orgTitle.getText().toString()));
        // The screen stays, with nothing to ask about.
        Views.tap(mine.rightButton);
        Idle.callsEnded();
        // Tapping the add button must leave the screen open rather than finishing it.
        assertFalse(mine.isFinishing());
    }
}
