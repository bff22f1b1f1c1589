/*
 * Lists flight orders whose itineraries can still be sent, lets the user check some, and submits
 * them as one itinerary bill to a delivery address. The list is paged through SwipeToLoadLayout:
 * loadList starts a refresh, then onRefresh or onLoadMore sets pageIndex and calls
 * getFlightBillOrderList. That request filters by the search key and by the date range held in
 * startTime and endTime. Pressing send first fetches the user's default address, then opens a
 * confirm dialog; confirming calls createFlightBill with the checked orders and curAddress, and
 * opens the details screen with the id the server returns. The date screen and the address screen
 * report back through onActivityResult.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_flight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.adapter.order_center.order_flight.SendItineraryAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_flight.FlightBillOrder;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.dialog.CircleForkDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待发送行程
 */
public class ActivityItinerarySend extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private EditText edt_search;
    private ListView listView;
    private SendItineraryAdapter adapter;
    private TextView tv_date_start, tv_date_end;

    /**
     * Sent as BeginDate and EndDate. initViews sets them to a 30-day window ending now, and the
     * date screen's result replaces them.
     */
    private String startTime, endTime;
    /**
     * Sent as OrgId in the list and create requests and passed to the sent-list and details
     * screens; nothing here changes it, so it stays "0".
     */
    private String orgId = "0";
    /**
     * Passenger name filter. It is null until the first search, and JSONObject.put with a null
     * value leaves the PassengerName key out, so the first load is unfiltered.
     */
    private String key;
    /**
     * 1-based page number shared by the request and its callbacks, which read it to choose between
     * replacing and appending rows.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    private CircleForkDialog dialog;
    private TextView tv_count, tv_name, tv_address;
    /**
     * Address the bill will be sent to. It comes from the default-address lookup or from the
     * address screen's result, and it is null when no default address was returned.
     */
    private EpAddress curAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary_send);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews must run first, because loadList uses the swipeToLoadLayout it finds and the
        // request reads the dates it sets.
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_search = (EditText) findViewById(R.id.edt_search);
        View btn_search = findViewById(R.id.btn_search);
        View btn_date = findViewById(R.id.btn_date);
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        Button btn_send = (Button) findViewById(R.id.btn_send);

        // Default filter: end is now and start is 30 days earlier, both formatted by
        // TimeHelper.getDateTimeShot and shown in the two date labels.
        Calendar calendar = Calendar.getInstance();
        Date end = calendar.getTime();
        calendar.add(Calendar.DATE, -30);
        Date start = calendar.getTime();

        startTime = TimeHelper.getDateTimeShot(start);
        endTime = TimeHelper.getDateTimeShot(end);
        tv_date_start.setText(startTime);
        tv_date_end.setText(endTime);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        rightButton.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        btn_date.setOnClickListener(this);
        btn_send.setOnClickListener(this);

        // Enter in the search box runs the same search as the button; returning false lets the
        // EditText handle the key event as well.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                    onSearch();
                return false;
            }
        });

        edt_search.setHint(getString(R.string.name));
        title.setText(getString(R.string.can_send_itinerary));
        rightButton.setText(getString(R.string.sent));

        adapter = new SendItineraryAdapter(this, R.layout.item_adapter_itinerary_send);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Only triggers the refresh; the request itself starts from onRefresh, which resets to
        // page 1.
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getFlightBillOrderList();
    }

    @Override
    public void onLoadMore() {
        // The page number rises before the request and is lowered again on failure, so after a
        // failed load-more the next one asks for the same page.
        pageIndex++;
        getFlightBillOrderList();
    }

    /**
     * Posts the filters and the page as JSON to GetFlightBillOrderList. Every path stops both the
     * refresh and the load-more spinner, whichever one was running. On success, page 1 replaces
     * the adapter's rows and later pages append. On a network error or a failed reply, the page
     * number is stepped back and the empty view is switched with flag "1" instead of "0".
     */
    private void getFlightBillOrderList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("PassengerName", key);
            jsonObject.put("BeginDate", startTime);
            jsonObject.put("EndDate", endTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("---json", jsonObject.toString());
        OkHttpUtils.postString()
                .url(APIConstant.GetFlightBillOrderList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The reply can arrive after the screen has started closing; returning
                        // early avoids touching its views.
                        if (isFinishing())
                            return;
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ToastUtil.showToast(R.string.http_failure);
                        // The guard keeps a failed refresh at page 1 rather than dropping it to 0.
                        if (pageIndex > 1)
                            pageIndex--;
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing())
                            return;
                        Log.e("--getFlightBillOrder", response);
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String json, int total) {
                                List<FlightBillOrder> list = GsonHelper.getGson().fromJson(json,
                                        new TypeToken<List<FlightBillOrder>>() {
                                        }.getType());
                                // Page 1 (a refresh, a new search or a new date range) replaces
                                // all rows, which clears the previous filter's results; any later
                                // page appends.
                                if (pageIndex == 1)
                                    adapter.setListAndRefresh(list);
                                else
                                    adapter.addListAndRefresh(list);
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToast(msg);
                                if (pageIndex > 1)
                                    pageIndex--;
                                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://已发送
                startActivity(new Intent(this, ActivityItinerarySent.class)
                        .putExtra("orgId", orgId));
                break;
            case R.id.btn_search://搜索
                onSearch();
                break;
            case R.id.btn_date://时间筛选
                // Request code 130 matches the date branch of onActivityResult; the current bounds
                // go along as extras.
                startActivityForResult(new Intent(getActivity(), ActivityItineraryTime.class)
                        .putExtra("startTime", startTime)
                        .putExtra("endTime", endTime), 130);
                break;
            case R.id.btn_send://发送
                // Sending needs at least one checked order; otherwise a toast built from several
                // string resources is shown and nothing is requested.
                if (isEmpty(adapter.getCheckedList())) {
                    ToastUtil.showToast(getString(R.string.pleaseselect)
                            + getString(R.string.needs) + getString(R.string.send) + getString(R.string.the) + getString(R.string.itinerary));
                    return;
                }
                // The default address is fetched before the confirm dialog opens, so the dialog
                // can show it.
                getAddress();
                break;
        }
    }

    private void onSearch() {
        // The trimmed text becomes the PassengerName filter, and loadList starts a refresh from
        // page 1 with it.
        key = edt_search.getText().toString().trim();
        loadList();
        SoftKeyboardUtil.closeKeyboard(edt_search);
    }

    /**
     * Asks GetAddress for the current user's default address: ObjectId is the user id and
     * IsDefalut is true. Id and OrgId are put as null, which JSONObject leaves out of the body.
     * The loading indicator stays up until a callback dismisses it, and an empty result still
     * opens the dialog, with no address.
     */
    private void getAddress() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", null);
            jsonObject.put("ObjectId", UserUtil.getUser(this).getUserId());
            jsonObject.put("IsDefalut", true);
            jsonObject.put("OrgId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.GetAddress)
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
                            public void onSuccess(String json, int total) {
                                List<EpAddress> list = GsonHelper.getGson().fromJson(json,
                                        new TypeToken<List<EpAddress>>() {
                                        }.getType());
                                // Only the first returned address is used.
                                if (isEmpty(list))
                                    showSendDialog(null);
                                else
                                    showSendDialog(list.get(0));
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Builds the dialog on first use and reuses its views after that. Each call resets curAddress
     * and refreshes the checked-order count, the contact and the address, showing the "nothing"
     * string when bean is null.
     */
    private void showSendDialog(EpAddress bean) {
        if (dialog == null)
            initSendDialog();
        this.curAddress = bean;
        tv_count.setText(String.valueOf(adapter.getCheckedList().size()));
        tv_name.setText(bean == null ? getString(R.string.nothing) : bean.getLinkman());
        tv_address.setText(bean == null ? getString(R.string.nothing) : bean.getAddressFomarted());
        dialog.show();
    }

    private void initSendDialog() {
        dialog = new CircleForkDialog(this);
        dialog.setTitle(getString(R.string.itinerary_confirm));

        View content = getLayoutInflater().inflate(R.layout.view_send_itinerary_dialog_content, dialog.getContainer(), false);
        tv_count = (TextView) content.findViewById(R.id.tv_count);
        tv_name = (TextView) content.findViewById(R.id.tv_name);
        tv_address = (TextView) content.findViewById(R.id.tv_address);
        dialog.setView(content);

        // Confirm refuses to send while curAddress is null, so createFlightBill always has an
        // address id. When the check passes, the dialog closes before the request completes.
        dialog.setOnConfirmClickListener(getString(R.string.send), new CircleForkDialog.OnConfirmClickListener() {
            @Override
            public void onClick(View view, String comment) {
                if (curAddress == null)
                    ToastUtil.showToast(getString(R.string.pleaseselect) + getString(R.string.send) + getString(R.string.address));
                else {
                    createFlightBill();
                    dialog.dismiss();
                }
            }
        });

        // Tapping the address opens the address manager with request code 36; its result updates
        // curAddress and these labels while the dialog stays open.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ActivityReceiverAddressManage.class)
                        .putExtra("fromWhere", ActivityItinerarySend.class.getSimpleName()), 36);
            }
        });
    }

    /**
     * Sends the ids of all checked orders and the chosen address id to CreateFlightBill, reading
     * the checked list at the moment of sending. The success payload becomes the id extra for the
     * details screen, the same extra the sent list fills with a bill id.
     */
    private void createFlightBill() {
        ShowLoading(R.string.please_waitting);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            JSONArray jsonArray = new JSONArray();
            for (FlightBillOrder bean : adapter.getCheckedList()) {
                jsonArray.put(bean.getOrderId());
            }
            jsonObject.put("OrderIds", jsonArray);
            jsonObject.put("AddressId", curAddress.getAddressId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.CreateFlightBill)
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
                        Log.e("---createFlightBill", response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String json, int total) {
                                ToastUtil.showToast(getString(R.string.create) + getString(R.string.success));
                                startActivity(new Intent(getActivity(), ActivityItineraryDetails.class)
                                        .putExtra("id", json).putExtra("orgId", orgId));
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so cancelling either screen keeps the
        // current dates and address.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 130:
                    // The new bounds replace the filter, and loadList reloads the list from page
                    // 1.
                    startTime = data.getStringExtra("startTime");
                    endTime = data.getStringExtra("endTime");
                    tv_date_start.setText(startTime);
                    tv_date_end.setText(endTime);
                    loadList();
                    break;
                case 36:
                    // The chosen address comes back as JSON in the json extra; if it parses to
                    // null, the previous address is kept.
                    String json = data.getStringExtra("json");
                    EpAddress bean = GsonHelper.getGson().fromJson(json, EpAddress.class);
                    if (bean != null) {
                        tv_address.setText(bean.getAddressFomarted());
                        tv_name.setText(bean.getLinkman());
                        curAddress = bean;
                    }
                    break;
            }
    }


}
