/*
 * Shows a paged list of referral orders with summary totals (sales count, sales amount,
 * commission), filtered by order status, product and date range. The four filters live in the
 * fields returnStatus, productId, mstarTime and mendTime, and both the list request and the
 * summary request read them when they build their JSON bodies. During onCreate the product list is
 * requested asynchronously while the status popup is built at once; each popup selects its first
 * entry, which calls loadList. loadList resets paging and starts both requests. Pull-to-refresh
 * and load-more only refetch the list, but every list response refetches the summary too.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_distribution;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.order_center.order_distribution.AdapterOrderDistribution;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_distribution.ComBoxValue;
import com.rensarel.smarttradetwo.bean.order_center.order_distribution.PointShopRecommendOrderInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_distribution.PointShopRecommendOrderSumInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：推客订单页面
 */
public class ActivityOrderDistribution extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Sent as pageSize with every request and passed with pageIndex and the server total to
     * closedLoadmore after each list page arrives.
     */
    private final int SIZE = 10;//每页请求多少条数据
    /**
     * Starts at 1. loadList and onRefresh reset it to 1 and onLoadMore increments it. Failure
     * paths decrement it only when it is above 1, so it never drops below 1.
     */
    private int pageIndex = 1;//当前第几页
    private LinearLayout ll_totalSales, ll_totalPrice, ll_totalReturn, ll_date;
    private RelativeLayout rl_date, rl_order_status, rl_bind_commodity;
    private TextView tv_order_status, tv_bind_commodity, tv_totalSales, tv_totalPrice, tv_totalReturn, tv_start_date, tv_end_date;
    private View shadowView;
    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private AdapterOrderDistribution adapter;

    /**
     * Written by the date dialog callback and set back to 0 when a range is confirmed or a parse
     * fails.
     */
    private int mchoseType;//选择模式 0：设置开始时间 1：设置结束时间
    private String startTime, endTime;//开始，结束时间
    private String mchosedTime;//选择的时间
    /**
     * These are the date filters sent as orderBeginDate and orderEndDate. They stay null until a
     * date is picked; with org.json a null value leaves the key out of the body. ok parses them as
     * yyyy-MM-dd.
     */
    private String mstarTime, mendTime;
    private DialogUtil dialogUtil;

    /**
     * list_order holds the fixed status choices. list_commodity holds the product choices, and its
     * first entry is always the "全部" item with an empty id.
     */
    private ArrayList<EPBase> list_order = new ArrayList<>();
    private ArrayList<EPBase> list_commodity = new ArrayList<>();
    private ArrayList<ComBoxValue> list_comBoxValue = new ArrayList<>();

    private ListPopupWindow mOrderStatusPopupWindow;
    private ListPopupAdapter mOrderStatusListAdapter;
    private ListPopupWindow mCommodityPopupWindow;
    private ListPopupAdapter mCommodityListAdapter;

    /**
     * Order status filter. Its initial "0" matches the id of the first list_order entry, which
     * onOrderStatusSelected(0) applies during onCreate anyway.
     */
    private String returnStatus = "0";
    /**
     * An empty string means the "全部" entry is selected, so no single product is chosen.
     */
    private String productId = "";//商品名称Id
    /**
     * The last confirmed date range, which cancel restores into the dialog, the filter fields and
     * the date labels.
     */
    private String oldStarTime = "", oldEndTime = "";//记录开始日期与结束日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_order_distribution);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        // The product request is asynchronous, so the product popup exists only after a successful
        // response. onClick therefore null-checks it, while the status popup built on the next
        // line is used without a check.
        getMyBizProductList();
        // Selecting status 0 inside this call triggers the first loadList, so the first load uses
        // productId "" and no dates.
        initListPopupWindow();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.distribution_order));
        ll_totalSales = (LinearLayout) findViewById(R.id.ll_totalSales);
        ll_totalPrice = (LinearLayout) findViewById(R.id.ll_totalPrice);
        ll_totalReturn = (LinearLayout) findViewById(R.id.ll_totalReturn);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_order_status = (RelativeLayout) findViewById(R.id.rl_order_status);
        rl_bind_commodity = (RelativeLayout) findViewById(R.id.rl_bind_commodity);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_bind_commodity = (TextView) findViewById(R.id.tv_bind_commodity);
        tv_totalSales = (TextView) findViewById(R.id.tv_totalSales);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        tv_totalReturn = (TextView) findViewById(R.id.tv_totalReturn);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        shadowView = findViewById(R.id.shadowView);

        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        ll_totalSales.setOnClickListener(this);
        ll_totalPrice.setOnClickListener(this);
        ll_totalReturn.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        rl_order_status.setOnClickListener(this);
        rl_bind_commodity.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setmAutoLoading(listView);
        // The adapter starts with no data; setDatas fills it from each list response.
        adapter = new AdapterOrderDistribution(getActivity(), null);
        listView.setAdapter(adapter);
    }


    public void getMyBizProductList() {
        // Added before the request is sent, so "全部" (empty id) is always at index 0 and selecting
        // it sends productId "".
        list_commodity.add(new EPBase("", "全部", 0));
        OkHttpUtils.get().url(APIConstant.getMyBizProductList)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil.showToastResId(ActivityOrderDistribution.this.getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String content) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ResponseUtil.dealResponse(content, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Replaces list_comBoxValue with the parsed list and copies each
                            // id/value pair into list_commodity after the "全部" entry.
                            list_comBoxValue = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<ComBoxValue>>() {
                            }.getType());
                            if (list_comBoxValue.size() > 0) {
                                for (ComBoxValue comBoxValue : list_comBoxValue) {
                                    list_commodity.add(new EPBase(comBoxValue.getId(), comBoxValue.getValue(), 0));
                                }
                            } else {
                                // With no products, a blank entry is added after "全部". The popup
                                // click handler ignores entries with an empty name, so this entry
                                // cannot be selected.
                                list_commodity.add(new EPBase("", "", 0));
                            }
                            // Reached only on success. After a network error or a server failure,
                            // mCommodityPopupWindow stays null and tapping the product row does
                            // nothing.
                            initCommodityListPopupWindow();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            ToastUtil.showToastMessageString(getActivity(), errMsg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }


    private void initListPopupWindow() {
        // The ids "0", "1" and "2" are what gets sent as returnStatus.
        list_order.add(new EPBase("0", "待处理", 0));
        list_order.add(new EPBase("1", "已完成", 0));
        list_order.add(new EPBase("2", "有异常", 0));

        mOrderStatusListAdapter = new ListPopupAdapter(this);
        mOrderStatusPopupWindow = new ListPopupWindow(this, mOrderStatusListAdapter, shadowView);
        mOrderStatusListAdapter.setDataAndRefresh(list_order, 0);
        // Applies the default status: highlight, label and returnStatus are set and loadList runs.
        // dismiss is called even though the popup was never shown.
        onOrderStatusSelected(0);
        mOrderStatusPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrderStatusSelected(position);
            }
        });
    }


    /**
     * Shared by initial setup and popup clicks. It updates the highlighted row, the label and the
     * filter, then reloads from page 1 before closing the popup.
     */
    private void onOrderStatusSelected(int position) {
        mOrderStatusListAdapter.setDataAndRefresh(list_order, position);
        tv_order_status.setText(list_order.get(position).getOrgName());
        returnStatus = list_order.get(position).getOrgId();
        loadList();
        mOrderStatusPopupWindow.dismiss();
    }

    private void initCommodityListPopupWindow() {
        mCommodityListAdapter = new ListPopupAdapter(this);
        mCommodityPopupWindow = new ListPopupWindow(this, mCommodityListAdapter, shadowView);
        mCommodityListAdapter.setDataAndRefresh(list_commodity, 0);
        // This default selection runs when the product response arrives, so the activity performs
        // a second loadList with the same filters it already loaded.
        onCommoditySelected(0);
        mCommodityPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Entries with an empty name, such as the placeholder added for an empty product
                // list, are ignored and leave the current selection unchanged.
                if (!StringHelper.isEmpty(list_commodity.get(position).getOrgName())) {
                    onCommoditySelected(position);
                }
            }
        });
    }

    /**
     * Mirrors onOrderStatusSelected for the product filter. Every accepted click reloads from page
     * 1.
     */
    private void onCommoditySelected(int position) {
        mCommodityListAdapter.setDataAndRefresh(list_commodity, position);
        tv_bind_commodity.setText(list_commodity.get(position).getOrgName());
        productId = list_commodity.get(position).getOrgId();
        loadList();
        mCommodityPopupWindow.dismiss();
    }

    /**
     * Shows the loading dialog and starts both requests in parallel. Because the list response
     * also requests the summary, each loadList ends up requesting the summary twice.
     */
    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(getString(R.string.loading));
        pageIndex = 1;
        getMyRecommendOrderList();
        getMyRecommendOrderSum();
    }

    /**
     * Builds the request body from the current filter fields and pageIndex. pageIndex is read
     * here, so onLoadMore must increment it before calling this method.
     */
    public void getMyRecommendOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("returnStatus", returnStatus);
            jsonObject.put("orderBeginDate", mstarTime);
            jsonObject.put("orderEndDate", mendTime);
            jsonObject.put("productId", productId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is skipped if the activity is finishing. Each callback checks again, since
        // the activity may finish while the request is in flight.
        if (getActivity() != null && !getActivity().isFinishing()) {
            OkHttpUtils.postString().url(APIConstant.getMyRecommendOrderList)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissDialog();
                        // On network error, "1" is passed to setEmptyView and both swipe
                        // indicators are stopped, so the user can pull again.
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Rolls back the page that onLoadMore advanced, so paging stays on the
                        // last page that actually loaded.
                        if (pageIndex > 1)
                            pageIndex--;
                        ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onResponse(String content) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // The indicators and loading dialog are cleared before dealResponse, so
                        // they stop whether the server reports success or failure.
                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(content, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<PointShopRecommendOrderInfo> pointShopRecommendOrderInfo_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<PointShopRecommendOrderInfo>>() {
                                }.getType());
                                adapter.setDatas(pageIndex, pointShopRecommendOrderInfo_list);
                                // Receives the page just shown, the page size and the server's
                                // total count. The data and paging state come from the same
                                // response.
                                swipeToLoadLayout.closedLoadmore(pageIndex, SIZE, total);
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // A server-reported failure rolls back the page exactly as a
                                // network error does.
                                if (pageIndex > 1)
                                    pageIndex--;
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ToastUtil.showToastMessageString(getActivity(), errMsg, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        // Runs after every list response, including refresh and load-more, and
                        // whatever dealResponse decided, so the totals always track the current
                        // filters.
                        getMyRecommendOrderSum();
                    }
                }
            });
        }
    }


    /**
     * The body mirrors the list request, including the paging fields, so both calls always see the
     * same filter values.
     */
    public void getMyRecommendOrderSum() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("returnStatus", returnStatus);
            jsonObject.put("orderBeginDate", mstarTime);
            jsonObject.put("orderEndDate", mendTime);
            jsonObject.put("productId", productId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            OkHttpUtils.postString().url(APIConstant.getMyRecommendOrderSum)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toString())
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // The loading dialog is dismissed here as well, because either of the two
                        // parallel requests may finish last.
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityOrderDistribution.this.getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onResponse(String content) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissDialog();
                        ResponseUtil.dealResponse(content, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                PointShopRecommendOrderSumInfo pointShopRecommendOrderSumInfo = GsonHelper.getGson().fromJson(items, new TypeToken<PointShopRecommendOrderSumInfo>() {
                                }.getType());
                                // The sales count is shown as a plain number. The two money totals
                                // get a "￥" prefix, which then appears in the detail dialogs
                                // opened from onClick.
                                tv_totalSales.setText(pointShopRecommendOrderSumInfo.getTotalSales() + "");
                                tv_totalPrice.setText("￥" + pointShopRecommendOrderSumInfo.getTotalPrice());
                                tv_totalReturn.setText("￥" + pointShopRecommendOrderSumInfo.getTotalReturn());
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ToastUtil.showToastMessageString(getActivity(), errMsg, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back on failure, so after a failed
        // load-more the next attempt asks for the same page again.
        pageIndex++;
        getMyRecommendOrderList();
    }

    @Override
    public void onRefresh() {
        // Unlike loadList, refresh shows no loading dialog and does not request the summary
        // directly; the list response requests it.
        pageIndex = 1;
        getMyRecommendOrderList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_totalSales://销售量
                // Each summary tile opens a dialog that repeats the text currently displayed, so
                // it shows whatever the last summary response set.
                DialogUtil.getOnlyShowOneButtonShowGeneralDialog(getActivity(), "销售量", String.valueOf(tv_totalSales.getText()));
                break;
            case R.id.ll_totalPrice://销售额
                DialogUtil.getOnlyShowOneButtonShowGeneralDialog(getActivity(), "销售额", String.valueOf(tv_totalPrice.getText()));
                break;
            case R.id.ll_totalReturn://提成
                DialogUtil.getOnlyShowOneButtonShowGeneralDialog(getActivity(), "提成", String.valueOf(tv_totalReturn.getText()));
                break;
            case R.id.rl_date://时间选择
            case R.id.ll_date:
                // Both the empty-state date row and the row showing the chosen range open the same
                // picker.
                setTime();
                break;
            case R.id.rl_order_status://订单状态
                mOrderStatusPopupWindow.showAsDropDown(tv_order_status, 0, 1);
                shadowView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_bind_commodity://绑定商品
                if (mCommodityPopupWindow != null) {
                    mCommodityPopupWindow.showAsDropDown(tv_bind_commodity, 0, 1);
                    shadowView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The dialog reports every date pick through hourAndMin (choseType 0 = start, 1 = end), then
     * calls ok or cancel. A single DialogUtil is reused, so it keeps the start and end set on it
     * across openings.
     */
    private void setTime() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        dialogUtil.choseTimeSlotDialog(getActivity(), new DialogUtil.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day, String chosedTime, int choseType) {
                // Picks are written straight into the live filter fields before confirmation.
                // cancel relies on oldStarTime and oldEndTime to undo them.
                mchoseType = choseType;
                mchosedTime = chosedTime;
                switch (mchoseType) {
                    case 0://开始日期
                        mstarTime = mchosedTime;
                        break;
                    case 1://结束日期
                        mendTime = mchosedTime;
                        break;
                }
            }
        }, new DialogUtil.DialogCallBack() {
            @Override
            public void ok() {
                mchoseType = 0;
                // If no end date was picked, it defaults to today. Month and day are zero-padded
                // to fit yyyy-MM-dd: month 3 becomes "03" and day 12 stays "12".
                if (TextUtils.isEmpty(mendTime)) {
                    Calendar calendar = Calendar.getInstance();
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);//得到天
                    String strMonth, strDay;
                    if (mMonth < 10) {
                        strMonth = "0" + mMonth;
                    } else {
                        strMonth = "" + mMonth;
                    }
                    if (mDay < 10) {
                        strDay = "0" + mDay;
                    } else {
                        strDay = "" + mDay;
                    }
                    mendTime = mYear + "-" + strMonth + "-" + strDay;
                    oldEndTime = mendTime;
                }
                // Records the range being confirmed as the restore point for a later cancel. The
                // rejection branch below may overwrite it with the labels' values.
                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // An empty or malformed start or end date makes parse throw ParseException,
                    // which clears the range in the catch block.
                    Date beginTime = CurrentTime.parse(mstarTime);
                    Date endTime = CurrentTime.parse(mendTime);
                    // Whole days between the two dates. Same day gives 0 and is accepted; an end
                    // one day (86,400,000 ms) before the start gives -1 and is rejected.
                    long between = (endTime.getTime() - beginTime.getTime()) / (24 * 60 * 60 * 1000);//相差天数
                    if (between < 0) {
                        ToastUtil.showToast("结束时间不能小于开始时间");
                        // If ll_date is GONE, no range has been accepted yet, so everything is
                        // cleared. Otherwise the filters revert to the range shown in the labels.
                        if (ll_date.getVisibility() == View.GONE) {
                            mchosedTime = "";
                            mstarTime = "";
                            mendTime = "";
                        } else {
                            mchosedTime = "";
                            if (!TextUtils.isEmpty(tv_start_date.getText().toString().trim())) {
                                mstarTime = tv_start_date.getText().toString().trim();
                                oldStarTime = mstarTime;
                            }
                            if (!TextUtils.isEmpty(tv_end_date.getText().toString().trim())) {
                                mendTime = tv_end_date.getText().toString().trim();
                                oldEndTime = mendTime;
                            }
                        }
                        // The dialog is resynced to the reverted or cleared values, so the next
                        // time it opens it shows them rather than the rejected picks.
                        dialogUtil.setStarTime(mstarTime);
                        dialogUtil.setEndTime(mendTime);
                    } else {
                        // For a valid range, the placeholder row is swapped for the row that
                        // displays the dates. The list reloads from page 1 with the new filters.
                        rl_date.setVisibility(View.GONE);
                        ll_date.setVisibility(View.VISIBLE);
                        loadList();
                        dialogUtil.setStarTime(mstarTime);
                        dialogUtil.setEndTime(mendTime);
                        tv_start_date.setText(mstarTime);
                        tv_end_date.setText(mendTime);
                    }
                } catch (ParseException e) {
                    // A parse failure clears both dates and both labels but leaves the row
                    // visibility unchanged and does not reload the list.
                    mchosedTime = "";
                    mstarTime = "";
                    mendTime = "";
                    mchoseType = 0;
                    tv_start_date.setText(mstarTime);
                    tv_end_date.setText(mendTime);
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {
                // Restores the last confirmed range into the dialog, the filter fields and the
                // labels. No reload happens, since the list was already loaded with those dates.
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
                mstarTime = oldStarTime;
                mendTime = oldEndTime;
                tv_start_date.setText(oldStarTime);
                tv_end_date.setText(oldEndTime);
            }
        });
    }
}
