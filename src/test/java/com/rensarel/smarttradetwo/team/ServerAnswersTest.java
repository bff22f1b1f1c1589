/*
 * Robolectric tests that check lists the team screens build straight from the server's answers.
 * One covers the city picker of the approval centre, the other the districts of the merchants'
 * region filter. Both reach the picker by tapping its field, starting the Intent that the tap
 * produced, and waiting for a known row before reading the rows.
 */
package com.rensarel.smarttradetwo.team;

import android.view.View;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityShManage;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewCenterMain;
import com.rensarel.smarttradetwo.activity.review_center.FragmentWaittingMeToReview;
import com.rensarel.smarttradetwo.activity.user.ActivityListArea;
import com.rensarel.smarttradetwo.activity.user.ActivityListCity;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityListProvince;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.myMenu;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's answers that the team screens read as they are: the city picker's letter groups, a
 * city's districts (a scheduled push's repeat: PushTest).
 */
public class ServerAnswersTest extends ServerCase {

    /** The city filter of the approvals waiting for me: one letter group per letter, in order. */
    @Test
    public void cityPickerLettersInOrder() {
        ActivityMain main = main(ADMIN, ADMIN_PASSWORD);
        ActivityReviewCenterMain center = start(myMenu(main, "待我审批"), ActivityReviewCenterMain.class);
        tap(App.fragment(center, FragmentWaittingMeToReview.class).getView().findViewById(R.id.ll_city));
        ActivityListHotCityInfo picker = start(next(center), ActivityListHotCityInfo.class);
        final ListView cities = picker.findViewById(R.id.listview_all_city);
        // The wait for one known city confirms the whole list has arrived before the rows are
        // read.
        Idle.until("the cities", () -> rowOf(cities, "苏州") >= 0);
        List<String> letters = new ArrayList<>();
        // Each row is built fresh from the adapter starting at index 2, and its letter header is
        // collected only when it is visible. A header is expected on the first row of each letter
        // group only, so there is one letter per group.
        for (int i = 2; i < cities.getAdapter().getCount(); i++) {
            View letter = cities.getAdapter().getView(i, null, cities).findViewById(R.id.tv_item_city_letter);
            if (letter.getVisibility() == View.VISIBLE) {
                // The letter is read through the row's root view, which is the row the header
                // belongs to.
                letters.add(text(letter.getRootView(), R.id.tv_item_city_letter));
            }
        }
        // The exact list shows both the order and that no letter appears twice. A group split in
        // two would repeat its letter.
        assertEquals(Arrays.asList("B", "N", "S"), letters);
    }

    /** The merchants' region filter: 上海/上海 offers each of its districts. */
    @Test
    public void shanghaiDistricts() {
        // This account has the merchants' menu entry and its own password.
        ActivityMain main = main("13800000022", "123456");
        final ActivityShManage manage = start(myMenu(main, "商户管理"), ActivityShManage.class);
        // App.pick opens the picker of the given field and picks the named entry. The province has
        // to be set first, then the city, before the districts can be loaded.
        App.pick(manage, R.id.tv_province, ActivityListProvince.class, "上海");
        App.pick(manage, R.id.tv_city, ActivityListCity.class, "上海");
        click(manage, R.id.tv_district);
        ActivityListArea districts = start(next(manage), ActivityListArea.class);
        final ListView list = districts.findViewById(R.id.listview_all_city);
        // Waiting for one district confirms the answer has arrived. The others are then checked in
        // a single pass.
        Idle.until("the districts", () -> shows(list, "黄浦区"));
        assertTrue(rows(list).toString(), shows(list, "浦东新区") && shows(list, "闵行区"));
    }
}
