/*
 * Shows the gift orders the user has received as a paged, pull-to-refresh list, switched between
 * gift cards and goods by a radio group and optionally limited to lottery gifts. onCreate reads
 * the launch extras, builds the views and checks the radio button for the requested type. loadList
 * posts a count request, and its success calls onRefresh, which fetches page 1 of the order list.
 * Refresh and load-more share pageIndex, and each response either replaces or appends adapter
 * rows. Row taps and the public goTo methods open other screens with request codes 0 to 3, and
 * onActivityResult reloads the list or first posts a picked delivery address.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityReceiveLotteryOrderGiftCardDetails;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityReceiveLotteryOrderGoodsDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftDetails;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.adapter.lswl.ReceiveGiftAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到礼品
 *
 */
public class ActivityReceiveGift extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Values match the Cat field sent in each list request and read back from each order in
     * goToOrderDetails; the "type" extra in onCreate uses the same values.
     */
    public static final int TYPE_ORDER_GOODS = 0;  // 礼品货物
    public static final int TYPE_ORDER_GIFT_CARD = 1; //礼品卡

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private ReceiveGiftAdapter adapter;
    private RadioButton radio_gift_card, radio_gift_goods;

    /**
     * Sent as Cat in every list request; after onCreate only onCheckedChanged changes it, so a
     * reload always uses the tab that is currently checked.
     */
    private int mOrderType = 1;//默认为礼品卡

    /**
     * Sent as OrgId exactly as received; when the extra is absent it stays null, and
     * JSONObject.put with a null value leaves the key out of the request.
     */
    private String orgId;

    /**
     * Drives the title suffix, the goods tab label, the adapter mode, the OnlyLotteryGift request
     * flag and which detail screen a row opens.
     */
    private boolean isLottery;//是否抽奖进入

    /**
     * 1-based page number shared by refresh and load-more; the response handlers also read it to
     * decide between replacing and appending rows.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_gift);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The extras must be read before initViews, which uses isLottery for the title and the
        // adapter.
        isLottery = getIntent().getBooleanExtra("isLottery", false);
        orgId = getIntent().getStringExtra("orgId");
        mOrderType = getIntent().getIntExtra("type", TYPE_ORDER_GIFT_CARD);
        initViews();
        // Checking a button fires onCheckedChanged when the check state changes, which sets
        // mOrderType and starts a load; a type other than 0 or 1 checks nothing.
        switch (mOrderType) {
            case TYPE_ORDER_GOODS:
                radio_gift_goods.setChecked(true);
                break;
            case TYPE_ORDER_GIFT_CARD:
                radio_gift_card.setChecked(true);
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radio_gift_card = (RadioButton) findViewById(R.id.radio_gift_card);
        radio_gift_goods = (RadioButton) findViewById(R.id.radio_gift_goods);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setSelector(R.color.transparent);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Example: with isLottery true the title is the received string followed by the
        // lottery-goods string; otherwise the gift-goods string is appended.
        title.setText(getString(R.string.push_received) + (isLottery ? getString(R.string.lottery_goods) : getString(R.string.gift_goods)));
        adapter = new ReceiveGiftAdapter(this, isLottery);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter supplies the order at the tapped position, and goToOrderDetails
                // picks the detail screen from its lottery flag and Cat.
                PointShopOrderInfoList info = adapter.getItem(position);
                goToOrderDetails(info);
            }
        });

        if (isLottery) {
            radio_gift_goods.setText(R.string.goods);
        }
        btn_news.setVisibility(View.GONE);
    }

    @Override
    protected void loadList() {
        // The list is fetched only from the count request's success callback, so a failed count
        // shows a toast and leaves the current rows as they are.
        super.loadList();
        ShowLoading(R.string.please_waitting);
        getMyReceivedGoodsCount();
    }

    // 获取收礼数量
    private void getMyReceivedGoodsCount() {
        OkHttpUtils.post().url(APIConstant.GetMyReceivedGoodsCount).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips dialog and toast work once the activity is finishing, because the
                        // reply can arrive after the screen has been closed.
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    onRefresh();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the adapter contents instead of
        // appending to them.
        pageIndex = 1;
        getGiftOrderList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The index is advanced before the request and rolled back on failure, so the next
        // attempt asks for the same page again.
        pageIndex++;
        getGiftOrderList();
    }

    // 获取收礼订单列表
    private void getGiftOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Cat filters by the checked tab; GiftCardUserType is always sent as 1, and the two
            // status fields are always sent as empty strings.
            jsonObject.put("Cat", mOrderType);
            jsonObject.put("GiftCardUserType", 1);
            jsonObject.put("OrgId", orgId);
            jsonObject.put("OrderStauts", "");
            jsonObject.put("PayAccountType", "");
            jsonObject.put("OnlyLotteryGift", isLottery);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchPointShopOrderList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // The same callback serves both refresh and load-more, so both
                            // indicators are stopped whichever one started the request.
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            // Rolls back the increment made by onLoadMore; e.g. a load-more that
                            // moved from 2 to 3 and failed returns to 2, so the next load-more
                            // asks for page 3 again. Page 1 is never lowered.
                            if (pageIndex > 1) {
                                pageIndex -= 1;
                            }
                            ToastUtil.showToast(R.string.http_failure);
                            // The error path passes "1" to setEmptyView, while an empty first page
                            // passes "0".
                            setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {

                                    List<PointShopOrderInfoList> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<PointShopOrderInfoList>>() {
                                    }.getType());
                                    // Page 1 replaces the rows; any later page is appended. A null
                                    // or empty first page also brings up the empty view.
                                    if (pageIndex == 1) {
                                        adapter.setListAndRefresh(list);
                                        if (list == null || list.size() == 0) {
                                            // 刷新为空视图
                                            setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                        }
                                    } else {
                                        adapter.addListAndRefresh(list);
                                    }
                                    // Receives the current page, the page size and the total
                                    // reported by the response, and hands them to the layout's
                                    // load-more handling.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A failure reported by the server rolls pageIndex back in the
                                    // same way as a network error.
                                    if (pageIndex > 1) {
                                        pageIndex -= 1;
                                    }
                                    setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * RadioGroup改变
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves mOrderType unchanged, but loadList still runs and reloads the
        // current type.
        switch (checkedId) {
            case R.id.radio_gift_card:
                mOrderType = TYPE_ORDER_GIFT_CARD;
                break;
            case R.id.radio_gift_goods:
                mOrderType = TYPE_ORDER_GOODS;
                break;
        }
        loadList();
    }

    public void goToOrderDetails(PointShopOrderInfoList info) {
        // Both conditions are required: a lottery order opened from the non-lottery list goes to
        // the general gift detail screen.
        if (info.isLotteryGiftOrder() && isLottery) {
            if (info.getCat() == TYPE_ORDER_GOODS) {
                startActivityForResult(new Intent(getActivity(), ActivityReceiveLotteryOrderGoodsDetails.class).putExtra("orderInfo", GsonHelper.getGson().toJson(info)), 3);
            } else if (info.getCat() == TYPE_ORDER_GIFT_CARD) {
                startActivityForResult(new Intent(getActivity(), ActivityReceiveLotteryOrderGiftCardDetails.class).putExtra("orderInfo", GsonHelper.getGson().toJson(info)), 3);
            }
        } else {
            // The general detail screen gets the order as JSON, its id and isReceiver true; like
            // the lottery screens it uses request code 3, and RESULT_OK from it reloads the list.
            startActivityForResult(new Intent(getActivity(), ActivityOrderGiftDetails.class).putExtra("orderInfo", GsonHelper.getGson().toJson(info)).putExtra("id", info.getOrderId()).putExtra("isReceiver", true), 3);
        }
    }


    /**
     * Request code 0; onActivityResult expects the reply to carry the chosen address as JSON under
     * "json" and the order id under "orderId".
     */
    public void goToReceive(PointShopOrderInfoList info) {
        startActivityForResult(new Intent(getActivity(), ActivityReceiverAddressManage.class).putExtra("fromWhere", ActivityReceiveGift.class.getSimpleName()).putExtra("orderId", info.getOrderId()), 0);
    }

    public void goToExchange(PointShopOrderInfoList info) {
        // Request code 1; the list is reloaded only when the exchange screen returns RESULT_OK.
        startActivityForResult(new Intent(getActivity(), ActivityExchangeGiftCard.class).putExtra("id", info.getOrderId()), 1);
    }

    public void goToAccept() {
        // Request code 2; onActivityResult reloads for this code without checking resultCode, so
        // even backing out of code entry refreshes the list.
        startActivityForResult(new Intent(getActivity(), ActivitySMSCodeEntry.class), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A null parse result sends nothing; otherwise the address is posted for the order id
            // echoed back by the address screen.
            EpAddress address = GsonHelper.getGson().fromJson(data.getStringExtra("json"), EpAddress.class);
            if (address != null) {
                GSetMyReceivedGiftGoodAddress(address, data.getStringExtra("orderId"));
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            loadList();
        } else if (requestCode == 2) {
            loadList();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            loadList();
        }
    }

    /**
     * Posts the formatted address, contact name and phone for one order, then reloads the list on
     * success so the row shows its new state.
     */
    private void GSetMyReceivedGiftGoodAddress(EpAddress address, String orderId) {
        ShowLoading(R.string.please_waitting);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("address", address.getAddressFomarted());
            jsonObject.put("linkMan", address.getLinkman());
            jsonObject.put("linkPhone", address.getTelephone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GSetMyReceivedGiftGoodAddress).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(getString(R.string.success));
                                // loadList shows the loading dialog again and repeats the
                                // count-then-list sequence.
                                loadList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                }
        );
    }
}
