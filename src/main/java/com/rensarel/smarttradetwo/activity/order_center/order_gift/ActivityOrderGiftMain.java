/*
 * Shows the user's shop page: a profile header, badge counts for the shopping cart and two order
 * states, shortcuts into filtered order lists, and two management entries that appear only when
 * the user holds the matching permission. onCreate binds the views and then fetches the user's
 * organizations behind a loading dialog. When that list is not empty, it asks PurviewUtil for the
 * user's permission list and reveals each entry that a qualifying organization grants. onResume
 * refreshes the cart and order counts on its own, so the badges update every time the screen
 * returns to the front.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderCountInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderCountReplay;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.UserOrgInfo;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.UnreadRemindView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderGiftMain extends BaseActivity {


    /**
     * Badge views that the count callbacks update after initViews has run, so they are kept as
     * fields rather than locals.
     */
    private UnreadRemindView btn_shopping_cart;
    private UnreadRemindView btn_pay_waiting;
    private UnreadRemindView btn_send_waiting;
    /**
     * Separators and management entries whose visibility is set only in the permission callback;
     * until then they keep the visibility the layout gives them.
     */
    private View line1;
    private View btn_manage_service;
    private View line2;
    private View btn_manage_publisher;
    private View line3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gift_main);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.page_top);
        // initViews must run before getOrgList so the fields the callbacks touch are already
        // bound.
        initViews();
        // The loading dialog is closed in both the error and the response path of getOrgList.
        ShowLoading(R.string.please_waitting);
        getOrgList();
    }

    /**
     * Binds the views, routes every clickable entry to onClick and fills the header from the
     * stored user.
     */
    @Override
    protected void initViews() {
        super.initViews();
        btn_shopping_cart = (UnreadRemindView) findViewById(R.id.btn_shopping_cart);
        RoundedImageView img_head = (RoundedImageView) findViewById(R.id.img_head);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        UnreadRemindView btn_gift_card_order = (UnreadRemindView) findViewById(R.id.btn_gift_card_order);
        UnreadRemindView btn_my_collect = (UnreadRemindView) findViewById(R.id.btn_my_collect);
        View btn_order_all = findViewById(R.id.btn_order_all);
        btn_pay_waiting = (UnreadRemindView) findViewById(R.id.btn_pay_waiting);
        btn_send_waiting = (UnreadRemindView) findViewById(R.id.btn_send_waiting);
        UnreadRemindView btn_send_done = (UnreadRemindView) findViewById(R.id.btn_send_done);
        UnreadRemindView btn_receive_done = (UnreadRemindView) findViewById(R.id.btn_receive_done);
        line1 = findViewById(R.id.line1);
        btn_manage_service = findViewById(R.id.btn_manage_service);
        line2 = findViewById(R.id.line2);
        btn_manage_publisher = findViewById(R.id.btn_manage_publisher);
        line3 = findViewById(R.id.line3);
        btn_shopping_cart.setOnClickListener(this);
        btn_gift_card_order.setOnClickListener(this);
        btn_my_collect.setOnClickListener(this);
        btn_order_all.setOnClickListener(this);
        btn_pay_waiting.setOnClickListener(this);
        btn_send_waiting.setOnClickListener(this);
        btn_send_done.setOnClickListener(this);
        btn_receive_done.setOnClickListener(this);
        btn_manage_service.setOnClickListener(this);
        btn_manage_publisher.setOnClickListener(this);
        title.setText(getString(R.string.my_shop));
        User user = UserUtil.getUser(this);
        // The signature changes with the current time on every call, so Glide's cache key never
        // matches and the avatar is fetched again each time the screen is built instead of showing
        // a cached picture.
        Glide.with(this)
                .load(user.getFaceUrl())
                .asBitmap()
                .placeholder(R.mipmap.img_team_default_user)
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .into(img_head);
        // Falls back to the full name when the nickname is null or empty.
        tv_name.setText(TextUtils.isEmpty(user.getNickName()) ? user.getFullName() : user.getNickName());
        tv_phone.setText(user.getMobilePhone());
    }

    /**
     * Loads the user's organizations, with the user id appended to the URL. When the list is not
     * empty it fetches permissions and decides which management entries to show; with an empty
     * list the entries keep their layout visibility.
     */
    private void getOrgList() {
        OkHttpUtils
                .get()
                .url(APIConstant.GetUserOrgList + UserUtil.getUser(getActivity()).getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips the dialog and toast once the activity is finishing, since they
                        // belong to a closing screen.
                        if (isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // list_ep is final so the permission callback below can read it.
                                final List<UserOrgInfo> list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<List<UserOrgInfo>>() {
                                }.getType());
                                if (!isEmpty(list_ep)) {
                                    // onGetResult is left empty; only the per-organization list
                                    // delivered to onGetList is used.
                                    PurviewUtil.getUserPurview(getActivity(), "", new PurviewCallback() {
                                        @Override
                                        public void onGetResult(PurviewResult result) {
                                        }

                                        @Override
                                        public void onGetList(List<UserPurview> list) {
                                            super.onGetList(list);
                                            boolean hasServicePurview = false;
                                            boolean hasPublisherPurview = false;
                                            // A permission entry counts only if its organization
                                            // passes orgIsRightful. The flags only ever turn on,
                                            // and the loop stops once both are set. Example:
                                            // qualifying org A grants service editing and
                                            // qualifying org B grants publisher editing; after B
                                            // both flags are true and the loop breaks. If A did
                                            // not qualify, only the publisher entry would show.
                                            for (UserPurview userPurview : list) {
                                                if (!orgIsRightful(list_ep, userPurview.getOrgId()))
                                                    continue;
                                                PurviewResult result = PurviewUtil.judgeTeamPurview(userPurview.getPurviews());
                                                if (result.purviewCompanyShop.editService.isHasPurview())
                                                    hasServicePurview = true;
                                                if (result.purviewCompanyShop.editPublisher.isHasPurview())
                                                    hasPublisherPurview = true;
                                                if (hasServicePurview && hasPublisherPurview)
                                                    break;
                                            }
                                            // line1 shows when either entry shows, line2 is shown
                                            // or hidden together with the service entry and line3
                                            // together with the publisher entry.
                                            line1.setVisibility(hasServicePurview || hasPublisherPurview ? View.VISIBLE : View.GONE);
                                            btn_manage_service.setVisibility(hasServicePurview ? View.VISIBLE : View.GONE);
                                            line2.setVisibility(hasServicePurview ? View.VISIBLE : View.GONE);
                                            btn_manage_publisher.setVisibility(hasPublisherPurview ? View.VISIBLE : View.GONE);
                                            line3.setVisibility(hasPublisherPurview ? View.VISIBLE : View.GONE);
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            ToastUtil.showToast(msg);
                                        }
                                    });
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
     * Returns true when some organization in the list has the given id and also has auth 2 and
     * epType 1; an id match with other values does not count. With duplicate ids the first
     * qualifying entry returns true, and an empty list returns false.
     */
    private boolean orgIsRightful(List<UserOrgInfo> list_ep, String orgId) {
        for (UserOrgInfo orgInfo : list_ep) {
            if (orgInfo.getId().equals(orgId) && orgInfo.getAuth() == 2 && orgInfo.getEpType() == 1)
                return true;
        }
        return false;
    }


    /**
     * Runs on every return to the foreground, so the badges reflect changes made in the cart or
     * order screens just visited. The two requests are independent and may finish in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderCount();
        getShoppingCartCount();
    }

    /**
     * Posts the user id as JSON and shows the returned total on the cart badge; the items payload
     * is ignored.
     */
    private void getShoppingCartCount() {
        JSONObject jsonObject = new JSONObject();
        // If put fails, the error is printed and the body is still sent without the field.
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
                    // Network errors are ignored, which leaves the badge at its last value.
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
     * Posts Cat 0 and maps the returned per-status counts onto the pay-waiting and send-waiting
     * badges.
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
                                // items is parsed as a reply object whose count list holds one
                                // entry per order status.
                                PointShopOrderCountReplay orderCount = GsonHelper.getGson().fromJson(items, PointShopOrderCountReplay.class);
                                List<PointShopOrderCountInfo> list = orderCount.getCountList();
                                // An empty list changes no badge, and a status that is absent from
                                // the list keeps its previous count.
                                if (!isEmpty(list)) {
                                    for (PointShopOrderCountInfo info : list) {
                                        // Codes that getEnum does not map give null and are
                                        // skipped; mapped statuses other than PayWaiting and
                                        // SendWaiting fall through the switch with no effect.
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
     * Opens the screen for the tapped entry after passing the click to BaseActivity. Every order
     * shortcut opens ActivityOrderGift with orderType and orderStatus extras.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_shopping_cart:
                startActivity(new Intent(this, ActivityShoppingCartNew.class));
                break;
            case R.id.btn_my_collect:
                startActivity(new Intent(this, ActivityGiftCollect.class));
                break;
            // The gift card entry is the only one that passes orderType 1; it lists orders of
            // every status.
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
            // Both management entries open the same screen, and shopManagerUserType 0 or 1 selects
            // which list it manages.
            case R.id.btn_manage_service://服务商管理
                startActivity(new Intent(this, ActivityManageCustomerAndPublisher.class)
                        .putExtra("shopManagerUserType", 0));
                break;
            case R.id.btn_manage_publisher://发布人管理
                startActivity(new Intent(this, ActivityManageCustomerAndPublisher.class)
                        .putExtra("shopManagerUserType", 1));
                break;
        }
    }
}
