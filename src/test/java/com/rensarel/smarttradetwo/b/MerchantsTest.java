package com.rensarel.smarttradetwo.b;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddNewCheck;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddNewCheckSecond;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityChoseOrganizationType;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityChosePositionMap;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySearch;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityShDetail;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityShManage;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.utils.GsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商户管理 (FragmentMy, the director): the org's merchants, filtered by auth state and searched by name, one
 * merchant's visits, merchants deleted, and a new merchant added through ActivityAddNewCheck and
 * ActivityAddNewCheckSecond.
 */
public class MerchantsTest extends ServerCase {

    @Before
    public void setUp() throws Exception {
        System.setProperty("rensarel.location", "31.2250,121.5300");
    }

    private ActivityShManage openManage() {
        Intent intent = App.myMenu(BApp.main(BApp.DIRECTOR), "商户管理");
        final ActivityShManage manage = App.start(intent, ActivityShManage.class);
        Idle.until("the merchants", () -> names(manage).size() == 3);
        return manage;
    }

    private static RecyclerView list(ActivityShManage manage) {
        return (RecyclerView) manage.findViewById(R.id.swipe_target);
    }

    /** The names the rows show. */
    private static List<String> names(ActivityShManage manage) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(manage);
        if (list == null || list.getAdapter() == null) {
            return names;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    private static View row(ActivityShManage manage, String name) {
        names(manage); // lays the rows out
        RecyclerView list = list(manage);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsFiltersAndSearchesTheMerchants() {
        final ActivityShManage manage = openManage();
        assertEquals("仁萨尔商贸有限公司", ((TextView) manage.findViewById(R.id.tv_orgTitle)).getText().toString());
        assertTrue(names(manage).contains("朝阳便利店"));

        manage.findViewById(R.id.tv_state_unauthorized).performClick();
        Idle.until("the unauthorized merchants", () -> names(manage).size() == 1);
        assertEquals("华联超市", names(manage).get(0));

        manage.findViewById(R.id.tv_state_all).performClick();
        Idle.until("all merchants", () -> names(manage).size() == 3);
        manage.findViewById(R.id.tv_search).performClick();
        ActivitySearch search = App.start(App.next(manage), ActivitySearch.class);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("朝阳");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Idle.until("the search result", () -> names(manage).size() == 1);
        assertEquals("朝阳便利店", names(manage).get(0));
        assertEquals("朝阳", ((TextView) manage.findViewById(R.id.tv_search)).getText().toString());
    }

    @Test
    public void opensAMerchantWithItsVisits() {
        ActivityShManage manage = openManage();
        row(manage, "朝阳便利店").performClick();
        final ActivityShDetail detail = App.start(App.next(manage), ActivityShDetail.class);

        assertEquals("朝阳便利店", ((TextView) detail.findViewById(R.id.txt_shname)).getText().toString());
        assertEquals("13900000001", ((TextView) detail.findViewById(R.id.txt_phone)).getText().toString());
        final ListView visits = (ListView) detail.findViewById(R.id.swipe_target);
        Idle.until("the visits", () -> visits.getAdapter() != null && visits.getAdapter().getCount() == 1);
        View visit = visits.getAdapter().getView(0, null, visits);
        assertEquals("周晓", ((TextView) visit.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void deletesTheChosenMerchants() throws Exception {
        final ActivityShManage manage = openManage();
        manage.rightButton.performClick();
        row(manage, "好邻居便利").performClick();
        manage.findViewById(R.id.tv_delete_saleman_batch).performClick();

        Idle.until("the list without it", () -> names(manage).size() == 2);
        assertFalse(names(manage).contains("好邻居便利"));
        assertFalse(server.records("PosEp").contains("好邻居便利"));
        assertEquals(2, new JSONArray(server.records("PosEp")).length());
    }

    @Test
    public void addsAMerchant() throws Exception {
        final ActivityShManage manage = openManage();
        manage.findViewById(R.id.ll_addsh).performClick();
        final ActivityAddNewCheck check = App.start(App.started(manage), ActivityAddNewCheck.class);
        ((EditText) check.findViewById(R.id.phoneNumber)).setText("13911112222");
        Idle.until("the phone checked", () -> check.findViewById(R.id.btn_next).isEnabled());
        check.findViewById(R.id.btn_next).performClick();
        final ActivityAddNewCheckSecond form = App.start(App.next(check), ActivityAddNewCheckSecond.class);
        assertEquals("13911112222", ((TextView) form.findViewById(R.id.phoneNumber)).getText().toString());

        ((EditText) form.findViewById(R.id.userName)).setText("郑强");
        ((EditText) form.findViewById(R.id.storeName)).setText("新开便利店");
        // The organisation type and the shop's place come from their own screens.
        form.findViewById(R.id.organizationType).performClick();
        pick(form, ActivityChoseOrganizationType.class, type -> {
            ListView types = (ListView) type.findViewById(R.id.listView);
            types.getAdapter().getView(0, null, types).performClick();
            type.rightButton.performClick();
        });
        assertEquals("烟草零售", ((TextView) form.findViewById(R.id.organizationType)).getText().toString());
        form.findViewById(R.id.address).performClick();
        pick(form, ActivityChosePositionMap.class, place -> {
            Idle.until("the place", () -> !((EditText) place.findViewById(R.id.edt_address)).getText().toString().isEmpty());
            place.rightButton.performClick();
        });
        Idle.until("the region of the place", () -> server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        ((EditText) form.findViewById(R.id.tobacco_retail_licence_no)).setText("310115100009");
        Department sales = GsonHelper.getGson().fromJson("{\"DepartId\":\"dept-1\",\"Name\":\"销售部\"}", Department.class);
        ArrayList<Department> departments = new ArrayList<>();
        departments.add(sales);
        // The department picker (part A's ActivityChooseDpmToTravelStatistics) answers with the chosen one.
        form.findViewById(R.id.tv_choose_dpm).performClick();
        shadowOf(form).receiveResult(App.next(form), Activity.RESULT_OK, new Intent().putExtra("checkedDepartments", departments));
        form.findViewById(R.id.btn_next).performClick();

        Idle.until("the new merchant", form::isFinishing);
        JSONObject added = record("PosEp", "name", "新开便利店");
        assertTrue("the merchant is not stored", added != null);
        assertEquals("13911112222", added.getString("phone"));
        assertEquals("郑强", added.getString("userName"));
        assertEquals("ep-1", added.getString("orgId"));
        assertEquals(2, added.getInt("epType"));
        assertEquals("310115100009", added.getString("tobaccoLicenseId"));
        assertEquals(31.2250, added.getJSONObject("loc").getDouble("lat"), 1e-6);
        assertEquals(0, added.getInt("authState"));
        Idle.until("the first step closed", check::isFinishing);
    }

    @Test
    public void aPhoneOfAnExistingMerchantCannotBeAddedAgain() {
        final ActivityShManage manage = openManage();
        manage.findViewById(R.id.ll_addsh).performClick();
        final ActivityAddNewCheck check = App.start(App.started(manage), ActivityAddNewCheck.class);
        final ListView found = (ListView) check.findViewById(R.id.swipe_target);
        ((EditText) check.findViewById(R.id.phoneNumber)).setText("13900000001");

        Idle.until("the merchant of that phone", () -> found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("赵敏", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_pos_name)).getText().toString().contains("朝阳便利店"));
        assertFalse(check.findViewById(R.id.btn_next).isEnabled());
    }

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
