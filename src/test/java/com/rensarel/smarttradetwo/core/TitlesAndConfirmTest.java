/*
 * Walks from the main screen into many feature screens and checks what the user actually reads.
 * This covers words on title-bar buttons, titles set by layouts, labels beside filled values, and
 * words laid over or inside image buttons. App.next gives the intent a screen started and
 * App.start builds the target activity from it, while Idle waits for server loads before each
 * check. The helpers find views by their visible text, so a check fails when a word is missing,
 * hidden, zero-sized, or away from its value or image. Some tests add server records first, so the
 * screens have data to fill.
 */
package com.rensarel.smarttradetwo.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityTeamDmtj;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAty;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityMyLottery;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupChoseDepar;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupDetail;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupList;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelList;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelListDetail;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelPic;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelsMap;
import com.rensarel.smarttradetwo.activity.member.ActivityBbxxDetailCp;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectory;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectoryInfo;
import com.rensarel.smarttradetwo.activity.order_center.ActivityOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.FragmentOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItinerarySend;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelMain;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.activity.pay.ActivityUserPoint;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenter;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishHotel;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishMine;
import com.rensarel.smarttradetwo.activity.user.ActivityCustomerService;
import com.rensarel.smarttradetwo.activity.user.ActivityEditMyInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityFunctionConfiguration;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Title-bar confirm buttons the code only handles read their word (确定, 消息), screens whose code
 * sets no title read the one their layout gives, and the association hotels read 全国 until a city is chosen.
 * Filled values read their label, and buttons whose face is placeholder art read their word.
 */
public class TitlesAndConfirmTest extends ServerCase {

    private static String title(Activity activity) {
        // Every screen checked here shows its title in the header_title view, so titles are
        // compared through this id.
        return Views.text(activity, R.id.header_title);
    }

    /** Taps the view of the screen that shows that word (as the user finds it). */
    private static void tapWord(Activity activity, String word) {
        // Searches the whole window from the decor view, so title-bar buttons and content are both
        // found. A missing word fails with a message naming the word and the screen, instead of a
        // null pointer inside tap.
        TextView view = Views.withText(activity.getWindow().getDecorView(), word);
        assertNotNull("no " + word + " on " + activity.getClass().getSimpleName(), view);
        Views.tap(view);
    }

    @Test
    public void chatGroupDepartmentsAreConfirmedBy确定() {
        // Adds a purview for user-1 before the login, so the menu built at login already includes
        // 聊天群管理.
        server.add("UserPurview", "{\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"Purviews\":[{\"ModelId\":\"\","
                + "\"OperId\":\"0EBF9E4A-78FD-4783-8C13-D210E432FDEI\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        ActivityMain main = App.myTab("13800000001", "123456");
        ActivityGroupList groups = App.start(App.myMenu(main, "聊天群管理"), ActivityGroupList.class);
        assertEquals("聊天群管理", title(groups));
        // The organisation name must be loaded first, because it forms the first part of the group
        // name asserted at the end.
        Idle.until("the organisation", () -> "仁萨尔商贸有限公司".equals(Views.text(groups, R.id.tv_companyTitle)));
        Views.click(groups, R.id.addButton);
        ActivityGroupDetail detail = App.start(App.next(groups), ActivityGroupDetail.class);
        Views.click(detail, R.id.btnRelatedDpartments);
        // The intent is kept because handBack needs it to return the departments result to the
        // screen that asked for it.
        Intent toDepartments = App.next(detail);
        ActivityGroupChoseDepar departments = App.start(toDepartments, ActivityGroupChoseDepar.class);
        final ListView tree = departments.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> Views.shows(tree, "市场部"));
        // Builds the view of the 市场部 row through the adapter and taps its check image, as a user
        // ticking that department would.
        Views.tapIn(tree, tree.getAdapter().getView(Views.rowOf(tree, "市场部"), null, tree), R.id.img_check);

        tapWord(departments, "确定");

        // Returns the choice to the detail screen, which then names the group as the organisation
        // and the department joined by a hyphen.
        App.handBack(departments, toDepartments, detail);
        assertEquals("仁萨尔商贸有限公司-市场部", Views.text(detail, R.id.groupName));
    }

    @Test
    public void rollCallScreensAreTitled() {
        // Logs in as a different user whose menu holds both 点名 entries. Each screen's title must
        // match the entry that opened it.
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

        // 消息 sits in the title bar and is found by its text, not by an id.
        tapWord(mine, "消息");

        // App.started gives the intent the screen launched, which must target HXMainActivity.
        assertEquals(HXMainActivity.class.getName(), App.started(mine).getComponent().getClassName());
    }

    @Test
    public void associationHotelsRead全国AndItOpensTheCityPicker() {
        ActivityMain main = App.main("13800000001", "123456");
        ActivityHelpHotel hotels = App.start(App.homeTile(main, "协会酒店"), ActivityHelpHotel.class);
        final ListView rows = (ListView) hotels.findViewById(R.id.swipe_target);
        // The adapter stays null until the first load, so it is checked for null before its count.
        Idle.until("the association hotels", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        // 全国 is shown as the city while none has been chosen.
        tapWord(hotels, "全国");

        Intent pick = App.next(hotels);
        // The picker is asked to offer the whole country as one of its choices.
        assertTrue(pick.getBooleanExtra("isShowWholeCountry", false));
        ActivityListHotCityInfo picker = App.start(pick, ActivityListHotCityInfo.class);
        final ListView cities = (ListView) picker.findViewById(R.id.listview_all_city);
        // rowOf returns -1 when no row shows the text, so the wait ends once 上海 is listed.
        Idle.until("the cities", () -> Views.rowOf(cities, "上海") >= 0);
    }

    /** The label shows, with a size, on the left in the row of the value the screen has filled. */
    private static void labelled(Activity activity, int valueId, String label) {
        // Looks for the label only under the value's parent. After a frame of layout, the label
        // must have a size, end at or before the value's left edge, and the value must not be
        // empty.
        TextView value = activity.findViewById(valueId);
        TextView word = Views.withText((View) value.getParent(), label);
        assertNotNull("no " + label + " beside its value", word);
        // Without a layout pass, widths and heights are still 0 and the size check would fail.
        Idle.frame();
        assertTrue(label + " is not shown", word.isShown() && word.getWidth() > 0 && word.getHeight() > 0);
        assertTrue(label + " is not left of its value", word.getRight() <= value.getLeft());
        assertFalse(value.getText().toString().isEmpty());
    }

    @Test
    public void filledValuesReadTheirLabels() {
        // Adds an enterprise with scan rewards of 5 and 2. These are the numbers the configuration
        // fields must later show.
        server.add("Ep", "{\"OrgId\":\"ep-a9\",\"OrgName\":\"新星科技有限公司\",\"AuthState\":1,\"EpType\":1,\"IsScanQRBonus\":true,"
                + "\"ScanQRPoint\":5,\"ScanQRPointToClient\":2,\"LimitJoinEpType\":\"\"}");
        // Adds user-2 as the admin of that enterprise, so the configuration screen is reachable
        // for that user.
        server.add("EpUser", "{\"OrgId\":\"ep-a9\",\"UserId\":\"user-2\",\"IsAdmin\":true,\"ConfirmState\":true}");
        // (user-2 manages it, as EnterpriseAdminTest grants)
        String purview = "{\"ModelId\":\"04B14190-B527-14CC-20A2-1571365251%s\",\"OperId\":\"%s\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}";
        // Each purview fills the template's two placeholders. For example, "17" completes the
        // ModelId and the second argument becomes the OperId, so four purviews are granted to
        // user-2.
        server.add("UserPurview", "{\"UserId\":\"user-2\",\"OrgId\":\"ep-a9\",\"Purviews\":["
                + String.format(purview, "17", "0C7A4E61-3AD1-4839-82FB-FD613BE4980B") + "," + String.format(purview, "17", "0EA9353C-A9CC-44E9-9E14-485196CC26D8") + ","
                + String.format(purview, "17", "0EBF9E4A-78FD-4783-8C13-D210E432FDEF") + "," + String.format(purview, "01", "") + "]}");
        ActivityMain main = App.myTab("13800000002", "654321");
        // the scan rewards of the enterprise: 5 points to the merchant, 2 to the customer
        ActivityFunctionConfiguration config = App.start(App.myMenu(main, "功能配置"), ActivityFunctionConfiguration.class);
        // Waits until the merchant field shows 5, the ScanQRPoint value added above, so both
        // fields are filled before their labels are checked.
        Idle.until("the scan rewards", () -> "5".equals(Views.text(config, R.id.et_merchant_integral)));
        labelled(config, R.id.et_merchant_integral, "商户奖励积分");
        labelled(config, R.id.et_customer_integral, "顾客奖励积分");
        // my nickname and name
        ActivityEditMyInfo profile = App.start(App.myMenu(main, "我的资料"), ActivityEditMyInfo.class);
        // The profile loads after a request, so the test waits for the name field to be filled.
        Idle.until("my data", () -> "李娜".equals(Views.text(profile, R.id.edt_name)));
        labelled(profile, R.id.edt_nick_name, "昵称");
        labelled(profile, R.id.edt_name, "姓名");
        // a product's function, parameters and use, as its stock is labelled
        Views.click(main, R.id.rb_home);
        ActivityMemberDirectory directory = App.start(App.homeTile(main, main.getString(R.string.home_member_directory)), ActivityMemberDirectory.class);
        Views.click(directory, R.id.btn_product);
        ActivityMemberDirectoryInfo products = App.start(App.next(directory), ActivityMemberDirectoryInfo.class);
        final ListView rows = products.findViewById(R.id.swipe_target);
        Idle.until("the products", () -> Views.shows(rows, "A4复印纸批发"));
        Views.clickRow(rows, "A4复印纸批发");
        ActivityBbxxDetailCp product = App.start(App.next(products), ActivityBbxxDetailCp.class);
        // Waits for the parameter text, so the product has loaded before its four labels are
        // checked.
        Idle.until("the product", () -> "70g/㎡".equals(Views.text(product, R.id.txt_Parameter)));
        // These labels end in a full-width colon and must match it exactly.
        labelled(product, R.id.txt_Inventory, "库存：");
        labelled(product, R.id.txt_FunctionInfo, "产品功能：");
        labelled(product, R.id.txt_Parameter, "产品参数：");
        labelled(product, R.id.txt_Explain, "使用说明：");
    }

    @Test
    public void titleBarButtonsReadTheirWord() {
        ActivityMain main = App.main("13800000001", "123456");
        ActivityLotteryAty lotteries = App.start(App.homeTile(main, main.getString(R.string.draw_activity)), ActivityLotteryAty.class);
        tapWord(lotteries, "我的抽奖");
        ActivityMyLottery mine = App.start(App.next(lotteries), ActivityMyLottery.class);
        tapWord(mine, "抽奖说明");
        Intent instruction = App.next(mine);
        // The instruction screen is started with "抽奖说明" in its "title" extra.
        assertEquals(ActivityWebInstruction.class.getName(), instruction.getComponent().getClassName());
        assertEquals("抽奖说明", instruction.getStringExtra("title"));

        ActivityHelpHotel hotels = App.start(App.homeTile(main, "协会酒店"), ActivityHelpHotel.class);
        // 发布 on the association hotels screen must start ActivityPublishHotel.
        tapWord(hotels, "发布");
        assertEquals(ActivityPublishHotel.class.getName(), App.next(hotels).getComponent().getClassName());

        ActivityMemberDirectory directory = App.start(App.homeTile(main, main.getString(R.string.home_member_directory)), ActivityMemberDirectory.class);
        Views.click(directory, R.id.btn_product);
        ActivityMemberDirectoryInfo products = App.start(App.next(directory), ActivityMemberDirectoryInfo.class);
        final ListView rows = products.findViewById(R.id.swipe_target);
        Idle.until("the products", () -> Views.shows(rows, "A4复印纸批发"));
        Views.clickRow(rows, "A4复印纸批发");
        ActivityBbxxDetailCp product = App.start(App.next(products), ActivityBbxxDetailCp.class);
        // Waits for the brand, so the product has loaded before 收藏 is tapped. The tap is then
        // confirmed by the CreateUserCollection request appearing.
        Idle.until("the product", () -> "晨光".equals(Views.text(product, R.id.txt_Brand)));
        tapWord(product, "收藏");
        Idle.until("collected", () -> server.calls().contains("api/App/User/CreateUserCollection"));
        tapWord(product, "名片");
        assertEquals(ActivityCompanyInfoShow.class.getName(), App.next(product).getComponent().getClassName());
    }

    /** The word shows, with a size, over the image the code clicks. */
    private static void wordOver(Activity activity, int imageId, String word) {
        // Looks for the word under the image's parent, waits a frame of layout, and requires the
        // word's visible screen rectangle to equal the image's exactly, so the word covers the
        // whole image.
        View image = activity.findViewById(imageId);
        TextView text = Views.withText((View) image.getParent(), word);
        assertNotNull("no " + word + " over its image", text);
        Idle.frame();
        assertTrue(word + " is not shown", text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        Rect over = new Rect();
        Rect under = new Rect();
        text.getGlobalVisibleRect(over);
        image.getGlobalVisibleRect(under);
        // Rect equality compares all four edges, and the word serves as the failure message.
        assertEquals(word, under, over);
    }

    @Test
    public void imageButtonsReadTheirWord() {
        ActivityMain main = App.main("13800000001", "123456");
        // Lets the main screen's pending requests finish before the my tab is opened.
        Idle.callsEnded();
        Views.click(main, R.id.rb_my);
        Views.tap(App.fragment(main, FragmentMy.class).getView().findViewById(R.id.btn_user_point));
        ActivityUserPoint points = App.start(App.next(main), ActivityUserPoint.class);
        final ListView bonuses = points.findViewById(R.id.swipe_target);
        // Two bonuses are still waiting to be taken, and the adapter is null until the first load.
        Idle.until("the bonuses not yet taken", () -> bonuses.getAdapter() != null && bonuses.getAdapter().getCount() == 2);
        wordOver(points, R.id.iv_getPoint, "领取全部");
        Views.click(points, R.id.iv_getPoint);
        // Claiming everything must bring up a dialog whose texts mention 全部. The texts are printed
        // as the failure message.
        assertTrue(Views.dialogTexts().toString(), Views.dialogTexts().toString().contains("全部"));

        ActivityEditMyInfo profile = App.start(App.myMenu(main, "我的资料"), ActivityEditMyInfo.class);
        Idle.until("my data", () -> !Views.text(profile, R.id.edt_name).isEmpty());
        wordOver(profile, R.id.img_my_edit_qr_code, "二维码");
    }

    /** The button reads its word, shown with a size. */
    private static void reads(Activity activity, int id, String word) {
        // Unlike tapWord, this reads a known id, requires its exact text, and requires the button
        // to be laid out with a size.
        TextView button = activity.findViewById(id);
        Idle.frame();
        assertEquals(word, button.getText().toString());
        assertTrue(word + " is not shown", button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
    }

    /** The word shows, with a size, within the image the code clicks. */
    private static void wordWithin(Activity activity, int imageId, String word) {
        // Works like wordOver but lets the word be smaller than the image. The image's visible
        // rectangle must contain the word's, and an equal rectangle also counts as contained.
        View image = activity.findViewById(imageId);
        TextView text = Views.withText((View) image.getParent(), word);
        assertNotNull("no " + word + " over its image", text);
        Idle.frame();
        assertTrue(word + " is not shown", text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        Rect over = new Rect();
        Rect under = new Rect();
        text.getGlobalVisibleRect(over);
        image.getGlobalVisibleRect(under);
        assertTrue(word + " " + over + " not within " + under, under.contains(over));
    }

    @Test
    public void travelButtonsOfPlaceholderArtReadTheirWord() throws Exception {
        ActivityMain main = App.main("13800000001", "123456");
        // Waits briefly and then for running requests to end, so the home screen has settled
        // before the hotel tile is opened.
        Idle.forMillis(300);
        Idle.callsEnded();
        // the hotels found: 地图 opens them on the map; a hotel: 电话, and its photo reads 酒店照片 and opens the photos
        final ActivityHotel search = App.start(App.homeTile(main, main.getString(R.string.hotel)), ActivityHotel.class);
        // The search screen resolves the city from coordinates. The test waits for both the 北京
        // location text and the GetMyPlaceByCoord request before querying.
        Idle.until("the city of the location", () -> Views.text(search, R.id.tv_location).startsWith("北京")
                && server.calls().contains("api/App/Push/GetMyPlaceByCoord"));
        Idle.forMillis(200);
        Idle.callsEnded();
        Views.click(search, R.id.btn_query);
        ActivityHotelList list = App.start(App.next(search), ActivityHotelList.class);
        final ListView hotels = list.findViewById(R.id.swipe_target);
        // Two hotels must be listed and the GetHotelNumber request made before the title-bar word
        // is read.
        Idle.until("the hotels", () -> hotels.getAdapter().getCount() == 2 && server.calls().contains("api/App/Hotel/GetHotelNumber"));
        reads(list, R.id.rightButton, "地图");
        // reads only checks the button; tapWord then taps it by its text.
        tapWord(list, "地图");
        assertEquals(ActivityHotelsMap.class.getName(), App.next(list).getComponent().getClassName());
        Views.clickRow(hotels, "北京国贸大酒店");
        ActivityHotelListDetail hotel = App.start(App.next(list), ActivityHotelListDetail.class);
        // The photo count 2张 shows that the hotel detail has loaded.
        Idle.until("its photos", () -> "2张".equals(Views.text(hotel, R.id.hotel_pic_numTv)));
        reads(hotel, R.id.rightButton, "电话");
        wordWithin(hotel, R.id.hotelIv, "酒店照片");
        Views.click(hotel, R.id.hotelIv);
        assertEquals(ActivityHotelPic.class.getName(), App.next(hotel).getComponent().getClassName());

        // 协会酒店订单: 客服
        ActivityOrderHelpHotelMain helpOrders = App.start(App.myMenu(main, "协会酒店订单"), ActivityOrderHelpHotelMain.class);
        tapWord(helpOrders, "客服");
        assertEquals(ActivityCustomerService.class.getName(), App.next(helpOrders).getComponent().getClassName());

        // a hotel order, once its page has loaded: 电话, 定位, 详情
        final ActivityOrderHotelAndFlight orders = App.start(App.myMenu(main, "酒店订单"), ActivityOrderHotelAndFlight.class);
        // withText finds the text view inside the tab. The loop climbs to the nearest clickable
        // ancestor, so the tap reaches the tab itself.
        View tab = Views.withText(orders.findViewById(R.id.tabLayout), "个人订单");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        Views.tap(tab);
        // A one-element array lets the lambda store the list it finds, since a lambda can capture
        // only effectively final locals.
        final ListView[] rows = new ListView[1];
        Idle.until("my hotel orders", () -> {
            // Several pages can be held at once. Only the one whose FRAGMENT_TAG argument equals
            // POSITION_USER and whose view exists is used.
            for (Fragment page : orders.getFragmentManager().getFragments()) {
                if (page.getArguments().getInt(FragmentOrderHotelAndFlight.FRAGMENT_TAG) == FragmentOrderHotelAndFlight.POSITION_USER
                        && page.getView() != null) {
                    rows[0] = page.getView().findViewById(R.id.swipe_target);
                }
            }
            // Waits until that page's list exists, has an adapter, and shows exactly one order.
            return rows[0] != null && rows[0].getAdapter() != null && rows[0].getAdapter().getCount() == 1;
        });
        Views.clickRow(rows[0], 0);
        ActivityOrderHotelDetails order = App.start(App.next(orders), ActivityOrderHotelDetails.class);
        WebView page = order.findViewById(R.id.mWebView);
        // Takes the HotelOrder record with HotelOrderId ho-1 as JSON. It is sent through the page
        // bridge under "alert" as the page's script would send it, and then onPageFinished is
        // called by hand, because the Robolectric WebView loads no page.
        JSONObject booked = record("HotelOrder", "HotelOrderId", "ho-1");
        Views.bridge(page, "alert", booked.toString());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // With the order loaded, the right title-bar button must read 取消订单.
        reads(order, R.id.rightButton, "取消订单");
        wordWithin(order, R.id.btn_phone, "电话");
        wordWithin(order, R.id.btn_location, "定位");
        wordWithin(order, R.id.btn_details, "详情");
        Views.click(order, R.id.btn_details);
        Intent details = App.next(order);
        assertEquals(ActivityHotelListDetail.class.getName(), details.getComponent().getClassName());
        // The details intent must carry the order's HotelId in its "hotelId" extra.
        assertEquals(booked.getString("HotelId"), details.getStringExtra("hotelId"));

        // 机票订单: 行程单
        ActivityOrderHotelAndFlight flights = App.start(App.myMenu(main, "机票订单"), ActivityOrderHotelAndFlight.class);
        // 行程单 on the flight orders screen must start ActivityItinerarySend.
        tapWord(flights, "行程单");
        assertEquals(ActivityItinerarySend.class.getName(), App.next(flights).getComponent().getClassName());
    }
}
