/*
 * Shows the user's gift or gift-card orders as a paged, pull-to-refresh list. The list is filtered
 * by order status, pay account (cash or points) and an organisation picked from a drop-down, and
 * ticked orders can be totalled and sent to a checkout screen. onCreate reads the order type and
 * builds the views, then getOrgList fetches the organisations. Its success handler starts the
 * first list load through loadList, onRefresh and getGiftOrderList. The request body is built from
 * shared fields (pageIndex, orgIndex, curOrderStatusIndex, mPayType), and every change to the org
 * or pay type goes back through loadList, which restarts at page 1.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.adapter.order_center.order_gift.OrderGiftAdapter;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderDetailInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品卡订单/虚拟商品订单(礼品)
 */
public class ActivityOrderGift extends BaseActivityForPay implements RadioGroup.OnCheckedChangeListener, OnRefreshListener, OnLoadMoreListener {

    private int mOrderType;//0.商品(礼品)  1.礼品卡

    /**
     * The five status tabs in a fixed order. curOrderStatusIndex is a position in this list; it is
     * chosen once from the launching intent in initOrderStatus and nothing else here changes it.
     */
    private List<EnumPointShopOrderStatus> list_order_status;
    private int curOrderStatusIndex;

    private int mPayType;//0.现金 1.积分

    /**
     * Org filter ids that become the first three entries of list_ep. The lottery id is never sent
     * to the server itself; getGiftOrderList turns it into a flag.
     */
    private final String FILTER_ORG_ID_ALL = "0";
    /**
     * A null id means "personal". org.json's JSONObject.put with a null value removes the key, so
     * for this entry the request carries no OrgId at all.
     */
    private final String FILTER_ORG_ID_PERSONAL = null;
    private final String FILTER_ORG_ID_LOTTERY = "-2";//官方

    private View btn_orgTitle;
    private TextView tv_orgTitle;
    private List<EPBase> list_ep;
    /**
     * Position in list_ep of the selected org. It defaults to 0, which is the "All" entry once
     * getOrgList has prepended its fixed entries.
     */
    private int orgIndex;
    private ListPopupAdapter<EPBase> popupAdapterOrg;
    private ListPopupWindow popupWindowOrg;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private OrderGiftAdapter adapter;
    /**
     * A 1-based page number. Page 1 replaces the adapter content; higher pages append to it.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    private View btn_all;
    private CheckableImageView img_all;
    private TextView tv_total;
    private Button btn_pay;

    /**
     * Orders ticked in the adapter. The adapter callback replaces this list wholesale, and each
     * successful page load resets it to empty. setTotal and the pay click iterate it.
     */
    private List<PointShopOrderInfoList> checkedOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gift);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Without the extra, the screen shows goods (gift) orders.
        mOrderType = getIntent().getIntExtra("orderType", 0);// 0.商品(礼品)  1.礼品卡
        mPayType = 0;// 0.现金 1.积分
        initViews();
        getOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        View shadowView = findViewById(R.id.shadowView);
        btn_all = findViewById(R.id.btn_all);
        img_all = (CheckableImageView) findViewById(R.id.img_all);
        tv_total = (TextView) findViewById(R.id.tv_total);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        // The inherited title is turned into a plain label: its drawables are removed and it no
        // longer reacts to clicks.
        title.setCompoundDrawables(null, null, null, null);
        title.setEnabled(false);
        if(mOrderType==1){
            title.setText(getString(R.string.gift_card_order));
        }

        // Must run after btn_orgTitle, btn_all and btn_pay are found, because it changes their
        // visibility and attaches click listeners.
        initOrderStatus();

        btn_orgTitle.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        //个人、机构
        popupAdapterOrg = new ListPopupAdapter<>(this);
        popupWindowOrg = new ListPopupWindow(this, popupAdapterOrg, shadowView);
        popupWindowOrg.setOnPopupItemClickListener(orgClickListener);

        adapter = new OrderGiftAdapter(this);
        adapter.setOnItemCheckedChangeListener(new OrderGiftAdapter.OnItemCheckedChangeListener() {
            @Override
            public void onCheckChanged(int position, CheckableImageView v, boolean allChecked) {
                img_all.setChecked(allChecked);
            }

            // The adapter hands over its full current selection. The total and the pay button
            // state are then recomputed from it.
            @Override
            public void getCheckedOrder(List<PointShopOrderInfoList> list) {
                checkedOrder = list;
                setTotal();
            }
        });
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PointShopOrderInfoList info = adapter.getItem(position);
                // Opens the detail screen with the order serialised as JSON plus its id. Request
                // code 0 is shared with the checkout screen, so any non-cancelled return triggers
                // a reload in onActivityResult.
                startActivityForResult(new Intent(ActivityOrderGift.this, ActivityOrderGiftDetails.class)
                        .putExtra("orderInfo", GsonHelper.getGson().toJson(info))
                        .putExtra("id", info.getOrderId())
                        .putExtra("isReceiver", false), 0);
            }
        });
    }

    /**
     * 默认显示全部订单或指定的订单
     */
    private void initOrderStatus() {
        list_order_status = new ArrayList<>();
        list_order_status.add(EnumPointShopOrderStatus.AllOrder);
        list_order_status.add(EnumPointShopOrderStatus.PayWaiting);
        list_order_status.add(EnumPointShopOrderStatus.SendWaiting);
        list_order_status.add(EnumPointShopOrderStatus.SendDone);
        list_order_status.add(EnumPointShopOrderStatus.ReceiveDone);
        // With no status in the intent, the "all orders" tab is used.
        int curKey = getIntent().getIntExtra("orderStatus", EnumPointShopOrderStatus.AllOrder.getKey());
        int i = 0;
        //循环查找当前选中待支付、全部订单，显示组织结构，且显示全选和列表中的复选框[注：礼品卡全部显示结构]
        for (EnumPointShopOrderStatus c : list_order_status) {
            if (c.getKey() != curKey) {
                i++;
                continue;
            }
            curOrderStatusIndex = i;
            if(mOrderType==0) {
                title.setText(c.getValue());//商品全部显示当前状态，礼品卡不显示
            }
            if (c == EnumPointShopOrderStatus.PayWaiting) {//待支付不显示组织结构
                btn_orgTitle.setVisibility(View.GONE);
            }
            if (c == EnumPointShopOrderStatus.PayWaiting || c == EnumPointShopOrderStatus.AllOrder) {//待支付或全部显示全选和列表中的复选框
                btn_all.setVisibility(View.VISIBLE);
                btn_all.setOnClickListener(this);
                // btn_pay gets its click listener only on the pending-payment and all-orders tabs.
                // On other tabs the select-all bar is hidden.
                btn_pay.setOnClickListener(this);
            } else {
                btn_all.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * 获取组织结构列表
     */
    protected void getOrgList() {
        // The org list is a prerequisite for the screen. A network error shows an exit dialog
        // instead of a retry.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                // An empty or missing server list still yields the three fixed
                                // entries added below.
                                if (list_ep==null) {
                                    list_ep = new ArrayList<>();
                                }
                                // Each add goes to index 0, so the entries end up in reverse order
                                // of insertion: All (0), Personal (1), Lottery (2), then the
                                // server's orgs from index 3.
                                list_ep.add(0, new EPBase(FILTER_ORG_ID_LOTTERY, getString(R.string.lottery_order), 0));//增加官方活动
                                list_ep.add(0, new EPBase(FILTER_ORG_ID_PERSONAL, getString(R.string.personal), 0));//增加个人
                                list_ep.add(0, new EPBase(FILTER_ORG_ID_ALL, getString(R.string.all), 0));//增加全部
                                // orgIndex is still 0 on first load, so the title shows "All".
                                tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                                popupAdapterOrg.setDataAndRefresh(list_ep, orgIndex);
                                // The first order list is requested only after list_ep exists,
                                // because getGiftOrderList reads list_ep.get(orgIndex).
                                loadList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    @Override
    protected void loadList() {
        // Shows the spinner and restarts from page 1. It is used after every filter change and
        // after returning from another screen.
        super.loadList();
        ShowLoading(R.string.please_waitting);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always discards earlier pages.
        pageIndex = 1;
        getGiftOrderList();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request; on failure it is rolled back, so the next
        // load-more requests the same page again.
        pageIndex += 1;
        getGiftOrderList();
    }

    private void getGiftOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", mOrderType);
            jsonObject.put("GiftCardUserType", 0);
            String orgId;
            // The pending-payment tab ignores the chosen org and always asks for all orgs, which
            // matches the org button being hidden on that tab.
            if (list_order_status.get(curOrderStatusIndex).getKey() == EnumPointShopOrderStatus.PayWaiting.getKey()) {
                orgId = FILTER_ORG_ID_ALL;
            } else if (FILTER_ORG_ID_LOTTERY.equals(list_ep.get(orgIndex).getOrgId())) {
                orgId = FILTER_ORG_ID_ALL;
                jsonObject.put("OnlyLotteryGift", true);//抽奖礼品
            } else {
                orgId = list_ep.get(orgIndex).getOrgId();
            }
            jsonObject.put("OrgId", orgId);

            // The status filter is sent only for goods orders, and only when the tab key is not
            // -1. Gift-card orders are fetched without a status.
            if (mOrderType == 0 && list_order_status.get(curOrderStatusIndex).getKey() != -1) {
                jsonObject.put("OrderStauts", list_order_status.get(curOrderStatusIndex).getKey());
            }
            // mPayType is also passed to the adapter on page 1, so rows can show cash or point
            // prices consistently with setTotal.
            jsonObject.put("PayAccountType", mPayType);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.SearchPointShopOrderList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips all view work if the activity is already finishing when the
                        // response arrives.
                        if(!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            // Re-enables paying only while a selection still exists, since the
                            // list itself is unchanged on error.
                            btn_pay.setEnabled(!isEmpty(checkedOrder));
                            // Undoes the increment made in onLoadMore. Page 1 is never
                            // decremented.
                            if (pageIndex > 1) {
                                pageIndex -= 1;
                            }
                            setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());//必须在setAdapter之后
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if(!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            btn_pay.setEnabled(!isEmpty(checkedOrder));
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<PointShopOrderInfoList> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<PointShopOrderInfoList>>() {
                                    }.getType());
                                    // Page 1 replaces the adapter content, and an empty first page
                                    // shows the empty view. Later pages are appended.
                                    if (pageIndex == 1) {
                                        adapter.setListAndRefresh(list, mPayType);
                                        if (isEmpty(list)) {
                                            setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());//必须在setAdapter之后
                                        }
                                    } else {
                                        adapter.addListAndRefresh(list);
                                    }
                                    // The selection is cleared after every load because rows may
                                    // have been replaced or added. Otherwise the totals could
                                    // refer to orders no longer shown.
                                    img_all.setChecked(false);
                                    checkedOrder = new ArrayList<>();
                                    setTotal();
                                    // Passes the current page, page size and server total to the
                                    // layout so it can stop offering load-more.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                    swipeToLoadLayout.setmAutoLoading(listView);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A failed later page rolls back pageIndex and keeps the rows
                                    // already loaded. A failed first page empties the list and
                                    // shows the error empty view.
                                    if (pageIndex > 1) {
                                        pageIndex -= 1;
                                    } else {
                                        adapter.setListAndRefresh(new ArrayList<PointShopOrderInfoList>(), mPayType);
                                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());//必须在setAdapter之后
                                    }
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    private void setTotal() {
        // Only pay types 0 and 1 are set in this class. Each produces a "total" label from the
        // checked orders.
        SpannableStringBuilder sp_total = null;
        switch (mPayType) {
            case 0:
                double price = 0;
                for (PointShopOrderInfoList info : checkedOrder) {
                    // Prices are summed as doubles and concatenated as-is. For example, 12.5 and
                    // 3.0 give 15.5, and a single 10 shows as 10.0.
                    price += info.getTotalPrice();
                }
                String str_rmb = getString(R.string.total_colon) + getString(R.string.rmb_icon) + price;
                sp_total = new SpannableStringBuilder(str_rmb);
                break;
            case 1:
                int integral = 0;
                for (PointShopOrderInfoList info : checkedOrder) {
                    // Point totals are integer sums. For example, 200 plus 150 gives 350, followed
                    // by the points unit string.
                    integral += info.getTotalIntegral();
                }
                String str_jf = getString(R.string.total_colon) + integral + getString(R.string.integral);
                sp_total = new SpannableStringBuilder(str_jf);
                break;
        }
        tv_total.setText(sp_total);
        // Paying is possible only with at least one order ticked.
        if (checkedOrder.size() > 0) {
            btn_pay.setEnabled(true);
        } else {
            btn_pay.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:
                // The adapter is refreshed with the current selection before showing, so the
                // highlighted row matches orgIndex.
                popupAdapterOrg.setDataAndRefresh(list_ep, orgIndex);
                popupWindowOrg.showAsDropDown(btn_orgTitle, 0, 1);
                break;
            case R.id.btn_pay:
                ArrayList<ShopingCartInfo> list_ShopingCartInfos = new ArrayList<>();
                ArrayList<PointShopOrderInfoList> orders = new ArrayList<>();
                // Flattens the checked orders into one cart line per order detail. For example,
                // two orders with 3 and 1 detail lines give 4 cart items and 2 orders.
                for (PointShopOrderInfoList orderInfo : checkedOrder) {
                    for (PointShopOrderDetailInfo detailInfo : orderInfo.getOrderDetailsInfo()) {
                        PointShopInfoList goodInfo = new PointShopInfoList(detailInfo.getGoodId(),orderInfo.getCat(), detailInfo.getGoodName(), detailInfo.getGoodImgPath());
                        ShopingCartInfo shopingCartInfo = new ShopingCartInfo(goodInfo, detailInfo.getAmount(), detailInfo.getModel());
                        list_ShopingCartInfos.add(shopingCartInfo);
                    }
                    orders.add(orderInfo);
                }
                // The checkout screen receives the goods, the orders and the pay type as "money"
                // or "point". It uses request code 0, so a non-cancelled return reloads the list.
                startActivityForResult(new Intent(this, ActivityShouyintai_Point.class)
                        .putExtra("list_ShopingCartInfos", list_ShopingCartInfos)//商品信息
                        .putExtra("orderinfos", orders)//订单信息
                        .putExtra("count_receiver", 1)//可转增数量
                        .putExtra("payType", mPayType == 0 ? "money" : "point"), 0);
                break;
            case R.id.btn_all:
                // Toggles the header box first, then pushes its new state to every row. The
                // adapter then reports the selection back through getCheckedOrder.
                img_all.toggle();
                adapter.setAllCheck(img_all.isChecked());
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching between cash and points changes both the query and how totals are summed, so
        // the list is reloaded from page 1.
        switch (checkedId) {
            case R.id.radio_cash:
                mPayType = 0;
                break;
            case R.id.radio_integral:
                mPayType = 1;
                break;
        }
        loadList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付结果
        if(resultCode != RESULT_CANCELED){
            loadList();
        }
    }

    @Override
    public void PayOkToRefreshActivity() {
        // Called by the base class after a successful payment; it refreshes from page 1 with a
        // spinner.
        super.PayOkToRefreshActivity();
        ShowLoading(R.string.please_waitting);
        onRefresh();
    }

    /**
     * Selecting an org stores its position, updates the popup highlight and the title, reloads
     * from page 1 and closes the popup.
     */
    private ListPopupWindow.OnPopupItemClickListener orgClickListener = new ListPopupWindow.OnPopupItemClickListener() {
        @Override
        public void onItemClick(int position) {
            orgIndex = position;
            popupAdapterOrg.setDataAndRefresh(list_ep, orgIndex);
            tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
            loadList();
            popupWindowOrg.dismiss();
        }
    };

}
