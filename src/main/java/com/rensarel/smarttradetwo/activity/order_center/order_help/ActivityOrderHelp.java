/*
 * Shows the mutual-help orders that the user published or booked, filtered by resource category,
 * order status and either one organization or the user personally. onCreate reads the provider
 * flag, builds the views and filter lists, then fetches the user's confirmed organizations. Only
 * after that fetch succeeds does loadList start the paged query in getHelpOrderList. The three
 * filter headers share one popup, and mType records which list it is showing. Paying opens a
 * dialog only once both the user account and the organization accounts are cached; pay then posts
 * the order with the chosen account. Cancelling asks for confirmation, posts a refund request and
 * removes the row.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_help;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.order_center.order_help.OrderHelpAdapter;
import com.rensarel.smarttradetwo.adapter.order_center.order_help.OrgIntegralAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_help.CategroyOrderInfo;
import com.rensarel.smarttradetwo.bean.pay.PayItem;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.myenum.EnumSearchCategroyOrderstatus;
import com.rensarel.smarttradetwo.myenum.OrdersType;
import com.rensarel.smarttradetwo.myenum.PayType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;
import com.rensarel.smarttradetwo.widgets.dialog.CircleForkDialog;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 互助订单处理界面
 */

public class ActivityOrderHelp extends BaseActivity implements OnRefreshListener, OnLoadMoreListener,
        RadioGroup.OnCheckedChangeListener, ListPopupWindow.OnPopupItemClickListener, ListPopupWindow.OnPopupDismissListener,
        AdapterView.OnItemClickListener {
    /**
     * Filter headers; each shows the chosen entry's text and stays checked while its popup is
     * open.
     */
    private CheckableTextView ctv_resources;
    private CheckableTextView ctv_order;
    private CheckableTextView ctv_org;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * Passed to the popup window, which uses it as its backdrop.
     */
    View shadowView;
    private View line;
    private ListPopupAdapter popupAdapter;
    private ListPopupWindow popupWindow;
    /**
     * Organizations for the org filter; entry 0 is always the inserted unrestricted entry with id
     * "-1". Null until getMyOrgList succeeds.
     */
    private List<EPBase> list_ep;
    private List<EnumSearchCategroyOrderstatus> list_ord;
    private List<EnumMoreClassCat> list_res;
    /**
     * Possible values of mType; each tells onItemClick(int) which list and index a popup click
     * belongs to.
     */
    private final int OPEN_TYPE_RES = 0;
    private final int OPEN_TYPE_ORD = 1;
    private final int OPEN_TYPE_ORG = 2;
    /**
     * Stays -1 until a header is first clicked, so a popup click before that matches no case and
     * only reloads.
     */
    private int mType = -1;
    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore increments it before each
     * fetch.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Current positions in list_res, list_ord and list_ep; they survive reloads and radio
     * switches.
     */
    private int curResIndex = 0;
    private int curOrdIndex = 0;
    private int curOrgIndex = 0;
    /**
     * Set by the radio group; true sends the selected organization's id as FkId, false sends the
     * user's id.
     */
    private boolean isOrgOrder = true;
    /**
     * Taken from the intent, true by default; it picks the title, the adapter mode and SalesOrBuy
     * (1 when true, 0 when false).
     */
    private boolean isProvider = true;
    private OrderHelpAdapter<CategroyOrderInfo> adapter;
    private CircleForkDialog payDialog;
    /**
     * Payment accounts; null means not fetched yet, and both are cleared whenever the pay dialog
     * is dismissed so balances are fetched again next time.
     */
    private UserAccount userAccount;
    private List<EpAccount> epAccountList;
    private OrgIntegralAdapter payAdapter;
    /**
     * Order being paid; set by showPayDialog and read by pay and by the account callbacks that
     * reopen the dialog.
     */
    private CategroyOrderInfo curOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_help);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Read before initViews because the title and the list adapter both depend on it.
        isProvider = getIntent().getBooleanExtra("isProvider", true);
        initViews();

        // Both filter lists must exist before any fetch, because getHelpOrderList indexes them
        // with curResIndex and curOrdIndex.
        list_res = EnumMoreClassCat.toList();
        list_ord = EnumSearchCategroyOrderstatus.toList();

        // The order list loads only through this call's success path, so a failed organization
        // fetch leaves the list empty.
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(isProvider ? "我发布的订单" : "我预订的订单");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ctv_resources = (CheckableTextView) findViewById(R.id.ctv_resources);
        ctv_order = (CheckableTextView) findViewById(R.id.ctv_order_status);
        ctv_org = (CheckableTextView) findViewById(R.id.ctv_org);
        line = findViewById(R.id.line);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        shadowView = findViewById(R.id.shadowView);

        radioGroup.setOnCheckedChangeListener(this);
        // These clicks reach the onClick override below, which opens the shared popup.
        ctv_resources.setOnClickListener(this);
        ctv_order.setOnClickListener(this);
        ctv_org.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        popupAdapter = new ListPopupAdapter(this);
        // One popup and adapter serve all three filters; onClick refills the adapter before each
        // show.
        popupWindow = new ListPopupWindow(this, popupAdapter,shadowView);
        popupWindow.setOnPopupItemClickListener(this);
        popupWindow.setOnPopupDismissListener(this);
        adapter = new OrderHelpAdapter<>(this, R.layout.item_adapter_order_help, isProvider);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    //获取我参与的组织
    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Only confirmed memberships are requested.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")//已确认的
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityOrderHelp.this,
                        R.string.network_not_activated, 0);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson()
                                .fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                        // A null parse result becomes an empty list, so the insert below always
                        // succeeds.
                        if (list_ep == null) {
                            list_ep = new ArrayList<>();
                        }
                        //在第一个位置添加"不限公司"
                        list_ep.add(0, new EPBase("-1", "不限公司", 0));
                        if (list_ep == null || list_ep.size() == 0) {
                        } else {
                            // On first load curOrgIndex is 0, so the header shows the unrestricted
                            // entry.
                            ctv_org.setText(list_ep.get(curOrgIndex).getOrgName());
                        }
                        // Orders load only after the organization list exists, so FkId can be read
                        // from list_ep.
                        loadList();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityOrderHelp.this, msg, Toast.LENGTH_SHORT);

                    }
                });
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Marking the layout as refreshing makes it report onRefresh, which resets to page 1 and
        // fetches.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getHelpOrderList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getHelpOrderList();
    }

    private void getHelpOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A key of -1 is sent as an empty string, which leaves that filter unset.
            jsonObject.put("MoreclassCat", list_res.get(curResIndex).getKey() == -1 ? "" : list_res.get(curResIndex).getKey());
            jsonObject.put("OrderStatus", list_ord.get(curOrdIndex).getKey() == -1 ? "" : list_ord.get(curOrdIndex).getKey());
            jsonObject.put("BeginDate", "");
            jsonObject.put("EndDate", "");
            // In org mode FkId is the selected organization's id, or "-1" when list_ep is null or
            // the unrestricted entry is picked; in personal mode it is the logged-in user's id.
            jsonObject.put("FkId", isOrgOrder ? (list_ep == null ? "-1" : list_ep.get(curOrgIndex).getOrgId()) : UserUtil.getUser(this).getUserId());//不限公司时，orgId=-1
            jsonObject.put("SalesOrBuy", isProvider ? 1 : 0);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            // A JSON error is only logged; the request still goes out with whatever fields were
            // set.
            e.printStackTrace();
        }
        Log.e("----json", jsonObject.toString());
        OkHttpUtils.postString().url(APIConstant.SearchCategoryMessageOrderList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both indicators are stopped whichever action started the request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---getHelpOrderList", response);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<CategroyOrderInfo> list = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<List<CategroyOrderInfo>>() {
                                        }.getType());
                                // Page 1 replaces the rows and later pages append; for example,
                                // the third load-more with pageSize 10 appends rows 31 to 40.
                                if (pageIndex == 1) {
                                    adapter.setListAndRefresh(list);
                                    if (list.size() <= 0) {
                                        // The empty view appears only when the first page is
                                        // empty, not when a later page returns nothing.
                                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                    }
                                } else {
                                    adapter.addListAndRefresh(list);
                                }
                                // Hands the layout the page, the page size and the server's total
                                // to settle the load-more state.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);

                            }
                        });
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Personal mode hides the org filter and its divider because FkId then comes from the
        // user; curOrgIndex is kept for switching back.
        switch (checkedId) {
            case R.id.radio_org:
                isOrgOrder = true;
                ctv_org.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                break;
            case R.id.radio_user:
                isOrgOrder = false;
                ctv_org.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
        }
        // Every scope change reloads from page 1.
        loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ctv_resources:
                mType = OPEN_TYPE_RES;
                // Checked while the popup is open; onDismiss clears all three headers.
                ctv_resources.setChecked(true);
                // The current index is passed so the popup can mark the active entry.
                popupAdapter.setDataAndRefresh(list_res, curResIndex);
                // All three popups drop down under ctv_org, whichever header was clicked.
                popupWindow.showAsDropDown(ctv_org, 0, 1);
                break;
            case R.id.ctv_order_status:
                mType = OPEN_TYPE_ORD;
                ctv_order.setChecked(true);
                popupAdapter.setDataAndRefresh(list_ord, curOrdIndex);
                popupWindow.showAsDropDown(ctv_org, 0, 1);
                break;
            case R.id.ctv_org:
                mType = OPEN_TYPE_ORG;
                ctv_org.setChecked(true);
                // list_ep is null until the organization fetch succeeds.
                popupAdapter.setDataAndRefresh(list_ep, curOrgIndex);
                popupWindow.showAsDropDown(ctv_org, 0, 1);
                break;
        }
    }

    /**
     * Opens the details screen with the tapped row's order id under request code 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转订单详情界面(order_id)
        startActivityForResult(new Intent(this, ActivityOrderHelpDetails.class)
                .putExtra("id", adapter.getItem(position).getOrderId()), 0);
    }

    /**
     * Popup selection; position indexes the same list that onClick loaded for the current mType.
     */
    @Override
    public void onItemClick(int position) {
        switch (mType) {
            case OPEN_TYPE_RES:
                curResIndex = position;
                popupWindow.dismiss();
                ctv_resources.setText(list_res.get(curResIndex).getValue());
                break;
            case OPEN_TYPE_ORD:
                curOrdIndex = position;
                popupWindow.dismiss();
                ctv_order.setText(list_ord.get(curOrdIndex).getValue());
                break;
            case OPEN_TYPE_ORG:
                curOrgIndex = position;
                popupWindow.dismiss();
                ctv_org.setText(list_ep.get(curOrgIndex).getOrgName());
                break;
        }
        // Reloads from page 1 even when the same entry is picked again.
        loadList();
    }

    @Override
    public void onDismiss() {
        ctv_resources.setChecked(false);
        ctv_order.setChecked(false);
        ctv_org.setChecked(false);
    }


    /**
     * Runs in two phases: without both accounts it shows loading and fetches them, and the fetch
     * callbacks call back here once both are set.
     */
    public void showPayDialog(final CategroyOrderInfo info) {
        curOrderInfo = info;
        if (userAccount == null || epAccountList == null) {
            ShowLoading(getString(R.string.please_waitting));
            getMyAccount();
        } else if (userAccount != null && epAccountList != null) {
            // Closes the loading shown in the first phase, or by an earlier call.
            dismissDialog();
            // A new dialog and adapter are built each time, because dismissal clears the cached
            // accounts.
            payDialog = new CircleForkDialog(this);
            payAdapter = new OrgIntegralAdapter(this);
            payDialog.setEditVisible(true);
            payDialog.setAdapter(payAdapter);
            // The adapter lists the user account first, then the organizations; pay relies on this
            // order when it maps the checked position.
            payAdapter.setListAndRefresh(userAccount, epAccountList);
            payDialog.show();
            payDialog.setOnConfirmClickListener(getString(R.string.pay), new CircleForkDialog.OnConfirmClickListener() {
                @Override
                public void onClick(View v, String text) {
                    // An empty password only shows a toast; the dialog stays open.
                    if (TextUtils.isEmpty(text)){
                        ToastUtil.showToast(getString(R.string.password)+getString(R.string.can_not_null));
                    }else {
                        pay(text);

                    }
                }
            });
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing here makes the next payment fetch fresh balances.
                    userAccount = null;
                    epAccountList = null;
                }
            });
        }
    }

    private void getMyAccount() {
        // Both requests run at once; whichever finishes second sees the other field set and
        // reopens showPayDialog. For example, if the organization accounts arrive first,
        // userAccount is still null and nothing happens until the user account arrives.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                userAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                                if (epAccountList != null) {
                                    showPayDialog(curOrderInfo);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A failure only closes the loading; a field already set by the
                                // other request stays cached and no dialog opens.
                                dismissDialog();
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {

                                epAccountList = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<List<EpAccount>>() {
                                        }.getType());
                                if (userAccount != null) {
                                    showPayDialog(curOrderInfo);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 生成订单后调此接口支付，只支持有订单后支付
     */
    public void pay(String pwd) {
        Log.e("---orinfo", GsonHelper.getGson().toJson(curOrderInfo));
        JSONObject jsonObject = new JSONObject();
        // Position 0 is the personal account and position n is epAccountList at n - 1.
        int checkedPos = payAdapter.getCheckedPos();
        try {
            // The password is sent as its MD5 digest from MD5Helper, never as typed.
            jsonObject.put("Password", MD5Helper.Encrypt5(pwd));
            jsonObject.put("OrderType", OrdersType.HelpOrder.getKey());
            jsonObject.put("OrderId", curOrderInfo.getOrderId());
            if (checkedPos == 0) {//个人积分支付，只默认一种
                // The balance is converted with customPiont before comparing with the order's
                // points; a shortfall returns before any request and leaves the dialog open.
                if (TeamPowerManagerUtil.customPiont(userAccount.getPoint()) < curOrderInfo.getPoint()) {
                    ToastUtil.showToast(R.string.integral_balance_insufficient);
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                // The amount sent is the order's points divided by 10; for 250 points that is 25.
                jsonArray.put(new PayItem(PayType.UserIntegral.getKey(), curOrderInfo.getPoint() / 10).toJsonObj());
                jsonObject.put("Pays", jsonArray);

            } else {//组织积分支付，只默认一种
                // For example, checkedPos 2 selects epAccountList at 1, because the first row is
                // the personal account.
                if (TeamPowerManagerUtil.customPiont(epAccountList.get(checkedPos - 1).getPoint())
                        < curOrderInfo.getPoint()) {
                    ToastUtil.showToast(R.string.integral_balance_insufficient);
                    return;
                }
                // OrgId is added only for organization payments.
                jsonObject.put("OrgId", epAccountList.get(checkedPos - 1).getOrgId());
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(new PayItem(PayType.EpIntegral.getKey(), curOrderInfo.getPoint() / 10).toJsonObj());
                jsonObject.put("Pays", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading and the pay dialog are both closed on error or response; closing the dialog
        // also clears the cached accounts.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.CreatePay).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        payDialog.dismiss();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        payDialog.dismiss();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The order list is not reloaded after a successful payment.
                                ToastUtil.showToast(R.string.pay_success);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    public void showCancelDialog(final CategroyOrderInfo info) {
        // The dialog cannot be dismissed by back or an outside tap; only the positive button
        // starts the cancellation.
        AlertDialog dialog = new AlertDialog(this).builder()
                .setMsg(getString(R.string.cancel_order_tips))
                .setCancelable(false).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(info);
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }

    private void cancelOrder(final CategroyOrderInfo info) {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", info.getOrderId());
            // Putting null into an org.json JSONObject removes the key, so no Text field is sent.
            jsonObject.put("Text", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Cancelling posts a point refund request for the order.
        OkHttpUtils.postString().url(APIConstant.CallRefundPointOrderRequest)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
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
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(getString(R.string.cancel_order) + getString(R.string.success));
                                // On success the row is removed locally without reloading the
                                // list.
                                adapter.removeItemAndRefresh(info);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }
}
