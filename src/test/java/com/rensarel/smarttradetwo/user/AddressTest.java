/*
 * Drives the receiver-address screens end to end against the fake server that ServerCase provides.
 * setUp seeds two addresses for user-1, one of them the default. Each test then opens a screen,
 * fills or taps views through the Views helpers and waits with Idle.until for asynchronous loads.
 * It checks both what the screen shows and the records the server holds afterwards, matched as
 * JSON text. The settings tests reach the manage list through openAddresses, while the
 * policy-address tests log in and start ActivityCommonReceiverAddress directly, choosing province,
 * city and area through App.pick.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityAddReceiverAddress;
import com.rensarel.smarttradetwo.activity.user.ActivityCommonReceiverAddress;
import com.rensarel.smarttradetwo.activity.user.ActivityListArea;
import com.rensarel.smarttradetwo.activity.user.ActivityListCity;
import com.rensarel.smarttradetwo.activity.user.ActivityListProvince;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.widgets.CycleWheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.clickRow;
import static com.rensarel.smarttradetwo.testutil.Views.inDialog;
import static com.rensarel.smarttradetwo.testutil.Views.setText;
import static com.rensarel.smarttradetwo.testutil.Views.settled;
import static com.rensarel.smarttradetwo.testutil.Views.shows;
import static com.rensarel.smarttradetwo.testutil.Views.tap;
import static com.rensarel.smarttradetwo.testutil.Views.tapIn;
import static com.rensarel.smarttradetwo.testutil.Views.tapInDialog;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static com.rensarel.smarttradetwo.testutil.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Receiver addresses from the settings (list, add with the region wheels, set default, delete), and the common
 * receiver address of a travel policy with its province / city / area pickers.
 */
public class AddressTest extends ServerCase {

    /**
     * Runs before each test: the first seeded address is the default and the second is not, so
     * there is a non-default row to promote and openAddresses can wait for a count of exactly two.
     */
    @Before
    public void setUp() throws Exception {
        server.add("Address", "{\"AddressId\":\"addr-1\",\"ObjectType\":1,\"ObjectId\":\"user-1\",\"Linkman\":\"张伟\",\"Telephone\":\"13800000001\","
                + "\"ProvinceId\":\"310000\",\"CityId\":\"310100\",\"DistrictId\":\"310115\",\"Address\":\"世纪大道100号\","
                + "\"AddressFomarted\":\"上海上海浦东新区世纪大道100号\",\"IsDefault\":true}");
        server.add("Address", "{\"AddressId\":\"addr-2\",\"ObjectType\":1,\"ObjectId\":\"user-1\",\"Linkman\":\"王芳\",\"Telephone\":\"13900000021\","
                + "\"ProvinceId\":\"310000\",\"CityId\":\"310100\",\"DistrictId\":\"310101\",\"Address\":\"中山东一路1号\","
                + "\"AddressFomarted\":\"上海上海黄浦区中山东一路1号\",\"IsDefault\":false}");
    }

    /**
     * Logs in through the settings screen, taps the address button and starts the activity that
     * tap asked for. It returns only after the adapter holds both seeded rows, so callers may read
     * rows 0 and 1 at once.
     */
    private ActivityReceiverAddressManage openAddresses() {
        ActivityMore more = Screens.openSettings("13800000001", "123456");
        click(more, R.id.btn_my_address);
        final ActivityReceiverAddressManage manage = start(started(more), ActivityReceiverAddressManage.class);
        final ListView list = manage.findViewById(R.id.swipe_target);
        Idle.until("the addresses", () -> list.getAdapter().getCount() == 2);
        return manage;
    }

    /**
     * Inflates the row at position through the adapter, with no recycled view, and reads one
     * TextView in it. This gives the text the adapter would render, independent of what is laid
     * out on screen.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void addsAnAddressWithTheRegionWheels() {
        final ActivityReceiverAddressManage manage = openAddresses();
        final ListView list = manage.findViewById(R.id.swipe_target);
        // The default address is listed first, and its name carries the (默认) suffix.
        assertEquals("张伟(默认)", rowText(list, 0, R.id.tv_name));

        click(manage, R.id.btn_add);
        Intent toForm = next(manage);
        final ActivityAddReceiverAddress form = start(toForm, ActivityAddReceiverAddress.class);
        setText(form, R.id.et_name, "陈静");
        setText(form, R.id.et_phonenumber, "13900000031");
        setText(form, R.id.et_address, "中山路1号");
        // The region dialog is opened only after the district list has been requested, so the
        // wheels have labels to choose from.
        Idle.until("the provinces", () -> server.calls().contains("api/App/Address/GetDistrictList"));
        click(form, R.id.ll_district);
        final CycleWheelView provinces = inDialog(R.id.mCycleWheelView1);
        final CycleWheelView districts = inDialog(R.id.mCycleWheelView3);
        // Selecting a province on the first wheel makes the third wheel reload. Its labels can be
        // null before they first load, hence the null check in the wait.
        provinces.setSelection(provinces.getLabels().indexOf("江苏"));
        Idle.until("the districts of Nanjing", () -> districts.getLabels() != null && districts.getLabels().contains("玄武区"));
        tap(inDialog(R.id.btn_ok));
        // The district field joins province, city and district labels with no separator; the saved
        // AddressFomarted appends the street to that same string.
        assertEquals("江苏南京玄武区", text(form, R.id.tv_district));
        click(form, R.id.ll_sure);

        Idle.until("saved", form::isFinishing);
        String addresses = server.records("Address");
        assertTrue(addresses, addresses.contains("\"Linkman\":\"陈静\""));
        assertTrue(addresses.contains("\"AddressFomarted\":\"江苏南京玄武区中山路1号\""));
        // Hands the finished form's result back to the manage screen, which reloads; two seeded
        // rows plus the new one make three.
        handBack(form, toForm, manage);
        Idle.until("the new row", () -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void setsTheDefaultAndDeletes() {
        final ActivityReceiverAddressManage manage = openAddresses();
        final ListView list = manage.findViewById(R.id.swipe_target);
        // The list order is not assumed: the seeded non-default address is located in row 0 or row
        // 1.
        int row = rowText(list, 0, R.id.tv_name).startsWith("王芳") ? 0 : 1;
        tapIn(list, list.getAdapter().getView(row, null, list), R.id.btn_more);
        tapInDialog("设为默认地址");
        // The records are matched as text with the fields in stored order, so the wait ends only
        // once the second address is stored with IsDefault true. The assertion after it checks
        // that the first address lost its flag.
        Idle.until("the default moved", () -> server.records("Address").contains("\"Linkman\":\"王芳\",\"Telephone\":\"13900000021\","
                + "\"ProvinceId\":\"310000\",\"CityId\":\"310100\",\"DistrictId\":\"310101\",\"Address\":\"中山东一路1号\","
                + "\"AddressFomarted\":\"上海上海黄浦区中山东一路1号\",\"IsDefault\":true"));
        assertTrue(server.records("Address").contains("\"Linkman\":\"张伟\",\"Telephone\":\"13800000001\",\"ProvinceId\":\"310000\","
                + "\"CityId\":\"310100\",\"DistrictId\":\"310115\",\"Address\":\"世纪大道100号\",\"AddressFomarted\":\"上海上海浦东新区世纪大道100号\",\"IsDefault\":false"));

        // Both rows' texts are concatenated because, after the reload, the new default may sit in
        // either position.
        Idle.until("the list shows the new default", () -> texts(list.getAdapter().getView(0, null, list)).toString()
                .concat(texts(list.getAdapter().getView(1, null, list)).toString()).contains("王芳(默认)"));
        settled(manage);

        // edit mode: tick one row and delete it
        click(manage, R.id.rightButton);
        // Entering edit mode reloads the list, so the test waits for both rows again before
        // ticking one.
        Idle.until("the list again", () -> list.getAdapter().getCount() == 2);
        String ticked = rowText(list, 0, R.id.tv_name);
        clickRow(list, 0);
        click(manage, R.id.btn_del);
        tap(inDialog(R.id.btn_pos));
        Idle.until("one address left", () -> list.getAdapter().getCount() == 1);
        // The (默认) suffix is stripped because the list appends it to the name, while the stored
        // Linkman field holds the bare name.
        assertFalse(server.records("Address").contains("\"Linkman\":\"" + ticked.replace("(默认)", "") + "\""));
    }

    @Test
    public void policyAddressWithProvinceCityAreaPickers() {
        Login.as("13800000001", "123456");
        BaseApplication.getInstance().setRegister(false);
        // The extras name the enterprise and the calling screen. No id extra is passed, unlike the
        // edit test below, so saving here is checked for a new record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommonReceiverAddress.class)
                .putExtra("OrgId", "ep-1").putExtra("fromWhere", "ActivitySetEpTravlePolicy");
        final ActivityCommonReceiverAddress form = start(intent, ActivityCommonReceiverAddress.class);
        setText(form, R.id.edt_fullName, "赵敏");
        setText(form, R.id.edt_phoneNum, "13900000041");

        // a city before a province is refused
        click(form, R.id.ll_city);
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());

        // Each pick opens a list screen and chooses a row by its label; the province comes first
        // because a city is refused before one, as checked above.
        App.pick(form, R.id.ll_province, ActivityListProvince.class, "上海");
        App.pick(form, R.id.ll_city, ActivityListCity.class, "上海");
        App.pick(form, R.id.ll_area, ActivityListArea.class, "黄浦区");
        assertEquals("黄浦区", text(form, R.id.tv_area));
        setText(form, R.id.edt_detail_address, "世纪大道200号");
        click(form, R.id.rightButton);

        Idle.until("saved", () -> server.records("Address").contains("\"Linkman\":\"赵敏\""));
        // The saved address joins province, city, area and detail address without separators.
        assertTrue(server.records("Address").contains("\"AddressFomarted\":\"上海上海黄浦区世纪大道200号\""));
    }

    @Test
    public void anotherCityClearsTheArea() {
        Login.as("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommonReceiverAddress.class)
                .putExtra("OrgId", "ep-1").putExtra("fromWhere", "ActivitySetEpTravlePolicy");
        ActivityCommonReceiverAddress form = start(intent, ActivityCommonReceiverAddress.class);
        App.pick(form, R.id.ll_province, ActivityListProvince.class, "江苏");
        App.pick(form, R.id.ll_city, ActivityListCity.class, "南京");
        App.pick(form, R.id.ll_area, ActivityListArea.class, "玄武区");
        // Picking a different city after an area was chosen empties the area field, so an area of
        // the old city cannot remain selected.
        App.pick(form, R.id.ll_city, ActivityListCity.class, "苏州");
        assertEquals("", text(form, R.id.tv_area));
    }

    @Test
    public void anEditedCommonAddressReplacesTheOldOne() throws Exception {
        Login.as("13800000001", "123456");
        BaseApplication.getInstance().setRegister(false);
        // Passing an existing AddressId makes the form load that record. The test waits for the
        // loaded name before editing, so the load cannot overwrite the new text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommonReceiverAddress.class).putExtra("id", "addr-2");
        final ActivityCommonReceiverAddress form = start(intent, ActivityCommonReceiverAddress.class);
        Idle.until("the address loaded", () -> "王芳".equals(text(form, R.id.edt_fullName)));
        setText(form, R.id.edt_fullName, "王芳芳");
        App.pick(form, R.id.ll_province, ActivityListProvince.class, "上海");
        App.pick(form, R.id.ll_city, ActivityListCity.class, "上海");
        App.pick(form, R.id.ll_area, ActivityListArea.class, "黄浦区");
        click(form, R.id.rightButton);

        Idle.until("saved", form::isFinishing);
        // There are still two records: the edit replaces addr-2 rather than adding a record, and
        // the lookup by AddressId shows the new Linkman.
        assertEquals(2, records("Address").size());
        assertEquals("王芳芳", record("Address", "AddressId", "addr-2").getString("Linkman"));
    }
}
