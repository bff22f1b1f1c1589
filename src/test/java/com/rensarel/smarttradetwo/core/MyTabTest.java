/*
 * Tests the "my" tab of the main screen: the name, phone, points and account lists, the menu
 * entries that the user's purviews grant, pull to refresh, and the QR code dialog. Each test logs
 * in through the App helpers and then waits with Idle.until before it asserts, because the tab
 * fills its views only after server requests return. menuEntries reads the menu through the
 * expandable list adapter rather than from the screen, so a group's entries can be read without
 * expanding the group. server.calls() holds the requested API paths in order, and the tests use it
 * both to wait and to count reloads.
 */
package com.rensarel.smarttradetwo.core;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.user.ActivityEditMyInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.utils.zxing.QRUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The "my" tab of ActivityMain (opened as ActivityRegisterJoinEnterpriseSuccessfully opens it, or by its tab): name,
 * balances, enterprise accounts, the menu with the entries of the user's purviews, and pull to refresh.
 */
public class MyTabTest extends ServerCase {
    /**
     * The menu group whose entries most tests look for.
     */
    private static final String COMPANY_MANAGE = "企业管理";

    /** The entries of the menu group with that title, as its grid shows them. */
    private static List<String> menuEntries(ActivityMain activity, String group) {
        // Walks every group and reads the entries of each group whose group item equals the title.
        // An unknown title gives an empty list, and two groups with the same title have their
        // entries appended one after the other.
        ExpandableListView list = activity.findViewById(R.id.el_expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (group.equals(adapter.getGroup(i))) {
                // Builds child 0 of the group through the adapter, with a null convertView, and
                // casts it to GridView. The group is read as holding all its entries in that one
                // grid, so any other child view type throws ClassCastException.
                ListAdapter grid = ((GridView) adapter.getChildView(i, 0, true, null, list)).getAdapter();
                for (int j = 0; j < grid.getCount(); j++) {
                    entries.add((String) grid.getItem(j));
                }
            }
        }
        return entries;
    }

    @Test
    public void showsNameBalancesAndEnterpriseMenu() {
        final ActivityMain activity = App.myTab("13800000001", "123456");
        // Waits until the points field starts with 1200, so the user data has arrived before the
        // other fields are read. startsWith accepts any text after the number.
        Idle.until("the points", () -> text(activity, R.id.tv_user_integral).startsWith("1200"));

        assertTrue(activity.findViewById(R.id.tv_name).isShown());
        // The home grid belongs to another tab and must be hidden while this tab is showing.
        assertFalse(activity.findViewById(R.id.gridview_home_menu).isShown());
        assertEquals("张伟", text(activity, R.id.tv_name));
        assertEquals("13800000001", text(activity, R.id.tv_phone));
        ListView biz = activity.findViewById(R.id.lv_biz);
        assertEquals(View.VISIBLE, biz.getVisibility());
        assertEquals(1, biz.getAdapter().getCount());
        // The enterprise account list loads by a separate request, so it gets its own wait before
        // its label is checked.
        Idle.until("the enterprise account", () -> ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_user_company_account).getVisibility());
        // The 企业名片 entry must be present under 企业管理, which follows from the purviews granted to
        // the logged-in user.
        assertTrue(menuEntries(activity, COMPANY_MANAGE).contains("企业名片"));
    }

    @Test
    public void firstLoginShowsThePurviewsEntriesWithoutRefresh() {
        // App.main logs in without opening the my tab. The menu entry is then opened with no
        // refresh, which shows that the purviews are already in place after the first login.
        ActivityMain activity = App.main("13800000001", "123456");

        Intent intent = App.myMenu(activity, "点名设置");

        assertEquals(ActivityGetSignSetList.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void enterpriseAccountNeedsPayPurview() {
        // Adds an enterprise account for user-2 with a balance and points. As the test name says,
        // this user must still see no enterprise account because the pay purview is missing.
        server.add("EpAccount", "{\"UserId\":\"user-2\",\"OrgId\":\"ep-1\",\"OrgName\":\"仁萨尔商贸有限公司\",\"ConfirmState\":2,\"Balance\":5000,\"Point\":\"8000\"}");
        final ActivityMain activity = App.myTab("13800000002", "654321");
        // Waits for the request itself rather than for the list. The expected list is empty, and
        // it is already empty before the load happens.
        Idle.until("the enterprise accounts", () -> server.calls().contains("api/App/Pay/GetEpAccount"));

        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_user_company_account).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsPurviews() {
        final ActivityMain activity = App.myTab("13800000001", "123456");
        assertFalse(menuEntries(activity, COMPANY_MANAGE).contains("权限管理"));
        // Adds a new purview only after the tab has loaded, so only a reload can make 权限管理 appear.
        server.add("UserPurview", "{\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"Purviews\":[{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525117\","
                + "\"OperId\":\"0EA9353C-A9CC-44E9-9E14-485196CC26D8\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        // Counts the purview requests made so far, so the final assertion proves exactly one more
        // request was sent by the refresh.
        int purviewCalls = Collections.frequency(server.calls(), "api/App/Purview/GetUserPurview");

        ((SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);

        // The new entry appearing shows that the menu was rebuilt from the reloaded purviews.
        Idle.until("the new menu entry", () -> menuEntries(activity, COMPANY_MANAGE).contains("权限管理"));
        assertEquals(purviewCalls + 1, Collections.frequency(server.calls(), "api/App/Purview/GetUserPurview"));
    }

    @Test
    public void qrCodeShowsTheUsersCode() {
        ActivityMain activity = App.myTab("13800000001", "123456");

        // Searches only the fragment's own view, because the dialog opened later also holds a view
        // with the img_my_qr_code id.
        Views.tap(App.fragment(activity, FragmentMy.class).getView().findViewById(R.id.img_my_qr_code));
        assertDrawsTheUsersCode();

        // the same code from 我的资料, whose data come from the user info
        final ActivityEditMyInfo profile = App.start(App.myMenu(activity, "我的资料"), ActivityEditMyInfo.class);
        // The profile fills its fields after a request, so the test waits for the phone field
        // before tapping the profile's QR image.
        Idle.until("my data", () -> "13800000001".equals(text(profile, R.id.edt_phone)));
        Views.click(profile, R.id.img_my_edit_qr_code);
        assertDrawsTheUsersCode();
    }

    /**
     * Finds the open dialog through its btn_recommend button, decodes the bitmap shown in its
     * image with QRUtil, and requires the decoded text to end with the user's phone as
     * RecommendPhone. The dialog is dismissed at the end, so each call checks a freshly opened
     * dialog.
     */
    private static void assertDrawsTheUsersCode() {
        Dialog dialog = Views.dialogWith(R.id.btn_recommend);
        ImageView code = dialog.findViewById(R.id.img_my_qr_code);
        assertTrue(code.isShown());
        // The cast requires the image to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        Bitmap drawn = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertNotNull("no code drawn", drawn);
        String scanned = QRUtil.handleQRCodeFormBitmap(drawn).getText();
        // Only the suffix is pinned, so any prefix the code puts before the phone passes. The
        // decoded text serves as the failure message.
        assertTrue(scanned, scanned.endsWith("RecommendPhone=13800000001"));
        dialog.dismiss();
    }
}
