/*
 * Lists companies the user can apply to join, with a name search, pull-to-refresh and paging.
 * loadList asks the layout to start refreshing instead of calling the request itself. onRefresh
 * requests page 1 and onLoadMore the next page. The search key and pageIndex are shared fields
 * that getUserCanJoinEps reads when it builds each request. A result from the confirm screen
 * refreshes one adapter row by its position.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.AdapterApplyJoinEnterprise;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ActivityRequestCode;
import com.rensarel.smarttradetwo.utils.GsonHelper;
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
 * 申请加入企业
 */

public class ActivityApplyJoinEnterprise extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private EditText edt_search;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private AdapterApplyJoinEnterprise adapter;

    /**
     * 1-based page that the next request asks for; onRefresh resets it and onLoadMore advances it.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Null until the first search; JSONObject.put with a null value adds no mapping, so the first
     * request carries no Name.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join_enterprise);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_search = (EditText) findViewById(R.id.edt_search);
        ImageButton btn_search = (ImageButton) findViewById(R.id.btn_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

        title.setText(getString(R.string.can_apply_join_ep));
        edt_search.setHint(getString(R.string.company_name));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        btn_search.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a search; returning false lets the key event continue to the
                // EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onSearch();
                }
                return false;
            }
        });

        // The adapter is created empty and attached once here; responses only replace or extend
        // its list.
        adapter = new AdapterApplyJoinEnterprise(this, R.layout.item_adapter_apply_join_enterprise);
        listView.setAdapter(adapter);

    }

    @Override
    protected void loadList() {
        super.loadList();
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getUserCanJoinEps();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and rolled back on a network error, so a retry asks for
        // the same page.
        pageIndex++;
        getUserCanJoinEps();
    }

    /**
     * 获得用户可加入企业
     */
    private void getUserCanJoinEps() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", key);
            // pageIndex and pageSize are sent as JSON strings, not numbers.
            jsonObject.put("pageIndex", "" + pageIndex);
            jsonObject.put("pageSize", "" + pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetUserCanJoinEps).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                swipeToLoadLayout.stopRefresh();
                swipeToLoadLayout.stopLoadMore();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // A network error opens the exit dialog with a fixed failure text and leaves the
                // list unchanged.
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                // Logs the raw response body at error level before it is parsed.
                Log.e("---getCanJoinEps", response);
                swipeToLoadLayout.stopRefresh();
                swipeToLoadLayout.stopLoadMore();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        List<EpInfoList> list = (List<EpInfoList>) GsonHelper.getGson().fromJson(items, new TypeToken<List<EpInfoList>>() {
                        }.getType());
                        // Page 1 replaces the adapter's list, so a new search drops earlier
                        // results; later pages are appended.
                        if (pageIndex == 1) {
                            adapter.setListAndRefresh(list);
                        } else {
                            adapter.addListAndRefresh(list);
                        }
                        // Called after every success with "0", whereas a server failure below
                        // passes "1".
                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        // Receives the page just loaded, the page size and the server total.
                        swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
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
            case R.id.btn_search:
                onSearch();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 37: ActivityConfirmApplyJoinEnterprise applied for the row at "position"
        if (requestCode == ActivityRequestCode.REGISTER_CONFIRM_APPLY_JOIN_ENTERPRISE && resultCode == RESULT_OK && data != null) {
            // Refreshes only the row at the returned position, which defaults to 0 if the extra is
            // missing.
            adapter.refreshItem(data.getIntExtra("position", 0));
        }
    }

    private void onSearch() {

        // The trimmed text becomes the Name filter, and loadList then restarts loading with that
        // key.
        key = edt_search.getText().toString().trim();
        loadList();

    }
}
