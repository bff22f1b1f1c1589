package com.rensarel.smarttradetwo.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityTeamDmtj;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupChoseDepar;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupDetail;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupList;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenter;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishMine;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 32 items 1-2: title-bar confirm buttons the code only handles read their word (确定, 消息), screens whose code
 * sets no title read the one their layout gives, and the association hotels read 全国 until a city is chosen.
 */
public class TitlesAndConfirmTest extends ServerCase {

    private static String title(Activity activity) {
        return Views.text(activity, R.id.header_title);
    }

    /** Taps the view of the screen that shows that word (as the user finds it). */
    private static void tapWord(Activity activity, String word) {
        TextView view = Views.withText(activity.getWindow().getDecorView(), word);
        assertNotNull("no " + word + " on " + activity.getClass().getSimpleName(), view);
        Views.tap(view);
    }

    @Test
    public void chatGroupDepartmentsAreConfirmedBy确定() {
        server.add("UserPurview", "{\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"Purviews\":[{\"ModelId\":\"\","
                + "\"OperId\":\"0EBF9E4A-78FD-4783-8C13-D210E432FDEI\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        ActivityMain main = App.myTab("13800000001", "123456");
        ActivityGroupList groups = App.start(App.myMenu(main, "聊天群管理"), ActivityGroupList.class);
        assertEquals("聊天群管理", title(groups));
        Views.click(groups, R.id.addButton);
        ActivityGroupDetail detail = App.start(App.next(groups), ActivityGroupDetail.class);
        Views.click(detail, R.id.btnRelatedDpartments);
        Intent toDepartments = App.next(detail);
        ActivityGroupChoseDepar departments = App.start(toDepartments, ActivityGroupChoseDepar.class);
        final ListView tree = departments.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> Views.shows(tree, "市场部"));
        Views.tapIn(tree, tree.getAdapter().getView(Views.rowOf(tree, "市场部"), null, tree), R.id.img_check);

        tapWord(departments, "确定");

        App.handBack(departments, toDepartments, detail);
        assertEquals("仁萨尔商贸有限公司-市场部", Views.text(detail, R.id.groupName));
    }

    @Test
    public void rollCallScreensAreTitled() {
        ActivityMain main = App.main("13800000022", "123456");
        assertEquals("点名设置", title(App.start(App.myMenu(main, "点名设置"), ActivityGetSignSetList.class)));
        assertEquals("点名统计", title(App.start(App.myMenu(main, "点名统计"), ActivityTeamDmtj.class)));
    }

    @Test
    public void myPublicationsOpenTheMessagesBy消息() {
        ActivityMain main = App.main("13800000001", "123456");
        ActivityPublishCenter center = App.start(App.myMenu(main, "我已发布"), ActivityPublishCenter.class);
        Views.click(center, R.id.layout_hotel);
        ActivityPublishMine mine = App.start(App.next(center), ActivityPublishMine.class);

        tapWord(mine, "消息");

        assertEquals(HXMainActivity.class.getName(), App.started(mine).getComponent().getClassName());
    }

    @Test
    public void associationHotelsRead全国AndItOpensTheCityPicker() {
        ActivityMain main = App.main("13800000001", "123456");
        ActivityHelpHotel hotels = App.start(App.homeTile(main, "协会酒店"), ActivityHelpHotel.class);
        final ListView rows = (ListView) hotels.findViewById(R.id.swipe_target);
        Idle.until("the association hotels", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        tapWord(hotels, "全国");

        Intent pick = App.next(hotels);
        assertTrue(pick.getBooleanExtra("isShowWholeCountry", false));
        ActivityListHotCityInfo picker = App.start(pick, ActivityListHotCityInfo.class);
        final ListView cities = (ListView) picker.findViewById(R.id.listview_all_city);
        Idle.until("the cities", () -> Views.rowOf(cities, "上海") >= 0);
    }
}
