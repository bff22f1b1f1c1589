/*
 * Shows a paged history of retail publications in an expandable list with pull-to-refresh and
 * load-more. The page field is the shared state. onRefresh and loadList reset it to 1, onLoadMore
 * increments it, and GetPosRetailHistory posts it with a page size of 10, then moves it back one
 * step after a failed request. A non-empty page goes to the adapter through setDatas(page, list).
 * An empty first page clears the list and shows the empty view; an empty later page disables
 * load-more.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.PublishRetailHostoryAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.PosRetailDate;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 烟草零售户导购发布历史
 */
public class ActivityPublishRetailHostory extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @Bind(R.id.swipe_target)
    ExpandableListView lv_retail;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * A 1-based page index. For example, after two load-mores it is 3; if that request fails it
     * returns to 2, so the next load-more asks for page 3 again.
     */
    private int page = 1;
    private Context mContext;
    private PublishRetailHostoryAdapter adapter_retail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_retail_hostory);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publish_retail_hostory_title));
        // The adapter starts empty. The first request shows the blocking dialog, while the swipe
        // gestures pass false because the layout shows its own indicator.
        adapter_retail = new PublishRetailHostoryAdapter(this, (new ArrayList<>()));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        lv_retail.setAdapter(adapter_retail);
        GetPosRetailHistory(true);
    }

    @Override
    public void onRefresh() {
         page =1;
        GetPosRetailHistory(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. Both failure paths undo this, so the page only advances
        // when data actually arrives.
        page++;
        GetPosRetailHistory(false);
    }
    /**
     * 获取导购零售户发布历史
     */
    private void GetPosRetailHistory(boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex",page);
            // This page size of 10 must match the size check on the success path that decides
            // whether more pages may exist.
            jsonObject.put("pageSize",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(isShowLoading)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.GetPosRetailHistory)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // Both stop calls are made because the same callback serves refresh
                            // and load-more, and the code does not track which one started the
                            // request.
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            // The page > 1 guard keeps a failed first-page request from dropping
                            // page to 0.
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("零售导购发布历史", "ActivityPublishRetailHostory--GetPosRetailHistory-->" + response);
                            dismissDialog();
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<PosRetailDate> mList = GsonHelper.getGson().fromJson(items,
                                            new TypeToken<ArrayList<PosRetailDate>>() {}.getType());
                                    // Covers both an absent list and an empty one. On a later page
                                    // it means the end was reached, so load-more is turned off.
                                    if (mList == null || mList.isEmpty()) {
                                        if (page > 1) {
                                            ToastUtil.showToast(R.string.no_more_data);
                                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                        } else {
                                            // An empty first page, for example after a refresh,
                                            // removes any old rows before adding the empty view to
                                            // the swipe layout's parent.
                                            if (adapter_retail.getGroupCount() > 0) {
                                                adapter_retail.getDatas().clear();
                                                adapter_retail.notifyDataSetChanged();
                                            }
                                            setEmptyView(lv_retail, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                        }
                                    } else {
                                       adapter_retail.setDatas(page,mList);
                                        // A short page marks the end. For example, 7 rows disables
                                        // load-more, while exactly 10 keeps it on, so the next
                                        // load-more may return empty and reach the no-more-data
                                        // branch. A full refresh turns load-more back on.
                                        mSwipeToLoadLayout.setLoadMoreEnabled(mList.size() < 10 ? false : true);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A failure reported by the server rolls the page back in the
                                    // same way as a network error.
                                    if (page > 1) {
                                        page--;
                                    }
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }
    @Override
    protected void loadList() {
        super.loadList();
        removeEmptyView(lv_retail);
        page =1;
        GetPosRetailHistory(true);
    }
}
