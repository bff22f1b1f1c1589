/*
 * Shows a paged list of short-rent house orders filtered by the status in defaultview, and turns
 * each order's state into a row of action buttons. init wires the RecyclerView, pull-to-refresh
 * and load-more to loadList, which posts the filter, pageIndex and pageSize to the order search
 * endpoint. Page 1 either replaces the list or, when it is empty, is swapped for a tap-to-reload
 * label; later pages are appended. onBindViewHolder picks button TextViews by status and styles
 * them through addViews, and MyClickListener acts on a button's text to pay, cancel, check out,
 * rebook, renew or rate. A confirmed status change reloads every fragment of the hosting activity.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.house_short_rent.ComboBox;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseLockerInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.DividerGridItemDecoration;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Must be hosted by ActivityHouseRentOrders, because the search and status-change callbacks cast
 * getActivity() to it to reach its tabLayout and fragments list.
 */
public class FragmentOrders extends BaseFragment {
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    MyRecycleViewAdapter myRecycleViewAdapter;
    /**
     * One-based page number sent with each search. ReLoad resets it to 1, LoadMore advances it,
     * and only page 1 replaces the list.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Sent as orderStatus in every search, so set it through setDefaultview before onCreateView
     * runs, since init already requests the first page. A value of 1 also drives the count badge
     * on tab 1.
     */
    int defaultview = 0;
    /**
     * Button views used in the rows. initTextViews recreates all of them on every bind, so each
     * row gets its own instances.
     */
    TextView shenqingquxiaozhong;
    TextView tuifangchenggong;
    TextView quxiaodingdan;
    TextView fukuan;
    TextView tuifang;
    TextView shenqingquxiao;
    TextView zaicidingfang;
    TextView pingjia;
    TextView jiaoyichenggong;
    TextView tuifangzhong;
    TextView yiquxiao;
    TextView xuzu;
    ListView mListView;
    MyAdapter myAdapter;
    /**
     * Empty-state label. Its exact text is also the key setEmptyView uses to find and remove an
     * earlier copy.
     */
    TextView textView;
    Dialog openDoorDialog;
    /**
     * Measured height of one locker row, written by MyAdapter.getView and used to size the locker
     * chooser.
     */
    int height;

    public void setDefaultview(int defaultview) {
        this.defaultview = defaultview;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_houseorders, null, false);
        // Binding must come before init, since init reads swipeTarget and swipeToLoadLayout
        // straight away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    void init() {
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with null, which getBeans turns into an empty list, so getItemCount is 0 until
        // the first response arrives.
        myRecycleViewAdapter = new MyRecycleViewAdapter(null);
        swipeTarget.setAdapter(myRecycleViewAdapter);
        swipeTarget.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        myRecycleViewAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnItemClick(View v, HouseOrderInfo houseOrderInfo, int postion) {
                Intent intent = new Intent(getActivity(), ActivityOrderDetail.class);
                intent.putExtra("houseOrderInfo", houseOrderInfo);
                startActivity(intent);
            }

            @Override
            public void OnItemLongClick(View v, HouseOrderInfo houseOrderInfo, int postion) {

            }
        });
        // The first page is requested before the listeners and the empty label are set up. This
        // works only because the request finishes asynchronously.
        loadList();
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMore();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReLoad();
            }
        });
        initTextViews();
        textView = new TextView(getActivity());
        textView.setText("暂无数据,点击刷新");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList();
            }
        });
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(16);
    }

    @Override
    protected void loadList() {
        // After onDestroyView has unbound the views, swipeToLoadLayout is null and no request is
        // sent.
        super.loadList();
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(true);
            searchOrderList();
        }
    }

    /**
     * pageIndex is raised before the request and is lowered again on error, so a failed load-more
     * asks for that page again on the next try.
     */
    void LoadMore() {
        swipeToLoadLayout.setLoadingMore(true);
        pageIndex += 1;
        loadList();
    }

    /**
     * changeOrderStatus also calls this on every fragment of the host, including ones whose views
     * may already be unbound, hence the null check.
     */
    void ReLoad() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(true);
            pageIndex = 1;
            loadList();
        }
    }

    void searchOrderList() {
        // org.json put only throws for a null key or a non-finite number, so none of these puts is
        // expected to reach the catch.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderStatus", defaultview);
            jsonObject.put("showOrgIdInMyList", true);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString().content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.searchOrderList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The response can arrive after onDestroyView has nulled the bound views,
                        // so every UI step is guarded by this check.
                        if (swipeToLoadLayout != null) {
                            swipeToLoadLayout.stopLoadMore();
                            swipeToLoadLayout.stopRefresh();
                        }
                        // The guard keeps a failed first-page load or refresh at page 1 instead of
                        // dropping to 0.
                        if (pageIndex > 1)
                            pageIndex -= 1;
                    }

                    @Override
                    public void onResponse(String response) {
                        // All list and badge updates sit inside this check, so a response that
                        // arrives after the view is gone is parsed nowhere and discarded.
                        if (swipeToLoadLayout != null) {
                            swipeToLoadLayout.stopLoadMore();
                            swipeToLoadLayout.stopRefresh();
                            final Result<ArrayList<HouseOrderInfo>> orderInfoResult = ResponseUtil.parserArray(response, HouseOrderInfo.class);
                            // Only page 1 can show the empty label. An empty later page is
                            // appended as nothing and the list stays as it was.
                            if (pageIndex == 1) {
                                if (orderInfoResult.getItems().size() == 0) {
                                    setEmptyView();
                                } else {
                                    // Removes any empty label and shows the RecyclerView again
                                    // before the new items are set, so a refresh that finds data
                                    // replaces the label.
                                    reGetRecycleView();
                                    myRecycleViewAdapter.SetListAndRefresh(orderInfoResult.getItems());
                                }
                            } else
                                myRecycleViewAdapter.AddListAndRefresh(orderInfoResult.getItems());
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, orderInfoResult.getTotal());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the fragment with defaultview 1 updates the badge on
                                    // tab 1. A total of 7 shows "7" and makes the badge visible; a
                                    // total of 0 leaves the old text but hides the badge.
                                    if (defaultview == 1) {
                                        if (orderInfoResult.getTotal() > 0) {
                                            ((TextView) ((ActivityHouseRentOrders) getActivity()).tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_my_item_count))
                                                    .setText("" + orderInfoResult.getTotal());

                                        }
                                        (((ActivityHouseRentOrders) getActivity()).tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_my_item_count))
                                                .setVisibility(orderInfoResult.getTotal() > 0 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Replaces the list with the centred tap-to-reload label inside the RelativeLayout that holds
     * swipeToLoadLayout. Any copy of the label already there is removed first, so repeated empty
     * loads do not stack labels. The parent must be a RelativeLayout, because it is cast to one
     * here and below.
     */
    void setEmptyView() {
        for (int i = 0; i < ((RelativeLayout) swipeToLoadLayout.getParent()).getChildCount(); i++) {
            if (((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i) instanceof TextView) {
                if (((TextView) ((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i)).getText().toString().equals("暂无数据,点击刷新")) {
                    ((RelativeLayout) swipeToLoadLayout.getParent()).removeViewAt(i);
                    // Removing child i shifts the next child into slot i, so stepping back keeps
                    // that child from being skipped.
                    i--;
                }
            }
            // Hides each RecyclerView child of the swipe layout, so only the label remains
            // visible.
            for (int j = 0; j < swipeToLoadLayout.getChildCount(); j++) {
                if (swipeToLoadLayout.getChildAt(j) instanceof RecyclerView) {
                    ((RecyclerView) swipeToLoadLayout.getChildAt(j)).setVisibility(View.GONE);
                }
            }
        }

        ((RelativeLayout) swipeToLoadLayout.getParent()).addView(textView);
        // addView without params gives the label the parent's default params, which for a
        // RelativeLayout are RelativeLayout.LayoutParams, so this cast holds and CENTER_IN_PARENT
        // can be added.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Undoes setEmptyView by removing TextView children of the parent and making the RecyclerView
     * visible again. It removes any direct TextView child of that parent, not only the empty
     * label.
     */
    void reGetRecycleView() {
        for (int i = 0; i < ((RelativeLayout) swipeToLoadLayout.getParent()).getChildCount(); i++) {
            if (((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i) instanceof TextView) {
                ((RelativeLayout) swipeToLoadLayout.getParent()).removeViewAt(i);
            }
            for (int j = 0; j < swipeToLoadLayout.getChildCount(); j++) {
                if (swipeToLoadLayout.getChildAt(j) instanceof RecyclerView) {
                    ((RecyclerView) swipeToLoadLayout.getChildAt(j)).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adds the buttons in array order, then styles each one by its text. Orange is for cancel
     * order, renew and check out; red is for checking out, cancelling, cancelled and rate; every
     * other label is green. Each view is added before it is styled, because setLayoutParams reads
     * the view's parent and the LinearLayout params that addView gave it. A three-button row gets
     * equal weights instead of wrap-content widths.
     */
    void addViews(LinearLayout linearLayout, TextView[] textViews) {
        for (int i = 0; i < textViews.length; i++) {
            linearLayout.addView(textViews[i]);
            if (textViews[i].getText().equals("取消订单") ||
                    textViews[i].getText().equals("续租")||textViews[i].getText().equals("退房")) {
                setLayoutParams(textViews[i], R.drawable.bg_corner_3_storke_orange,textViews.length==3);
                continue;
            }
            if (textViews[i].getText().equals("退房中") || textViews[i].getText().equals("取消中")||
                    textViews[i].getText().equals("已取消")||textViews[i].getText().equals("评价")) {
                setLayoutParams(textViews[i], R.drawable.bg_corner_3white_stroke_red,textViews.length==3);
                continue;
            }
            setLayoutParams(textViews[i], R.drawable.bg_corner_3white_stroke_green,textViews.length==3);
        }
    }
    /**
     * Confirms the action, then sends changeOrderStatus. Type 1 (check out) sends confirmType
     * true; types 0 and 2 send false. Cancel does nothing.
     */
    void showDialog(final int type, final HouseOrderInfo houseOrderInfo) {
        DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 1f, false, "取消", "确定", "是否确认操作", new DialogUtil.DialogCallBack() {
            @Override
            public void ok() {
                if (type == 0) {
                    changeOrderStatus(false, houseOrderInfo);
                } else if (type == 1) {
                    changeOrderStatus(true, houseOrderInfo);
                } else if (type == 2) {
                    changeOrderStatus(false, houseOrderInfo);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Asks the server for a new WeChat prepay for an existing pay id. When the response carries a
     * non-empty prepay_id, the payment is started with it; otherwise the call only closes the
     * loading dialog.
     */
    void ReUnifiedHouseOrder(String PayId) {
        JSONObject unifiedOrder = new JSONObject();
        try {
            unifiedOrder.put("ClientType", 1);
            unifiedOrder.put("DeviceInfo", "WEB");
            unifiedOrder.put("PayId", PayId);
            unifiedOrder.put("OpenId", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both callbacks call dismissDialog, so the loading indicator is closed on success and on
        // failure.
        ShowLoading("");
        OkHttpUtils
                .postString()
                .content(unifiedOrder.toString())
                .url(APIConstant.ReUnifiedHouseOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(e.toString());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        Result<WxPayUnifiedOrderResponse> wxPayUnifiedOrderResponseResult = ResponseUtil.parserObject(response, WxPayUnifiedOrderResponse.class);
                        WxPayUnifiedOrderResponse res = wxPayUnifiedOrderResponseResult.getItems();
                        if (res != null && !TextUtils.isEmpty(res.getPrepay_id())) {
                            WeChatUtil.getInstance(getActivity()).pay(res.getPrepay_id());
                        }
                    }
                });
    }

    /**
     * Handles the apply-to-cancel button. It fetches the server's current time, then finds the
     * msgList entries whose value equals the fixed marker text. For each one it takes the time
     * written at the start of that entry's text and works out the hours between it and the server
     * time. It then shows the warning dialog that fits that number of hours.
     */
    void GetServerTime(final HouseOrderInfo houseOrderInfo) {
        ShowLoading("正在获取当前时间");
        OkHttpUtils.get()
                .url(APIConstant.GetServerTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                Toast.makeText(getActivity(), "获取当前时间失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                String time = "";
                try {
                    // The server time is read from the response's items field.
                    time = new JSONObject(response).getString("items");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String finalTime = time;
                // If no msgList entry matches the marker, nothing is emitted and no dialog opens,
                // so the button appears to do nothing.
                Observable.from(houseOrderInfo.getMsgList()).filter(new Func1<ComboBox, Boolean>() {
                    @Override
                    public Boolean call(ComboBox comboBox) {
                        return comboBox.getValue().equals("民宿短租延时取消订单详情显示的文字");
                    }
                }).map(new Func1<ComboBox, Double>() {
                    @Override
                    public Double call(ComboBox comboBox) {
                        // Keeps the text up to two characters after its first colon, then turns
                        // the Chinese year and month marks into dashes and the day mark into a
                        // space. For a time written as 14:05 followed by more text, the cut ends
                        // right after "05".
                        StringBuilder cutString = new StringBuilder(comboBox.getText().substring(0, comboBox.getText().indexOf(":") + 3).
                                replace("年", "-").replace("月", "-").replace("日", " "));
                        // A single colon means only hours and minutes were kept, so ":00" is
                        // appended. For example "14:05" becomes "14:05:00", matching the
                        // second-level server time it is compared with.
                        if (cutString.indexOf(":") == cutString.lastIndexOf(":")) {
                            cutString.append(":00");
                        }
                        // The helper returns the hour difference as text, which is parsed here
                        // into a double.
                        double hour = Double.parseDouble(TimeHelper.getTimeDifferenceHourNum(cutString.toString(), TimeHelper.formatServerTimeAndSecond(finalTime)));
                        return hour;
                    }
                }).subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double aDouble) {
                        // Below getAllRefundHours, the text of msgList entry 1 is shown as the
                        // warning, so msgList needs at least two entries in that case. Otherwise a
                        // plain confirmation is shown. OK sends changeOrderStatus with false on
                        // both paths.
                        if (aDouble < houseOrderInfo.getAllRefundHours()) {
                            DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), (float) 0.8, false,
                                    getString(R.string.cancel), getString(R.string.ok),
                                    houseOrderInfo.getMsgList().get(1).getText(), new DialogUtil.DialogCallBack() {
                                        @Override
                                        public void ok() {
                                            changeOrderStatus(false, houseOrderInfo);
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                        } else {
                            DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), (float) 0.8, false,
                                    getString(R.string.cancel), getString(R.string.ok),
                                    "确认取消吗", new DialogUtil.DialogCallBack() {
                                        @Override
                                        public void ok() {
                                            changeOrderStatus(false, houseOrderInfo);
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles the renew button. It loads the house by the order's house id and opens the
     * check-time screen marked as a renewal, with the order's end date as the check-in date and
     * the order id as releteId.
     */
    void GetHouseInfo(final HouseOrderInfo houseOrderInfo) {
        ShowLoading("获取房源信息中...");
        OkHttpUtils.get().addParams("id", houseOrderInfo.getHouseInfoId()).url(APIConstant.GetHouseInfo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Result<HouseInfo> houseInfoResult = ResponseUtil.parserObject(response, HouseInfo.class);
                // A response without a house only closes the loading dialog, and no screen opens.
                if (houseInfoResult.getItems() != null) {
                    Intent intent = new Intent(getActivity(), ActivityHouseOrderCheckTime.class);
                    intent.putExtra("info", houseInfoResult.getItems());
                    intent.putExtra("checkInDate", TimeHelper.getStringToDate(houseOrderInfo.getEndDate(), "yyyy-MM-dd"));
                    intent.putExtra("isRelet", true);
                    intent.putExtra("releteId", houseOrderInfo.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Pays through Alipay with the amount, out-order id and notify URL from payDetail, so
     * payDetail must be non-null, which the pay button's handler checks. On success it returns to
     * ActivityMain and sends a broadcast with action "32". A failure is ignored.
     */
    private void zfbPay(HouseOrderInfo houseOrderInfo) {
        String houseName = houseOrderInfo.getHouseName();
        AlipayBean alipayBean = new AlipayBean();
        alipayBean.setTitle(houseName + "");
        alipayBean.setOrderid(houseOrderInfo.getId());
        alipayBean.setPrice(houseOrderInfo.getPayDetail().getTotalAliPayAmount() + "");
        alipayBean.setPayid(houseOrderInfo.getPayDetail().getOutOrderId());
        alipayBean.setNotifyUrl(houseOrderInfo.getPayDetail().getAliPayNoticeUrl());
        PayDemoUtil payDemoUtil = new PayDemoUtil(getActivity(), alipayBean);
        payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
            @Override
            public void onPaySuccess() {
                Intent intent = new Intent(getActivity(), ActivityMain.class);
                getActivity().startActivity(intent);
                getActivity().sendBroadcast(new Intent().setAction("32"));
            }
        }, new PayDemoUtil.PayFailureListener() {
            @Override
            public void onPayFailureL() {

            }
        });
    }

    /**
     * Handles opening a door. A single locker is opened at once. Several lockers, or an empty
     * list, open a chooser dialog. Null lockers do nothing.
     */
    void showDiaLog(final HouseOrderInfo houseOrderInfo) {
        if (houseOrderInfo.getLockers() != null) {
            if (houseOrderInfo.getLockers().size() == 1) {
                openTheDoor(houseOrderInfo.getId(), houseOrderInfo.getLockers().get(0).getId());
            } else {
                // The dialog, the ListView and the adapter are kept in fields because
                // MyAdapter.getView resizes mListView and the item click dismisses openDoorDialog.
                openDoorDialog = new Dialog(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null, false);
                mListView = (ListView) view.findViewById(R.id.listview);
                myAdapter = new MyAdapter(houseOrderInfo.getLockers());
                mListView.setAdapter(myAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        openTheDoor(houseOrderInfo.getId(), myAdapter.getItem(position).getId());
                        openDoorDialog.dismiss();
                    }
                });
                openDoorDialog.setContentView(view);
                openDoorDialog.setTitle("请选择要开的门");
                openDoorDialog.show();
            }
        }
    }

    /**
     * Sends the order and locker ids. Only a parsed result with error 0 shows the success toast;
     * any other response is silent.
     */
    void openTheDoor(String orderId, String lockerId) {
        OkHttpUtils
                .get()
                .url(APIConstant.openTheDoor)
                .addParams("orderId", orderId)
                .addParams("lockerId", lockerId).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Result result = ResponseUtil.parserObject(response, null);
                        if (result != null && result.getError() == 0) {
                            ToastUtil.showToast("开门成功");
                        }
                    }
                });
    }

    /**
     * The text colour follows the background: orange, red, or light green for any other drawable.
     * The view must already sit in a LinearLayout, since its params are cast to
     * LinearLayout.LayoutParams and its parent is read.
     */
    void setLayoutParams(TextView textView, int drawble,boolean isthree) {
        textView.setBackgroundResource(drawble);
        if (drawble == R.drawable.bg_corner_3_storke_orange) {
            textView.setTextColor(getResources().getColor(R.color.orange));
        } else if (drawble == R.drawable.bg_corner_3white_stroke_red) {
            textView.setTextColor(getResources().getColor(R.color.red));
        } else
            textView.setTextColor(getResources().getColor(R.color.light_green));
        // Margins are 3dp, converted to pixels. A button counted as first gets only a right
        // margin; any other gets 3dp on both sides.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if (((ViewGroup) textView.getParent()).getChildAt(0).getId() != textView.getId()) {
            layoutParams.setMargins(dip2px(getActivity(), 3), 0, dip2px(getActivity(), 3), 0);
        } else
            layoutParams.setMargins(0, 0, dip2px(getActivity(), 3), 0);
        // With width 0 and weight 1, three buttons share the bar's width equally; otherwise each
        // wraps its text.
        if(isthree)
        {
            layoutParams.width=0;
            layoutParams.weight=1;
        }else layoutParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Posts the order id with a request holding the current user's id, confirmType and an empty
     * remark. On error 0 it shows the accepted message and reloads every fragment in the host
     * activity, so each status tab shows the new state.
     */
    void changeOrderStatus(boolean confirmType, HouseOrderInfo houseOrderInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", houseOrderInfo.getId());
            JSONObject request = new JSONObject();
            request.put("userId", BaseApplication.getInstance().getUser_2().getUserId());
            request.put("confirmType", confirmType);
            request.put("remark", "");
            jsonObject.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .content(jsonObject.toString())
                .url(APIConstant.changeOrderStatus)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        Result<HouseOrderInfo> orderInfoResult = ResponseUtil.parserObject(response, HouseOrderInfo.class);
                        // Any non-zero error code, like a network error, leaves the lists
                        // unchanged.
                        if (orderInfoResult.getError() == 0) {
                            ToastUtil.showToast("您的申请已受理，请等待客服人员处理");
                            for (int i = 0; i < ((ActivityHouseRentOrders) getActivity()).fragments.size(); i++) {
                                ((ActivityHouseRentOrders) getActivity()).fragments.get(i).ReLoad();
                            }
                        }
                    }
                });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For 3dp at density 2.0 this
     * gives (int)(6.0 + 0.5) = 6, and at density 1.5 it gives (int)(4.5 + 0.5) = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse conversion, with the same rounding. For 10px at density 1.5 this gives
     * (int)(6.67 + 0.5) = 7.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Creates a fresh set of button views on every call; init calls it once and onBindViewHolder
     * calls it before each row. All buttons share 14sp text, one line and centred gravity.
     */
    void initTextViews() {
        //申请取消中
        shenqingquxiaozhong = new TextView(getActivity());
        shenqingquxiaozhong.setText("取消中");
        shenqingquxiaozhong.setTextSize(14);
        shenqingquxiaozhong.setSingleLine(true);
        // Horizontal padding is 5dp converted to pixels, while the top and bottom padding of 5 are
        // raw pixels.
        shenqingquxiaozhong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        shenqingquxiaozhong.setGravity(Gravity.CENTER);
        //退房成功
        tuifangchenggong = new TextView(getActivity());
        tuifangchenggong.setText("退房成功");
        tuifangchenggong.setTextSize(14);
        tuifangchenggong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        tuifangchenggong.setSingleLine(true);
        tuifangchenggong.setGravity(Gravity.CENTER);
        //取消订单
        quxiaodingdan = new TextView(getActivity());
        quxiaodingdan.setText("取消订单");
        quxiaodingdan.setTextSize(14);
        quxiaodingdan.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        quxiaodingdan.setSingleLine(true);
        quxiaodingdan.setGravity(Gravity.CENTER);
        //付款
        fukuan = new TextView(getActivity());
        fukuan.setText("付款");
        fukuan.setTextSize(14);
        fukuan.setSingleLine(true);
        fukuan.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        fukuan.setGravity(Gravity.CENTER);
        //退房
        tuifang = new TextView(getActivity());
        tuifang.setText("退房");
        tuifang.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        tuifang.setTextSize(14);
        tuifang.setSingleLine(true);
        tuifang.setGravity(Gravity.CENTER);
        //申请取消
        shenqingquxiao = new TextView(getActivity());
        shenqingquxiao.setText("申请取消");
        shenqingquxiao.setTextSize(14);
        shenqingquxiao.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        shenqingquxiao.setSingleLine(true);
        shenqingquxiao.setGravity(Gravity.CENTER);
        //再次订房
        zaicidingfang = new TextView(getActivity());
        zaicidingfang.setText("再次订房");
        zaicidingfang.setTextSize(14);
        zaicidingfang.setSingleLine(true);
        zaicidingfang.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        zaicidingfang.setGravity(Gravity.CENTER);
        //评价
        pingjia = new TextView(getActivity());
        pingjia.setText("评价");
        pingjia.setTextSize(14);
        pingjia.setSingleLine(true);
        pingjia.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        pingjia.setGravity(Gravity.CENTER);
        //交易成功
        jiaoyichenggong = new TextView(getActivity());
        jiaoyichenggong.setText("交易成功");
        jiaoyichenggong.setTextSize(14);
        jiaoyichenggong.setSingleLine(true);
        jiaoyichenggong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        jiaoyichenggong.setGravity(Gravity.CENTER);
        //退房中
        tuifangzhong = new TextView(getActivity());
        tuifangzhong.setText("退房中");
        tuifangzhong.setTextSize(14);
        tuifangzhong.setSingleLine(true);
        tuifangzhong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        tuifangzhong.setGravity(Gravity.CENTER);
        //已取消
        yiquxiao = new TextView(getActivity());
        yiquxiao.setText("已取消");
        yiquxiao.setTextSize(14);
        yiquxiao.setSingleLine(true);
        yiquxiao.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        yiquxiao.setGravity(Gravity.CENTER);
        //续租
        xuzu = new TextView(getActivity());
        xuzu.setText("续租");
        xuzu.setTextSize(14);
        xuzu.setSingleLine(true);
        xuzu.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);

        xuzu.setGravity(Gravity.CENTER);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls swipeTarget and swipeToLoadLayout, which is what the null checks in
        // loadList, ReLoad and the search callbacks rely on.
        ButterKnife.unbind(this);
    }

    /**
     * Holds one order row's views. Binding in the constructor fills all the fields once per
     * inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_dizhi)
        TextView tvDizhi;
        @Bind(R.id.tv_menpai)
        TextView tvMenpai;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.ll_button)
        LinearLayout llButton;

        @Bind(R.id.ima_headurl)
        ImageView imaHeadurl;
        @Bind(R.id.rightview)
        LinearLayout rightview;
        @Bind(R.id.gen)
        RelativeLayout gen;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the order list for the RecyclerView and builds each row's buttons through the
     * fragment's shared button fields.
     */
    class MyRecycleViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
        ArrayList<HouseOrderInfo> houseOrderInfos;
        OnClickListener onClickListener;

        public MyRecycleViewAdapter(ArrayList<HouseOrderInfo> houseOrderInfos) {
            // getBeans maps a null list to an empty one, so houseOrderInfos is never null and
            // getItemCount is always safe.
            this.houseOrderInfos = getBeans(houseOrderInfos);
        }

        ArrayList<HouseOrderInfo> getBeans(ArrayList<HouseOrderInfo> houseOrderInfos) {
            return houseOrderInfos == null ? new ArrayList<HouseOrderInfo>() : houseOrderInfos;
        }

        /**
         * Appends a page. A null page adds nothing, but the list is still refreshed.
         */
        void AddListAndRefresh(ArrayList<HouseOrderInfo> houseOrderInfos) {
            this.houseOrderInfos.addAll(getBeans(houseOrderInfos));
            notifyDataSetChanged();
        }

        /**
         * Replaces the whole list, which is how page 1 and refreshes discard older pages.
         */
        void SetListAndRefresh(ArrayList<HouseOrderInfo> houseOrderInfos) {
            this.houseOrderInfos = getBeans(houseOrderInfos);
            notifyDataSetChanged();
        }

        void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_houseorder, null, false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The image path from the order is appended to the host constant. The placeholder
            // shows until the image loads or if it fails.
            Glide.with(getActivity())
                    .load(APIConstant.RENSAREL_HOST + houseOrderInfos.get(position).getHeadImg())
                    .placeholder(R.mipmap.detail_default)
                    .into(holder.imaHeadurl);
            holder.tvName.setText(houseOrderInfos.get(position).getHouseName());
            holder.tvName.getPaint().setFakeBoldText(true);
            holder.tvDizhi.setText(houseOrderInfos.get(position).getLocationInfo().getAddress());
            holder.tvMenpai.setText(houseOrderInfos.get(position).getLocationInfo().getAddressDetail());
            holder.tvDate.setText("租期 " + TimeHelper.formatServerTimeShot(houseOrderInfos.get(position).getBeginDate()).replace("-", ".") +
                    "-" + TimeHelper.formatServerTimeShot(houseOrderInfos.get(position).getEndDate()).replace("-", "."));
            TextView[] textViews = new TextView[0];
            // New button views are needed per row because a View can have only one parent. Views
            // already added to another row's button bar could not be added to this one.
            initTextViews();
            // Chooses buttons from orderStatus and its detail status. A combination not handled
            // here leaves textViews empty, so the row shows no buttons.
            if(houseOrderInfos.get(position).getOrderStatus()==0||houseOrderInfos.get(position).getOrderStatus()==1) {
                textViews = new TextView[]{fukuan,quxiaodingdan};
            }else if(houseOrderInfos.get(position).getOrderStatus()==2)
            {
                if (houseOrderInfos.get(position).getPayedDetailStauts() == 1) {
                    if(houseOrderInfos.get(position).getCancelingDetailStauts()==0) {
                        if (houseOrderInfos.get(position).getLockers() != null && houseOrderInfos.get(position).getLockers().size() != 0) {
                            textViews = new TextView[]{tuifang, shenqingquxiao};
                        } else textViews = new TextView[]{shenqingquxiao};
                    }else{
                        textViews = new TextView[]{shenqingquxiaozhong};
                    }
                } else if (houseOrderInfos.get(position).getPayedDetailStauts() == 2) {
                    if (houseOrderInfos.get(position).getLockers() != null && houseOrderInfos.get(position).getLockers().size() != 0) {
                        textViews = new TextView[]{tuifang, xuzu};
                    } else textViews = new TextView[]{tuifang, xuzu};
                }else if (houseOrderInfos.get(position).getPayedDetailStauts() == 3) {
                    textViews=new TextView[]{tuifangzhong};
                }
                else if (houseOrderInfos.get(position).getPayedDetailStauts() == 4) {
                    textViews=new TextView[]{zaicidingfang,tuifangchenggong};
                }
            }else if(houseOrderInfos.get(position).getOrderStatus()==3)
            {
                if(houseOrderInfos.get(position).getSuccessDetailStauts()==1)
                {
                    textViews=new TextView[]{zaicidingfang, pingjia};
                }else if(houseOrderInfos.get(position).getSuccessDetailStauts()==2) {
                    textViews = new TextView[]{zaicidingfang, jiaoyichenggong};
                }
            }else{
                if(houseOrderInfos.get(position).getCancelStauts()==4||houseOrderInfos.get(position).getCancelStauts()==5|| houseOrderInfos.get(position).getCancelStauts()==6)
                {
                    textViews=new TextView[]{zaicidingfang,yiquxiao};
                }else{
                    textViews=new TextView[]{zaicidingfang,yiquxiao};
                }
            }
            // Holders are recycled, so the previous order's buttons must be cleared before this
            // order's buttons are added.
            holder.llButton.removeAllViews();
            addViews(holder.llButton, textViews);
            // Every button gets a listener that holds this row's order, and the listener chooses
            // the action from the button's text.
            for (int i = 0; i < holder.llButton.getChildCount(); i++) {
                holder.llButton.getChildAt(i).setOnClickListener(new MyClickListener(houseOrderInfos.get(position)));
            }
            // Measures the right-hand column with no constraints and gives the picture the same
            // height, so the image matches the text block. For example, a column measuring 180px
            // makes a 180px image.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.rightview.measure(w, h);
            int height = holder.rightview.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imaHeadurl.getLayoutParams();
            layoutParams.height = height;
            holder.imaHeadurl.setLayoutParams(layoutParams);
            // position is captured here, so a click reports the position the row had at bind time.
            holder.gen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null)
                        onClickListener.OnItemClick(v, houseOrderInfos.get(position), position);
                }
            });
            holder.gen.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onClickListener != null)
                        onClickListener.OnItemLongClick(v, houseOrderInfos.get(position), position);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return houseOrderInfos.size();
        }

    }

    /**
     * Row click callbacks. init uses OnItemClick to open the order detail screen, and
     * OnItemLongClick does nothing there.
     */
    interface OnClickListener {
        void OnItemClick(View v, HouseOrderInfo houseOrderInfo, int postion);

        void OnItemLongClick(View v, HouseOrderInfo houseOrderInfo, int postion);
    }

    /**
     * Runs the action named by the tapped button's text. Labels with no case here (cancelling,
     * checked out, trade complete, checking out, cancelled) do nothing when tapped.
     */
    class MyClickListener implements View.OnClickListener {
        HouseOrderInfo houseOrderInfo;

        public MyClickListener(HouseOrderInfo houseOrderInfo) {
            this.houseOrderInfo = houseOrderInfo;
        }

        @Override
        public void onClick(View v) {
            // Matching is on the exact text set in initTextViews, so renaming a button label there
            // also requires changing the case here.
            switch (((TextView) v).getText().toString()) {
                case "付款":
                    // With payDetail present, pay type 2 goes to Alipay and type 3 to a new WeChat
                    // prepay, and any other type does nothing. Without payDetail, the pay screen
                    // opens with the order id.
                    if (houseOrderInfo.getPayDetail() != null) {
                        if (houseOrderInfo.getPayDetail().getPayType() == 2) {
                            zfbPay(houseOrderInfo);
                        } else if (houseOrderInfo.getPayDetail().getPayType() == 3) {
                            ReUnifiedHouseOrder(houseOrderInfo.getPayDetail().getOutOrderId());
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityHouseShortRentPay.class);
                        intent.putExtra("id", houseOrderInfo.getId());
                        startActivity(intent);
                    }
                    break;
                case "退房":
                    showDialog(1,houseOrderInfo);
                        break;
                case "申请取消":
                    GetServerTime(houseOrderInfo);
                    break;

                case "开门":
                    showDiaLog(houseOrderInfo);
                    break;
                case "再次订房":
                    Intent intent = new Intent(getActivity(), ActivityHouseShortRentCreateOrder.class);
                    //传递的是房源ID
                    intent.putExtra("id", houseOrderInfo.getHouseInfoId());
                    startActivity(intent);
                    break;
                case "续租":
                    GetHouseInfo(houseOrderInfo);
                    break;
                case "取消订单":
                    showDialog(0,houseOrderInfo);
                    break;
                case "评价":
                    intent=new Intent(getActivity(),ActivityRate.class);
                    intent.putExtra("houseOrderInfo",houseOrderInfo);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Lists a house's lockers in the open-door chooser. Each row shows the locker's code and name
     * joined by "、".
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<HouseLockerInfo> epBases;

        public MyAdapter(ArrayList<HouseLockerInfo> epBases) {
            this.epBases = epBases;
        }

        public int getCount() {

            return epBases.size();
        }


        public HouseLockerInfo getItem(int position) {
            return epBases.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_item_textview, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_hint);
            textView.setText(epBases.get(position).getCode() + "、" + epBases.get(position).getName());
            // With more than five lockers, one row is measured and the ListView is capped at five
            // rows. For example, a 48px row gives a 240px list, and the rest is reached by
            // scrolling.
            if (epBases.size() > 5) {
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                height = view.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                layoutParams.height = height * 5;
                mListView.setLayoutParams(layoutParams);
            }

            return view;
        }
    }
}
