/*
 * Shows the traveller list page by page from the GetTravellerAndEpUser endpoint and returns the
 * one the user checks. Pull-to-refresh and load-more both lead into getTravellerList. They differ
 * only in pageIndex, which is reset to 1 or incremented first and then read again in the response
 * callback. The adapter tracks the checked row, and the confirm button sends it back serialized by
 * Gson. Tapping a row or the add button opens ActivityTeavellerDetail with request code 0, and a
 * RESULT_OK from that screen reloads from page one.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.ActivityTeavellerDetail;
import com.rensarel.smarttradetwo.adapter.user.AdapterSelectTraveller;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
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
 * Description :  旅客列表或选择旅客
 */
public class ActivitySelectTraveller extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private AdapterSelectTraveller adapter;
    /**
     * One-based page number shared by the gesture handlers and the callback; its value when the
     * reply arrives decides whether rows replace or extend the list.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent in each request and handed to closedLoadmore with the server total.
     */
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_traveller);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        // Runs after initViews, because loading uses the swipe layout and adapter set up there.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new AdapterSelectTraveller(this, R.layout.item_adapter_select_traveller);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        title.setText(R.string.travelleranepuser);
        // The right title button becomes the add button, handled in onClick under
        // R.id.rightButton.
        rightButton.setBackgroundResource(R.mipmap.add);
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the adapter list instead of appending to it.
        pageIndex = 1;
        getTravellerList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the request and its callback both see the next page,
        // e.g. 2 after the first page.
        pageIndex++;
        getTravellerList();
    }

    //旅客人员列表及选择
    private void getTravellerList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetTravellerAndEpUser)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Both indicators are stopped because the callback does not track which
                        // gesture started the request.
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // "1" is passed to setEmptyView on every failure path and "0" after a
                        // successful page.
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is parsed as a JSON list of TravellerAndEpUser.
                                List<TravellerAndEpUser> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<TravellerAndEpUser>>() {
                                }.getType());
                                // Page one replaces the adapter list; later pages are
                                // appended to the rows already shown.
                                if (pageIndex > 1 && list != null) {
                                    adapter.addListAndRefresh(list);
                                } else {
                                    // A later page that parses to null also lands here and goes to
                                    // setListAndRefresh.
                                    adapter.setListAndRefresh(list);
                                }
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                // Gives the layout the current page, the page size and the server
                                // total, e.g. 2, 10 and 15.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                swipeToLoadLayout.setmAutoLoading(listView);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // The server message is shown, and the empty view is marked as a
                                // failure.
                                ToastUtil.showToast(message);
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
            case R.id.rightButton://新增常用旅客
                // Request code 0 is shared with row taps, so any detail screen that closes with
                // RESULT_OK triggers a reload.
                startActivityForResult(new Intent(this, ActivityTeavellerDetail.class), 0);
                break;
            case R.id.btn_confirm:
                // getCheckedPos returns -1 when no row is checked; in that case the hint toast is
                // shown instead of returning a result.
                if (adapter.getCheckedPos() == -1) {
                    ToastUtil.showToast(R.string.pay_edit_org_linkenman_hint);
                } else {
                    // The checked traveller goes back as a Gson JSON string under the "json"
                    // extra, which the caller must parse.
                    setResult(RESULT_OK, new Intent().putExtra("json", GsonHelper.getGson().toJson(adapter.getItem(adapter.getCheckedPos()))));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped traveller is passed under travellerAndEpUsers so the detail screen opens on
        // that entry.
        startActivityForResult(new Intent(this, ActivityTeavellerDetail.class).putExtra("travellerAndEpUsers", adapter.getItem(position)), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loadList shows the loading dialog again and starts over from page one.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadList();
        }
    }
}
