/*
 * End-to-end Robolectric tests of the publishing screens, run against the fake server that
 * ServerCase supplies; assertions read its stored records through record and records, and its call
 * log through server.calls. Each test first signs a user in with ShopApp.main and stores the
 * result in main, which the helpers read, then reaches the screens by taps from FragmentMy's menus
 * or the home tiles. Idle.until waits for each asynchronous reply before the next assertion.
 * Started screens are not run by themselves: each test starts them with App.start from the
 * recorded intent and answers with receiveResult or App.handBack. The shared helpers form, save,
 * tickTag and pickClass drive the product, service and cooperation form; myPublications opens the
 * list of one's publications; herShop and goodsToChoose open user-5's retail shop.
 */
package com.rensarel.smarttradetwo.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpBase;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpMain;
import com.rensarel.smarttradetwo.activity.member.ActivityBbxxDetailCp;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.activity.member.ActivityListWofbByID;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectory;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectoryInfo;
import com.rensarel.smarttradetwo.activity.publish.ActivityChooseHospital;
import com.rensarel.smarttradetwo.activity.publish.ActivityEditPhoto;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishAddHotelDetail;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenter;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenterNew;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishChooseOrg;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishChooseType;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishHotel;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishHotelList;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishMine;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishPlaceHuman;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishProductServiceCooperation;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailChooseProduct;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailEditInfo;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailHostory;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailList;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hospital.SysCategoryHospitalInfo;
import com.rensarel.smarttradetwo.bean.publish.GetMyCategory;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing: managing my publications from FragmentMy's "my publications", publishing a product, a
 * service, a shop's goods and a hotel of one's own, and choosing a hospital as the help screens do.
 */
public class PublishTest extends ServerCase {
    /**
     * The activity of the signed-in user. Every test assigns it before calling a helper, because
     * myPublications, form, herShop and the other helpers start their screens from it.
     */
    private ActivityMain main;

    /** 我已发布 → 酒店: the user's publications, once they show (newest first). */
    private ListView myPublications(int count) {
        // The "我已发布" menu entry is opened from main, so main must already be signed in. Callers
        // pass the exact number of rows they expect: the seed's publications plus any added
        // earlier in the test.
        ActivityPublishCenter center = App.start(App.myMenu(main, "我已发布"), ActivityPublishCenter.class);
        Views.click(center, R.id.layout_hotel);
        ActivityPublishMine mine = App.start(App.next(center), ActivityPublishMine.class);
        final ListView rows = (ListView) mine.findViewById(R.id.swipe_target);
        // The adapter is null until the first reply arrives, so it is checked before its count.
        // Waiting for the exact count keeps later row positions stable.
        Idle.until("my publications", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /** Opens the row's actions (its arrow) and taps the action with that id. */
    private static void tapRowAction(ListView rows, int position, int actionId) {
        // The arrow is tapped in one freshly drawn row, and the action in a second row drawn after
        // that tap. The action is therefore looked for in a row that reflects the opened state.
        Views.tapIn(rows, rows.getAdapter().getView(position, null, rows), R.id.imgbtn_arrow);
        Views.tapIn(rows, rows.getAdapter().getView(position, null, rows), actionId);
    }

    @Test
    public void deleteOneOfMyPublications() {
        // user-1, the default sign-in, whose publications in the seed number two.
        main = ShopApp.main();
        ListView rows = myPublications(2);
        // newest first: the product he published (the member screens' CategoryMessage), then his seeded publication
        assertEquals("A4复印纸批发", ((GetMyCategory) rows.getAdapter().getItem(0)).getCaption());
        assertEquals("办公用品批发", ((GetMyCategory) rows.getAdapter().getItem(1)).getCaption());

        // Row 1 is the older, seeded publication (category-1), so this deletes that one and keeps
        // the newer product.
        tapRowAction(rows, 1, R.id.tv_del);
        // button2 is the OK button of the two-button confirmation dialog.
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        // The stored record must go first; the list shrinking to one row then shows that the
        // screen dropped the row after the server's answer.
        Idle.until("the publication deleted", () -> !server.records("Category").contains("category-1"));
        Idle.until("the row gone", () -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void pinAnOlderPublicationToTheTop() {
        main = ShopApp.main();
        ListView rows = myPublications(2);
        // Pinning row 1 must move it to position 0, and the former first row must move down to
        // position 1.
        tapRowAction(rows, 1, R.id.tv_top);
        Idle.until("the pinned one first", () -> "办公用品批发".equals(((GetMyCategory) rows.getAdapter().getItem(0)).getCaption()));
        assertEquals("A4复印纸批发", ((GetMyCategory) rows.getAdapter().getItem(1)).getCaption());
    }

    /** The row of the form's list at that position, as it shows (or as its adapter draws it). */
    private static View row(RecyclerView rows, int position) {
        // Lets the RecyclerView lay out first. findViewHolderForAdapterPosition returns null for a
        // row that has not been laid out.
        Idle.frame();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // Rows below the visible area have no holder, so they are drawn from the adapter by
        // Views.bound. Callers such as save can then reach any row of the form.
        return holder != null ? holder.itemView : Views.bound(rows, position);
    }

    private static void tapRow(RecyclerView rows, int position) {
        View row = row(rows, position);
        // The tap goes to the row's inner "layout" view, which is the view that reacts in these
        // lists.
        Views.tapInRow(rows, row, row.findViewById(R.id.layout));
    }

    /** From 我要发布 to the publish form of the center's row (产品/服务/合作) for its first category. */
    private ActivityPublishProductServiceCooperation form(int centerRow, String expectedTitle) {
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        // Waits for the center's rows to be set before their visibility is checked.
        Views.settled(center);
        // he manages no gift shop: no 商城 row
        assertFalse(center.findViewById(R.id.layout_rensaRelShoppingMallParent).isShown());
        Views.click(center, centerRow);
        // The center started the category picker; the test starts it itself from the recorded
        // intent.
        ActivityPublishChooseType types = App.start(App.started(center), ActivityPublishChooseType.class);
        // Row 0 is the first category offered for the chosen kind. The tests later expect its ids:
        // cat-paper for products, cat-logistics for services and cat-cooperation for cooperation.
        tapRow((RecyclerView) types.findViewById(R.id.swipe_target), 0);
        ActivityPublishProductServiceCooperation form = App.start(App.started(types), ActivityPublishProductServiceCooperation.class);
        // The title shows which of the three forms this shared activity became, for example
        // "产品信息发布" when reached from layout_product.
        assertEquals(expectedTitle, Views.text(form, R.id.header_title));
        return form;
    }

    /**
     * The City handed back by the city picker in every test that picks a city. Stored messages
     * then carry "上海" as their CityName.
     */
    private static final City SHANGHAI = new City("310100", "上海", "310000", "SH", "shanghai");

    /** Fills the form in (caption, the first tag, 25 per 包 where it has a price, 上海) and saves it. */
    private static void save(ActivityPublishProductServiceCooperation form, String caption, boolean priced) {
        // The short form of save: a priced form gets 25 per 包, an unpriced one gets no price row,
        // and no district is picked.
        save(form, caption, priced ? "25" : null, "包", null);
    }

    /** Fills the form in (caption, the first tag, the price per unit where given, 上海 and the district if any) and saves it. */
    private static void save(ActivityPublishProductServiceCooperation form, String caption, String price, String unit, String district) {
        // The rows of rv_info are 0 caption, 1 发布企业, 2 信息类别, 3 信息子类, then the price row where the
        // form has a price, then the city, then the district.
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.rv_info);
        ((EditText) row(rows, 0).findViewById(R.id.ed_content)).setText(caption);
        // Always ticks the first tag. Tests that tick another tag first therefore end up with both
        // posted.
        tickTag(form, 0);
        // A null price stands for a form without a price row (cooperation), whose later rows sit
        // one place higher.
        if (price != null) {
            ((EditText) row(rows, 4).findViewById(R.id.ed_content)).setText(price);
            ((EditText) row(rows, 4).findViewById(R.id.ed_uint)).setText(unit);
        }
        // The city row is row 5 when there is a price row and row 4 without one. For example, the
        // cooperation form with priced false taps row 4.
        tapRow(rows, price != null ? 5 : 4);
        Intent cities = App.next(form);
        // Answers the city screen the form started, with result code 109 and the City under the
        // "city" extra.
        shadowOf(form).receiveResult(cities, 109, new Intent().putExtra("city", SHANGHAI));
        if (district != null) {
            // The district row follows the city row, so it is 6 or 5 by the same shift.
            tapRow(rows, price != null ? 6 : 5);
            // Lets the district dialog come up before its list is read.
            Views.settled(form);
            Views.clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView), district);
        }
        // rightButton saves the message. The test then treats the form's finishing as the end of
        // the publish call.
        Views.click(form, R.id.rightButton);
        Idle.until("the message published", form::isFinishing);
    }

    /** 信息子类 → ticks the tag at that position and confirms. */
    private static void tickTag(ActivityPublishProductServiceCooperation form, int position) {
        // Row 3, 信息子类, opens a dialog listing the tags of the chosen class.
        tapRow((RecyclerView) form.findViewById(R.id.rv_info), 3);
        Dialog tags = ShadowDialog.getLatestDialog();
        ListView tagList = (ListView) tags.findViewById(R.id.mListView);
        // The tag row is drawn from the dialog list's adapter at that position, and its "layout"
        // view toggles the tick.
        Views.tapIn(tagList, tagList.getAdapter().getView(position, null, tagList), R.id.layout);
        // button2 confirms the ticked tags.
        Views.tap(tags.findViewById(R.id.button2));
    }

    /** Publishes from the center's row (see form and save); answers the stored message. */
    private JSONObject publish(int centerRow, String caption, String expectedTitle) throws Exception {
        // Signs in user-1, so callers need not set main themselves.
        main = ShopApp.main();
        save(form(centerRow, expectedTitle), caption, true);
        // The record is found by caption, so each test uses a caption not already in the seed.
        return record("CategoryMessage", "Caption", caption);
    }

    @Test
    public void publishAProduct() throws Exception {
        JSONObject product = publish(R.id.layout_product, "A4打印纸", "产品信息发布");

        // MessagesType records the kind of message: 0 here for a product, 1 for a service and 2
        // for a cooperation in the tests below.
        assertEquals(0, product.getInt("MessagesType"));
        assertEquals("cat-paper", product.getString("CategoryClassId"));
        // The price is stored under BaseInfo's Point as a string, with its unit in PointUnit.
        assertEquals("25", product.getJSONObject("BaseInfo").getString("Point"));
        assertEquals("包", product.getJSONObject("BaseInfo").getString("PointUnit"));
        assertEquals("上海", product.getJSONObject("BaseInfo").getJSONObject("LocationInfo").getString("CityName"));
    }

    /** The 信息子类 picked (the first of the product's several) is posted as its id. */
    @Test
    public void aProductsPickedTagIsPostedAsItsId() throws Exception {
        // a second tag after it
        server.add("CategoryCagegory", "{'Id':'cat-paper-a3','Cat':'0','Caption':'A3纸','ParentId':'cat-paper','Sort':2}");
        // The first entry of the tag list carries cat-paper, the class's own id. With the added
        // A3纸 tag left unticked, TagIds holds that id alone.
        JSONObject product = publish(R.id.layout_product, "A4打印纸", "产品信息发布");

        assertEquals("[\"cat-paper\"]", product.getJSONArray("TagIds").toString());
    }

    @Test
    public void aServiceIsPublishedAsAService() throws Exception {
        // Reached through layout_service, whose first category is cat-logistics.
        JSONObject service = publish(R.id.layout_service, "同城配送", "服务信息发布");

        assertEquals(1, service.getInt("MessagesType"));
        assertEquals("cat-logistics", service.getString("CategoryClassId"));
    }

    @Test
    public void aCooperationHasItsRowsAndIsSavedWithItsCity() throws Exception {
        main = ShopApp.main();
        ActivityPublishProductServiceCooperation form = form(R.id.layout_cooperation, "合作信息发布");
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.rv_info);
        // 发布企业 is row 1 and 信息类别 is row 2, the same layout that save relies on.
        assertTrue(Views.rows(rows).get(1).startsWith("发布企业"));
        assertTrue(Views.rows(rows).get(2).startsWith("信息类别:|项目合作"));
        // 信息类别 opens the category picker
        tapRow(rows, 2);
        assertEquals(ActivityPublishChooseType.class.getName(), App.started(form).getComponent().getClassName());

        // An unpriced save, so the city is at row 4 and BaseInfo gets no Point.
        save(form, "仓储合作", false);
        JSONObject cooperation = record("CategoryMessage", "Caption", "仓储合作");
        assertEquals(2, cooperation.getInt("MessagesType"));
        assertEquals("cat-cooperation", cooperation.getString("CategoryClassId"));
        assertEquals("上海", cooperation.getJSONObject("BaseInfo").getJSONObject("LocationInfo").getString("CityName"));
        assertFalse(cooperation.getJSONObject("BaseInfo").has("Point"));
    }

    /** 信息类别 changed and then changed back: the class first picked is shown and saved again. */
    @Test
    public void aCategoryClassPickedBackIsSavedAsThatClass() throws Exception {
        // A second top-level class (empty ParentId), so the picker offers another class to change
        // to.
        server.add("CategoryCagegory", "{'Id':'cat-furniture','Cat':'0','Caption':'办公家具','ParentId':'','Sort':2}");
        main = ShopApp.main();
        ActivityPublishProductServiceCooperation form = form(R.id.layout_product, "产品信息发布");
        // Switches to the other class and back to 办公纸品. Row 2 must then show the first class
        // again, and the stored class must be cat-paper.
        pickClass(form, "办公家具");
        pickClass(form, "办公纸品");
        assertTrue(Views.rows((RecyclerView) form.findViewById(R.id.rv_info)).get(2).contains("办公纸品"));
        save(form, "A4打印纸", true);
        assertEquals("cat-paper", record("CategoryMessage", "Caption", "A4打印纸").getString("CategoryClassId"));
    }

    /** A tag ticked before the same 信息类别 is picked again stays ticked and is posted. */
    @Test
    public void aTickedTagStaysWhenTheSameClassIsPickedAgain() throws Exception {
        // Adds A3纸 as a second tag under cat-paper, so tag position 1 exists.
        server.add("CategoryCagegory", "{'Id':'cat-paper-a3','Cat':'0','Caption':'A3纸','ParentId':'cat-paper','Sort':2}");
        main = ShopApp.main();
        ActivityPublishProductServiceCooperation form = form(R.id.layout_product, "产品信息发布");
        // Ticks A3纸 before the class is picked again.
        tickTag(form, 1);
        pickClass(form, "办公纸品");
        // save ticks the first tag too
        save(form, "A4打印纸", true);
        // Both ids are posted in list order: the class's own entry, ticked by save, then the A3纸
        // tag ticked earlier.
        assertEquals("[\"cat-paper\",\"cat-paper-a3\"]", record("CategoryMessage", "Caption", "A4打印纸").getJSONArray("TagIds").toString());
    }

    /** 信息类别 → the class with that caption. */
    private static void pickClass(ActivityPublishProductServiceCooperation form, String caption) {
        // Row 2, 信息类别, starts the class picker.
        tapRow((RecyclerView) form.findViewById(R.id.rv_info), 2);
        Intent request = App.started(form);
        ActivityPublishChooseType types = App.start(request, ActivityPublishChooseType.class);
        RecyclerView classes = (RecyclerView) types.findViewById(R.id.swipe_target);
        // Views.rowOf finds the position of the row with that caption, so the order of the classes
        // does not matter.
        tapRow(classes, Views.rowOf(classes, caption));
        Idle.until("the class picked", types::isFinishing);
        // App.handBack delivers the picker's result for the original request to the form, as the
        // platform would on return.
        App.handBack(types, request, form);
    }

    /** The edit keeps its day, and 我已发布 shows the new title when the editor returns. */
    @Test
    public void editMyProduct() throws Exception {
        main = ShopApp.main();
        ListView publications = myPublications(2);
        // The count of stored messages before the edit, used to show that the save changes the
        // existing record instead of adding one.
        int stored = records("CategoryMessage").size();
        // Row 0 is the newest publication, the seeded product msg-product-1.
        tapRowAction(publications, 0, R.id.tv_edit);
        Activity mine = (Activity) publications.getContext();
        // The list screen started the editor; its intent is kept for handing the result back
        // later.
        Intent edit = App.started(mine);
        ActivityPublishProductServiceCooperation form = App.start(edit, ActivityPublishProductServiceCooperation.class);
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.rv_info);
        // The editor opens filled in with the stored caption and class.
        assertEquals("A4复印纸批发", ((EditText) row(rows, 0).findViewById(R.id.ed_content)).getText().toString());
        assertTrue(Views.rows(rows).get(2).contains("办公纸品"));

        save(form, "A4复印纸整箱批发", true);
        JSONObject product = record("CategoryMessage", "Id", "msg-product-1");
        assertEquals("A4复印纸整箱批发", product.getString("Caption"));
        assertEquals("25", product.getJSONObject("BaseInfo").getString("Point"));
        // The same number of records, and the same Id found with the new caption, mean the edit
        // went to the existing record.
        assertEquals(stored, records("CategoryMessage").size());
        // The edit keeps the creation time of the seed record.
        assertEquals("2017-06-03 10:00:00", product.getString("CreatedOn"));
        // Returning the editor's result to the list screen makes it load again. The wait then sees
        // the new caption at the top.
        App.handBack(form, edit, mine);
        Idle.until("the new title in 我已发布", () -> "A4复印纸整箱批发".equals(((GetMyCategory) publications.getAdapter().getItem(0)).getCaption()));
    }

    /** A place published at 300 per hour (its unit picked): its price and unit are stored with it. */
    @Test
    public void publishAPlaceWithItsPricePerHour() throws Exception {
        main = ShopApp.main();
        // no screen starts the place and workforce form any more; type 1 is a place
        ActivityPublishPlaceHuman form = App.start(new Intent(main, ActivityPublishPlaceHuman.class).putExtra("type", 1), ActivityPublishPlaceHuman.class);
        Views.settled(form);
        ((EditText) form.findViewById(R.id.edt_Caption)).setText("小会议室出租");
        ((EditText) form.findViewById(R.id.et_price)).setText("300");
        Views.click(form, R.id.tv_uintHint);
        Views.clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView), "小时");
        Views.click(form, R.id.layout_city);
        // The city screen is answered as in save, with code 109 and SHANGHAI.
        shadowOf(form).receiveResult(App.next(form), 109, new Intent().putExtra("city", SHANGHAI));
        Views.click(form, R.id.layout_district);
        // The district dialog is awaited before its rows are read, as in save.
        Views.settled(form);
        Views.clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView), "浦东新区");
        Views.click(form, R.id.layout_type);
        Views.clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView), "会议室");
        ((EditText) form.findViewById(R.id.ed_number)).setText("60");
        ((EditText) form.findViewById(R.id.edt_param)).setText("上海市浦东新区世纪大道100号");
        Views.click(form, R.id.rightButton);
        Idle.until("the place published", form::isFinishing);

        JSONObject place = record("CategoryMessage", "Caption", "小会议室出租");
        // As with products, the price lands in BaseInfo's Point and the picked unit in PointUnit.
        assertEquals("300", place.getJSONObject("BaseInfo").getString("Point"));
        assertEquals("小时", place.getJSONObject("BaseInfo").getString("PointUnit"));
    }

    /** 会员名录 → 产品: the list with the city (上海 or 杭州) and district (闵行区 or 浦东新区) of its filter. */
    private static void filter(ActivityMemberDirectoryInfo info, String city, String district) {
        // btn_one opens the city screen.
        Views.click(info, R.id.btn_one);
        // Any city other than "上海" is answered with a 杭州 City.
        shadowOf(info).receiveResult(App.next(info), 109, new Intent().putExtra("city", "上海".equals(city)
                ? SHANGHAI : new City("330100", "杭州", "330000", "HZ", "hangzhou")));
        // Waits for the list's reload after the city changes, so the next assertion sees the
        // filtered rows.
        Idle.callsEnded();
        if (district != null) {
            Views.click(info, R.id.btn_two);
            // The districts show in a popup window, not a dialog, so the test waits for the
            // application's latest popup to be showing.
            Idle.until("the districts", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            ListView entries = Views.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
            // The district row is drawn from the popup list's adapter at the position of that
            // name.
            View row = entries.getAdapter().getView(Views.rowOf(entries, district), null, entries);
            Views.tapInRow(entries, row, row);
            // Waits again, so the list reflects the district filter before the caller asserts.
            Idle.callsEnded();
        }
    }

    /** A product published with its price, city and district is listed under those, with its category and 信息子类. */
    @Test
    public void aPublishedProductIsListedWithItsPriceUnderItsPlaceAndCategory() throws Exception {
        main = ShopApp.main();
        // Priced at 1200 per 张 with district 浦东新区. The long save puts the city at row 5 and the
        // district at row 6.
        save(form(R.id.layout_product, "产品信息发布"), "会议桌定制", "1200", "张", "浦东新区");

        Views.click(main, R.id.rb_home);
        ActivityMemberDirectory directory = App.start(App.homeTile(main, main.getString(R.string.home_member_directory)), ActivityMemberDirectory.class);
        Views.click(directory, R.id.btn_product);
        ActivityMemberDirectoryInfo info = App.start(App.next(directory), ActivityMemberDirectoryInfo.class);
        final ListView list = info.findViewById(R.id.swipe_target);
        Idle.until("the product messages", () -> Views.shows(list, "会议桌定制"));
        String shown = Views.rows(list).get(Views.rowOf(list, "会议桌定制"));
        // The listing shows the price both in yuan and as points with its unit, for example
        // "¥1200" and "1200积分/张".
        assertTrue(shown, shown.contains("¥1200") && shown.contains("1200积分/张"));
        // A product in 上海 must be missing under 杭州, missing under another 上海 district, and listed
        // under its own district.
        filter(info, "杭州", null);
        assertFalse(Views.rows(list).toString(), Views.shows(list, "会议桌定制"));
        filter(info, "上海", "闵行区");
        assertFalse(Views.rows(list).toString(), Views.shows(list, "会议桌定制"));
        filter(info, "上海", "浦东新区");
        assertTrue(Views.rows(list).toString(), Views.shows(list, "会议桌定制"));

        Views.clickRow(list, "会议桌定制");
        final ActivityBbxxDetailCp detail = App.start(App.next(info), ActivityBbxxDetailCp.class);
        Idle.until("its category", () -> "办公纸品".equals(Views.text(detail, R.id.txt_className)));
        // and the 信息子类 chosen (the first tag of the form's list)
        assertTrue(detail.findViewById(R.id.ll_className_child).isShown());
        assertEquals("办公纸品", Views.text(detail, R.id.txt_className_child));
        // 我已发布 → 编辑 opens it in the editor
        ListView publications = myPublications(3);
        tapRowAction(publications, 0, R.id.tv_edit);
        // Only the started class is checked, to show that the row's edit action opens the publish
        // form.
        assertEquals(ActivityPublishProductServiceCooperation.class.getName(),
                App.started((Activity) publications.getContext()).getComponent().getClassName());
    }

    /** A product published for his company (发布企业) is the company's: its 名片 shows and it is among the company's 历史合作. */
    @Test
    public void aProductPublishedForHisCompanyIsAmongTheCompanysMessages() throws Exception {
        // the company lets him publish for it (发布中心 → 编辑)
        server.add("UserPurview", "{\"UserId\":\"user-1\",\"OrgId\":\"ep-1\",\"Purviews\":[{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525112\","
                + "\"OperId\":\"0C878EA6-754C-4B6A-BC19-4359BBAFBA64\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
        // The UserPurview record added above lets the company picker offer ep-1 to user-1.
        main = ShopApp.main();
        ActivityPublishProductServiceCooperation form = form(R.id.layout_product, "产品信息发布");
        // Row 1, 发布企业, starts the company picker.
        tapRow((RecyclerView) form.findViewById(R.id.rv_info), 1);
        Intent request = App.started(form);
        ActivityPublishChooseOrg orgs = App.start(request, ActivityPublishChooseOrg.class);
        final RecyclerView orgRows = (RecyclerView) orgs.findViewById(R.id.swipe_target);
        Idle.until("his companies", () -> Views.shows(orgRows, "仁萨尔商贸有限公司"));
        View company = row(orgRows, Views.rowOf(orgRows, "仁萨尔商贸有限公司"));
        // The company row is tapped through its layout_item view.
        Views.tapInRow(orgRows, company, company.findViewById(R.id.layout_item));
        // Returns the picked company to the form before saving, so the message is saved as the
        // company's.
        App.handBack(orgs, request, form);
        save(form, "办公椅批发", true);

        Views.click(main, R.id.rb_home);
        ActivityMemberDirectory directory = App.start(App.homeTile(main, main.getString(R.string.home_member_directory)), ActivityMemberDirectory.class);
        final ListView companies = directory.findViewById(R.id.swipe_target);
        // The member directory lists companies, and the seeded company ep-1 must be among them.
        Idle.until("the companies", () -> Views.shows(companies, "仁萨尔商贸有限公司"));
        Views.clickRow(companies, "仁萨尔商贸有限公司");
        ActivityCompanyInfoShow profile = App.start(App.next(directory), ActivityCompanyInfoShow.class);
        // btn_history_info opens the company's list of published messages.
        Views.click(profile, R.id.btn_history_info);
        ActivityListWofbByID published = App.start(App.next(profile), ActivityListWofbByID.class);
        final ListView messages = published.findViewById(R.id.swipe_target);
        Idle.until("the new product among the company's messages", () -> Views.shows(messages, "办公椅批发"));
        Views.clickRow(messages, "办公椅批发");
        final ActivityBbxxDetailCp detail = App.start(App.next(published), ActivityBbxxDetailCp.class);
        // Views.texts gathers the texts of the whole window, so the caption can be looked for
        // wherever the detail shows it.
        Idle.until("the detail", () -> Views.texts(detail.getWindow().getDecorView()).contains("办公椅批发"));
        // rightButton is the 名片 button, which must show for a message published for a company.
        assertTrue("no 名片", detail.findViewById(R.id.rightButton).isShown());
        assertTrue(Views.texts(detail.getWindow().getDecorView()).contains("仁萨尔商贸有限公司"));
    }

    /** 我要发布 → 零售: user-5's shop. */
    private ActivityPublishRetailList herShop() {
        // Reads main, so the caller signs in the shop's owner first.
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        Views.settled(center);
        Views.click(center, R.id.layout_retail);
        ActivityPublishRetailList shop = App.start(App.next(center), ActivityPublishRetailList.class);
        // Waits until the shop screen has settled, so callers can read its shop details at once.
        Views.settled(shop);
        return shop;
    }

    @Test
    public void aChangedShopPhoneStaysWhenHerShopIsReopened() {
        main = ShopApp.main("13800000005", "123456");
        ActivityPublishRetailList shop = herShop();
        // layout_edInfo opens the editor of her shop details; its intent is kept for handing the
        // result back.
        Views.click(shop, R.id.layout_edInfo);
        Intent editIntent = App.next(shop);
        ActivityPublishRetailEditInfo edit = App.start(editIntent, ActivityPublishRetailEditInfo.class);
        ((EditText) edit.findViewById(R.id.ed_phone)).setText("13900000055");
        // tv_next saves, and the test treats the editor's finishing as the end of the save.
        Views.click(edit, R.id.tv_next);
        Idle.until("her details saved", edit::isFinishing);
        App.handBack(edit, editIntent, shop);

        // Reopening the shop must show the new phone at the end of tv_namePhone.
        assertTrue(Views.text(herShop(), R.id.tv_namePhone).endsWith("13900000055"));
        // and after she signs in again
        BaseApplication.getInstance().setUser(null);
        main = App.main("13800000005", "123456");
        assertTrue(Views.text(herShop(), R.id.tv_namePhone).endsWith("13900000055"));
    }

    @Test
    public void aShopkeeperPublishesGoodsInHerShopAndFindsThemInHerHistory() throws Exception {
        // user-5 keeps the shop 陈静便利店 (her details complete), with no goods yet.
        main = ShopApp.main("13800000005", "123456");
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        Views.settled(center);
        Views.click(center, R.id.layout_retail);
        ActivityPublishRetailList shop = App.start(App.next(center), ActivityPublishRetailList.class);
        final ListView goods = (ListView) shop.findViewById(R.id.swipe_target);
        // The empty view is set once the empty goods list has loaded.
        Idle.until("her empty shop", () -> goods.getEmptyView() != null);

        Views.click(shop, R.id.addLlyt);
        // Kept so the shop can be answered with RESULT_OK for this same request after the goods
        // are published.
        Intent add = App.next(shop);
        ActivityPublishRetailChooseProduct choose = App.start(add, ActivityPublishRetailChooseProduct.class);
        final ListView products = (ListView) choose.findViewById(R.id.swipe_target);
        Idle.until("the products", () -> products.getAdapter().getCount() > 0);
        // The loop finds the position of 东北大米 by product name, because the list's order is not
        // relied upon.
        int position = -1;
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            if ("东北大米".equals(((Product) products.getAdapter().getItem(i)).getProductName())) {
                position = i;
            }
        }
        // Ticking the goods makes their price and stock editable. The row is drawn again
        // afterwards, so the fields are read from a row in the ticked state.
        Views.tapIn(products, products.getAdapter().getView(position, null, products), R.id.iv_select);
        View rice = products.getAdapter().getView(position, null, products);
        // a price typed from its decimal point on
        ((EditText) rice.findViewById(R.id.ed_price)).setText(".");
        ((EditText) rice.findViewById(R.id.ed_price)).setText("52");
        // a stock longer than a number holds asks for the stock
        ((EditText) rice.findViewById(R.id.ed_stockNum)).setText("99999999999");
        Views.click(choose, R.id.tv_next);
        assertEquals(choose.getString(R.string.please_input) + "东北大米" + choose.getString(R.string.stock_number), ShadowToast.getTextOfLatestToast());
        ((EditText) rice.findViewById(R.id.ed_stockNum)).setText("30");
        Views.click(choose, R.id.tv_next);
        Idle.until("the goods published", choose::isFinishing);
        // Answering the shop as the choose screen would makes the shop reload its goods.
        shadowOf(shop).receiveResult(add, Activity.RESULT_OK, null);
        Idle.until("the goods in her shop", () -> goods.getAdapter().getCount() == 1);

        JSONObject retail = record("PosRetail", "MallId", "mall-5");
        // The stored price is 52. Typing "." first must not leave the price broken.
        assertEquals(52, retail.getInt("Price"));
        assertEquals(30, retail.getInt("Stock"));
        assertEquals("东北大米", retail.getJSONObject("Product").getString("ProductName"));

        // 我已发布 → 零售: what she published, by day
        ActivityPublishCenter published = App.start(App.myMenu(main, "我已发布"), ActivityPublishCenter.class);
        Views.click(published, R.id.layout_retail);
        ActivityPublishRetailHostory history = App.start(App.next(published), ActivityPublishRetailHostory.class);
        final ExpandableListView days = (ExpandableListView) history.findViewById(R.id.swipe_target);
        // Her history groups the goods by day; one publication today gives a single group.
        Idle.until("her history", () -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("东北大米", ((PosRetail) days.getExpandableListAdapter().getChild(0, 0)).getProduct().getProductName());
    }

    /** Her shop's 添加 → the goods she may choose (橄榄油 at 12, 20 in stock; 东北大米 with neither yet). */
    private ListView goodsToChoose() {
        // Signs in user-5, the shop owner, because herShop reads main.
        main = ShopApp.main("13800000005", "123456");
        ActivityPublishRetailList shop = herShop();
        Views.click(shop, R.id.addLlyt);
        ActivityPublishRetailChooseProduct choose = App.start(App.next(shop), ActivityPublishRetailChooseProduct.class);
        final ListView products = (ListView) choose.findViewById(R.id.swipe_target);
        // Both goods must show before rows are looked for by name.
        Idle.until("the products", () -> Views.shows(products, "橄榄油") && Views.shows(products, "东北大米"));
        return products;
    }

    /** The goods' row as the list shows it. */
    private static View shownRow(ListView products, String name) {
        // Lays the list out first, so its children match the rows on screen.
        Idle.frame();
        // getChildAt counts from the first visible row. For example, the row at position 3 with
        // position 1 first visible is child 2. A row off screen has no child.
        return products.getChildAt(Views.rowOf(products, name) - products.getFirstVisiblePosition());
    }

    /** A price with cents typed for goods stays when she ticks more goods. */
    @Test
    public void aPriceWithCentsStaysWhenMoreGoodsAreTicked() {
        ListView products = goodsToChoose();
        // Each tap and edit reads the row again through shownRow, because ticking can make the
        // list redraw its children.
        Views.tapIn(products, shownRow(products, "东北大米"), R.id.iv_select);
        ((EditText) shownRow(products, "东北大米").findViewById(R.id.ed_price)).setText("52.5");
        Views.tapIn(products, shownRow(products, "橄榄油"), R.id.iv_select);
        assertEquals("52.5", Views.text(shownRow(products, "东北大米"), R.id.ed_price));
        // The product item itself must hold 52.5, not just the text field. The delta of 0 asks for
        // an exact double.
        assertEquals(52.5, ((Product) products.getAdapter().getItem(Views.rowOf(products, "东北大米"))).getPrice(), 0);
    }

    /** A goods row the list draws again for goods of no price or stock shows no price or stock of the goods before. */
    @Test
    public void aRedrawnGoodsRowShowsNoPriceOrStockOfTheGoodsBefore() {
        ListView products = goodsToChoose();
        // 橄榄油 at 12, 20 in stock; 东北大米 with neither yet, drawn in 橄榄油's row as the list reuses it
        View row = products.getAdapter().getView(Views.rowOf(products, "橄榄油"), null, products);
        assertEquals("20", Views.text(row, R.id.ed_stockNum));
        // The same row is passed as convertView for 东北大米, as a list does when it reuses a row.
        products.getAdapter().getView(Views.rowOf(products, "东北大米"), row, products);
        assertEquals("东北大米", Views.text(row, R.id.tv_name));
        // Neither 橄榄油's price nor its stock may be left in the reused row.
        assertEquals("", Views.text(row, R.id.ed_price));
        assertEquals("", Views.text(row, R.id.ed_stockNum));
    }

    @Test
    public void publishAHotelOfHisOwnWithARoomType() throws Exception {
        main = ShopApp.main();
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        Views.settled(center);
        Views.click(center, R.id.layout_hotel);
        ActivityPublishHotel publish = App.start(App.next(center), ActivityPublishHotel.class);
        // The device is located in Beijing (the location stand-in's default position).
        final TextView city = (TextView) publish.findViewById(R.id.tv_choose_position);
        // Waits for the located city to show before searching.
        Idle.until("the city he is in", () -> "北京市".equals(city.getText().toString()));
        ((EditText) publish.findViewById(R.id.et_key_word)).setText("四合院");
        Views.click(publish, R.id.btn_query);
        ActivityPublishHotelList hotels = App.start(App.next(publish), ActivityPublishHotelList.class);
        // The search screen must have called the hotel list before its own-hotel button is used.
        Idle.until("the search", () -> server.calls().contains("api/App/Hotel/GetHotelList"));
        Views.settled(hotels);
        // Not among the listed hotels: he adds his own.
        Views.click(hotels, R.id.bt_create_hotel);

        ActivityPublishAddHotelDetail detail = App.start(App.next(hotels), ActivityPublishAddHotelDetail.class);
        ListView rooms = (ListView) detail.findViewById(R.id.swipe_target);
        // Position 0 of the detail list is the hotel's header with its name and address; position
        // 1 is the first room.
        View head = rooms.getAdapter().getView(0, null, rooms);
        // Tapping the name opens a prompt dialog, whose text is confirmed with button2.
        Views.tapIn(rooms, head, R.id.ed_hotel_name);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_dialog_prompt_message)).setText("胡同四合院客栈");
        Views.tap(name.findViewById(R.id.button2));
        Views.tapIn(rooms, head, R.id.layout_chooseAddres);
        Intent map = App.next(detail);
        // Answers the address screen with result code 101 and the Lat, Lon and address extras the
        // detail screen reads.
        shadowOf(detail).receiveResult(map, 101, new Intent().putExtra("Lat", 39.94).putExtra("Lon", 116.40)
                .putExtra("address", "北京市东城区南锣鼓巷8号"));
        // The room row is drawn after the header is filled in, and its fields are typed into
        // directly.
        View room = rooms.getAdapter().getView(1, null, rooms);
        ((EditText) room.findViewById(R.id.et_room_type)).setText("四合院大床房");
        // a price typed from its decimal point on
        ((EditText) room.findViewById(R.id.et_room_price)).setText(".");
        ((EditText) room.findViewById(R.id.et_room_price)).setText("480");
        Views.click(detail, R.id.rightButton);
        Idle.until("the hotel published", detail::isFinishing);

        JSONObject hotel = record("CategoryHotel", "Caption", "胡同四合院客栈");
        assertEquals("北京市东城区南锣鼓巷8号", hotel.getString("Address"));
        // With a single room at 480, LowPrice is that room's price.
        assertEquals(480, hotel.getInt("LowPrice"));
        assertEquals("user-1", hotel.getString("UserId"));
        assertEquals("四合院大床房", hotel.getJSONArray("RoomsInfo").getJSONObject(0).getString("RoomName"));
        // The hotel's publication must have gone through CheckHotelRelease on the server.
        assertTrue(server.calls().contains("api/App/Category/CheckHotelRelease"));
    }

    @Test
    public void chooseAHospitalGroupedByProvince() {
        main = ShopApp.main();
        // The help screen's "就医" listing filters by hospital (the help screens).
        ActivityHelpMain helpMain = App.start(App.homeTile(main, "互助会"), ActivityHelpMain.class);
        // tv_hospital opens the help listing filtered by hospital. Its ctv_area then opens the
        // hospital picker.
        Views.click(helpMain, R.id.tv_hospital);
        ActivityHelpBase help = App.start(App.next(helpMain), ActivityHelpBase.class);
        Views.click(help, R.id.ctv_area);
        Intent chooseIntent = App.next(help);
        ActivityChooseHospital choose = App.start(chooseIntent, ActivityChooseHospital.class);
        final ListView rows = (ListView) choose.findViewById(R.id.swipe_target);
        // Three hospitals in two provinces: a province row before each province's hospitals.
        Idle.until("the hospitals", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        assertEquals("上海市", ((SysCategoryHospitalInfo) rows.getAdapter().getItem(0)).getProvinceName());
        // Rows 1 and 2 are the two hospitals under 上海市, so 北京市's province row comes at position 3,
        // before its single hospital.
        assertEquals("北京市", ((SysCategoryHospitalInfo) rows.getAdapter().getItem(3)).getProvinceName());

        // Row 1 is the first hospital under the first province. Choosing it finishes the picker
        // with that hospital in its result.
        Views.clickRow(rows, 1);
        assertTrue(choose.isFinishing());
        SysCategoryHospitalInfo chosen = (SysCategoryHospitalInfo) shadowOf(choose).getResultIntent().getSerializableExtra("SysCategoryHospitalInfo");
        assertEquals("hospital-1", chosen.getHospitalId());
        // Handing the result back to the help screen must put the chosen hospital's caption into
        // ctv_area.
        App.handBack(choose, chooseIntent, help);
        assertEquals(chosen.getCaption(), ((TextView) help.findViewById(R.id.ctv_area)).getText().toString());
    }

    /** A new price and stock for one of her goods are saved, and no other screen opens. */
    @Test
    public void theShopkeeperChangesThePriceAndStockOfHerGoods() throws Exception {
        // A goods record of user-5's shop mall-5 at a price of 52 with 30 in stock.
        server.add("PosRetail", "{\"RetailId\":\"retail-5\",\"MallId\":\"mall-5\",\"UserId\":\"user-5\",\"Price\":52,\"Stock\":30,"
                + "\"CreatedOn\":\"2017-06-02 08:00:00\",\"Product\":{\"ProductId\":\"product-2\",\"ProductName\":\"东北大米\",\"Unit\":\"袋\",\"Images\":[]}}");
        main = ShopApp.main("13800000005", "123456");
        ActivityPublishRetailList shop = herShop();
        final ListView goods = (ListView) shop.findViewById(R.id.swipe_target);
        // The list must hold exactly that one goods record before its row is clicked.
        Idle.until("her goods", () -> goods.getAdapter().getCount() == 1);
        // Clicking a goods row opens a dialog with its price and stock; button2 saves them.
        Views.clickRow(goods, 0);
        ((EditText) Views.inDialog(R.id.ed_price)).setText("48");
        ((EditText) Views.inDialog(R.id.ed_stockNum)).setText("25");
        Views.tap(Views.inDialog(R.id.button2));
        // optInt gives 0 until the field holds a number, so the wait ends only once the price 48
        // is stored.
        Idle.until("the new price stored", () -> record("PosRetail", "RetailId", "retail-5").optInt("Price") == 48);
        assertEquals(25, record("PosRetail", "RetailId", "retail-5").getInt("Stock"));
        // No activity was started: the change stays within the dialog.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    /** The photo screen of a product's publish form. */
    private ActivityEditPhoto photoScreen() {
        main = ShopApp.main();
        ActivityPublishProductServiceCooperation form = form(R.id.layout_product, "产品信息发布");
        // layout_pic opens the photo screen for the form's pictures.
        Views.click(form, R.id.layout_pic);
        return App.start(App.next(form), ActivityEditPhoto.class);
    }

    /** 从相册选择, the album giving back that item. */
    private static void pickFromAlbum(ActivityEditPhoto photos, Uri item) {
        Views.click(photos, R.id.btn_pick_photo);
        // Answers the album screen with RESULT_OK and the picked item as its data.
        shadowOf(photos).receiveResult(App.next(photos), Activity.RESULT_OK, new Intent().setData(item));
    }

    /** A photo the album gives no file for adds no photo, and the photo screen goes on. */
    @Test
    public void aPickedPhotoWithoutAFileAddsNoPhoto() {
        ActivityEditPhoto photos = photoScreen();
        // A content Uri for which no item has been inserted, so the screen finds no file for it.
        pickFromAlbum(photos, Uri.parse("content://media/external/images/media/7"));
        Views.click(photos, R.id.btn_ok);
        // btn_ok returns the photo list in "list_pic", which must be empty.
        assertTrue(shadowOf(photos).getResultIntent().getStringArrayListExtra("list_pic").isEmpty());
    }

    /** An album item whose file is no picture (a text file) adds no photo, and the photo screen goes on. */
    @Test
    public void aPickedItemThatIsNoPictureAddsNoPhoto() throws Exception {
        // as on a device, decoding what is no picture gives no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ActivityEditPhoto photos = photoScreen();
        // the album holds an item whose file is a text
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "note.jpg");
        // The content resolver creates the item and assigns it a file path in its DATA column,
        // read back below.
        Uri item = photos.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = photos.getContentResolver().query(item, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // The parent directories of that path may not exist yet, so they are made before the text
        // is written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "not a picture".getBytes("UTF-8"));
        pickFromAlbum(photos, item);
        // The header counts no picture: "0" followed by the 张 string.
        assertEquals("0" + photos.getString(R.string.zhang), Views.text(photos, R.id.header_title));
        // The grid holds a single cell, and no photo was added for the text file.
        assertEquals(1, ((GridView) photos.findViewById(R.id.mGridView)).getAdapter().getCount());
        Views.click(photos, R.id.btn_ok);
        assertTrue(shadowOf(photos).getResultIntent().getStringArrayListExtra("list_pic").isEmpty());
    }

    /** The 帮协酒店 type of 我已发布 lists the hotel he published. */
    @Test
    public void theHotelTypeOfMyPublicationsListsMyHotel() {
        // A hotel of user-1 added to the seed, which brings his publications to three across all
        // types.
        server.add("CategoryHotel", "{\"HotelId\":\"chotel-9\",\"UserId\":\"user-1\",\"Caption\":\"胡同四合院客栈\",\"HeadImg\":\"\",\"CreateOn\":\"2017-06-05 10:00:00\"}");
        main = ShopApp.main();
        final ListView rows = myPublications(3);
        // lv_type is the type list of the publications screen. Choosing 帮协酒店 filters the rows to
        // hotels.
        Views.clickRow((ListView) ((Activity) rows.getContext()).findViewById(R.id.lv_type), "帮协酒店");
        // Only the added hotel is left after the filter, so the count falls from three to one.
        Idle.until("his hotel alone", () -> rows.getAdapter().getCount() == 1);
        assertEquals("胡同四合院客栈", ((GetMyCategory) rows.getAdapter().getItem(0)).getCaption());
    }
}
