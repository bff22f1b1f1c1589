/*
 * Shows a paged, searchable list of travellers fetched from the server, lets the user toggle which
 * ones are selected, and hands the selection back to the launching screen. Selection is kept in
 * two parallel lists, one of traveller IDs and one of traveller objects. Both are seeded from the
 * launching intent, and the ID list is given to each new adapter. Refresh, load-more, search
 * edits, resume and a broadcast all set or advance pageIndex and then call GetTravellerAndEpUser,
 * which posts the search text and paging as JSON and replaces or appends adapter rows. Confirming
 * with at least one selection returns both lists with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.flight;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.ActivityTeavellerDetail;
import com.rensarel.smarttradetwo.adapter.flight.FlightSelectTravelerListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择到旅客列表界面
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ActivitySelectTravelerList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    private FlightSelectTravelerListAdapter mAdapter;
    private EditText edt_search;
    private Button btn_ok;

    /**
     * One-based page number. loadList and onRefresh reset it to 1, onLoadMore adds one, and
     * onError takes one back off but never goes below 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ArrayList<TravellerAndEpUser> list_TravellerAndEpUser;
    /**
     * Selected traveller objects, kept parallel to list_TravellerId_Seclect. It stays null until
     * the intent supplies it or the first tap creates it.
     */
    private ArrayList<TravellerAndEpUser> list_TravellerAndEpUserSelect = null;
    // 选择的旅客的Id的集合
    private ArrayList<String> list_TravellerId_Seclect = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_traveler_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // Both selection lists come from the caller, so earlier choices show as selected. They go
        // back under the same extra keys on confirm.
        list_TravellerAndEpUserSelect = (ArrayList<TravellerAndEpUser>) getIntent().getSerializableExtra("list_TravellerAndEpUserSelect");
        list_TravellerId_Seclect = (ArrayList<String>) getIntent().getSerializableExtra("list_TravellerId_Seclect");

        // initViews must run first because loadList sets the adapter on mListView.
        initViews();
        loadList();
    }

    protected void initViews() {
        super.initViews();
        title.setText("选择历史乘机人");
        rightButton.setText("+");
        rightButton.setTextSize(35);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // 搜索框控制
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Each edit restarts at page 1 with the new text, so typing three characters sends
                // three requests.
                onRefresh();
            }
        });

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.swipe_target);

        // A tap toggles the traveller in or out of the selection.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                TravellerAndEpUser mTravellerAndEpUser = mAdapter.getItem(position);
                // A traveller without an ID card number cannot be selected; the tap only shows a
                // toast.
                if (StringHelper.isEmpty(mTravellerAndEpUser.getIdCard())) {
                    ToastUtil.showToastResId(ActivitySelectTravelerList.this, R.string.str_zjhwkbnydjp, Toast.LENGTH_LONG);
                    return;
                }
                if (list_TravellerAndEpUserSelect == null) {
                    list_TravellerAndEpUserSelect = new ArrayList<>();
                }
                // The ID list decides between select and deselect. Tapping traveller A once adds A
                // to both lists, and tapping again removes it from both.
                if (!list_TravellerId_Seclect.contains(mTravellerAndEpUser.getTravellerId())) {
                    list_TravellerId_Seclect.add(mTravellerAndEpUser.getTravellerId());
                    list_TravellerAndEpUserSelect.add(mTravellerAndEpUser);
                } else {
                    list_TravellerId_Seclect.remove(mTravellerAndEpUser.getTravellerId());
                    // The object list is searched by traveller ID, because the tapped item may not
                    // be the same object that was passed in through the intent.
                    for (int i = 0; i < list_TravellerAndEpUserSelect.size(); i++) {
                        if (list_TravellerAndEpUserSelect.get(i).getTravellerId().equals(mTravellerAndEpUser.getTravellerId())) {
                            list_TravellerAndEpUserSelect.remove(i);
                        }
                    }
                }
                // Redraws the rows so the changed selection shows.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadList() {
        // Both network callbacks dismiss this dialog.
        ShowLoading(getString(R.string.loading));
        // Each load builds an empty adapter around the current selected-ID list, so rows from a
        // previous search are dropped.
        mAdapter = new FlightSelectTravelerListAdapter(this, null, list_TravellerId_Seclect);
        mListView.setAdapter(mAdapter);

        pageIndex = 1;
        GetTravellerAndEpUser();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page. If the request fails, onError takes the increment back.
        pageIndex++;
        GetTravellerAndEpUser();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetTravellerAndEpUser();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 添加乘机人
            case R.id.rightButton:
                // The receiver is registered only once. The flag also tells onDestroy whether it
                // needs to unregister.
                if (!isRegisterBroadcast) {
                    isRegisterBroadcast = true;
                    IntentFilter intentFilter = new IntentFilter();
                    // Listens for action "0", the same action mRefreshBroadcastReceiver checks
                    // for.
                    intentFilter.addAction("0");
                    registerReceiver(mRefreshBroadcastReceiver, intentFilter);
                }
                Intent intent = new Intent(this, ActivityTeavellerDetail.class);
                startActivity(intent);
                break;
            // 确定
            case R.id.btn_ok:
                // Confirming needs at least one selected traveller.
                if (list_TravellerAndEpUserSelect == null || list_TravellerAndEpUserSelect.size() == 0) {
                    ToastUtil.showToastResId(this, R.string.please_select_passenger, Toast.LENGTH_SHORT);
                    return;
                }
                intent = new Intent();
                intent.putExtra("list_TravellerAndEpUserSelect", list_TravellerAndEpUserSelect);
                intent.putExtra("list_TravellerId_Seclect", list_TravellerId_Seclect);
                // The caller gets both parallel lists back.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Sends the current search text, pageIndex and pageSize to the server and applies the reply to
     * the adapter.
     */
    public void GetTravellerAndEpUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The trimmed search text goes under FullNameOrMobilePhone; an empty box sends an
            // empty string.
            jsonObject.put("FullNameOrMobilePhone", edt_search.getText().toString().trim());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asynchronous POST with the JSON string as body. The media type comes from a string
        // resource.
        OkHttpUtils.postString()//
                .url(APIConstant.GetTravellerAndEpUser)//
                .content(jsonObject.toString())//
                .mediaType(MediaType.parse(getString(R.string.media_type)))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Stops both the refresh and load-more spinners, whichever one started
                        // this request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Undoing the increment makes the next load-more ask for the same page
                        // again. A failure on page 3 leaves pageIndex at 2.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // On error the empty view is set with "1", whereas success passes "0".
                        setEmptyView(mListView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // ResponseUtil reads the reply and calls either onSuccess, with the items
                        // JSON and a total, or onFailure.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Turns the items JSON into a list of TravellerAndEpUser through a
                                // Gson TypeToken.
                                list_TravellerAndEpUser = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<TravellerAndEpUser>>() {
                                }.getType());
                                // Page 1 always replaces the adapter contents; with a total of 0 a later page leaves it as it is.
                                if (pageIndex == 1) {
                                    mAdapter.setListAndRefresh(list_TravellerAndEpUser);
                                } else if (total > 0) {
                                    mAdapter.addListAndRefresh(list_TravellerAndEpUser);
                                }
                                // Passes the page just loaded, the page size and the server total
                                // to the layout.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                                // A failed server reply closes the screen without setting a
                                // result.
                                finish();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so the list is fetched again after returning from the
        // traveller detail screen. It also runs right after onCreate's own load.
        loadList();
    }

    private boolean isRegisterBroadcast = false;
    /**
     * Reloads the whole list from page 1 when action "0" is received.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("0")) {
                loadList();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, because Android throws IllegalArgumentException when
        // asked to unregister a receiver that was never registered.
        if (isRegisterBroadcast && mRefreshBroadcastReceiver != null) {
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
    }

}
