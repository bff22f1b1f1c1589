package com.rensarel.smarttradetwo.b;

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
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Overtime: the salesman starts an overtime (我的加班考勤, DialogOvertimeAttendance) and ends it, and looks at the
 * track of an earlier one; the director sees the team's overtime (加班考勤管理).
 */
public class OvertimeTest extends ServerCase {

    private ActivityMyOverTimeAttendance openMine() {
        Intent intent = App.myMenu(BApp.main(BApp.SALESMAN), "我的加班考勤");
        final ActivityMyOverTimeAttendance mine = App.start(intent, ActivityMyOverTimeAttendance.class);
        Idle.until("my overtime", () -> list(mine).getAdapter() != null && list(mine).getAdapter().getCount() >= 1);
        return mine;
    }

    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.swipe_target);
    }

    @Test
    public void startsAndEndsAnOvertime() throws Exception {
        final ActivityMyOverTimeAttendance mine = openMine();
        assertEquals(1, list(mine).getAdapter().getCount());

        mine.rightButton.performClick();
        final Dialog dialog = Views.dialogWith(R.id.switch_location);
        Idle.forMillis(500);
        Idle.callsEnded();
        // He shares his place for the overtime and picks when it ends (the picker starts an hour from now).
        ((Switch) dialog.findViewById(R.id.switch_location)).setChecked(true);
        dialog.findViewById(R.id.tv_end_time).performClick();
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(((TextView) dialog.findViewById(R.id.tv_end_time)).getText().toString().isEmpty());
        dialog.findViewById(R.id.btn_confirm).performClick();

        Idle.until("the overtime listed", () -> list(mine).getAdapter().getCount() == 2);
        JSONObject running = running();
        assertTrue("no running overtime stored", running != null);
        assertEquals("ep-1", running.getString("OrgId"));
        assertTrue(server.records("OverTimePosition").contains(running.getString("Id")));

        View row = list(mine).getAdapter().getView(0, null, list(mine));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_bottom).getVisibility());
        row.findViewById(R.id.tv_immidiate_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Idle.until("the overtime ended", () -> running() == null);
    }

    /** The salesman's overtime that has not ended, or null. */
    private JSONObject running() {
        try {
            JSONArray all = new JSONArray(server.records("OverTime"));
            for (int i = 0; i < all.length(); i++) {
                if ("user-b1".equals(all.getJSONObject(i).getString("UserId")) && !all.getJSONObject(i).getBoolean("IsEnd")) {
                    return all.getJSONObject(i);
                }
            }
            return null;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheTrackOfAnOvertime() {
        ActivityMyOverTimeAttendance mine = openMine();
        list(mine).performItemClick(list(mine).getAdapter().getView(0, null, list(mine)), 0, 0);
        final ActivityOverTimeHistoryLocation track = App.start(App.next(mine), ActivityOverTimeHistoryLocation.class);

        Idle.until("the places", () -> list(track).getAdapter() != null && list(track).getAdapter().getCount() == 2);
        View first = list(track).getAdapter().getView(0, null, list(track));
        assertEquals("上海市浦东新区世纪大道100号", ((TextView) first.findViewById(R.id.tv_overtime_address)).getText().toString());
        // The map mode draws the track.
        track.rightButton.performClick();
        MapView map = Views.find(track.getWindow().getDecorView(), MapView.class);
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
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        server.add("OverTime", "{\"Id\":\"ot-today\",\"OrgId\":\"ep-1\",\"UserId\":\"user-b1\",\"CreatedOn\":\"" + now + "\",\"BeginTime\":\""
                + now + "\",\"EndTime\":\"" + now + "\",\"IsEnd\":true,\"Remark\":\"\"}");
        Intent intent = App.myMenu(BApp.main(BApp.DIRECTOR), "加班考勤管理");
        final ActivityOverTimeAttendanceManage manage = App.start(intent, ActivityOverTimeAttendanceManage.class);

        Idle.until("the team's overtime", () -> list(manage).getAdapter() != null && list(manage).getAdapter().getCount() == 1);
        View row = list(manage).getAdapter().getView(0, null, list(manage));
        assertTrue(((TextView) row.findViewById(R.id.tv_name_and_phone)).getText().toString().contains("周晓"));
    }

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
}
