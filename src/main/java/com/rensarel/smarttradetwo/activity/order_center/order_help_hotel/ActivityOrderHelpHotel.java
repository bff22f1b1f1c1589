/*
 * Lists the signed-in user's hotel "help" orders, either the ones the user published (provider) or
 * the ones the user booked, with filter tabs and drop-down filters. Startup fetches the user's
 * organizations first, and that callback triggers the first list load. Every reload goes through
 * loadList, which starts the swipe layout's refresh, so onRefresh posts page 1 to the search API;
 * load-more posts the next page. Filter controls stay disabled while a request runs and are
 * re-enabled 800 ms after it ends, through the shared handler. Item taps, payment and comment
 * screens are opened for a result, and a RESULT_OK return triggers another reload.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_help_hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelAddComment;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.adapter.order_center.order_help.OrderHelpHotelAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_help_hotel.SearchCategroyHotelOrder;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.myenum.CatHotelOrderStatus;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;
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
 * Describe：fg订单中心 帮购订单 酒店
 */

public class ActivityOrderHelpHotel extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, RadioGroup.OnCheckedChangeListener, ListPopupWindow.OnPopupItemClickListener, ListPopupWindow.OnPopupDismissListener, AdapterView.OnItemClickListener {
    /**
     * Values for mType, which tells onItemClick(int) which of the three lists the popup position
     * indexes into.
     */
    private final int OPEN_TYPE_RES = 0;
    private final int OPEN_TYPE_ORD = 1;
    private final int OPEN_TYPE_ORG = 2;
    private RadioButton radio_org;
    private RadioButton radio_user;
    private CheckableTextView ctv_resources;
    private CheckableTextView ctv_order;
    private CheckableTextView ctv_org;
    private View line;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListPopupAdapter popupAdapter;
    private ListPopupWindow popupWindow;
    private ListView listView;
    private OrderHelpHotelAdapter adapter;
    /**
     * Stays -1 until the first drop-down opens; with -1, a popup click changes no filter but still
     * reloads.
     */
    private int mType = -1;//关闭
    /**
     * Page numbers start at 1; onRefresh resets to 1 and each load-more adds one, so the third
     * page requested with pageSize 10 is pageIndex 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<EnumMoreClassCat> list_res;//资源类别
    private List<CatHotelOrderStatus> list_ord;//订单状态
    private List<EPBase> list_ep;//所属组织
    /**
     * Indexes of the selected entry in list_res, list_ord and list_ep; index 0 is the default for
     * each.
     */
    private int curResIndex = 0;
    private int curOrdIndex = 0;
    private int curOrgIndex = 0;
    /**
     * True sends the selected organization's id as FkId with AccountType 1; false sends an empty
     * FkId with AccountType 0.
     */
    private boolean isOrgOrder = true;
    /**
     * Read from the launching intent, default true; it picks the title, the tab labels,
     * OrderSearchType and the adapter's mode.
     */
    private boolean isProvider = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_help);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must be read before initViews, because initViews uses it for the title, the adapter and
        // the tab labels.
        isProvider = getIntent().getBooleanExtra("isProvider", true);
        initViews();
        //资源类别
        list_res = EnumMoreClassCat.toList();
        //订单状态
        list_ord = CatHotelOrderStatus.toList();
        //获取所属组织
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(isProvider ? "我发布的订单" : "我预订的订单");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radio_org = (RadioButton) findViewById(R.id.radio_org);
        radio_user = (RadioButton) findViewById(R.id.radio_user);

        ctv_resources = (CheckableTextView) findViewById(R.id.ctv_resources);
        ctv_order = (CheckableTextView) findViewById(R.id.ctv_order_status);
        ctv_org = (CheckableTextView) findViewById(R.id.ctv_org);
        line = findViewById(R.id.line);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        View shadowView = findViewById(R.id.shadowView);

        radioGroup.setOnCheckedChangeListener(this);
        ctv_resources.setOnClickListener(this);
        ctv_order.setOnClickListener(this);
        ctv_org.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        popupAdapter = new ListPopupAdapter<>(this);
        popupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        popupWindow.setOnPopupItemClickListener(this);
        popupWindow.setOnPopupDismissListener(this);

        // The adapter gets isProvider, so initViews must run after that flag is set.
        adapter = new OrderHelpHotelAdapter(this, R.layout.item_adapter_order_help, isProvider);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Connects the list to the layout so the layout can trigger loading more; the call is made
        // on the library's swipe layout.
        swipeToLoadLayout.setmAutoLoading(listView);
        // The default tab labels stay as set in the layout for booked orders; provider mode shows
        // the "published" labels.
        if (isProvider) {
            radio_org.setText(getString(R.string.org_publish));
            radio_user.setText(getString(R.string.user_publish));
        }
    }

    /**
     * 获取某帐户下的组织列表
     */
    public void getMyOrgList() {
        // The order list is first loaded from this callback, once list_ep has arrived.
        ShowLoading(getString(R.string.please_waitting));
        // A GET with confirmState=true; the loading dialog is closed on both error and response.
        // If it fails, list_ep stays null and this path never loads the order list.
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                //所属组织
                                list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                // Puts an "unlimited" entry with id "-1" at index 0, so the
                                // default curOrgIndex of 0 means no organization filter.
                                list_ep.add(0, new EPBase("-1", getString(R.string.unlimited_company), 0));
                                if (list_ep != null && list_ep.size() != 0) {
                                    ctv_org.setText(list_ep.get(curOrgIndex).getOrgName());
                                }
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

    /**
     * Disables the filters, then setRefreshing(true) starts the layout's refresh; onRefresh and
     * the page-1 request run from there.
     */
    @Override
    protected void loadList() {
        super.loadList();
        setEnable(false);
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Resets to page 1 so the response replaces the adapter's list instead of adding to it.
     */
    @Override
    public void onRefresh() {
        setEnable(false);
        pageIndex = 1;
        searchCategoryHotelOrder();
    }

    /**
     * Unlike onRefresh, this does not disable the filters; it only moves the page on.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        searchCategoryHotelOrder();
    }

    /**
     * 获得用户所有分类订单
     */
    private void searchCategoryHotelOrder() {
        // Example: provider mode, organization tab, index 0 gives OrderSearchType 0, the first
        // status key, FkId "-1", AccountType 1, pageIndex 1, pageSize 10. The selected resource
        // category is not part of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderSearchType", isProvider ? 0 : 1);
            jsonObject.put("OrderStatus", list_ord.get(curOrdIndex).getKey());
            // While list_ep is still null, the "unlimited" id "-1" is sent, as for index 0.
            jsonObject.put("FkId", isOrgOrder ? (list_ep != null ? list_ep.get(curOrgIndex).getOrgId() : "-1") : "");
            jsonObject.put("AccountType", isOrgOrder ? 1 : 0);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("HotelOrder", jsonObject.toString());
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchCategoryHotelOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The isFinishing check stops the callback from touching views or the
                        // handler after the activity starts closing.
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ToastUtil.showToast(R.string.http_failure);
                            setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            // The same delayed message as on success, so the filters come back
                            // even when the request fails.
                            handler.sendEmptyMessageDelayed(0, 800);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("---getHelpOrderList", response);
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            handler.sendEmptyMessageDelayed(0, 800);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String result, int total) {
                                    List<SearchCategroyHotelOrder> list = GsonHelper.getGson().fromJson(result, new TypeToken<List<SearchCategroyHotelOrder>>() {
                                    }.getType());
                                    // Page 1 replaces the list and shows the empty view if nothing
                                    // came back; any later page is added to the end.
                                    if (pageIndex == 1) {
                                        adapter.setListAndRefresh(list);
                                        if (list.size() <= 0) {
                                            setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                        }
                                    } else {
                                        adapter.addListAndRefresh(list);
                                    }
                                    // Gives the layout the page, the page size and the server's
                                    // total so it can set the load-more state.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastUtil.showToast(msg);
                                    // A server-side failure shows the same empty-view flag as a
                                    // network error.
                                    setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Called with false before each load so the user cannot change a filter while its request
     * runs. Only the handler sets it back to true.
     */
    private void setEnable(boolean enable) {
        radio_org.setEnabled(enable);
        radio_user.setEnabled(enable);
        ctv_resources.setEnabled(enable);
        ctv_order.setEnabled(enable);
        ctv_org.setEnabled(enable);
    }

    /**
     * Any message re-enables the filters, whatever its what value. The searches post message 0
     * with an 800 ms delay.
     */
    private HandlerWeakReference handler = new HandlerWeakReference(this, new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            setEnable(true);
        }
    });

    /**
     * Switching tabs changes isOrgOrder and shows or hides the organization filter, then reloads
     * from page 1. The organization index is kept, so switching back uses the last choice.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.radio_org: {//组织发布的
                isOrgOrder = true;
                ctv_org.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.radio_user: {//个人发布的
                isOrgOrder = false;
                ctv_org.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
            }
        }
        loadList();
    }

    /**
     * Each filter stores its type in mType, marks its view checked, and fills the shared popup
     * with its list and current index. All three popups are anchored below ctv_org, 1 pixel down.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ctv_resources: {
                mType = OPEN_TYPE_RES;
                ctv_resources.setChecked(true);
                popupAdapter.setDataAndRefresh(list_res, curResIndex);
                popupWindow.showAsDropDown(ctv_org, 0, 1);
                break;
            }
            case R.id.ctv_order_status: {
                mType = OPEN_TYPE_ORD;
                ctv_order.setChecked(true);
                popupAdapter.setDataAndRefresh(list_ord, curOrdIndex);
                popupWindow.showAsDropDown(ctv_org, 0, 1);
                break;
            }
            case R.id.ctv_org: {//所属组织
                mType = OPEN_TYPE_ORG;
                ctv_org.setChecked(true);
                popupAdapter.setDataAndRefresh(list_ep, curOrgIndex);
                popupWindow.showAsDropDown(ctv_org, 0, 1);
                break;
            }
        }
    }

    /**
     * Opened with request code 0, the same code as payment, so RESULT_OK from the details screen
     * also reloads the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        startActivityForResult(new Intent(this, ActivityOrderHelpHotelDetails.class)
                        .putExtra("id", adapter.getItem(pos).getOrder().getCategoryOrderId())
                        .putExtra("searchType", isProvider ? 0 : 1),
                0);
    }

    /**
     * Called by the popup; position indexes the list that onClick loaded for the current mType.
     * The label is updated from that list, and then the list reloads from page 1.
     */
    @Override
    public void onItemClick(int position) {
        switch (mType) {
            case OPEN_TYPE_RES: {//资源
                curResIndex = position;
                popupWindow.dismiss();
                ctv_resources.setText(list_res.get(curResIndex).getValue());
                break;
            }
            case OPEN_TYPE_ORD: {//订单
                curOrdIndex = position;
                popupWindow.dismiss();
                ctv_order.setText(list_ord.get(curOrdIndex).getValue());
                break;
            }
            case OPEN_TYPE_ORG: {//所属组织
                curOrgIndex = position;
                popupWindow.dismiss();
                ctv_org.setText(list_ep.get(curOrgIndex).getOrgName());
                break;
            }
        }
        loadList();
    }

    /**
     * Unchecks all three filters, because onDismiss does not know which one opened the popup.
     */
    @Override
    public void onDismiss() {
        ctv_resources.setChecked(false);
        ctv_order.setChecked(false);
        ctv_org.setChecked(false);
    }

    //评论
    public void goComment(SearchCategroyHotelOrder info) {
        // Request code 1; onActivityResult reloads the list when the comment screen returns
        // RESULT_OK.
        startActivityForResult(
                new Intent(this, ActivityHelpHotelAddComment.class)
                        .putExtra("json", GsonHelper.getGson().toJson(info.getHotelOrderInfo().getHotelInfo()))
                        .putExtra("orderId", info.getOrder().getCategoryOrderId()),
                1);
    }

    //取消
    public void showCancelDialog(final SearchCategroyHotelOrder info) {
        // Only the positive button acts, by calling cancelOrder; the negative button's handler is
        // empty. Back is blocked, so the user must pick a button.
        AlertDialog dialog = new AlertDialog(this)
                .builder()
                .setMsg(getString(R.string.cancel_order_tips))
                .setCancelable(false)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(info);
                    }
                })
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }

    /**
     * Posts the order id to the cancel API. On success it shows a loading dialog and calls
     * onRefresh directly; the search response then closes that dialog.
     */
    private void cancelOrder(final SearchCategroyHotelOrder info) {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", info.getOrder().getCategoryOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.CancelCategoryHotelOrders)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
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
                            public void onSuccess(String result, int total) {
                                ToastUtil.showToast(getString(R.string.cancel_order) + getString(R.string.success));
                                ShowLoading(R.string.loading);
                                onRefresh();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    //立即支付
    public void goPay(SearchCategroyHotelOrder info) {
        // Builds a one-item cart from the order's point values and opens the point checkout with
        // request code 0; RESULT_OK there reloads the list.
        ArrayList<ShopingCartInfo> shopList = new ArrayList<>();
        PointShopModelInfo model = new PointShopModelInfo("", info.getOrder().getPoint() / 10, info.getOrder().getChargePoint());
        shopList.add(new ShopingCartInfo(null, 1, model));
        startActivityForResult(
                new Intent(getActivity(), ActivityShouyintai_Point.class)
                        .putExtra("list_ShopingCartInfos", shopList)
                        .putExtra("Ids", info.getOrder().getCategoryOrderId())
                        .putExtra("count_receiver", 1)
                        .putExtra("payType", "point"),
                0);
    }

    /**
     * Request codes 0 (payment or details) and 1 (comment) both reload; other codes and cancelled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {//支付
                    loadList();
                    break;
                }
                case 1: {//评论
                    loadList();
                    break;
                }
            }
        }
    }
}
