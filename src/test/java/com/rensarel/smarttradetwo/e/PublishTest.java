package com.rensarel.smarttradetwo.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpBase;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpMain;
import com.rensarel.smarttradetwo.activity.publish.ActivityChooseHospital;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishAddHotelDetail;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenter;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenterNew;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishChooseType;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishHotel;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishHotelList;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishMine;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishProductServiceCooperation;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailChooseProduct;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailList;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.bean.hospital.SysCategoryHospitalInfo;
import com.rensarel.smarttradetwo.bean.publish.GetMyCategory;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing (issue 17): managing my publications from FragmentMy's "my publications", and choosing a
 * hospital as the help screens do.
 */
public class PublishTest extends ServerCase {
    private ActivityMain main;

    @Test
    public void deleteOneOfMyPublications() {
        main = EApp.main();
        ActivityPublishCenter center = App.start(App.myMenu(main, "我已发布"), ActivityPublishCenter.class);
        center.findViewById(R.id.layout_hotel).performClick();
        ActivityPublishMine mine = App.start(App.next(center), ActivityPublishMine.class);
        final ListView rows = (ListView) mine.findViewById(R.id.swipe_target);
        // newest first: the product he published (part C's CategoryMessage), then his seeded publication
        Idle.until("my publications", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("A4复印纸批发", ((GetMyCategory) rows.getAdapter().getItem(0)).getCaption());
        assertEquals("办公用品批发", ((GetMyCategory) rows.getAdapter().getItem(1)).getCaption());

        mine.onItemClick(1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Idle.until("the publication deleted", () -> !server.records("Category").contains("category-1"));
        Idle.until("the row gone", () -> rows.getAdapter().getCount() == 1);
    }

    /** The row view the form's list shows at that position. */
    private static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void publishAProduct() throws Exception {
        main = EApp.main();
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        center.findViewById(R.id.layout_product).performClick();
        ActivityPublishChooseType types = App.start(App.started(center), ActivityPublishChooseType.class);
        row((RecyclerView) types.findViewById(R.id.swipe_target), 0).findViewById(R.id.layout).performClick();
        ActivityPublishProductServiceCooperation form = App.start(App.started(types), ActivityPublishProductServiceCooperation.class);
        RecyclerView rows = (RecyclerView) form.findViewById(R.id.rv_info);

        ((EditText) row(rows, 0).findViewById(R.id.ed_content)).setText("A4打印纸");
        row(rows, 3).findViewById(R.id.layout).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ListView tagList = (ListView) tags.findViewById(R.id.mListView);
        tagList.getAdapter().getView(0, null, tagList).findViewById(R.id.layout).performClick();
        tags.findViewById(R.id.button2).performClick();
        ((EditText) row(rows, 4).findViewById(R.id.ed_content)).setText("25");
        ((EditText) row(rows, 4).findViewById(R.id.ed_uint)).setText("包");
        row(rows, 5).findViewById(R.id.layout).performClick();
        Intent cities = App.next(form);
        shadowOf(form).receiveResult(cities, 109, new Intent().putExtra("city", new City("310100", "上海", "310000", "SH", "shanghai")));
        form.findViewById(R.id.rightButton).performClick();
        Idle.until("the product published", form::isFinishing);

        JSONObject product = null;
        JSONArray messages = new JSONArray(server.records("CategoryMessage"));
        for (int i = 0; i < messages.length(); i++) {
            if ("A4打印纸".equals(messages.getJSONObject(i).optString("Caption"))) {
                product = messages.getJSONObject(i);
            }
        }
        assertEquals(0, product.getInt("MessagesType"));
        assertEquals("cat-paper", product.getString("CategoryClassId"));
        assertEquals("25", product.getJSONObject("BaseInfo").getString("Point"));
        assertEquals("包", product.getJSONObject("BaseInfo").getString("PointUnit"));
        assertEquals("上海", product.getJSONObject("BaseInfo").getJSONObject("locationInfo").getString("CityName"));
    }

    @Test
    public void aShopkeeperPublishesGoodsInHerShop() throws Exception {
        // user-5 keeps the shop 陈静便利店 (her details complete), with no goods yet.
        main = EApp.main("13800000005", "123456");
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        center.findViewById(R.id.layout_retail).performClick();
        ActivityPublishRetailList shop = App.start(App.next(center), ActivityPublishRetailList.class);
        final ListView goods = (ListView) shop.findViewById(R.id.swipe_target);
        Idle.until("her empty shop", () -> goods.getEmptyView() != null);

        shop.findViewById(R.id.addLlyt).performClick();
        Intent add = App.next(shop);
        ActivityPublishRetailChooseProduct choose = App.start(add, ActivityPublishRetailChooseProduct.class);
        final ListView products = (ListView) choose.findViewById(R.id.swipe_target);
        Idle.until("the products", () -> products.getAdapter().getCount() > 0);
        int position = -1;
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            if ("东北大米".equals(((Product) products.getAdapter().getItem(i)).getProductName())) {
                position = i;
            }
        }
        products.getAdapter().getView(position, null, products).findViewById(R.id.iv_select).performClick();
        View rice = products.getAdapter().getView(position, null, products);
        ((EditText) rice.findViewById(R.id.ed_price)).setText("52");
        ((EditText) rice.findViewById(R.id.ed_stockNum)).setText("30");
        choose.findViewById(R.id.tv_next).performClick();
        Idle.until("the goods published", choose::isFinishing);
        shadowOf(shop).receiveResult(add, Activity.RESULT_OK, null);
        Idle.until("the goods in her shop", () -> goods.getAdapter().getCount() == 1);

        JSONObject retail = record("PosRetail", "MallId", "mall-5");
        assertEquals(52, retail.getInt("Price"));
        assertEquals(30, retail.getInt("Stock"));
        assertEquals("东北大米", retail.getJSONObject("Product").getString("ProductName"));
    }

    @Test
    public void publishAHotelOfHisOwnWithARoomType() throws Exception {
        main = EApp.main();
        ActivityPublishCenterNew center = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        center.findViewById(R.id.layout_hotel).performClick();
        ActivityPublishHotel publish = App.start(App.next(center), ActivityPublishHotel.class);
        // The device is located in Beijing (the location stand-in's default position).
        final TextView city = (TextView) publish.findViewById(R.id.tv_choose_position);
        Idle.until("the city he is in", () -> "北京市".equals(city.getText().toString()));
        ((EditText) publish.findViewById(R.id.et_key_word)).setText("四合院");
        publish.findViewById(R.id.btn_query).performClick();
        ActivityPublishHotelList hotels = App.start(App.next(publish), ActivityPublishHotelList.class);
        Idle.until("the search", () -> server.calls().contains("api/App/Hotel/GetHotelList"));
        // Not among the listed hotels: he adds his own.
        hotels.findViewById(R.id.rightButton).performClick();

        ActivityPublishAddHotelDetail detail = App.start(App.next(hotels), ActivityPublishAddHotelDetail.class);
        ListView rooms = (ListView) detail.findViewById(R.id.swipe_target);
        View head = rooms.getAdapter().getView(0, null, rooms);
        head.findViewById(R.id.ed_hotel_name).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_dialog_prompt_message)).setText("胡同四合院客栈");
        name.findViewById(R.id.button2).performClick();
        head.findViewById(R.id.layout_chooseAddres).performClick();
        Intent map = App.next(detail);
        shadowOf(detail).receiveResult(map, 101, new Intent().putExtra("Lat", 39.94).putExtra("Lon", 116.40)
                .putExtra("address", "北京市东城区南锣鼓巷8号"));
        View room = rooms.getAdapter().getView(1, null, rooms);
        ((EditText) room.findViewById(R.id.et_room_type)).setText("四合院大床房");
        ((EditText) room.findViewById(R.id.et_room_price)).setText("480");
        detail.findViewById(R.id.rightButton).performClick();
        Idle.until("the hotel published", detail::isFinishing);

        JSONObject hotel = record("CategoryHotel", "Caption", "胡同四合院客栈");
        assertEquals("北京市东城区南锣鼓巷8号", hotel.getString("Address"));
        assertEquals(480, hotel.getInt("LowPrice"));
        assertEquals("user-1", hotel.getString("UserId"));
        assertEquals("四合院大床房", hotel.getJSONArray("RoomsInfo").getJSONObject(0).getString("RoomName"));
        assertTrue(server.calls().contains("api/App/Category/CheckHotelRelease"));
    }

    @Test
    public void chooseAHospitalGroupedByProvince() {
        main = EApp.main();
        // The help screen's "就医" listing filters by hospital (part D's screens).
        ActivityHelpMain helpMain = App.start(App.homeTile(main, "互助会"), ActivityHelpMain.class);
        helpMain.findViewById(R.id.tv_hospital).performClick();
        ActivityHelpBase help = App.start(App.next(helpMain), ActivityHelpBase.class);
        help.findViewById(R.id.ctv_area).performClick();
        Intent chooseIntent = App.next(help);
        ActivityChooseHospital choose = App.start(chooseIntent, ActivityChooseHospital.class);
        final ListView rows = (ListView) choose.findViewById(R.id.swipe_target);
        // Three hospitals in two provinces: a province row before each province's hospitals.
        Idle.until("the hospitals", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        assertEquals("上海市", ((SysCategoryHospitalInfo) rows.getAdapter().getItem(0)).getProvinceName());
        assertEquals("北京市", ((SysCategoryHospitalInfo) rows.getAdapter().getItem(3)).getProvinceName());

        rows.performItemClick(rows, 1, 1);
        assertTrue(choose.isFinishing());
        SysCategoryHospitalInfo chosen = (SysCategoryHospitalInfo) shadowOf(choose).getResultIntent().getSerializableExtra("SysCategoryHospitalInfo");
        assertEquals("hospital-1", chosen.getHospitalId());
        shadowOf(help).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals(chosen.getCaption(), ((TextView) help.findViewById(R.id.ctv_area)).getText().toString());
    }
}
