package com.rensarel.smarttradetwo.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityChooseReceiverAndMakeOrderForShopingCar;
import com.rensarel.smarttradetwo.activity.lswl.ActivityExchangeGiftCard;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGoodsDetail;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMMakeOrder;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMainLswlNew;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.lswl.ActivitySMSCodeEntry;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.activity.lswl.FragmentSelfPay;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityManageCustomerAndPublisher;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGift;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftMain;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityShoppingCartNew;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenterNew;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDpmUser;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.utils.GsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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
 * The gift shop: browsing from the home tile, the detail page's data bridge and the buy dialog,
 * ordering the cart, paying and cancelling one's orders from the FragmentMy menu, receiving a gift someone sent,
 * accepting and exchanging a gift card, and the shop's customer service staff.
 */
public class GiftShopTest extends ServerCase {
    private ActivityMain main;

    private void logIn() {
        main = ShopApp.main();
    }

    @Test
    public void browseGiftsOpenOneAndPutItInTheCart() throws Exception {
        logIn();
        ActivityMainLswlNew shop = App.start(App.homeTile(main, main.getString(R.string.gift)), ActivityMainLswlNew.class);
        final ListView list = (ListView) shop.findViewById(R.id.swipe_target);
        Idle.until("the gift list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Idle.until("the gift's image", () -> list.getChildCount() > 0 && Views.glideLoaded(list.getChildAt(0).findViewById(R.id.img_ImgUrl)));

        Views.clickRow(list, 0);
        Intent detail = App.next(shop);
        assertEquals("good-1", detail.getStringExtra("id"));
        ActivityGiftGoodsDetails details = App.start(detail, ActivityGiftGoodsDetails.class);
        // Robolectric loads no page and runs no script: the page is told it has finished, and its script hands the
        // goods record to the Android bridge.
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Views.runPageScripts(page);

        Views.click(details, R.id.btn_join_shopping_cart);
        Dialog buy = ShadowDialog.getLatestDialog();
        Idle.until("the gift's image in the buy dialog", () -> Views.glideLoaded(buy.findViewById(R.id.iv_pic)));
        Views.tap(buy.findViewById(R.id.btn_plus));
        Views.tap(buy.findViewById(R.id.btn_confirm));
        Idle.until("the cart record", () -> server.records("ShopingCart").contains("good-1"));

        JSONObject cart = null;
        for (JSONObject line : records("ShopingCart")) {
            if ("good-1".equals(line.getJSONObject("GoodInfo").getString("GoodId"))) {
                cart = line;
            }
        }
        assertEquals(2, cart.getInt("Amount"));
        assertEquals("黑色", cart.getJSONObject("ModelInfo").getString("Name"));
        assertEquals("user-1", cart.getString("UserId"));
    }

    /** 分享 on a gift asks for its image's thumbnail (its path on the image's host) and hands the share on; no share platform is reachable here. */
    @Test
    public void shareAGift() throws Exception {
        logIn();
        ActivityGiftGoodsDetails details = giftDetails("保温杯");

        Views.click(details, R.id.rightButton);
        Idle.until("the share's end", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 商城订单's cart, logged in, once both its loads (on create and on resume) are answered. */
    private ActivityShoppingCartNew cart() throws Exception {
        logIn();
        ActivityOrderGiftMain orders = App.start(App.myMenu(main, "商城订单"), ActivityOrderGiftMain.class);
        Views.click(orders, R.id.btn_shopping_cart);
        ActivityShoppingCartNew cart = App.start(App.next(orders), ActivityShoppingCartNew.class);
        // The cart loads on create and again on resume; each answer resets the selection.
        final ExpandableListView lines = (ExpandableListView) cart.findViewById(R.id.swipe_target);
        Idle.until("the cart loaded twice", () -> Collections.frequency(server.calls(), "api/App/PointShop/GetShopingCartInfoGroupedReplay") == 2
                && lines.getExpandableListAdapter().getGroupCount() == 1);
        Idle.forMillis(200);
        Idle.callsEnded();
        return cart;
    }

    @Test
    public void orderTheCartWithPointsToFetchMyself() throws Exception {
        ActivityShoppingCartNew cart = cart();
        Views.click(cart, R.id.radio_integral);
        Views.click(cart, R.id.btn_all);
        // one line of one piece (the rows show their own prices in views of the same id)
        View bottom = (View) cart.findViewById(R.id.btn_all).getParent();
        assertEquals("共1件，共590积分", Views.text(bottom, R.id.tv_money));
        Views.click(cart, R.id.btn_pay);
        Intent makeOrder = App.next(cart);
        assertEquals(0, makeOrder.getIntExtra("TAG", -1));
        ActivityMMakeOrder order = App.start(makeOrder, ActivityMMakeOrder.class);
        // His addresses (none) are looked up first: the screen then offers to add one, or to fetch the goods himself.
        Idle.until("his addresses", () -> server.calls().contains("api/App/Address/GetAddress") && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Views.click(order, R.id.cb_getself);
        Views.click(order, R.id.btn_makeorder);

        Intent cashier = App.started(order);
        assertEquals(ActivityShouyintai_Point.class.getName(), cashier.getComponent().getClassName());
        assertEquals("point", cashier.getStringExtra("payType"));
        JSONObject created = null;
        for (JSONObject one : records("PointShopOrder")) {
            if (one.getString("OrderId").startsWith("order-") && one.getInt("OrderStauts") == 0) {
                created = one;
            }
        }
        assertEquals(590, created.getInt("TotalIntegral"));
        assertEquals("user-1", created.getString("toSysuserId"));
        // The ordered cart line has left the cart.
        assertEquals("[]", server.records("ShopingCart").replace(" ", ""));
    }

    /** Opens the gift of that name from the home tile, its page not loaded yet. */
    private ActivityGiftGoodsDetails giftPage(String name) throws Exception {
        ActivityMainLswlNew shop = App.start(App.homeTile(main, main.getString(R.string.gift)), ActivityMainLswlNew.class);
        final ListView list = (ListView) shop.findViewById(R.id.swipe_target);
        Idle.until("the gift list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Views.clickRow(list, name);
        ActivityGiftGoodsDetails details = App.start(App.next(shop), ActivityGiftGoodsDetails.class);
        return details;
    }

    /** Opens the gift of that name from the home tile, and lets its page finish and hand its goods to the bridge. */
    private ActivityGiftGoodsDetails giftDetails(String name) throws Exception {
        ActivityGiftGoodsDetails details = giftPage(name);
        WebView page = (WebView) details.findViewById(R.id.swipe_target);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Views.runPageScripts(page);
        return details;
    }

    /** 立即购买 on the gift, OK in the buy dialog: the order form, once it has looked up his addresses. */
    private ActivityMMakeOrder buyNow(ActivityGiftGoodsDetails details) {
        Views.click(details, R.id.btn_buy_now);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        ActivityMMakeOrder order = App.start(App.next(details), ActivityMMakeOrder.class);
        Idle.until("his addresses", () -> server.calls().contains("api/App/Address/GetAddress") && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return order;
    }

    /** A gift bought where the shop gives another with it: the order holds the given good (保温杯), not the bought one twice. */
    @Test
    public void buyAGiftThatComesWithAnotherAndFetchBoth() throws Exception {
        server.add("PointShopSalesInfo", "{'BuyProductId':'good-1','NeedBuy':1,'Name':'买耳机送保温杯',"
                + "'GiftInfo':{'GoodId':'good-2','Amount':1,'Model':{'Name':'保温杯','Price':59,'Integral':590}}}");
        logIn();
        ActivityMMakeOrder order = buyNow(giftDetails("蓝牙耳机"));
        Views.click(order, R.id.cb_getself);
        Views.click(order, R.id.btn_makeorder);

        App.started(order);
        List<String> goods = new ArrayList<>();
        for (JSONObject one : records("PointShopOrder")) {
            if (one.getString("OrderId").startsWith("order-") && one.getInt("OrderStauts") == 0) {
                goods.add(one.getJSONArray("OrderDetailsInfo").getJSONObject(0).getString("GoodId"));
            }
        }
        Collections.sort(goods);
        assertEquals("[good-1, good-2]", goods.toString());
    }

    /** The buyer empties the count field of the bought gift and taps +: it counts on from what it held. */
    @Test
    public void emptyTheCountOfABoughtGiftAndTapPlus() throws Exception {
        logIn();
        ActivityMMakeOrder order = buyNow(giftDetails("蓝牙耳机"));
        Views.click(order, R.id.cb_getself);
        ListView goods = (ListView) order.findViewById(R.id.good_list);
        View row = goods.getChildAt(0);
        ((EditText) row.findViewById(R.id.et_count)).setText("");
        Views.tap(row.findViewById(R.id.tv_plus));

        assertEquals("2", Views.text(row, R.id.et_count));
        assertEquals("2", Views.text(order, R.id.good_count));
    }

    /** With his default address on the order form he ticks 自提 and leaves the app a moment: back, he still fetches it himself. */
    @Test
    public void selfPickupStaysTickedWhenTheOrderFormComesBack() throws Exception {
        server.add("Address", "{'AddressId':'addr-1','ObjectType':1,'ObjectId':'user-1','Linkman':'张伟','Telephone':'13800000001',"
                + "'AddressFomarted':'上海上海浦东新区世纪大道100号','IsDefault':true}");
        logIn();
        ActivityGiftGoodsDetails details = giftDetails("蓝牙耳机");
        Views.click(details, R.id.btn_buy_now);
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        ActivityController<ActivityMMakeOrder> form = Robolectric.buildActivity(ActivityMMakeOrder.class, App.next(details)).setup().visible();
        ActivityMMakeOrder order = form.get();
        ListView receivers = (ListView) order.findViewById(R.id.receiverList);
        Idle.until("his default address", () -> Views.shows(receivers, "张伟"));
        Idle.callsEnded();
        Views.click(order, R.id.ll_getself);

        form.pause().stop().restart().start().resume();
        Idle.forMillis(200);
        Idle.callsEnded();
        assertTrue(((CheckBox) order.findViewById(R.id.cb_getself)).isChecked());
        assertFalse(Views.shows(receivers, "张伟"));
    }

    /** 分享 tapped before the gift's page has handed its goods over does nothing yet (no thumbnail to ask for). */
    @Test
    public void shareAGiftBeforeItsPageHasLoaded() throws Exception {
        logIn();
        ActivityGiftGoodsDetails details = giftPage("保温杯");

        Views.click(details, R.id.rightButton);
        Idle.forMillis(200);
        Idle.callsEnded();
        assertFalse(server.calls().contains("api/App/Files/GetImgThrmbnail"));
        assertFalse(details.isFinishing());
    }

    /**
     * Adds an unpaid point order order-3 of user-1 worth that many points (amount 1 of good-2 at that price) and opens
     * "商城订单" → 全部 → 积分, which lists it beside his paid order-1; answers the list once it shows both.
     */
    private ListView unpaidOrderListed(int points) {
        server.add("PointShopOrder", "{'OrderId':'order-3','UserId':'user-1','createdBy':'user-1','toSysuserId':'user-1','Cat':0,"
                + "'OrderStauts':0,'PayAccountType':1,'TotalPrice':0,'TotalIntegral':" + points + ",'OrgID':'ep-1','OrgName':'仁萨尔商贸有限公司',"
                + "'OrderDetailsInfo':[{'Amount':1,'GoodId':'good-2','GoodName':'保温杯','GoodImgPath':'','Model':{'Name':'保温杯','Price':59,'Integral':" + points + "}}]}");
        logIn();
        ActivityOrderGift list = orderList();
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        Idle.until("the unpaid order", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        return rows;
    }

    /** "商城订单" → 全部 → 积分, once the list shows the orders of all his enterprises. */
    private ActivityOrderGift orderList() {
        ActivityOrderGiftMain orders = App.start(App.myMenu(main, "商城订单"), ActivityOrderGiftMain.class);
        Views.click(orders, R.id.btn_order_all);
        ActivityOrderGift list = App.start(App.next(orders), ActivityOrderGift.class);
        final TextView filter = (TextView) list.findViewById(R.id.tv_orgTitle);
        Idle.until("the orders of all his enterprises", () -> list.getString(R.string.all).equals(filter.getText().toString()));
        Views.click(list, R.id.radio_integral);
        return list;
    }

    /** Taps the view in that row of the list as the adapter draws it. */
    private static void tapInRow(ListView rows, int row, int viewId) {
        Views.tapIn(rows, rows.getAdapter().getView(row, null, rows), viewId);
    }

    /** The unpaid order's "pay" button: the cashier on his own point accounts (personal 1200, ep-1 shop points 300). */
    private ActivityShouyintai_Point cashierFor(int points) {
        ListView rows = unpaidOrderListed(points);
        tapInRow(rows, rowOfOrder(rows, "order-3"), R.id.btn_pos);
        ActivityShouyintai_Point cashier = App.start(App.next((Activity) rows.getContext()), ActivityShouyintai_Point.class);
        TabLayout tabs = (TabLayout) cashier.findViewById(R.id.mTabLayout);
        Views.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        Idle.until("my point accounts page", () -> selfPay(cashier) != null && selfPay(cashier).getView() != null);
        final ListView accounts = (ListView) selfPay(cashier).getView().findViewById(R.id.swipe_target);
        Idle.until("my point accounts", () -> accounts.getAdapter().getCount() == 2);
        return cashier;
    }

    private static FragmentSelfPay selfPay(Activity cashier) {
        return App.fragment(cashier, FragmentSelfPay.class);
    }

    /** Ticks the account in that row of the cashier's own-points page. */
    private static void tick(ActivityShouyintai_Point cashier, int row) {
        tapInRow((ListView) selfPay(cashier).getView().findViewById(R.id.swipe_target), row, R.id.cb_select);
    }

    /** Pays at the cashier: "支付", then his password in the dialog and OK. */
    private static void payWithPassword(Activity cashier, String password) {
        Views.click(cashier, R.id.btn_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_prompt_message)).setText(password);
        Views.tap(dialog.findViewById(R.id.button2));
    }

    @Test
    public void theCashierRefusesAccountsWithTooFewPoints() throws Exception {
        ActivityShouyintai_Point cashier = cashierFor(2000);
        tick(cashier, 0);
        tick(cashier, 1);
        payWithPassword(cashier, "123456");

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
        payWithPassword(cashier, "123456");

        Intent details = App.started(cashier);
        assertEquals(ActivityOrderGiftDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("order-3", details.getStringExtra("id"));
        assertEquals(4, record("PointShopOrder", "OrderId", "order-3").getInt("OrderStauts"));
        assertEquals("610", record("UserAccount", "UserId", "user-1").getString("Point"));
    }

    @Test
    public void cancelAnUnpaidOrderAndFollowThePaidOne() throws Exception {
        ListView rows = unpaidOrderListed(590);
        // Paid with points: the seed order-1 of this user (order-2 was made by another user) and the unpaid order-3.
        assertEquals("order-1", ((PointShopOrderInfoList) rows.getAdapter().getItem(1 - rowOfOrder(rows, "order-3"))).getOrderId());

        tapInRow(rows, rowOfOrder(rows, "order-3"), R.id.btn_neg);
        Views.tap(Views.inDialog(R.id.btn_pos));
        Idle.until("the order cancelled", () -> record("PointShopOrder", "OrderId", "order-3") == null);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void receiveAGiftByGivingAnAddress() throws Exception {
        logIn();
        ActivityReceiveGift received = App.start(App.myMenu(main, "收到的礼品"), ActivityReceiveGift.class);
        final ListView rows = (ListView) received.findViewById(R.id.swipe_target);
        // It opens on the gift cards; the goods tab lists the gift order-2 that user-2 sent him, still to be sent.
        Idle.until("the gift cards", () -> server.calls().contains("api/App/PointShop/SearchPointShopOrderList"));
        Views.click(received, R.id.radio_gift_goods);
        int row = orderRow(rows, "order-2");
        tapInRow(rows, row, R.id.btn_pos);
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
    }

    /** The row of that order in a list of orders, once the list shows it. */
    private static int orderRow(ListView rows, String orderId) {
        Idle.until("the order " + orderId, () -> rowOfOrder(rows, orderId) >= 0);
        return rowOfOrder(rows, orderId);
    }

    private static int rowOfOrder(ListView rows, String orderId) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (orderId.equals(((PointShopOrderInfoList) rows.getAdapter().getItem(i)).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void acceptAGiftCardWithTheCodeSentToMeAndExchangeItForPoints() throws Exception {
        logIn();
        ActivityReceiveGift received = App.start(App.myMenu(main, "收到的礼品"), ActivityReceiveGift.class);
        ListView rows = (ListView) received.findViewById(R.id.swipe_target);
        // the gift card order-5: two 500-point cards user-2 sent him, waiting to be accepted
        tapInRow(rows, orderRow(rows, "order-5"), R.id.btn_pos);
        ActivitySMSCodeEntry entry = App.start(App.next(received), ActivitySMSCodeEntry.class);

        // A code that is not the card's is refused, and the card waits still.
        ((EditText) entry.findViewById(R.id.edt_content)).setText("111111");
        Views.click(entry, R.id.btn_confirm);
        Idle.until("the refusal", () -> Views.dialogTexts().contains(entry.getString(R.string.exchange_failure_tips)));
        assertEquals(1, record("PointShopOrder", "OrderId", "order-5").getInt("OrderStauts"));
        Views.tap(Views.inDialog(R.id.btn_pos));

        // The code of the SMS the card's receiver got.
        ((EditText) entry.findViewById(R.id.edt_content)).setText(record("PointShopOrder", "OrderId", "order-5").getString("VerifyCode"));
        Views.click(entry, R.id.btn_confirm);
        Idle.until("the card accepted", () -> Views.dialogTexts().contains(entry.getString(R.string.exchange_success_tips)));
        assertEquals(2, record("PointShopOrder", "OrderId", "order-5").getInt("OrderStauts"));
        // "去查看": the received gifts again, where the card now offers "兑换".
        Views.tap(Views.inDialog(R.id.btn_pos));
        ActivityReceiveGift again = App.start(App.next(entry), ActivityReceiveGift.class);
        ListView cards = (ListView) again.findViewById(R.id.swipe_target);
        tapInRow(cards, orderRow(cards, "order-5"), R.id.btn_pos);
        ActivityExchangeGiftCard exchange = App.start(App.next(again), ActivityExchangeGiftCard.class);
        Views.settled(exchange);
        Views.click(exchange, R.id.tv_userAccount);
        Views.tap(Views.inDialog(R.id.btn_pos));

        Idle.until("the card exchanged", exchange::isFinishing);
        assertEquals(3, record("PointShopOrder", "OrderId", "order-5").getInt("OrderStauts"));
        // 2 cards of 500 points on his 1200.
        assertEquals("2200", record("UserAccount", "UserId", "user-1").getString("Point"));
    }

    @Test
    public void makeMyselfAPublisherOfMyShop() throws Exception {
        // user-5 runs the certified shop enterprise ep-5, with the rights to manage its service staff and publishers.
        main = ShopApp.main("13800000005", "123456");
        ActivityOrderGiftMain shop = App.start(App.myMenu(main, "商城订单"), ActivityOrderGiftMain.class);
        Idle.until("the staff rights", () -> shop.findViewById(R.id.btn_manage_publisher).getVisibility() == View.VISIBLE);
        Views.click(shop, R.id.btn_manage_publisher);
        ActivityManageCustomerAndPublisher staff = App.start(App.next(shop), ActivityManageCustomerAndPublisher.class);
        Idle.until("her shop", () -> "陈静便利店".equals(Views.text(staff, R.id.tv_orgTitle)));
        Views.settled(staff);
        ListView list = (ListView) staff.findViewById(R.id.swipe_target);
        assertEquals(0, list.getAdapter().getCount());

        Views.click(staff, R.id.rightButton);
        Intent request = App.next(staff);
        ActivityChooseDpmUser chooser = App.start(request, ActivityChooseDpmUser.class);
        ListView members = (ListView) chooser.findViewById(R.id.swipe_target);
        Idle.until("her staff", () -> members.getAdapter() != null && Views.shows(members, "陈静"));
        Views.clickRow(members, "陈静");
        Views.click(chooser, R.id.rightButton);
        App.handBack(chooser, request, staff);

        Idle.until("the publisher listed", () -> list.getAdapter().getCount() == 1);
        assertTrue(Views.rows(list).get(0).contains("陈静"));
        JSONObject member = null;
        for (JSONObject one : records("EpUser")) {
            member = "user-5".equals(one.getString("UserId")) && "ep-5".equals(one.getString("OrgId")) ? one : member;
        }
        assertTrue(member.getBoolean("IsShopManager"));
        assertFalse(member.optBoolean("IsShopService"));
        // As a publisher of a shop she may now publish to the mall.
        ActivityPublishCenterNew publish = App.start(App.myMenu(main, "我要发布"), ActivityPublishCenterNew.class);
        Idle.until("the publisher check", () -> server.calls().contains("api/App/PointShop/CheckUserIsShopManager"));
        Views.settled(publish);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.layout_rensaRelShoppingMallParent).getVisibility());
    }

    @Test
    public void theOlderCashierTakesMyPointsOnlyWithMyPassword() throws Exception {
        server.add("PointShopOrder", "{'OrderId':'order-3','UserId':'user-1','createdBy':'user-1','toSysuserId':'user-1','Cat':0,"
                + "'OrderStauts':0,'PayAccountType':1,'TotalPrice':0,'TotalIntegral':590,'OrgID':'ep-1'}");
        logIn();
        // No screen starts this cashier any more; its callers handed it the ordered cart lines and order ids.
        ShopingCartInfo line = GsonHelper.getGson().fromJson(server.records("ShopingCart").replaceAll("^\\[|\\]$", ""), ShopingCartInfo.class);
        ArrayList<ShopingCartInfo> lines = new ArrayList<>(Collections.singletonList(line));
        ArrayList<String> ids = new ArrayList<>(Collections.singletonList("order-3"));
        Intent intent = new Intent(main, ActivityShouyintai.class).putExtra("list_ShopingCartInfos", lines)
                .putExtra("count_receiver", 1).putExtra("Ids", ids).putExtra("payType", "point");
        ActivityShouyintai cashier = Robolectric.buildActivity(ActivityShouyintai.class, intent).setup().visible().get();
        Idle.callsEnded();

        Views.click(cashier, R.id.buy_UserPoint);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_prompt_message)).setText("654321");
        Views.tap(dialog.findViewById(R.id.button2));
        assertEquals(cashier.getString(R.string.pwd_wrong_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("api/App/PointShop/BatchPayPointShopOrder"));

        Views.click(cashier, R.id.buy_UserPoint);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_prompt_message)).setText("123456");
        Views.tap(dialog.findViewById(R.id.button2));
        Idle.until("the payment", cashier::isFinishing);
        assertEquals(4, record("PointShopOrder", "OrderId", "order-3").getInt("OrderStauts"));
        assertEquals("610", record("UserAccount", "UserId", "user-1").getString("Point"));
    }

    /** The cart's line (its cart id dropped where it is bought at once). */
    private ShopingCartInfo cartLine(boolean inCart) {
        ShopingCartInfo line = GsonHelper.getGson().fromJson(server.records("ShopingCart").replaceAll("^\\[|\\]$", ""), ShopingCartInfo.class);
        line.setShopingCartId(inCart ? line.getShopingCartId() : null);
        return line;
    }

    /** The line on the cart's older receiver screen, which no screen starts any more. */
    private ActivityChooseReceiverAndMakeOrderForShopingCar receivers(ShopingCartInfo line) {
        Intent intent = new Intent(main, ActivityChooseReceiverAndMakeOrderForShopingCar.class)
                .putExtra("list_ShopingCartInfos", new ArrayList<>(Collections.singletonList(line)));
        return Robolectric.buildActivity(ActivityChooseReceiverAndMakeOrderForShopingCar.class, intent).setup().visible().get();
    }

    /** 到店自提 ticked before his default address has come: the order is made for him to fetch. */
    @Test
    @Config(qualifiers = "h640dp") // a phone tall enough to show the order button below the receivers
    public void selfPickupTickedBeforeTheAddressComesIsOrdered() throws Exception {
        logIn();
        ActivityChooseReceiverAndMakeOrderForShopingCar order;
        // the server answers nothing while its records are held
        synchronized (server.store) {
            order = receivers(cartLine(true));
            Views.click(order, R.id.cb_getself);
        }
        Idle.callsEnded();
        Views.click(order, R.id.btn_makeorder);
        Intent cashier = App.started(order);
        assertEquals(ActivityShouyintai_Point.class.getName(), cashier.getComponent().getClassName());
        assertEquals(1, cashier.getIntExtra("count_receiver", 0));
    }

    /** Before his default address has come, the goods handed back from 查看更多商品 show and 提交订单 asks for a receiver. */
    @Test
    @Config(qualifiers = "h640dp")
    public void beforeTheAddressComesTheOrderAsksForAReceiver() throws Exception {
        logIn();
        ShopingCartInfo line = cartLine(false);
        synchronized (server.store) {
            ActivityChooseReceiverAndMakeOrderForShopingCar order = receivers(line);
            Views.click(order, R.id.btn_more);
            shadowOf(order).receiveResult(App.next(order), 0, new Intent().putExtra("list_ShopingCartInfos", new ArrayList<>(Collections.singletonList(line))));
            Views.click(order, R.id.btn_makeorder);
            assertEquals(order.getString(R.string.pleasechoosereceiver), ShadowToast.getTextOfLatestToast());
        }
        Idle.callsEnded();
        assertFalse(server.calls().contains("api/App/PointShop/CreateBatchOrder"));
    }

    /** 到店自提 ticked, then 查看更多商品 and back: the total is still the goods' price (59 yuan), not that times no receivers. */
    @Test
    @Config(qualifiers = "h640dp")
    public void selfPickupKeepsItsTotalAfterLookingAtTheGoods() throws Exception {
        logIn();
        ActivityChooseReceiverAndMakeOrderForShopingCar order = receivers(cartLine(false));
        Idle.callsEnded();
        Views.click(order, R.id.cb_getself);
        Views.click(order, R.id.btn_more);
        Intent request = App.next(order);
        ActivityGoodsDetail goods = App.start(request, ActivityGoodsDetail.class);
        Views.click(goods, R.id.ll_sure);
        App.handBack(goods, request, order);

        assertEquals("￥59", Views.text(order, R.id.tv_totleprice));
        assertEquals("共1个收货人1件商品", Views.text(order, R.id.tv_receivercount));
    }

    /** Both cart lines ticked to pay in cash, one of 59 yuan and three of 19.9: the total shows 118.7 yuan. */
    @Test
    public void theCartTotalsDecimalPricesExactly() throws Exception {
        server.add("ShopingCart", "{'ShopingCartId':'cart-2','UserId':'user-1','SysUserId':'user-1','Amount':3,"
                + "'ModelInfo':{'Name':'白色','Price':19.9,'Integral':0},'GoodInfo':{'GoodId':'good-3','Name':'毛巾',"
                + "'ImgUrl':'UploadImg/gift.png','Price':19.9,'Integral':0,'Cat':0,'orgId':'ep-1','orgName':'仁萨尔商贸有限公司'}}");
        ActivityShoppingCartNew cart = cart();
        Views.click(cart, R.id.btn_all);
        View bottom = (View) cart.findViewById(R.id.btn_all).getParent();
        assertEquals("共4件，共¥118.7", Views.text(bottom, R.id.tv_money));
    }
}
