package com.rensarel.smarttradetwo.fieldsales;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjDate;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPerson;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListMap;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityTeamDmtj;
import com.rensarel.smarttradetwo.bean.epsign.SignLocation;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 点名统计 (FragmentMy, the director): the roll-call report page, one roll call's report opened from the page (its
 * "Android" bridge, called as the page's script would), and its sign-in places on the map; one person's sign-ins of
 * all roll calls on the map; the report page of the days and the department picked.
 */
public class AttendanceStatsTest extends ServerCase {

    /** Opens the report of roll call signset-1 (周晓 signed today too) from the team's report page, as of this week. */
    private ActivityListDmtjDate openRollCall() throws Exception {
        server.add("SignRecord", "{\"OrgId\":\"ep-1\",\"SignSetId\":\"signset-1\",\"UserId\":\"user-b1\",\"CheckTime\":\"" + LocalDate.now()
                + "T08:55:00\",\"Coord\":{\"Lat\":31.2397,\"Lng\":121.4998},\"Distance\":40}");
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "点名统计");
        final ActivityTeamDmtj team = App.start(intent, ActivityTeamDmtj.class);
        final WebView web = Views.find(team.getWindow().getDecorView(), WebView.class);
        // The page is posted once the org, the purviews and the departments are known; with it the screen
        // registers its bridge.
        Idle.until("the report page", () -> shadowOf(web).getJavascriptInterface("Android") != null);

        // The page lists the roll call signset-1 (09:00); a tap on it reaches the bridge.
        Views.bridge(web, "alert", "signset-1,09:00点名");
        final ActivityListDmtjDate date = App.start(App.next(team), ActivityListDmtjDate.class);
        assertEquals("signset-1", date.getIntent().getStringExtra("dataId"));
        Idle.until("the sign-in places", () -> server.calls().contains("api/App/EpSign/GetSignLocReport"));
        return date;
    }

    /** The WebView as the page's server sees it: the screen's last posted page (Robolectric's WebView posts nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String url;
        static byte[] form;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostingWebView.url = url;
            PostingWebView.form = postData;
        }
    }

    /** The report line of the page the screen posted last, as the WebView loads it. */
    private static String report() throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        page.getOutputStream().write(PostingWebView.form);
        Scanner html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A");
        String text = html.next();
        return text.substring(text.indexOf("<div id=\"report\">") + 17, text.indexOf("</div>"));
    }

    /** Opens the filter of that button and taps the entry. */
    private static void filter(ActivityTeamDmtj team, int button, String entry) {
        Views.click(team, button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = Views.find(popup.getContentView(), ListView.class);
        View row = entries.getAdapter().getView(Views.rowOf(entries, entry), null, entries);
        Views.tapInRow(entries, row, row);
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void theReportPageFollowsTheDaysAndTheDepartmentPicked() throws Exception {
        String today = LocalDate.now() + "T08:55:00";
        String yesterday = LocalDate.now().minusDays(1) + "T08:55:00";
        // 王强 of 市场部 beside 周晓 and 吴刚 of 销售部
        server.add("EpUser", "{\"OrgId\":\"ep-1\",\"UserId\":\"user-3\",\"DepartId\":\"dept-2\",\"ConfirmState\":true}");
        server.add("SignRecord", "{\"OrgId\":\"ep-1\",\"SignSetId\":\"signset-1\",\"UserId\":\"user-b1\",\"CheckTime\":\"" + today + "\"}");
        server.add("SignRecord", "{\"OrgId\":\"ep-1\",\"SignSetId\":\"signset-1\",\"UserId\":\"user-3\",\"CheckTime\":\"" + today + "\"}");
        server.add("SignRecord", "{\"OrgId\":\"ep-1\",\"SignSetId\":\"signset-1\",\"UserId\":\"user-b2\",\"CheckTime\":\"" + yesterday + "\"}");
        final ActivityTeamDmtj team = App.start(App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "点名统计"), ActivityTeamDmtj.class);
        final WebView web = Views.find(team.getWindow().getDecorView(), WebView.class);
        Idle.until("the report page", () -> shadowOf(web).getJavascriptInterface("Android") != null);
        Idle.until("the departments", () -> Views.text(team, R.id.btn_two).equals("所有部门"));

        filter(team, R.id.btn_one, "今天");
        assertEquals("1个点名，2次签到：周晓、王强", report());
        filter(team, R.id.btn_one, "昨天");
        assertEquals("1个点名，1次签到：吴刚", report());
        filter(team, R.id.btn_one, "今天");
        filter(team, R.id.btn_two, "市场部");
        assertEquals("1个点名，1次签到：王强", report());
    }

    /** 自定义 May 2017: the roll call's page and its places on the map are those of that month, not today's. */
    @Test
    @Config(shadows = PostingWebView.class)
    public void aRollCallOfAPickedMonthShowsThatMonthOnly() throws Exception {
        server.add("SignRecord", "{\"OrgId\":\"ep-1\",\"SignSetId\":\"signset-1\",\"UserId\":\"user-b1\",\"CheckTime\":\"" + LocalDate.now()
                + "T08:55:00\",\"Coord\":{\"Lat\":31.2397,\"Lng\":121.4998},\"Distance\":40}");
        final ActivityTeamDmtj team = App.start(App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "点名统计"), ActivityTeamDmtj.class);
        final WebView web = Views.find(team.getWindow().getDecorView(), WebView.class);
        Idle.until("the report page", () -> shadowOf(web).getJavascriptInterface("Android") != null);
        Idle.until("the departments", () -> Views.text(team, R.id.btn_two).equals("所有部门"));
        filter(team, R.id.btn_one, "自定义");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2017, Calendar.MAY, 1);
        Views.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Idle.until("the month picked", () -> Views.text(team, R.id.btn_one).equals("2017年5月"));

        Views.bridge(web, "alert", "signset-1,09:00点名");
        ActivityListDmtjDate date = App.start(App.next(team), ActivityListDmtjDate.class);
        Idle.until("the sign-in places", () -> server.calls().contains("api/App/EpSign/GetSignLocReport"));
        Idle.callsEnded();
        assertEquals("1个点名，1次签到：周晓", report());
        Views.tap(date.rightButton);
        List<?> places = (List<?>) App.started(date).getSerializableExtra("ListInfo");
        assertEquals(1, places.size());
        assertEquals("2017-05-02T08:55:00", ((SignLocation) places.get(0)).getCheckTime());
    }

    @Test
    public void opensARollCallReportAndItsPlacesOnTheMap() throws Exception {
        ActivityListDmtjDate date = openRollCall();
        Views.tap(date.rightButton);
        final ActivityListMap map = App.start(App.next(date), ActivityListMap.class);
        final MapView view = Views.find(map.getWindow().getDecorView(), MapView.class);
        Idle.until("the places on the map", () -> Views.markers(view.getMap()) >= 1);
    }

    @Test
    public void showsAPersonsSignInsOfAllRollCallsOnTheMap() throws Exception {
        ActivityListDmtjDate date = openRollCall();
        final WebView page = Views.find(date.getWindow().getDecorView(), WebView.class);
        Idle.until("the roll call's page", () -> shadowOf(page).getJavascriptInterface("Android") != null);
        // The page lists who signed; a tap on 周晓 opens his sign-ins.
        Views.bridge(page, "alert", "user-b1,周晓");
        ActivityListDmtjPerson person = App.start(App.next(date), ActivityListDmtjPerson.class);

        // 地图: his sign-ins of every roll call, which have no one sign-in point.
        Views.tap(person.rightButton);
        Intent shown = App.started(person);
        assertEquals(ActivityListMap.class.getName(), shown.getComponent().getClassName());
        assertEquals(false, shown.getBooleanExtra("setPointOn", true));
        final ActivityListMap map = App.start(shown, ActivityListMap.class);
        final MapView view = Views.find(map.getWindow().getDecorView(), MapView.class);
        Idle.until("his places on the map", () -> Views.markers(view.getMap()) >= 1);
    }
}
