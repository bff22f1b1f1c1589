/*
 * Covers roll calls from two sides. On the salesman's side, a roll call stored on the server as a
 * SignOrder opens ActivitySign after login. He signs in only inside its 500 m range, the place
 * sharing he switches on during sign-in stays on, and a refused sign-in can be tried again. On the
 * director's side, the roll call list is opened from the menu, then a roll call is added with a
 * time, staff and an optional place, reopened and switched off. The position the app sees is set
 * through the rensarel.location property as latitude,longitude before the screen starts. Results
 * are checked in the server's SignOrder, SignRecord, SignSet and User records and in the calls it
 * received.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityAddTimePoint;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.epsign.ActivityNamedStaff;
import com.rensarel.smarttradetwo.activity.epsign.ActivityRangeMap;
import com.rensarel.smarttradetwo.activity.epsign.ActivitySign;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Roll call: a salesman with a roll call due signs in after logging in (ActivitySign), out of range he is refused,
 * and the place sharing he switched on to sign stays on for his next roll call;
 * the director sets roll calls up (点名设置: ActivityGetSignSetList, ActivityAddTimePoint).
 */
public class SignTest extends ServerCase {

    /** A roll call of 人民广场 (500 m around it) due for the salesman now. */
    private void rollCallDue() {
        // The one-roll-call tests all use order-1, which signsInAtTheRollCall then looks up in
        // SignRecord.
        rollCallDue("order-1");
    }

    private void rollCallDue(String orderId) {
        // ThisTime and SignTime are both set to the current local time, so the roll call is due at
        // the moment the test logs in, within its 30 minute ElasticityTime.
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        // The roll call is tied to user-b1, the salesman, in ep-1, with a 500 m range around the
        // coordinate 31.2304,121.4737. IsSignBonus with SignGivePoint 2 makes the button offer
        // points.
        server.add("SignOrder", "{\"OrderId\":\"" + orderId + "\",\"UserId\":\"user-b1\",\"OrgId\":\"ep-1\",\"OrgName\":\"仁萨尔商贸有限公司\","
                + "\"SignSetId\":\"signset-1\",\"IsCheck\":false,\"ThisTime\":\"" + now + "\",\"SignTime\":\"" + now + "\",\"ElasticityTime\":30,"
                + "\"IsSignBonus\":true,\"SignGivePoint\":2,\"IsSignLoc\":true,\"IsPointSet\":true,"
                + "\"Coord\":{\"Lat\":31.2304,\"Lng\":121.4737},\"Address\":\"上海市黄浦区人民广场\",\"Distance\":500}");
    }

    /** Logs the salesman in as the user does; answers the roll-call screen the login opened. */
    private ActivitySign loginToSign() {
        // Logging in starts the sign screen by itself because a roll call is due. App.start takes
        // the intent the login produced.
        final ActivitySign sign = App.start(Login.as(FieldSalesApp.SALESMAN, FieldSalesApp.PASSWORD), ActivitySign.class);
        // the place is looked up, and the server's time shows the sign button's text
        Idle.until("the place", () -> ((TextView) sign.findViewById(R.id.isTheCheckInArea)).getText().length() > 0
                && ((TextView) sign.findViewById(R.id.tv_sign)).isEnabled() && ((TextView) sign.findViewById(R.id.tv_sign)).getText().length() > 0);
        // Only returned once the place text, the enabled sign button and its text are all shown.
        // Asserting earlier would read empty views.
        return sign;
    }

    @Test
    public void signsInAtTheRollCall() throws Exception {
        rollCallDue();
        // 31.2306,121.4740 is about 22 m north and 28 m east of the roll call's coordinate, about
        // 36 m in all, well inside 500 m.
        System.setProperty("rensarel.location", "31.2306,121.4740");
        final ActivitySign sign = loginToSign();
        assertEquals("仁萨尔商贸有限公司", ((TextView) sign.findViewById(R.id.tv_choose_company)).getText().toString());
        assertEquals("您已在签到范围内", ((TextView) sign.findViewById(R.id.isTheCheckInArea)).getText().toString());
        // This text appears because the roll call gives points for signing (IsSignBonus).
        assertEquals("签到领积分", ((TextView) sign.findViewById(R.id.tv_sign)).getText().toString());

        // He does not share his place yet: the screen asks, and he switches it on to sign.
        Views.click(sign, R.id.tv_sign);
        // With sharing off, a tap on the sign button shows a dialog first. Switching sharing on
        // from it is what lets the sign-in go ahead.
        Dialog ask = Views.dialogWith(R.id.btn_open_local_switch);
        Views.tap(ask.findViewById(R.id.btn_open_local_switch));

        // The screen closes itself after a successful sign-in, so isFinishing marks the moment the
        // server records can be read.
        Idle.until("the sign-in", sign::isFinishing);
        JSONObject order = new JSONArray(server.records("SignOrder")).getJSONObject(0);
        assertTrue(order.getBoolean("IsCheck"));
        // The distance recorded is the one from the set position to the roll call's place, about
        // 36 m here, so below the 500 m range.
        assertTrue(record("SignRecord", "OrderId", "order-1").getInt("Distance") < 500);
        // The sharing switch is saved through its own call, which can arrive after the sign-in, so
        // it is waited for separately.
        Idle.until("the place shared", () -> server.calls().contains("api/App/User/SetUserShareLocSet"));
    }

    @Test
    public void sharingSwitchedOnToSignStaysOnForTheNextRollCall() throws Exception {
        rollCallDue("order-1");
        // Two roll calls due at once: after order-1 is signed, the screen stays open and shows
        // order-2 instead of finishing.
        rollCallDue("order-2");
        System.setProperty("rensarel.location", "31.2306,121.4740");
        final ActivitySign sign = loginToSign();
        Views.click(sign, R.id.tv_sign);
        Views.tap(Views.dialogWith(R.id.btn_open_local_switch).findViewById(R.id.btn_open_local_switch));

        // One roll call signed, the other one is shown next, his place still shared.
        Idle.until("the first sign-in", () -> server.records("SignOrder").contains("\"IsCheck\":true"));
        // A non-empty sign button text on a screen that is not finishing means the next roll call
        // is now shown.
        Idle.until("the next roll call", () -> Views.text(sign, R.id.tv_sign).length() > 0 && !sign.isFinishing());
        // The toggle and the stored IsShareLoc both stay on, so the second roll call does not ask
        // again.
        assertTrue(((ToggleButton) sign.findViewById(R.id.togbtn)).isChecked());
        assertTrue(record("User", "UserId", "user-b1").getBoolean("IsShareLoc"));
    }

    @Test
    public void aSignInOutOfRangeIsRefused() throws Exception {
        rollCallDue();
        // 31.2600,121.5200 is about 3.3 km north and 4.4 km east of the roll call's coordinate.
        // That is the 5502 m the refusal below reports against the 500 m range.
        System.setProperty("rensarel.location", "31.2600,121.5200");
        final ActivitySign sign = loginToSign();
        // The range check already runs when the place is looked up, before any tap.
        assertEquals("您不在签到范围内", ((TextView) sign.findViewById(R.id.isTheCheckInArea)).getText().toString());

        Views.click(sign, R.id.tv_sign);
        Views.tap(Views.dialogWith(R.id.btn_open_local_switch).findViewById(R.id.btn_open_local_switch));

        // the refusal may come before or after the share setting's own toast
        Idle.until("the refusal", () -> ShadowToast.showedToast("您不在签到范围内（距签到点5502米，范围500米）"));
        // After a refusal the screen stays open and the roll call stays unchecked on the server.
        assertFalse(sign.isFinishing());
        assertFalse(new JSONArray(server.records("SignOrder")).getJSONObject(0).getBoolean("IsCheck"));
    }

    @Test
    public void aRefusedSignInCanBeTriedAgain() throws Exception {
        rollCallDue();
        System.setProperty("rensarel.location", "31.2600,121.5200");
        final ActivitySign sign = loginToSign();
        Views.click(sign, R.id.tv_sign);
        Views.tap(Views.dialogWith(R.id.btn_open_local_switch).findViewById(R.id.btn_open_local_switch));
        Idle.until("the refusal", () -> ShadowToast.showedToast("您不在签到范围内（距签到点5502米，范围500米）"));

        // the sign button and the sharing toggle can be used again
        assertTrue(sign.findViewById(R.id.tv_sign).isEnabled());
        assertTrue(sign.findViewById(R.id.togbtn).isEnabled());
        // Sharing was switched on during the first try, so this second click signs straight away
        // without the dialog.
        Views.click(sign, R.id.tv_sign);
        // Two calls to the Sign endpoint show that the second try reached the server rather than
        // being blocked by the screen.
        Idle.until("the second try", () -> Collections.frequency(server.calls(), "api/App/EpSign/Sign") == 2);
    }

    private ActivityGetSignSetList openRollCalls() {
        // The director's menu entry 点名设置 opens the roll call list, which starts with the one
        // existing roll call.
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "点名设置");
        final ActivityGetSignSetList sets = App.start(intent, ActivityGetSignSetList.class);
        // Waiting for exactly one row makes the tests below start from the same single 09:00 roll
        // call.
        Idle.until("the roll calls", () -> list(sets).getAdapter() != null && list(sets).getAdapter().getCount() == 1);
        return sets;
    }

    private static ListView list(ActivityGetSignSetList sets) {
        return (ListView) sets.findViewById(R.id.lv_list_company);
    }

    @Test
    public void setsUpARollCall() throws Exception {
        final ActivityGetSignSetList sets = openRollCalls();
        // The row is built straight from the adapter, so it can be read without waiting for the
        // list to lay it out.
        View row = list(sets).getAdapter().getView(0, null, list(sets));
        assertEquals("09:00", ((TextView) row.findViewById(R.id.time)).getText().toString());

        Views.click(sets, R.id.addButton);
        final ActivityAddTimePoint add = App.start(App.next(sets), ActivityAddTimePoint.class);
        Views.click(add, R.id.rlChoseTime);
        // button2 is the dialog's confirming button, so whatever time the picker shows is taken,
        // and the test only checks its HH:mm form.
        Views.tap(Views.inDialog(R.id.button2));
        String time = ((TextView) add.findViewById(R.id.chosedTime)).getText().toString();
        assertTrue(time.matches("\\d\\d:\\d\\d"));
        // The staff come from their own picker (ActivityNamedStaff).
        Views.click(add, R.id.rlChoseStaff);
        // Instead of running the staff picker, the test feeds back a result in the same shape: a
        // userInfo extra with a JSON array of UserId and FullName.
        shadowOf(add).receiveResult(App.next(add), Activity.RESULT_OK,
                new Intent().putExtra("userInfo", "[{\"UserId\":\"user-b1\",\"FullName\":\"周晓\"}]"));
        assertEquals("周晓", ((TextView) add.findViewById(R.id.chosedStaff)).getText().toString());
        Views.tap(add.rightButton);

        // The stored text contains "SignSetId" once per record, so splitting on it gives 3 pieces
        // when two roll calls exist: the old one and the new one.
        Idle.until("the roll call saved", () -> server.records("SignSet").split("\"SignSetId\"").length == 3);
        JSONArray all = new JSONArray(server.records("SignSet"));
        // The new roll call is appended after the existing one, so it is at index 1.
        JSONObject made = all.getJSONObject(1);
        assertEquals(time, made.getString("SetTime"));
        assertEquals("ep-1", made.getString("OrgId"));
        assertEquals("user-b1", made.getJSONArray("Users").getJSONObject(0).getString("UserId"));
    }

    @Test
    public void aRollCallReopensWithTheNameOfItsPlace() throws Exception {
        // The director's position is set before the map opens, so the place picked is
        // 31.2306,121.4740.
        System.setProperty("rensarel.location", "31.2306,121.4740");
        final ActivityGetSignSetList sets = openRollCalls();
        Views.click(sets, R.id.addButton);
        Intent request = App.next(sets);
        final ActivityAddTimePoint add = App.start(request, ActivityAddTimePoint.class);
        Views.click(add, R.id.rlChoseTime);
        Views.tap(Views.inDialog(R.id.button2));
        Views.click(add, R.id.rlChoseStaff);
        shadowOf(add).receiveResult(App.next(add), Activity.RESULT_OK,
                new Intent().putExtra("userInfo", "[{\"UserId\":\"user-b1\",\"FullName\":\"周晓\"}]"));
        // 签到定位 on, the place picked where the director stands
        Views.click(add, R.id.signPositionOnOff);
        Views.click(add, R.id.llSetLocation);
        Intent mapRequest = App.next(add);
        final ActivityRangeMap map = App.start(mapRequest, ActivityRangeMap.class);
        // The map fills its address field once it has looked up the position, and saving before
        // then would hand back no address.
        Idle.until("the place", () -> Views.text(map, R.id.edt_address).length() > 0);
        Views.tap(map.rightButton);
        // handBack returns the map's result to the add screen, which started it with mapRequest.
        // At 321 the add screen's result goes back to the list the same way.
        App.handBack(map, mapRequest, add);
        Views.tap(add.rightButton);
        Idle.until("the roll call saved", add::isFinishing);
        App.handBack(add, request, sets);

        // The list reloads after the saved result comes back, and its new second row is the roll
        // call just made.
        Idle.until("the new roll call", () -> list(sets).getAdapter().getCount() == 2);
        View row = list(sets).getAdapter().getView(1, null, list(sets));
        Views.tapInRow(list(sets), row, row);
        ActivityAddTimePoint reopened = App.start(App.next(sets), ActivityAddTimePoint.class);
        String place = Views.text(reopened, R.id.setLocation);
        // The place text starts with the range in brackets and ends with the district name. The
        // range value itself is not checked, and the text is passed as the assertion message so a
        // failure shows it.
        assertTrue(place, place.startsWith("(范围") && place.endsWith("米)上海市黄浦区"));
    }

    /** The named staff show after 添加人员 the one without a department, then by department; 确定 hands all back. */
    @Test
    public void namedStaffWithoutADepartmentComeFirstThenByDepartment() throws Exception {
        final ActivityGetSignSetList sets = openRollCalls();
        Views.click(sets, R.id.addButton);
        final ActivityAddTimePoint add = App.start(App.next(sets), ActivityAddTimePoint.class);
        Views.click(add, R.id.rlChoseStaff);
        // The first pick gives three staff: 孙丽 in 市场部, 王强 with no department, and 周晓 in 销售部.
        // Opening the picker again at 342 passes them in as already named.
        shadowOf(add).receiveResult(App.next(add), Activity.RESULT_OK, new Intent().putExtra("userInfo", "["
                + "{\"UserId\":\"user-4\",\"FullName\":\"孙丽\",\"Departments\":[{\"DepartId\":\"dept-2\",\"Name\":\"市场部\"}]},"
                + "{\"UserId\":\"user-3\",\"FullName\":\"王强\",\"Departments\":[]},"
                + "{\"UserId\":\"user-b1\",\"FullName\":\"周晓\",\"Departments\":[{\"DepartId\":\"dept-1\",\"Name\":\"销售部\"}]}]"));
        Views.click(add, R.id.rlChoseStaff);
        Intent request = App.next(add);
        ActivityNamedStaff named = App.start(request, ActivityNamedStaff.class);

        ListView staff = (ListView) named.findViewById(R.id.listView);
        // The first row is the 添加人员 entry. Then comes 王强 without a department, then the others
        // with name|department. 孙丽 was given first but is listed last, so the picker regroups the
        // staff rather than keeping the order they were given in.
        assertEquals(Arrays.asList(named.getString(R.string.title_add_staff), "王强", "周晓|销售部", "孙丽|市场部"), Views.rows(staff));
        Views.tap(named.rightButton);
        App.handBack(named, request, add);
        // The names handed back are joined with 、 in the order the picker shows them.
        assertEquals("王强、周晓、孙丽", Views.text(add, R.id.chosedStaff));
    }

    @Test
    public void switchesARollCallOff() throws Exception {
        final ActivityGetSignSetList sets = openRollCalls();
        // Only the row's onOff control is tapped, so no edit screen opens. The change goes
        // straight to the server.
        Views.tapIn(list(sets), list(sets).getAdapter().getView(0, null, list(sets)), R.id.onOff);

        Idle.until("the roll call off", () -> server.records("SignSet").contains("\"OnOff\":false"));
    }
}
