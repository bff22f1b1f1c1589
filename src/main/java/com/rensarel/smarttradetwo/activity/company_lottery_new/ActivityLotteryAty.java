/*
 * Shows the current user's lottery activities as a paged list fetched from
 * LSSearchUserLotteryList. onCreate shows a loading dialog and calls onRefresh, which resets the
 * page index to 1. onLoadMore advances the page index, and both call getLotteryList. The response
 * callback either replaces or extends the adapter's data depending on the page index. Tapping a
 * row opens ActivityLotteryAtyDetail with that row's id, and the right button opens
 * ActivityMyLottery. When the screen was opened from a push, pressing back goes to ActivityMain if
 * there is nothing underneath it.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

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
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.adapter.lottery.AdapterLotteryAty;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 抽奖活动列表
 */
public class ActivityLotteryAty extends BaseActivity implements OnRefreshListener, OnLoadMoreListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Shared between the refresh/load-more handlers and the response callback, which reads it to
     * decide between replacing and appending.
     */
    private int pageIndex = 1;//第几页
    private final int pageSize = 10;//每页数量

    private AdapterLotteryAty adapter;

    /**
     * Read once in onCreate and used only by onBackPressed.
     */
    private boolean fromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_aty);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        fromPush = getIntent().getBooleanExtra("fromPush", false);
        initViews();
        // Runs after initViews because the response callback uses the adapter, list and swipe
        // layout set up there.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.draw_activity);
        rightButton.setBackgroundResource(R.mipmap.img_my_lottery);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new AdapterLotteryAty(this, R.layout.item_adapter_lottery_aty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        // Goes through onRefresh so the first load takes the page-1 path that replaces the adapter
        // data.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getLotteryList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the callback sees the new page number. For example,
        // after two load-mores pageIndex is 3 and the results are appended.
        pageIndex++;
        getLotteryList();
    }

    private void getLotteryList() {
        // Sends type "0", the current user's id, the page index and a page size of 10, matching
        // the pageSize field.
        OkHttpUtils.post().url(APIConstant.LSSearchUserLotteryList)
                .addParams("type", "0")
                .addParams("userId", UserUtil.getUser(this).getUserId())
                .addParams("pageIndex", "" + pageIndex)
                .addParams("pageSize", "" + 10)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Skips all view work if the activity is already finishing when the reply arrives.
                if (isFinishing()) return;
                dismissDialog();
                // Both indicators are stopped because the request may have come from either a
                // refresh or a load-more.
                swipeToLoadLayout.stopRefresh();
                swipeToLoadLayout.stopLoadMore();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                dismissDialog();
                swipeToLoadLayout.stopRefresh();
                swipeToLoadLayout.stopLoadMore();

                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        List<NewUserInLotterySetInfo> list = GsonHelper.getGson().
                                fromJson(items, new TypeToken<List<NewUserInLotterySetInfo>>() {
                                }.getType());
                        // Page 1 replaces the list, so a pull-to-refresh drops previously appended
                        // pages; later pages append.
                        if (pageIndex == 1) {
                            adapter.setListAndRefresh(list);
                        } else {
                            adapter.addListAndRefresh(list);
                        }
                        // Called on every successful page so the empty state follows the adapter's
                        // current contents.
                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        // Gives the swipe layout the page index, page size and server total so it
                        // can decide whether more pages remain.
                        swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                        swipeToLoadLayout.setmAutoLoading(listView);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                startActivity(new Intent(this, ActivityMyLottery.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen reads this value as its "id" string extra and sends it as setId.
        startActivity(new Intent(this, ActivityLotteryAtyDetail.class).putExtra("id", adapter.getItem(position).getId()));
    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            // When the application's activity list is empty or holds fewer than two entries, this
            // screen is the only one open. Back then opens the main screen instead of simply
            // closing.
            if (isEmpty(BaseApplication.getInstance().getActivityList())
                    || BaseApplication.getInstance().getActivityList().size() < 2) {
                startActivity(new Intent(this, ActivityMain.class));
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
