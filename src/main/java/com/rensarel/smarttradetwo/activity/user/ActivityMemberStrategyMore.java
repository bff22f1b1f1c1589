/*
 * Shows growth records as a paged list with pull-to-refresh and load-more from SwipeToLoadLayout.
 * loadList, onRefresh and onLoadMore set pageIndex and then call MemberGradeDetail, which posts
 * pageIndex and pageSize as JSON. A first page replaces the adapter's data and later pages are
 * appended, while every response stops both spinners and updates the empty view.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.AdapterGrowthRecordList;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.MemberGradeDetail;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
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

public class ActivityMemberStrategyMore extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    /**
     * Created on the first response with a positive total, then reused for every later page.
     */
    private AdapterGrowthRecordList mAdapter = null;
    /**
     * Page number starting at 1; loadList and onRefresh reset it, and onLoadMore raises it before
     * sending its request.
     */
    private int pageIndex = 1;
    private int total = 0;
    /**
     * pageIndex and pageSize are sent with each request, and pageSize is passed to closedLoadmore.
     */
    private int pageSize = 15;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_strategy_more);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // initViews also starts the first page request through loadList.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.company_growth_detail);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mListView = (ListView) findViewById(R.id.swipe_target);
        loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }

    private void MemberGradeDetail() {
        ShowLoading(getResources().getString(R.string.loading));
        // Request body, such as {"pageIndex":2,"pageSize":15} for the second page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.MemberGradeDetail)
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Both spinners are stopped because this callback serves refresh and
                        // load-more alike.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        setEmptyView(mListView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        ToastUtil.showToastResId(ActivityMemberStrategyMore.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is parsed as a JSON array of records.
                                ArrayList<MemberGradeDetail> list_MemberGradeDetail = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<MemberGradeDetail>>() {
                                }.getType());
                                // With a total of zero the adapter is left unchanged, so rows from
                                // an earlier response stay on screen.
                                if (total > 0) {
                                    if (mAdapter == null) {
                                        mAdapter = new AdapterGrowthRecordList(ActivityMemberStrategyMore.this, list_MemberGradeDetail);
                                        mListView.setAdapter(mAdapter);
                                    }
                                    // pageIndex already holds the page this response answers, so
                                    // page 1 replaces the rows and later pages append to them.
                                    if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(list_MemberGradeDetail);
                                    } else {
                                        mAdapter.addListAndRefresh(list_MemberGradeDetail);
                                    }
                                }
                                // total here is the callback parameter, which shadows the field of
                                // the same name.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                //设置空视图的提示
                                setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());

                                mHandler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityMemberStrategyMore.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Reset so the response replaces the list instead of appending to it.
        pageIndex = 1;
        MemberGradeDetail();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the response handler sees a page above 1 and appends.
        pageIndex++;
        MemberGradeDetail();
    }

    @Override
    public void onRefresh() {
        // Same reset as loadList, triggered by the pull-to-refresh gesture.
        pageIndex = 1;
        MemberGradeDetail();
    }

    @Override
    protected void onRefresh(Message msg) {
        super.onRefresh(msg);
        if (msg.what == 1){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
