package com.rensarel.smarttradetwo.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMMakeOrder;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMainLswlNew;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.activity.lswl.FragmentSelfPay;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGift;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftMain;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityShoppingCartNew;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift shop (issue 15): browsing from the home tile, the detail page's data bridge and the buy dialog,
 * ordering the cart, following one's orders from the FragmentMy menu, and receiving a gift someone sent.
 */
public class GiftShopTest extends ServerCase {
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        main = EApp.main();
    }

    @Test
    public void browseGiftsOpenOneAndPutItInTheCart() throws Exception {
        ActivityMainLswlNew shop = App.start(App.homeTile(main, main.getString(R.string.gift)), ActivityMainLswlNew.class);
        final ListView list = (ListView) shop.findViewById(R.id.swipe_target);
        Idle.until("the gift list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        list.performItemClick(list, 0, 0);
        Intent detail = App.next(shop);
        assertEquals("good-1", detail.getStringExtra("id"));
        ActivityGiftGoodsDetails details = App.start(detail, ActivityGiftGoodsDetails.class);
        // The page's script hands the goods record to the Android bridge; Robolectric runs no script.
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        ActivityGiftGoodsDetails.JSBridge bridge = (ActivityGiftGoodsDetails.JSBridge) shadowOf(page).getJavascriptInterface("Android");
        bridge.alert(record("PointShopGood", "GoodId", "good-1").toString());

        details.findViewById(R.id.btn_join_shopping_cart).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.btn_plus).performClick();
        buy.findViewById(R.id.btn_confirm).performClick();
        Idle.until("the cart record", () -> server.records("ShopingCart").contains("good-1"));

        JSONObject cart = null;
        JSONArray carts = new JSONArray(server.records("ShopingCart"));
        for (int i = 0; i < carts.length(); i++) {
            if ("good-1".equals(carts.getJSONObject(i).getJSONObject("GoodInfo").getString("GoodId"))) {
                cart = carts.getJSONObject(i);
            }
        }
        assertEquals(2, cart.getInt("Amount"));
        assertEquals("黑色", cart.getJSONObject("ModelInfo").getString("Name"));
        assertEquals("user-1", cart.getString("UserId"));
    }

    @Test
    public void orderTheCartWithPointsToFetchMyself() throws Exception {
        ActivityOrderGiftMain orders = App.start(App.myMenu(main, "商城订单"), ActivityOrderGiftMain.class);
        orders.findViewById(R.id.btn_shopping_cart).performClick();
        ActivityShoppingCartNew cart = App.start(App.next(orders), ActivityShoppingCartNew.class);
        // The cart loads on create and again on resume; each answer resets the selection.
        final ExpandableListView lines = (ExpandableListView) cart.findViewById(R.id.swipe_target);
        Idle.until("the cart loaded twice", () -> Collections.frequency(server.calls(), "api/App/PointShop/GetShopingCartInfoGroupedReplay") == 2
                && lines.getExpandableListAdapter().getGroupCount() == 1);
        Idle.forMillis(200);
        Idle.callsEnded();
        ((RadioButton) cart.findViewById(R.id.radio_integral)).setChecked(true);
        cart.findViewById(R.id.btn_all).performClick();
        cart.findViewById(R.id.btn_pay).performClick();
        Intent makeOrder = App.next(cart);
        assertEquals(0, makeOrder.getIntExtra("TAG", -1));
        ActivityMMakeOrder order = App.start(makeOrder, ActivityMMakeOrder.class);
        // His addresses (none) are looked up first: the screen then offers to add one, or to fetch the goods himself.
        Idle.until("his addresses", () -> server.calls().contains("api/App/Address/GetAddress") && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ((CheckBox) order.findViewById(R.id.cb_getself)).setChecked(true);
        order.findViewById(R.id.btn_makeorder).performClick();

        Intent cashier = App.started(order);
        assertEquals(ActivityShouyintai_Point.class.getName(), cashier.getComponent().getClassName());
        assertEquals("point", cashier.getStringExtra("payType"));
        JSONObject created = null;
        JSONArray all = new JSONArray(server.records("PointShopOrder"));
        for (int i = 0; i < all.length(); i++) {
            String id = all.getJSONObject(i).getString("OrderId");
            if (!id.equals("order-1") && !id.equals("order-2")) {
                created = all.getJSONObject(i);
            }
        }
        assertEquals(590, created.getInt("TotalIntegral"));
        assertEquals(0, created.getInt("OrderStauts"));
        assertEquals("user-1", created.getString("toSysuserId"));
        // The ordered cart line has left the cart.
        assertEquals("[]", server.records("ShopingCart").replace(" ", ""));
    }

    /**
     * An unpaid point order of user-1 worth that many points (amount 1 of good-2 at that price), paid from "商城订单" →
     * 全部 → its "pay" button: the cashier on his own point accounts (personal 1200, ep-1 shop points 300).
     */
    private ActivityShouyintai_Point cashierFor(int points) {
        server.add("PointShopOrder", "{'OrderId':'order-3','UserId':'user-1','createdBy':'user-1','toSysuserId':'user-1','Cat':0,"
                + "'OrderStauts':0,'PayAccountType':1,'TotalPrice':0,'TotalIntegral':" + points + ",'OrgID':'ep-1','OrgName':'仁萨尔商贸有限公司',"
                + "'OrderDetailsInfo':[{'Amount':1,'GoodId':'good-2','GoodName':'保温杯','GoodImgPath':'','Model':{'Name':'保温杯','Price':59,'Integral':" + points + "}}]}");
        ActivityOrderGiftMain orders = App.start(App.myMenu(main, "商城订单"), ActivityOrderGiftMain.class);
        orders.findViewById(R.id.btn_order_all).performClick();
        ActivityOrderGift list = App.start(App.next(orders), ActivityOrderGift.class);
        ordersShown(list);
        ((RadioButton) list.findViewById(R.id.radio_integral)).setChecked(true);
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        Idle.until("the unpaid order", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        int unpaid = "order-3".equals(((PointShopOrderInfoList) rows.getAdapter().getItem(0)).getOrderId()) ? 0 : 1;
        rows.getAdapter().getView(unpaid, null, rows).findViewById(R.id.btn_pos).performClick();

        ActivityShouyintai_Point cashier = App.start(App.next(list), ActivityShouyintai_Point.class);
        ((TabLayout) cashier.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        Idle.until("my point accounts page", () -> selfPay(cashier) != null && selfPay(cashier).getView() != null);
        final ListView accounts = (ListView) selfPay(cashier).getView().findViewById(R.id.swipe_target);
        Idle.until("my point accounts", () -> accounts.getAdapter().getCount() == 2);
        return cashier;
    }

    private static FragmentSelfPay selfPay(Activity cashier) {
        return App.fragment(cashier, FragmentSelfPay.class);
    }

    /** Waits until the order list has its enterprise filter (it starts on "全部") and so shows the orders. */
    private static void ordersShown(ActivityOrderGift list) {
        final TextView filter = (TextView) list.findViewById(R.id.tv_orgTitle);
        Idle.until("the orders of all his enterprises", () -> list.getString(R.string.all).equals(filter.getText().toString()));
    }

    /** Ticks the account in that row of the cashier's own-points page. */
    private static void tick(ActivityShouyintai_Point cashier, int row) {
        ListView accounts = (ListView) selfPay(cashier).getView().findViewById(R.id.swipe_target);
        accounts.getAdapter().getView(row, null, accounts).findViewById(R.id.cb_select).performClick();
    }

    @Test
    public void theCashierRefusesAccountsWithTooFewPoints() throws Exception {
        ActivityShouyintai_Point cashier = cashierFor(2000);
        tick(cashier, 0);
        tick(cashier, 1);
        cashier.findViewById(R.id.btn_pay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_prompt_message)).setText("123456");
        password.findViewById(R.id.button2).performClick();

        // 1200 + 300 points do not make 2000.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        Idle.forMillis(200);
        Idle.callsEnded();
        assertFalse(server.calls().contains("api/App/PointShop/BatchPayPointShopOrders"));
        assertEquals(0, record("PointShopOrder", "OrderId", "order-3").getInt("OrderStauts"));
    }

    @Test
    public void payAnOrderWithMyPointsAtTheCashier() throws Exception {
        ActivityShouyintai_Point cashier = cashierFor(590);
        tick(cashier, 0);
        cashier.findViewById(R.id.btn_pay).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_prompt_message)).setText("123456");
        password.findViewById(R.id.button2).performClick();

        Intent details = App.started(cashier);
        assertEquals(ActivityOrderGiftDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("order-3", details.getStringExtra("id"));
        assertEquals(4, record("PointShopOrder", "OrderId", "order-3").getInt("OrderStauts"));
        assertEquals("610", record("UserAccount", "UserId", "user-1").getString("Point"));
    }

    @Test
    public void followMyGiftOrdersPaidWithPoints() {
        ActivityOrderGiftMain orders = App.start(App.myMenu(main, "商城订单"), ActivityOrderGiftMain.class);
        orders.findViewById(R.id.btn_order_all).performClick();
        ActivityOrderGift list = App.start(App.next(orders), ActivityOrderGift.class);
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        ordersShown(list);
        // Paid with points: the seed order-1 of this user; order-2 was made by another user.
        ((RadioButton) list.findViewById(R.id.radio_integral)).setChecked(true);
        Idle.until("the point orders", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("order-1", ((PointShopOrderInfoList) rows.getAdapter().getItem(0)).getOrderId());
    }

    @Test
    public void receiveAGiftByGivingAnAddress() throws Exception {
        ActivityReceiveGift received = App.start(App.myMenu(main, "收到的礼品"), ActivityReceiveGift.class);
        final ListView rows = (ListView) received.findViewById(R.id.swipe_target);
        // It opens on the gift cards; the goods tab lists the gift order-2 that user-2 sent him.
        Idle.until("the gift cards", () -> server.calls().contains("api/App/PointShop/SearchPointShopOrderList"));
        received.findViewById(R.id.radio_gift_goods).performClick();
        Idle.until("the received gifts", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        PointShopOrderInfoList gift = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            PointShopOrderInfoList row = (PointShopOrderInfoList) rows.getAdapter().getItem(i);
            if ("order-2".equals(row.getOrderId())) {
                gift = row;
            }
        }
        received.goToReceive(gift);
        Intent choose = App.next(received);
        assertEquals(ActivityReceiverAddressManage.class.getName(), choose.getComponent().getClassName());
        // The address screen hands back the chosen address and the order id it was given.
        JSONObject address = new JSONObject().put("AddressFomarted", "上海市浦东新区世纪大道100号")
                .put("Linkman", "张伟").put("Telephone", "13800000001");
        shadowOf(received).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("json", address.toString()).putExtra("orderId", choose.getStringExtra("orderId")));
        Idle.until("the address on the order", () -> record("PointShopOrder", "OrderId", "order-2").has("address"));
        JSONObject order = record("PointShopOrder", "OrderId", "order-2");
        assertEquals("上海市浦东新区世纪大道100号", order.getString("address"));
        assertEquals("13800000001", order.getString("linkPhone"));
        assertTrue(server.calls().contains("api/App/PointShop/GSetMyReceivedGiftGoodAddress"));
    }
}
