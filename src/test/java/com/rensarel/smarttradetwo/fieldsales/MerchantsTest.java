/*
 * Exercises the merchant screens as the director against the test server. These cover
 * ActivityShManage's list with its auth-state, region and name filters, one merchant in
 * ActivityShDetail and its edit ActivityTaskDetail, batch deletes, the two-step add through
 * ActivityAddNewCheck and ActivityAddNewCheckSecond, and the earlier ActivitySHManger and
 * ActivitySHDetail screens. Most tests start from openManage, which waits for the three merchants
 * the server begins with, and then follow each started screen with App.next or App.started. Picker
 * screens are run by pick or App.pick, and their results are handed back through Robolectric's
 * receiveResult. Saved merchants are checked in the server's stored records, and their coordinates
 * against the position set as a system property.
 */
package com.rensarel.smarttradetwo.fieldsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityChooseMap;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySHDetail;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySHManger;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddNewCheck;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddNewCheckSecond;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityBusinessAndMapMain;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityChoseOrganizationType;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityChosePositionMap;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySearch;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityShDetail;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityShManage;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityTaskDetail;
import com.rensarel.smarttradetwo.activity.user.ActivityListArea;
import com.rensarel.smarttradetwo.activity.user.ActivityListCity;
import com.rensarel.smarttradetwo.activity.user.ActivityListProvince;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.utils.GsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商户管理 (FragmentMy, the director): the org's merchants, filtered by auth state and region and searched by name,
 * one merchant's visits and its edit, merchants deleted, and a new merchant added through ActivityAddNewCheck and
 * ActivityAddNewCheckSecond; and deletes (all, or a ticked merchant) on the earlier merchant list ActivitySHManger and a
 * merchant set verified from the edit of the earlier ActivitySHDetail, and a visit opened from its history.
 */
public class MerchantsTest extends ServerCase {

    /**
     * Before every test the device stands at 31.2250,121.5300. The map-pick and add tests expect
     * exactly these coordinates in the saved merchant.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty("rensarel.location", "31.2250,121.5300");
    }

    /**
     * The server starts with three merchants, so the wait for size 3 means the first page has
     * loaded. Later counts build on it: 1 unauthorized, 2 after a delete, 4 after an add.
     */
    private ActivityShManage openManage() {
        Intent intent = App.myMenu(FieldSalesApp.main(FieldSalesApp.DIRECTOR), "商户管理");
        final ActivityShManage manage = App.start(intent, ActivityShManage.class);
        Idle.until("the merchants", () -> names(manage).size() == 3);
        return manage;
    }

    /**
     * On this screen swipe_target is a RecyclerView, while the other merchant screens use a
     * ListView.
     */
    private static RecyclerView list(ActivityShManage manage) {
        return (RecyclerView) manage.findViewById(R.id.swipe_target);
    }

    /** The names the rows show. */
    private static List<String> names(ActivityShManage manage) {
        // While the list or its adapter is still null, the loop adds nothing and an empty list is
        // returned. This lets Idle.until poll names without throwing before the first load.
        List<String> names = new ArrayList<>();
        RecyclerView list = list(manage);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Views.bound binds row i through the adapter, so names can be read for rows that are
            // off screen.
            names.add(Views.text(Views.bound(list, i), R.id.txt_name));
        }
        return names;
    }

    /** Taps the row of the merchant with that name. */
    private static void tapRow(ActivityShManage manage, String name) {
        // The row is looked up by the name it shows, so callers need no index.
        View row = Views.row(list(manage), name);
        Views.tapInRow(list(manage), row, row);
    }

    @Test
    public void listsFiltersAndSearchesTheMerchants() {
        final ActivityShManage manage = openManage();
        // The header shows the org's name.
        assertEquals("仁萨尔商贸有限公司", Views.text(manage, R.id.tv_orgTitle));
        assertTrue(names(manage).contains("朝阳便利店"));

        Views.click(manage, R.id.tv_state_unauthorized);
        // Of the three merchants, only 华联超市 is unauthorized.
        Idle.until("the unauthorized merchants", () -> names(manage).size() == 1);
        assertEquals("华联超市", names(manage).get(0));

        Views.click(manage, R.id.tv_state_all);
        Idle.until("all merchants", () -> names(manage).size() == 3);
        Views.click(manage, R.id.tv_search);
        ActivitySearch search = App.start(App.next(manage), ActivitySearch.class);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("朝阳");
        // The keyboard's search action submits the keyword. The result then lands on the manage
        // list, which is what the wait reads.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Idle.until("the search result", () -> names(manage).size() == 1);
        assertEquals("朝阳便利店", names(manage).get(0));
        // The manage screen keeps the keyword in its search box.
        assertEquals("朝阳", Views.text(manage, R.id.tv_search));
    }

    @Test
    public void filtersTheMerchantsByRegion() {
        final ActivityShManage manage = openManage();
        // Province, then city, then district are picked in this order, and each pick goes through
        // its own list screen.
        App.pick(manage, R.id.tv_province, ActivityListProvince.class, "上海");
        App.pick(manage, R.id.tv_city, ActivityListCity.class, "上海");
        App.pick(manage, R.id.tv_district, ActivityListArea.class, "黄浦区");

        // Only 好邻居便利 of the three lies in 黄浦区.
        Idle.until("the merchants of 黄浦区", () -> names(manage).size() == 1);
        assertEquals("好邻居便利", names(manage).get(0));
        assertEquals("黄浦区", Views.text(manage, R.id.tv_district));
    }

    private ActivityShDetail openDetail(ActivityShManage manage, String name) {
        // Opening a merchant is a row tap, after which the detail screen is started from the
        // intent the list launched.
        tapRow(manage, name);
        return App.start(App.next(manage), ActivityShDetail.class);
    }

    @Test
    public void opensAMerchantWithItsVisits() {
        ActivityShDetail detail = openDetail(openManage(), "朝阳便利店");

        assertEquals("朝阳便利店", Views.text(detail, R.id.txt_shname));
        assertEquals("13900000001", Views.text(detail, R.id.txt_phone));
        final ListView visits = (ListView) detail.findViewById(R.id.swipe_target);
        // 朝阳便利店 has one visit on the server, made by 周晓.
        Idle.until("the visits", () -> visits.getAdapter() != null && visits.getAdapter().getCount() == 1);
        View visit = visits.getAdapter().getView(0, null, visits);
        assertEquals("周晓", Views.text(visit, R.id.txt_name));

        // A visit opens with the merchant it was made at.
        Views.clickRow(visits, 0);
        // The visit opens as a dialog. Its name field fills only after the dialog shows, hence the
        // wait before the check.
        Dialog shown = Views.dialogWith(R.id.et_name);
        Idle.until("the visit's report", () -> ((EditText) shown.findViewById(R.id.et_name)).getText().length() > 0);
        assertEquals("朝阳便利店", ((EditText) shown.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void movesAMerchantToAPlaceChosenOnTheMap() throws Exception {
        ActivityShDetail detail = openDetail(openManage(), "朝阳便利店");
        // The right button starts the edit screen, and the wait for a non-empty name shows the
        // merchant has been loaded into it.
        Views.tap(detail.rightButton);
        final ActivityTaskDetail edit = App.start(App.started(detail), ActivityTaskDetail.class);
        Idle.until("the merchant", () -> Views.text(edit, R.id.et_name).length() > 0);
        assertEquals("赵敏", Views.text(edit, R.id.et_contactname));

        // The map picks the place the director stands at (31.2250, 121.5300).
        Views.click(edit, R.id.btn_choosemap);
        // The map starts at the device position. Its address field fills once a place is found,
        // and only then is confirming meaningful.
        final ActivityChooseMap map = App.start(App.started(edit), ActivityChooseMap.class);
        Idle.until("the place", () -> Views.text(map, R.id.edt_address).length() > 0);
        Views.tap(map.rightButton);
        Views.click(edit, R.id.btn_ok);

        // The edit screen finishes once the save has gone through, so isFinishing marks the end of
        // the save.
        Idle.until("the merchant saved", edit::isFinishing);
        // Reads the stored merchant by its posId. Its lat and lng must be the setUp position,
        // 31.2250 and 121.5300.
        JSONObject loc = record("PosEp", "posId", "pos-1").getJSONObject("loc");
        assertEquals(31.2250, loc.getDouble("lat"), 1e-6);
        assertEquals(121.5300, loc.getDouble("lng"), 1e-6);
        // the edit sends no region: the merchant stays in its own
        JSONObject region = record("PosEp", "posId", "pos-1").getJSONObject("locInfo");
        // The stored region ids are compared with fixed values, so any region the edit had sent
        // would show up as a mismatch here.
        assertEquals("310000", region.getString("ProvinceId"));
        assertEquals("310100", region.getString("CityId"));
        assertEquals("310115", region.getString("DistrictId"));
    }

    @Test
    public void editingOnlyThePhoneKeepsTheMerchantsPlace() throws Exception {
        // The director has been on the merchant map, which found where he stands (31.2250, 121.5300).
        ActivityMain main = FieldSalesApp.main(FieldSalesApp.DIRECTOR);
        // Opening the merchant map first gives the app a current location, 31.2250,121.5300,
        // before the edit.
        ActivityBusinessAndMapMain map = App.start(App.homeTile(main, main.getString(R.string.merchant_map)), ActivityBusinessAndMapMain.class);
        // myCurrentLocation turns non-null once that position has been found.
        Idle.until("his place", () -> map.myCurrentLocation != null);
        ActivityShManage manage = App.start(App.myMenu(main, "商户管理"), ActivityShManage.class);
        Idle.until("the merchants", () -> names(manage).size() == 3);
        ActivityShDetail detail = openDetail(manage, "朝阳便利店");
        Views.tap(detail.rightButton);
        final ActivityTaskDetail edit = App.start(App.started(detail), ActivityTaskDetail.class);
        Idle.until("the merchant", () -> Views.text(edit, R.id.et_name).length() > 0);
        // Only the phone field is changed before saving.
        Views.setText(edit, R.id.et_phone, "13900000009");
        Views.click(edit, R.id.btn_ok);

        Idle.until("the merchant saved", edit::isFinishing);
        JSONObject pos = record("PosEp", "posId", "pos-1");
        assertEquals("13900000009", pos.getString("phone"));
        // The address and the coordinates 31.2301,121.5201 must stay the merchant's own, not
        // become the director's 31.2250,121.5300.
        assertEquals("上海市浦东新区张杨路1号", pos.getString("address"));
        assertEquals(31.2301, pos.getJSONObject("loc").getDouble("lat"), 1e-6);
        assertEquals(121.5201, pos.getJSONObject("loc").getDouble("lng"), 1e-6);
    }

    @Test
    public void movesAMerchantToAPlaceFoundAsItsNameIsTyped() throws Exception {
        ActivityShDetail detail = openDetail(openManage(), "朝阳便利店");
        Views.tap(detail.rightButton);
        final ActivityTaskDetail edit = App.start(App.started(detail), ActivityTaskDetail.class);
        Idle.until("the merchant", () -> Views.text(edit, R.id.et_name).length() > 0);
        Views.click(edit, R.id.btn_choosemap);
        final ActivityChooseMap map = App.start(App.started(edit), ActivityChooseMap.class);
        Idle.until("the place", () -> Views.text(map, R.id.edt_address).length() > 0);

        // The name is typed a word at a time: the places found for the first word, then those for the whole name.
        Views.setText(map, R.id.edt_address, "便利");
        // The popup is fetched anew on each poll, because it exists only once the first search has
        // answered.
        Idle.until("the places found", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Both the popup and its list are kept, so the same popup can be checked after the second
        // word.
        final PopupWindow found = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView places = Views.find(found.getContentView(), ListView.class);
        Views.setText(map, R.id.edt_address, "便利店");
        Idle.callsEnded();
        // After the whole name is typed, the same popup must still be showing, and its first entry
        // must be a place whose name begins with 便利店(.
        assertTrue("the places of the whole name are not listed", found.isShowing());
        assertTrue(((PoiInfo) places.getAdapter().getItem(0)).name.startsWith("便利店("));

        // The place is kept before the click, so its coordinates can be compared with the saved
        // merchant afterwards.
        PoiInfo place = (PoiInfo) places.getAdapter().getItem(0);
        Views.clickRow(places, 0);
        Views.tap(map.rightButton);
        Views.click(edit, R.id.btn_ok);
        Idle.until("the merchant saved", edit::isFinishing);
        JSONObject loc = record("PosEp", "posId", "pos-1").getJSONObject("loc");
        // The saved lat and lng must be those of the chosen place, not the device position.
        assertEquals(place.location.latitude, loc.getDouble("lat"), 1e-6);
        assertEquals(place.location.longitude, loc.getDouble("lng"), 1e-6);
    }

    @Test
    public void deletesTheChosenMerchants() throws Exception {
        final ActivityShManage manage = openManage();
        // The right button switches the list to choosing, so the following row tap ticks 好邻居便利
        // instead of opening it.
        Views.tap(manage.rightButton);
        tapRow(manage, "好邻居便利");
        Views.click(manage, R.id.tv_delete_saleman_batch);

        Idle.until("the list without it", () -> names(manage).size() == 2);
        assertFalse(names(manage).contains("好邻居便利"));
        assertFalse(server.records("PosEp").contains("好邻居便利"));
        // The server holds its records as a JSON array, so two stored merchants remain out of the
        // starting three.
        assertEquals(2, new JSONArray(server.records("PosEp")).length());
    }

    @Test
    public void theOldMerchantListClosesItsLoadingAfterADelete() {
        // Logs the director in before the earlier list screen is opened directly with the org id.
        FieldSalesApp.main(FieldSalesApp.DIRECTOR);
        // The merchant is written with single quotes, in the same form the earlier screens' tests
        // use throughout.
        server.add("Pos", "{'Id':'old-pos-1','IntId':1,'orgid':'ep-1','name':'老街小卖部','telephone':'','address':'',"
                + "'status':1,'Lastreporttime':'2017-03-01T09:00:00','CreatedOn':'2017-03-01T09:00:00'}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySHManger.class).putExtra("orgid", "ep-1");
        final ActivitySHManger old = App.start(intent, ActivitySHManger.class);
        final ListView rows = (ListView) old.findViewById(R.id.mListView);
        Idle.until("the merchant", () -> rows.getAdapter().getCount() == 1);
        // Ticks every row, deletes them, and then confirms in the dialog.
        Views.click(old, R.id.check_all);
        Views.click(old, R.id.btn_delete);
        Views.tap(Views.inDialog(R.id.btn_pos));

        // The wait ends only once the server holds no Pos record. The screen is then let settle.
        Idle.until("the merchant deleted", () -> records("Pos").isEmpty());
        Views.settled(old);
    }

    @Test
    public void theOldMerchantListDeletesTheTickedMerchantOnly() throws Exception {
        FieldSalesApp.main(FieldSalesApp.DIRECTOR);
        server.add("Pos", "{'Id':'old-pos-1','IntId':1,'orgid':'ep-1','name':'老街小卖部','telephone':'','address':'',"
                + "'status':1,'Lastreporttime':'2017-03-01T09:00:00','CreatedOn':'2017-03-01T09:00:00'}");
        server.add("Pos", "{'Id':'old-pos-2','IntId':2,'orgid':'ep-1','name':'新村杂货铺','telephone':'','address':'',"
                + "'status':1,'Lastreporttime':'2017-03-02T09:00:00','CreatedOn':'2017-03-02T09:00:00'}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySHManger.class).putExtra("orgid", "ep-1");
        final ActivitySHManger old = App.start(intent, ActivitySHManger.class);
        final ListView rows = (ListView) old.findViewById(R.id.mListView);
        // The child count is awaited, not the adapter count, because the tick box is reached
        // through a laid-out child row.
        Idle.until("the merchants", () -> rows.getChildCount() == 2);
        // Only 新村杂货铺 is ticked, so old-pos-1 must be the one merchant left.
        Views.tap(rows.getChildAt(Views.rowOf(rows, "新村杂货铺")).findViewById(R.id.cb_choose));
        Views.click(old, R.id.btn_delete);
        Views.tap(Views.inDialog(R.id.btn_pos));

        Idle.until("the merchant deleted", () -> records("Pos").size() == 1);
        assertEquals("old-pos-1", records("Pos").get(0).getString("Id"));
    }

    @Test
    public void theOldMerchantDetailSetsAMerchantVerifiedWhenSavingItsEdit() {
        FieldSalesApp.main(FieldSalesApp.DIRECTOR);
        String merchant = "{'Id':'old-pos-1','IntId':1,'orgid':'ep-1','name':'老街小卖部','telephone':'','address':'','picture':'',"
                + "'status':1,'Lastreporttime':'2017-03-01T09:00:00','CreatedOn':'2017-03-01T09:00:00'}";
        final ActivitySHDetail detail = oldMerchantDetail(merchant);
        // Status 1 shows as 待核验 on the earlier detail screen.
        assertEquals("待核验", Views.text(detail, R.id.txt_states));
        Views.tap(detail.rightButton);
        // The edit dialog's box is ticked, and the dialog is confirmed with its OK button.
        Views.tap(Views.inDialog(R.id.cb_set));
        Views.tap(Views.inDialog(R.id.btn_ok));

        // The label turns to 已核验, and the status update must have been sent to the server.
        Idle.until("the merchant verified", () -> "已核验".equals(Views.text(detail, R.id.txt_states)));
        assertTrue(server.calls().contains("api/App/Pos/UpdatePosStatus"));
    }

    @Test
    public void theOldMerchantDetailShowsAVisitTappedInItsHistory() {
        FieldSalesApp.main(FieldSalesApp.DIRECTOR);
        String merchant = "{'Id':'old-pos-1','IntId':1,'orgid':'ep-1','name':'老街小卖部','telephone':'13900000009','address':'老街1号',"
                + "'picture':'','status':2,'CreatedOn':'2017-03-01T09:00:00','ModifiedOn':'2017-03-02T10:00:00'}";
        // The visit carries the merchant and one report entry, 进货 with the text 两箱, which the
        // dialog must list.
        server.add("TaskRun", "{'Id':'run-1','posId':'old-pos-1','runType':1,'posInfo':" + merchant
                + ",'taskInfo':{'runId':'run-1','userinfo':{'FullName':'周晓'}},'reportList':[{'ReportId':'r-1','RKey':'进货','RText':'两箱'}]}");
        final ListView visits = (ListView) oldMerchantDetail(merchant).findViewById(R.id.swipe_target);
        Idle.until("the visit", () -> visits.getAdapter().getCount() == 1);
        // Tapping the visit opens a dialog showing the merchant's name and the report's text.
        Views.clickRow(visits, 0);

        Dialog shown = Views.dialogWith(R.id.et_name);
        assertEquals("老街小卖部", ((EditText) shown.findViewById(R.id.et_name)).getText().toString());
        assertTrue(Views.shows((ListView) shown.findViewById(R.id.list_neirong), "两箱"));
    }

    /** The earlier merchant detail, opened on the merchant (JSON) kept at the stand-in. */
    private ActivitySHDetail oldMerchantDetail(String merchant) {
        // The same JSON is both stored on the server and passed to the screen, parsed by Gson as
        // the "pos" extra, so the screen and the server agree on the merchant.
        server.add("Pos", merchant);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySHDetail.class)
                .putExtra("pos", GsonHelper.getGson().fromJson(merchant, PosInfo.class)).putExtra("orgid", "ep-1");
        return App.start(intent, ActivitySHDetail.class);
    }

    /** The phone step of the merchant being added. */
    private ActivityAddNewCheck check;

    /** Opens the new-merchant form for the phone, with its type, place, licence and department chosen. */
    private ActivityAddNewCheckSecond newMerchant(ActivityShManage manage, String phone) {
        // Every step waits before it acts. The phone must first be checked and enable Next, and
        // the second form must show the same phone.
        Views.click(manage, R.id.ll_addsh);
        check = App.start(App.started(manage), ActivityAddNewCheck.class);
        ((EditText) check.findViewById(R.id.phoneNumber)).setText(phone);
        Idle.until("the phone checked", () -> check.findViewById(R.id.btn_next).isEnabled());
        Views.click(check, R.id.btn_next);
        ActivityAddNewCheckSecond form = App.start(App.next(check), ActivityAddNewCheckSecond.class);
        assertEquals(phone, Views.text(form, R.id.phoneNumber));

        // The organisation type and the shop's place come from their own screens.
        Views.click(form, R.id.organizationType);
        // The first organisation type in the list, 烟草零售, is ticked, and the picker is confirmed.
        pick(form, ActivityChoseOrganizationType.class, type -> {
            ListView types = (ListView) type.findViewById(R.id.listView);
            View first = types.getAdapter().getView(0, null, types);
            Views.tapInRow(types, first, first);
            Views.tap(type.rightButton);
        });
        assertEquals("烟草零售", Views.text(form, R.id.organizationType));
        Views.click(form, R.id.address);
        pick(form, ActivityChosePositionMap.class, place -> {
            // The place screen is confirmed only once its address field has been filled.
            Idle.until("the place", () -> !((EditText) place.findViewById(R.id.edt_address)).getText().toString().isEmpty());
            Views.tap(place.rightButton);
        });
        // After the place is chosen, the form looks up the region of its coordinates. Waiting for
        // that request means the region is known before saving.
        Idle.until("the region of the place", () -> server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        ((EditText) form.findViewById(R.id.tobacco_retail_licence_no)).setText("310115100009");
        // The department picker is never run. Its result is built by hand as a list holding one
        // department, 销售部.
        Department sales = GsonHelper.getGson().fromJson("{\"DepartId\":\"dept-1\",\"Name\":\"销售部\"}", Department.class);
        ArrayList<Department> departments = new ArrayList<>();
        departments.add(sales);
        // The department picker (ActivityChooseDpmToTravelStatistics) answers with the chosen one.
        Views.click(form, R.id.tv_choose_dpm);
        // App.next(form) is the intent the click started, so the result goes back as the answer to
        // that request.
        shadowOf(form).receiveResult(App.next(form), Activity.RESULT_OK, new Intent().putExtra("checkedDepartments", departments));
        return form;
    }

    @Test
    public void addsAMerchant() throws Exception {
        // Adds a merchant with a fresh phone and store name, and then checks each field of the
        // stored record.
        ActivityShManage manage = openManage();
        final ActivityAddNewCheckSecond form = newMerchant(manage, "13911112222");
        ((EditText) form.findViewById(R.id.userName)).setText("郑强");
        ((EditText) form.findViewById(R.id.storeName)).setText("新开便利店");
        Views.click(form, R.id.btn_next);

        Idle.until("the new merchant", form::isFinishing);
        JSONObject added = record("PosEp", "name", "新开便利店");
        assertTrue("the merchant is not stored", added != null);
        assertEquals("13911112222", added.getString("phone"));
        assertEquals("郑强", added.getString("userName"));
        assertEquals("ep-1", added.getString("orgId"));
        // The stored type and licence number come from the pickers and fields filled in
        // newMerchant. The latitude is the setUp position, 31.2250, and a new merchant has auth
        // state 0.
        assertEquals(2, added.getInt("epType"));
        assertEquals("310115100009", added.getString("tobaccoLicenseId"));
        assertEquals(31.2250, added.getJSONObject("loc").getDouble("lat"), 1e-6);
        assertEquals(0, added.getInt("authState"));
        // The first step, kept in the field, must close as well once the merchant is added.
        Idle.until("the first step closed", check::isFinishing);
    }

    @Test
    public void aMerchantAddedInTheAppIsFoundInItsRegion() throws Exception {
        final ActivityShManage manage = openManage();
        final ActivityAddNewCheckSecond form = newMerchant(manage, "13911114444");
        ((EditText) form.findViewById(R.id.userName)).setText("郑强");
        ((EditText) form.findViewById(R.id.storeName)).setText("浦东新店");
        Views.click(form, R.id.btn_next);
        Idle.until("the new merchant", form::isFinishing);

        // its place (31.2250, 121.5300) is in 上海
        App.pick(manage, R.id.tv_province, ActivityListProvince.class, "上海");
        App.pick(manage, R.id.tv_city, ActivityListCity.class, "上海");
        Idle.until("the merchants of 上海", () -> names(manage).contains("浦东新店"));
        assertEquals(4, names(manage).size());
    }

    /** Adds the merchant standing at the place (lat,lng), back on the list. */
    private void addAt(ActivityShManage manage, String place, String phone, String name) throws Exception {
        // The position is set before the form opens, so the place and its region lookup both use
        // it.
        System.setProperty("rensarel.location", place);
        final ActivityAddNewCheckSecond form = newMerchant(manage, phone);
        ((EditText) form.findViewById(R.id.userName)).setText("郑强");
        ((EditText) form.findViewById(R.id.storeName)).setText(name);
        Views.click(form, R.id.btn_next);
        Idle.until("the new merchant", form::isFinishing);
    }

    @Test
    public void aMerchantAddedAtNanjingEastRoadIsFoundInHuangpu() throws Exception {
        final ActivityShManage manage = openManage();
        // At 31.2356,121.4800 the new shop must be filed under 黄浦区, beside 好邻居便利.
        addAt(manage, "31.2356,121.4800", "13911115555", "南京东路店");

        App.pick(manage, R.id.tv_province, ActivityListProvince.class, "上海");
        App.pick(manage, R.id.tv_city, ActivityListCity.class, "上海");
        App.pick(manage, R.id.tv_district, ActivityListArea.class, "黄浦区");
        // 好邻居便利 and the new shop
        Idle.until("the merchants of 黄浦区", () -> names(manage).size() == 2 && names(manage).contains("南京东路店"));
    }

    @Test
    public void aMerchantAddedInBeijingIsFoundInItsRegion() throws Exception {
        final ActivityShManage manage = openManage();
        // At 39.9150,116.4110 the new shop must be the only merchant in 东城区.
        addAt(manage, "39.9150,116.4110", "13911116666", "王府井店");

        App.pick(manage, R.id.tv_province, ActivityListProvince.class, "北京");
        App.pick(manage, R.id.tv_city, ActivityListCity.class, "北京");
        App.pick(manage, R.id.tv_district, ActivityListArea.class, "东城区");
        Idle.until("the merchants of 东城区", () -> names(manage).equals(Collections.singletonList("王府井店")));
    }

    @Test
    public void aStoreNameTakenInTheOrgIsRefusedAContactNameIsNot() throws Exception {
        ActivityShManage manage = openManage();
        // The store name 朝阳便利店 is already taken in the org, while the contact is given the name of
        // another merchant, 华联超市.
        final ActivityAddNewCheckSecond form = newMerchant(manage, "13911113333");
        ((EditText) form.findViewById(R.id.userName)).setText("华联超市");
        ((EditText) form.findViewById(R.id.storeName)).setText("朝阳便利店");
        Views.click(form, R.id.btn_next);
        // A refused merchant shows the toast, keeps the form open and stores nothing under the
        // phone.
        Idle.until("the refusal", () -> "已存在该名称的商户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(record("PosEp", "phone", "13911113333"));

        // A contact named like a shop is no reason to refuse the merchant.
        ((EditText) form.findViewById(R.id.storeName)).setText("朝阳二店");
        Views.click(form, R.id.btn_next);
        Idle.until("the new merchant", form::isFinishing);
        assertEquals("华联超市", record("PosEp", "name", "朝阳二店").getString("userName"));
    }

    @Test
    public void aPhoneOfAnExistingMerchantCannotBeAddedAgain() {
        final ActivityShManage manage = openManage();
        // Typing the phone of an existing merchant, 13900000001, lists that merchant with its
        // contact 赵敏 and keeps Next disabled.
        Views.click(manage, R.id.ll_addsh);
        final ActivityAddNewCheck check = App.start(App.started(manage), ActivityAddNewCheck.class);
        final ListView found = (ListView) check.findViewById(R.id.swipe_target);
        ((EditText) check.findViewById(R.id.phoneNumber)).setText("13900000001");

        Idle.until("the merchant of that phone", () -> found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("赵敏", Views.text(row, R.id.tv_name));
        assertTrue(Views.text(row, R.id.tv_pos_name).contains("朝阳便利店"));
        // Next stays disabled, so a second merchant with this phone cannot be added.
        assertFalse(check.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void theVisitPopupsPlaceholderButtonsReadTheirWords() {
        // Opens the visit popup of 朝阳便利店 and lays it out before the buttons are measured.
        ActivityShDetail detail = openDetail(openManage(), "朝阳便利店");
        final ListView visits = (ListView) detail.findViewById(R.id.swipe_target);
        Idle.until("the visits", () -> visits.getAdapter() != null && visits.getAdapter().getCount() == 1);
        Views.clickRow(visits, 0);
        Dialog shown = Views.dialogWith(R.id.ima_delete);
        // Idle.frame gives the dialog a layout pass, so widths, line counts and screen positions
        // are real.
        Idle.frame();

        // Each button whose face is a plain square reads its word, on one line, over the square.
        int[] buttons = {R.id.ima_delete, R.id.ima_currentlocation, R.id.imabt_addpicture};
        String[] words = {"关闭", "定位", "添加图片"};
        for (int i = 0; i < words.length; i++) {
            View button = shown.findViewById(buttons[i]);
            TextView word = Views.withText(shown.getWindow().getDecorView(), words[i]);
            assertTrue(words[i] + " is not shown", word != null && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0);
            assertEquals(1, word.getLineCount());
            // One line whose laid-out width does not exceed the view's width means the word is
            // shown in full.
            assertTrue(words[i] + " is cut", word.getLayout().getLineWidth(0) <= word.getWidth());
            int[] at = new int[2];
            int[] over = new int[2];
            word.getLocationOnScreen(at);
            button.getLocationOnScreen(over);
            // The word's rectangle on screen must lie entirely within its button's rectangle.
            assertTrue(words[i] + " is not over its button", at[0] >= over[0] && at[1] >= over[1]
                    && at[0] + word.getWidth() <= over[0] + button.getWidth() && at[1] + word.getHeight() <= over[1] + button.getHeight());
        }

        // 关闭 closes the popup.
        Views.tap(shown.findViewById(R.id.ima_delete));
        Idle.until("the popup closed", () -> !shown.isShowing());
    }

    /**
     * The action a test takes on a picker screen, given the screen once it has started.
     */
    interface Step<T> {
        void on(T activity);
    }

    /** Runs the picker screen the activity started, lets the step choose, and hands its result back. */
    private static <T extends Activity> void pick(Activity from, Class<T> picker, Step<T> step) {
        Intent request = App.next(from);
        T screen = App.start(request, picker);
        step.on(screen);
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
