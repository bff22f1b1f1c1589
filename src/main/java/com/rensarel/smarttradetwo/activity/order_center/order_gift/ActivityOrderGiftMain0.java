/*
 * Shows the gift order hub: badge counts for the shopping cart and two order states, plus
 * shortcuts into filtered order lists, the gift card order list and collected gifts. onCreate only
 * binds the views and tints the status bar. All network work happens in onResume, which refreshes
 * the cart count and the order counts each time the screen returns to the front. Every tap goes
 * through onClick, which starts the target screen with extras that choose the order type and
 * status.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderCountInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderCountReplay;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.UnreadRemindView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderGiftMain0 extends BaseActivity {


    /**
     * Badges whose counts the asynchronous callbacks set after initViews has run, so they are kept
     * as fields.
     */
    private UnreadRemindView btn_shopping_cart;
    private UnreadRemindView btn_pay_waiting;
    private UnreadRemindView btn_send_waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gift_main_0);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    /**
     * Binds the views and routes every entry to onClick; the gift card and collect entries are
     * plain Views because no count is ever set on them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        btn_shopping_cart = (UnreadRemindView) findViewById(R.id.btn_shopping_cart);
        View btn_order_all = findViewById(R.id.btn_order_all);
        btn_pay_waiting = (UnreadRemindView) findViewById(R.id.btn_pay_waiting);
        btn_send_waiting = (UnreadRemindView) findViewById(R.id.btn_send_waiting);
        UnreadRemindView btn_send_done = (UnreadRemindView) findViewById(R.id.btn_send_done);
        UnreadRemindView btn_receive_done = (UnreadRemindView) findViewById(R.id.btn_receive_done);
        View btn_gift_card_order = findViewById(R.id.btn_gift_card_order);
        View btn_my_collect = findViewById(R.id.btn_my_collect);
        btn_shopping_cart.setOnClickListener(this);
        btn_order_all.setOnClickListener(this);
        btn_pay_waiting.setOnClickListener(this);
        btn_send_waiting.setOnClickListener(this);
        btn_send_done.setOnClickListener(this);
        btn_receive_done.setOnClickListener(this);
        btn_gift_card_order.setOnClickListener(this);
        btn_my_collect.setOnClickListener(this);
        title.setText(getString(R.string.gift_order));
    }

    /**
     * Runs on every return to the foreground, so the badges reflect changes made in the screens
     * opened from here. The two requests are independent and may complete in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderCount();
        getShoppingCartCount();
    }

    /**
     * Posts the user id and sets the cart badge to the returned total, ignoring the items payload.
     */
    private void getShoppingCartCount() {
        JSONObject jsonObject = new JSONObject();
        // A failed put is only printed; the request is still sent without the field.
        try {
            jsonObject.put("SysUserId", UserUtil.getUser(this).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetMyShopCartNum)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so the badge keeps its last value.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                btn_shopping_cart.setUnreadCount(total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Posts Cat 0 and applies the per-status counts to the pay-waiting and send-waiting badges.
     */
    private void getOrderCount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetPointShopOrderCount)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items holds a reply object whose count list has one entry per
                                // order status.
                                PointShopOrderCountReplay orderCount = GsonHelper.getGson().fromJson(items, PointShopOrderCountReplay.class);
                                List<PointShopOrderCountInfo> list = orderCount.getCountList();
                                // An empty list changes nothing, and a badge whose status is
                                // missing from the list keeps its previous count.
                                if (!isEmpty(list)) {
                                    for (PointShopOrderCountInfo info : list) {
                                        // Codes that getEnum does not map give null and are
                                        // skipped; other mapped statuses fall through the switch
                                        // unused.
                                        EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStatus());
                                        if (status != null)
                                            switch (status) {
                                                case PayWaiting:
                                                    btn_pay_waiting.setUnreadCount(info.getCount());
                                                    break;
                                                case SendWaiting:
                                                    btn_send_waiting.setUnreadCount(info.getCount());
                                                    break;
                                            }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }


    /**
     * Starts the screen for the tapped entry after BaseActivity has handled the click. The cart
     * opens ActivityShoppingCart0, and every order shortcut opens ActivityOrderGift.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_shopping_cart:
                startActivity(new Intent(this, ActivityShoppingCart0.class));
                break;
            case R.id.btn_my_collect:
                startActivity(new Intent(this, ActivityGiftCollect.class));
                break;
            // Only the gift card entry passes orderType 1; the others pass 0 along with the status
            // their button stands for.
            case R.id.btn_gift_card_order:
                startActivity(new Intent(this, ActivityOrderGift.class)
                        .putExtra("orderType", 1)
                        .putExtra("orderStatus", EnumPointShopOrderStatus.AllOrder.getKey())
                );
                break;
            case R.id.btn_order_all:
                startActivity(new Intent(this, ActivityOrderGift.class)
                        .putExtra("orderType", 0)
                        .putExtra("orderStatus", EnumPointShopOrderStatus.AllOrder.getKey())
                );
                break;
            case R.id.btn_pay_waiting:
                startActivity(new Intent(this, ActivityOrderGift.class)
                        .putExtra("orderType", 0)
                        .putExtra("orderStatus", EnumPointShopOrderStatus.PayWaiting.getKey())
                );
                break;
            case R.id.btn_send_waiting:
                startActivity(new Intent(this, ActivityOrderGift.class)
                        .putExtra("orderType", 0)
                        .putExtra("orderStatus", EnumPointShopOrderStatus.SendWaiting.getKey())
                );
                break;
            case R.id.btn_send_done:
                startActivity(new Intent(this, ActivityOrderGift.class)
                        .putExtra("orderType", 0)
                        .putExtra("orderStatus", EnumPointShopOrderStatus.SendDone.getKey())
                );
                break;
            case R.id.btn_receive_done:
                startActivity(new Intent(this, ActivityOrderGift.class)
                        .putExtra("orderType", 0)
                        .putExtra("orderStatus", EnumPointShopOrderStatus.ReceiveDone.getKey())
                );
                break;
        }
    }
}
