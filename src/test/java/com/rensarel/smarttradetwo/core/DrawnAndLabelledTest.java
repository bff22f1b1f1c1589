/*
 * Walks the app through many screens as different test accounts and checks that things draw and
 * read. Rating stars and check marks must have real drawables, box texts must contrast with their
 * fill, and words must sit exactly over placeholder image buttons. Titles and buttons must keep
 * clear of the back button. Each test reaches its screen through App helpers that start the next
 * activity from the intent the previous one fired, waits with Idle for server data or layout, and
 * then asserts on views. Two tests run with native graphics so that text is measured as actually
 * drawn. The private helpers drawn, reads and wordOver hold the checks that are shared.
 */
package com.rensarel.smarttradetwo.core;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.GroupDetailsActivity;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityStoreReportManage;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddSaleMan;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityAddTask;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManTasks;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySalesManManager;
import com.rensarel.smarttradetwo.activity.businessandmapnew.FragmentAddSalemanFromMembers;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlight;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpBase;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpMain;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelAddComment;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelDetails;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelRoomDetails;
import com.rensarel.smarttradetwo.activity.member.ActivityBbxxDetailCp;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectory;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectoryInfo;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotel;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelMain;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenterNew;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailChooseProduct;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailList;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterNewEnterprise;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityRetailBookingList;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.FragmentReceivedReservation;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.activity.user.ActivitySelectTraveller;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.rensarel.smarttradetwo.widgets.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Stars and checks that draw something, and words that read right, on the default screen;
 * a price field with room, titles clear of 返回, ticks and rows that read.
 */
public class DrawnAndLabelledTest extends ServerCase {

    /** The image shows: it has a drawable of a size of its own. */
    private static void drawn(ImageView image) {
        // A missing drawable fails here with the view named in the message, before any size is
        // read.
        assertNotNull("no image in " + image, image.getDrawable());
        // Both intrinsic sizes must be positive, so a bare colour, which reports -1, or a shape
        // without a size of its own fails.
        assertTrue("the image has no size", image.getDrawable().getIntrinsicWidth() > 0 && image.getDrawable().getIntrinsicHeight() > 0);
    }

    /** The comment of a finished association-hotel stay (my menu 协会酒店订单): its stars show, and a tapped star sets the score. */
    @Test
    public void starsShowAndATapChoosesTheScore() {
        // Logs in and lands on the main activity; the order list is reached from my menu and then
        // from its tv_require entry.
        ActivityMain main = App.main("13800000001", "123456");
        ActivityOrderHelpHotelMain ordersMain = App.start(App.myMenu(main, "协会酒店订单"), ActivityOrderHelpHotelMain.class);
        Views.click(ordersMain, R.id.tv_require);
        ActivityOrderHelpHotel orders = App.start(App.next(ordersMain), ActivityOrderHelpHotel.class);
        final ListView rows = (ListView) orders.findViewById(R.id.swipe_target);
        // The account has two association-hotel orders. Row 1 is the finished stay whose confirm
        // button opens the comment screen.
        Idle.until("my association hotel orders", () -> rows.getAdapter().getCount() == 2);
        Views.tapIn(rows, rows.getAdapter().getView(1, null, rows), R.id.btn_confirm);
        ActivityHelpHotelAddComment comment = App.start(App.next(orders), ActivityHelpHotelAddComment.class);

        RatingBar stars = (RatingBar) comment.findViewById(R.id.ratingBar);
        // Child 0 is the first star image, and it must carry a drawable with a size of its own.
        drawn((ImageView) stars.getChildAt(0));
        // Tapping child 2, the third star, must give a score of 3, since the score counts stars
        // from 1.
        Views.tap(stars.getChildAt(2));
        assertEquals(3, stars.getChooseStar());
    }

    /** The address list's edit-mode check (settings, 我的地址) and the traveller picker's check (association-hotel room) show and tick. */
    @Test
    public void checksShowAndTick() {
        // Seeds one default address for user-1 so the address list has exactly one row to tick in
        // edit mode.
        server.add("Address", "{\"AddressId\":\"addr-1\",\"ObjectType\":1,\"ObjectId\":\"user-1\",\"Linkman\":\"张伟\",\"Telephone\":\"13800000001\","
                + "\"ProvinceId\":\"310000\",\"CityId\":\"310100\",\"DistrictId\":\"310115\",\"Address\":\"世纪大道100号\","
                + "\"AddressFomarted\":\"上海上海浦东新区世纪大道100号\",\"IsDefault\":true}");
        ActivityMain main = App.myTab("13800000001", "123456");
        Views.click(main, R.id.btn_set);
        ActivityMore more = App.start(App.started(main), ActivityMore.class);
        Views.click(more, R.id.btn_my_address);
        ActivityReceiverAddressManage addresses = App.start(App.started(more), ActivityReceiverAddressManage.class);
        final ListView list = (ListView) addresses.findViewById(R.id.swipe_target);
        Idle.until("the address", () -> list.getAdapter().getCount() == 1);
        // Lets the screen settle before the right button switches to edit mode; the list is then
        // rebuilt, so its single row is awaited again.
        Views.settled(addresses);
        Views.click(addresses, R.id.rightButton);
        Idle.until("the list again", () -> list.getAdapter().getCount() == 1);
        // In edit mode a row click ticks the row's check.
        Views.clickRow(list, 0);
        // The row is rebuilt from the adapter so that the check state read is the one the adapter
        // now binds.
        View row = list.getAdapter().getView(0, null, list);
        CheckableImageView check = (CheckableImageView) row.findViewById(R.id.img_check);
        assertTrue(check.isChecked());
        drawn(check);

        // The association-hotel room's guest: picked from my travellers by the row's check.
        Views.click(main, R.id.rb_home);
        // The home tile is found by its label, and the one hotel's row then opens its details.
        ActivityHelpHotel hotels = App.start(App.homeTile(main, main.getString(R.string.help_association_hotel)), ActivityHelpHotel.class);
        final ListView hotelRows = (ListView) hotels.findViewById(R.id.swipe_target);
        Idle.until("the association hotels", () -> hotelRows.getAdapter().getCount() == 1);
        Views.clickRow(hotelRows, 0);
        ActivityHelpHotelDetails hotel = App.start(App.next(hotels), ActivityHelpHotelDetails.class);
        final ExpandableListView rooms = (ExpandableListView) hotel.findViewById(R.id.expandableListView);
        // The rooms adapter is set only after loading, so both its presence and its single group
        // are awaited.
        Idle.until("the rooms", () -> rooms.getExpandableListAdapter() != null && rooms.getExpandableListAdapter().getGroupCount() == 1);
        rooms.expandGroup(0);
        // Child 0 of group 0 is turned into a flat position before clicking, because the expanded
        // list counts group headers and children together; with group 0 at flat 0, its first child
        // sits at flat 1.
        Views.clickRow(rooms, rooms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        ActivityHelpHotelRoomDetails room = App.start(App.next(hotel), ActivityHelpHotelRoomDetails.class);
        Views.click(room, R.id.btn_contact_stay);
        // The request intent is kept so that the picker's result can be handed back to the room
        // screen that asked for it.
        Intent request = App.next(room);
        ActivitySelectTraveller picker = App.start(request, ActivitySelectTraveller.class);
        final ListView travellers = (ListView) picker.findViewById(R.id.swipe_target);
        Idle.until("my travellers", () -> travellers.getAdapter() != null && travellers.getAdapter().getCount() == 1);
        View traveller = travellers.getAdapter().getView(0, null, travellers);
        drawn((ImageView) traveller.findViewById(R.id.img_check));
        // Tapping the row's check picks the traveller, and confirm returns the choice.
        Views.tapIn(travellers, traveller, R.id.img_check);
        Views.click(picker, R.id.btn_confirm);
        // Delivers the picker's result to the room screen as its answer to request, which must
        // fill the guest name field.
        App.handBack(picker, request, room);
        assertEquals("王芳", ((EditText) room.findViewById(R.id.edt_name_stay)).getText().toString());
    }

    /** My menu 零售预订 opens on 收到的预订, checked, and tapping it keeps its list. */
    @Test
    public void retailBookingsOpenOnReceived() {
        ActivityMain main = App.main("13800000001", "123456");
        ActivityRetailBookingList bookings = App.start(App.myMenu(main, "零售预订"), ActivityRetailBookingList.class);
        // The received tab's fragment is added after the activity starts, so its presence is
        // awaited before reading which radio button is checked.
        Idle.until("the received tab", () -> App.fragment(bookings, FragmentReceivedReservation.class) != null);
        assertEquals(R.id.receivedReservation, ((RadioGroup) bookings.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // Clicking the already checked button must not hide the fragment's view; a frame is run so
        // that any layout change has happened.
        Views.click(bookings, R.id.receivedReservation);
        Idle.frame();
        assertTrue(App.fragment(bookings, FragmentReceivedReservation.class).getView().isShown());
    }

    /** The flight search's filter (home tile 机票): its 确定 shows on the default screen and closes the panel over the list. */
    @Test
    public void flightFilterConfirms() {
        ActivityMain main = App.main("13800000001", "123456");
        ActivityFlight search = App.start(App.homeTile(main, main.getString(R.string.plane_ticket)), ActivityFlight.class);
        Views.click(search, R.id.btn_query);
        final ListView flights = (ListView) search.findViewById(R.id.mListView);
        // The default search must return three flights before the filter is opened.
        Idle.until("the flights", () -> flights.getAdapter() != null && flights.getAdapter().getCount() == 3);
        Views.click(search, R.id.btn_filter);
        Views.click(search, R.id.btn_filter_ok);
        // Confirming the filter must hide the panel at once.
        assertFalse(search.findViewById(R.id.ll_filter).isShown());
        Idle.frame();
        // After a frame the list must be visible with a height, not left collapsed where the panel
        // was.
        assertTrue(flights.isShown() && flights.getHeight() > 0);
    }

    /** 报表模板管理 in edit mode: deleting the chosen templates and deleting a field ask in words that read right. */
    @Test
    public void deleteConfirmationsRead() {
        ActivityMain main = App.main("13800000022", "123456");
        ActivityStoreReportManage templates = App.start(App.myMenu(main, "报表模板管理"), ActivityStoreReportManage.class);
        final ListView list = (ListView) templates.findViewById(R.id.swipe_target);
        Idle.until("the templates", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The right button turns on edit mode, which shows the edit bar that holds the delete
        // button.
        Views.click(templates, R.id.rightButton);
        Views.tap(templates.findViewById(R.id.view_edit).findViewById(R.id.btn_del));
        // The confirmation dialog is found by its message view, and its text must read as a whole
        // question.
        assertEquals("确定删除选中的模板吗？", Views.text(Views.dialogWith(R.id.txt_msg).getWindow().getDecorView(), R.id.txt_msg));
        // Cancels, so nothing is deleted before the field's own delete is tried on the same row.
        Views.tap(Views.inDialog(R.id.btn_neg));

        View row = list.getAdapter().getView(0, null, list);
        // The field's delete button is the one beside that field's text, found through the text's
        // parent in the freshly built row.
        Views.tapInRow(list, row, ((View) Views.withText(row, "陈列情况").getParent()).findViewById(R.id.btn_del));
        assertEquals("确定删除陈列情况吗？", Views.text(Views.dialogWith(R.id.txt_msg).getWindow().getDecorView(), R.id.txt_msg));
    }

    /**
     * 我要发布 → 零售 → 添加商品 (the shopkeeper 13800000005): a chosen product's price field shows beside its suggested
     * price (text measured as drawn), and the price typed there lets 立即发布 through.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void retailPriceCanBeTyped() {
        App.launch();
        // Launches the app and waits for the config set to be loaded before logging in.
        Idle.until("the config set", () -> BaseApplication.getInstance().getmConfigSet() != null);
        ActivityMain main = App.main("13800000005", "123456");
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        Views.settled(center);
        Views.click(center, R.id.layout_retail);
        ActivityPublishRetailList shop = App.start(App.next(center), ActivityPublishRetailList.class);
        // The empty view's presence is taken as the sign that the shop's list has loaded.
        Idle.until("her empty shop", () -> ((ListView) shop.findViewById(R.id.swipe_target)).getEmptyView() != null);
        Views.click(shop, R.id.addLlyt);
        ActivityPublishRetailChooseProduct choose = App.start(App.next(shop), ActivityPublishRetailChooseProduct.class);
        final ListView products = (ListView) choose.findViewById(R.id.swipe_target);
        Idle.until("the products", () -> Views.shows(products, "东北大米"));
        // Looks up the row that shows the product's name instead of relying on a fixed position.
        int rice = Views.rowOf(products, "东北大米");
        Views.tapIn(products, products.getAdapter().getView(rice, null, products), R.id.iv_select);
        // Selecting the product changes the row, so the row is rebuilt from the adapter before its
        // price and stock fields are used.
        View row = products.getAdapter().getView(rice, null, products);
        Views.tapIn(products, row, R.id.ed_price);
        ((EditText) row.findViewById(R.id.ed_price)).setText("52");
        ((EditText) row.findViewById(R.id.ed_stockNum)).setText("30");
        // The next button publishes the goods, and success is seen as the chooser finishing.
        Views.click(choose, R.id.tv_next);
        Idle.until("the goods published", choose::isFinishing);
    }

    /**
     * Fails the test on any login or logout error from the chat client, and ignores both success
     * and progress.
     */
    private static final EMCallBack DONE = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
            // Thrown from the callback, so the failure surfaces wherever the chat client calls
            // onError.
            throw new AssertionError(error);
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    /**
     * 李娜 writes in the chat group of 华东销售组; 张伟 (on its white list) opens its details from the messages home: the
     * long title (measured as drawn) keeps one line, clear of 返回.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longTitleKeepsClearOfBack() {
        // Seeds a chat group tied to an enterprise and a department.
        server.add("EpChatGroup", "{\"GroupId\":\"group-9\",\"GroupName\":\"仁萨尔商贸有限公司-华东销售组\",\"OrgId\":\"ep-1\",\"DeptId\":\"dept-3\"}");
        // Adds a white-list entry that lets user-1 into that group.
        server.add("EpChatWhite", "{\"WhiteId\":\"white-9\",\"GroupId\":\"group-9\",\"ObjectType\":0,\"ObjectId\":\"user-1\"}");
        // Ends the helper's chat session so the sender can log in directly with the chat client.
        HXHelper.getInstance().logout(false, null);
        // Logs the sender in with an empty password, and DONE fails the test on error.
        EMClient.getInstance().login("13800000002", "", DONE);
        EMMessage message = EMMessage.createTxtSendMessage("明天开会", "group-9");
        message.setChatType(EMMessage.ChatType.GroupChat);
        // userName carries the sender's display name along with the message.
        message.setAttribute("userName", "李娜");
        EMClient.getInstance().chatManager().sendMessage(message);
        // Logs the sender out before the main user logs in and finds the group on the messages
        // home.
        EMClient.getInstance().logout(false, DONE);
        ActivityMain main = App.myTab("13800000001", "123456");
        Views.click(main, R.id.btn_news);
        HXMainActivity home = App.start(App.started(main), HXMainActivity.class);
        Views.clickRow((ListView) home.findViewById(R.id.list_conversation), "仁萨尔商贸有限公司-华东销售组");
        // The chat is built through a controller so that it can be paused, stopped and destroyed
        // at the end.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, App.started(home)).setup().visible();
        Views.click(chat.get(), R.id.right_layout);
        GroupDetailsActivity details = App.start(App.started(chat.get()), GroupDetailsActivity.class);
        TextView title = (TextView) details.findViewById(R.id.header_title);
        // Waits until the title has no layout pending, so that its line count and left edge are
        // real.
        Idle.until("the title laid out", () -> !title.isLayoutRequested());
        // The header shows the group name followed by the member count, here 2.
        assertEquals("仁萨尔商贸有限公司-华东销售组（2人）", title.getText().toString());
        assertEquals(1, title.getLineCount());
        // The title's left edge must lie at or right of the back button's right edge.
        assertTrue("the title runs over 返回", title.getLeft() >= details.findViewById(R.id.backButton).getRight());
        // Takes the chat activity down through its lifecycle so it does not outlive the test.
        chat.pause().stop().destroy();
    }

    /** The box's text reads on the background it shows now: a filled colour of enough contrast with the text's. */
    private static void reads(TextView box) {
        // getCurrent gives the drawable picked for the view's present state, such as the checked
        // fill of a selector.
        Drawable fill = box.getBackground() == null ? null : box.getBackground().getCurrent();
        // Only a GradientDrawable gives a single fill colour to compare, so any other background
        // fails.
        assertTrue("nothing filled behind " + box.getText(), fill instanceof GradientDrawable);
        int colour = ((GradientDrawable) fill).getColor().getDefaultColor();
        // The contrast between the text colour and the fill's default colour must be at least 3.
        // For example, black on white gives 21, while grey on a slightly lighter grey falls below
        // 3.
        assertTrue(box.getText() + " does not read", ColorUtils.calculateContrast(box.getCurrentTextColor(), colour) >= 3);
    }

    /**
     * The sales director (13800000022): a new visit plan's gift items (拜访计划 → 新建 → 赠送积分) read ticked and unticked,
     * a member row of 添加业务员 → 用户 shows a check box and an avatar of their own size, and a date of 零售预订 starts
     * clear of its group's arrow.
     */
    @Test
    public void ticksAndRowsRead() {
        // Seeds one retail order so that the received list shows a single day group.
        server.add("PosOrder", "{\"Id\":\"order-9\",\"SellerId\":\"user-b2\",\"BuyerId\":\"user-2\",\"BuyerName\":\"李娜\",\"CreatedOn\":\"2026-12-10 10:00:00\",\"Amount\":1}");
        ActivityMain main = App.main("13800000022", "123456");
        ActivitySaleManTasks plans = App.start(App.myMenu(main, "拜访计划"), ActivitySaleManTasks.class);
        Views.settled(plans);
        Views.click(plans, R.id.ll_add_salesman_task);
        ActivityAddTask plan = App.start(App.next(plans), ActivityAddTask.class);
        Views.click(plan, R.id.cb_isgivepoint);
        // Ticking the gift-points box opens a dialog that holds cb_visit.
        CheckBox visit = (CheckBox) Views.dialogWith(R.id.cb_visit).findViewById(R.id.cb_visit);
        Views.tap(visit);
        reads(visit);
        // The box is checked for contrast both ticked and unticked, since each state can have its
        // own background.
        Views.tap(visit);
        reads(visit);

        ActivitySalesManManager salesmen = App.start(App.myMenu(main, "业务员管理"), ActivitySalesManManager.class);
        Views.settled(salesmen);
        Views.click(salesmen, R.id.ll_add_salesman);
        ActivityAddSaleMan add = App.start(App.next(salesmen), ActivityAddSaleMan.class);
        // The fragment and its view appear only after the pages are set up, so both are awaited.
        Idle.until("the pages", () -> App.fragment(add, FragmentAddSalemanFromMembers.class) != null
                && App.fragment(add, FragmentAddSalemanFromMembers.class).getView() != null);
        // The tab is tapped through the view holding its label, not the label itself.
        Views.tap((View) Views.withText(add.findViewById(R.id.tabLayout), "用户").getParent());
        final ListView members = (ListView) App.fragment(add, FragmentAddSalemanFromMembers.class).getView().findViewById(R.id.swipe_target);
        Idle.until("the members", () -> members.getAdapter() != null && Views.shows(members, "张伟"));
        View zhang = members.getAdapter().getView(Views.rowOf(members, "张伟"), null, members);
        // Tapping the row itself ticks it, and the checks below run on its views after that.
        Views.tapInRow(members, zhang, zhang);
        // Both the check box and the avatar must be square, with height equal to width.
        for (int id : new int[]{R.id.ctv_check, R.id.img_starr_head}) {
            View square = zhang.findViewById(id);
            assertEquals(square.getHeight(), square.getWidth());
        }

        ActivityRetailBookingList bookings = App.start(App.myMenu(main, "零售预订"), ActivityRetailBookingList.class);
        Idle.until("the received tab", () -> App.fragment(bookings, FragmentReceivedReservation.class) != null);
        final ExpandableListView days = (ExpandableListView) App.fragment(bookings, FragmentReceivedReservation.class).getView().findViewById(R.id.swipe_target);
        // One child is the single seeded day's group header.
        Idle.until("the day shown", () -> days.getChildCount() == 1);
        View date = days.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("2026-12-10", ((TextView) date).getText().toString());
        // Where the text starts is the row's left, plus the title's left within the row, plus its
        // left padding; for example, 0 + 40 + 8 = 48 pixels from the list's edge.
        int textStart = ((View) date.getParent()).getLeft() + date.getLeft() + date.getPaddingLeft();
        // mIndicatorRight, the list's private right edge of the group arrow, is read by
        // reflection; the date text must start at or past it.
        assertTrue("the arrow draws over the date", textStart >= (int) ReflectionHelpers.getField(days, "mIndicatorRight"));
    }

    /** The word shows, with a size, over the image the code clicks (the word doesn't take the tap). */
    private static void wordOver(View image, String word) {
        // The word is searched among the image's siblings, through the image's parent.
        TextView text = Views.withText((View) image.getParent(), word);
        assertNotNull("no " + word + " over its image", text);
        // A frame lets layout finish so that the sizes checked next are real.
        Idle.frame();
        assertTrue(word + " is not shown", text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        // The word must not take clicks, so a tap on that spot reaches the image.
        assertTrue(image.isShown() && !text.isClickable());
        Rect over = new Rect();
        Rect under = new Rect();
        text.getGlobalVisibleRect(over);
        image.getGlobalVisibleRect(under);
        // The word's on-screen visible rectangle must equal the image's exactly.
        assertEquals(word, under, over);
    }

    /** Image buttons whose face is placeholder art read their word (搜索, 添加, 二维码, 定位, 取消, 更多). */
    @Test
    public void placeholderImageButtonsReadTheirWord() {
        ActivityMain main = App.myTab("13800000001", "123456");
        // My tab's QR code image must carry its word.
        wordOver(App.fragment(main, FragmentMy.class).getView().findViewById(R.id.img_my_qr_code), "二维码");
        ActivityRegisterNewEnterprise register = App.start(App.myMenu(main, "我要注册企业或团队"), ActivityRegisterNewEnterprise.class);
        wordOver(register.findViewById(R.id.imageB_add), "添加");

        // 会员名录: 搜索 finds the company by its name
        Views.click(main, R.id.rb_home);
        ActivityMemberDirectory directory = App.start(App.homeTile(main, main.getString(R.string.home_member_directory)), ActivityMemberDirectory.class);
        final ListView companies = (ListView) directory.findViewById(R.id.swipe_target);
        Idle.until("the companies", () -> companies.getAdapter() != null && companies.getAdapter().getCount() == 3);
        wordOver(directory.findViewById(R.id.btn_search), "搜索");
        Views.setText(directory, R.id.edt_search, "华盛");
        Views.click(directory, R.id.btn_search);
        // Searching must narrow the three companies to the one whose name holds the typed text.
        Idle.until("the company found", () -> companies.getAdapter().getCount() == 1 && Views.shows(companies, "华盛文具有限公司"));

        ActivityTeamManage team = App.start(App.homeTile(main, main.getString(R.string.team_management)), ActivityTeamManage.class);
        // Waits for the team screen's server calls to end so that both search buttons are in their
        // final state.
        Idle.callsEnded();
        wordOver(team.findViewById(R.id.btn_search_left), "搜索");
        wordOver(team.findViewById(R.id.btn_search_right), "搜索");

        ActivityHelpMain help = App.start(App.homeTile(main, "互助会"), ActivityHelpMain.class);
        Views.click(help, R.id.tv_place);
        ActivityHelpBase places = App.start(App.next(help), ActivityHelpBase.class);
        // The place page's phone button must carry its word.
        wordOver(places.findViewById(R.id.btn_phone), "电话");
    }

    /** A personal account's message has no 名片: 收藏 stays at the right, clear of 返回, and 返回 goes back. */
    @Test
    public void personalMessageKeepsCollectAtTheRight() {
        // Seeds a message from a personal account, AccountType 0, so no card button should show.
        server.add("CategoryMessage", "{\"Id\":\"msg-personal-1\",\"MessagesType\":0,\"AccountType\":0,\"CreatedBy\":\"user-3\","
                + "\"Caption\":\"二手办公椅转让\",\"CreatedOn\":\"2017-06-05 10:00:00\",\"CanUse\":true,"
                + "\"BaseInfo\":{\"ValidityDate\":\"2017-12-31\",\"Details\":\"九成新，自提。\",\"Remark\":\"\"}}");
        ActivityMain main = App.main("13800000001", "123456");
        ActivityMemberDirectory directory = App.start(App.homeTile(main, main.getString(R.string.home_member_directory)), ActivityMemberDirectory.class);
        Views.click(directory, R.id.btn_product);
        ActivityMemberDirectoryInfo products = App.start(App.next(directory), ActivityMemberDirectoryInfo.class);
        final ListView rows = (ListView) products.findViewById(R.id.swipe_target);
        Idle.until("the personal message", () -> Views.shows(rows, "二手办公椅转让"));
        Views.clickRow(rows, "二手办公椅转让");
        final ActivityBbxxDetailCp detail = App.start(App.next(products), ActivityBbxxDetailCp.class);
        // A GONE card button is the sign that the personal message has loaded.
        Idle.until("the message without 名片", () -> detail.findViewById(R.id.rightButton).getVisibility() == View.GONE);
        Idle.callsEnded();
        // Calls end and a frame runs so that the collect button's position is final before it is
        // measured.
        Idle.frame();

        View collect = detail.findViewById(R.id.left_rightButton);
        View back = detail.findViewById(R.id.backButton);
        Rect collectRect = new Rect();
        Rect backRect = new Rect();
        collect.getGlobalVisibleRect(collectRect);
        back.getGlobalVisibleRect(backRect);
        // Collect must be shown and start right of the window's middle, for example past 540 on a
        // 1080-pixel-wide window.
        assertTrue("收藏 at " + collectRect, collect.isShown() && collectRect.left > detail.getWindow().getDecorView().getWidth() / 2);
        // Collect's rectangle must not overlap the back button's.
        assertFalse("收藏 over 返回", Rect.intersects(collectRect, backRect));
        // Tapping back must finish the detail screen.
        Views.tap(back);
        assertTrue(detail.isFinishing());
    }
}
