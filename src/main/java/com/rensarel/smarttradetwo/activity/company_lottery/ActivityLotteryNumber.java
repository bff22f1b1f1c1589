/*
 * Shows one organization's lottery activities in a paged, pull-to-refresh list, shared by three
 * modes picked by the "type" extra: generating winning numbers, opening a draw by hand, and
 * looking up results. initViews checks the extras, wires SwipeToLoadLayout and the adapter, and
 * loads page 1. onRefresh and onLoadMore change the shared page counter before calling
 * GetMyOrgLotterySetList, whose callback either replaces or extends the adapter's list. Row clicks
 * come back through onItemClick, which, by mode and by the element clicked, opens the activity
 * detail, posts an open request, or fetches the full lottery set and passes it to the
 * number-making or prize-list screen. A successful return from the number-making screen refreshes
 * the list.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAtyDetail;
import com.rensarel.smarttradetwo.adapter.lottery.LotteryNumberAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryBaseSet;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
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
 * 专用于，生成中奖号码、手动开奖、查询中奖结果的共用抽奖号码界面
 */
public class ActivityLotteryNumber extends BaseActivity implements LotteryNumberAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView lotteryLv;
    /**
     * Any value other than 0 or 1 is treated as the result-lookup mode by the title and the click
     * logic; -1 is the missing-extra default and ends the screen in initViews.
     */
    private int type;   //0生成中奖号码，1手动开奖，2查询中奖结果
    private LotteryNumberAdapter lotteryAdapter;
    private String orgId;
    private String orgName;
    private Context mContext;
    /**
     * 1-based page index sent as pageIndex; reset to 1 by refresh and loadList, incremented by
     * load more.
     */
    private int page = 1;
    /**
     * Sent as pageSize and also used to decide whether another page may exist: a page shorter than
     * this disables load more.
     */
    private final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_lottery_number);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing "type" yields -1, which together with an empty orgId fails the check below.
        type = getIntent().getIntExtra("type", -1);
        orgId = getIntent().getStringExtra("orgId");
        orgName = getIntent().getStringExtra("orgName");
        // Returning right after finish() leaves the list, adapter and listeners unset, so no
        // request is ever sent for bad input.
        if (type == -1 || TextUtils.isEmpty(orgId)) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Mode 0 gets the make-number title, 1 the manual-open title, and every other value the
        // result-lookup title.
        title.setText(type == 0 ? getString(R.string.lottery_main_make_number) : type == 1 ? getString(R.string.lottery_main_open) : getString(R.string.lottery_main_search_prize_result));

        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        lotteryLv = (ListView) findViewById(R.id.swipe_target);
        // The adapter receives this activity as its click listener, so row clicks arrive in
        // onItemClick with the row position and which element was tapped.
        lotteryAdapter = new LotteryNumberAdapter(this, type, this, orgName);

        // Zero scroll durations make the refresh and load-more indicators snap into place without
        // animation.
        mSwipeToLoadLayout.setDefaultToRefreshingScrollingDuration(0);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setDefaultToLoadingMoreScrollingDuration(0);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        lotteryLv.setAdapter(lotteryAdapter);
        // Only this first load and loadList show the blocking dialog; swipe-triggered loads pass
        // false.
        GetMyOrgLotterySetList(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        GetMyOrgLotterySetList(false);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request; the response handler reads page to decide
        // between append and replace, so the increment must come first.
        page++;
        GetMyOrgLotterySetList(false);
    }

    @Override
    public void onItemClick(final int position, int typeIndex) {
        // The row is looked up by position in the adapter's current list at click time.
        final LotteryBaseSet modle = lotteryAdapter.getItem(position);
        // Example: type 1, status 3 shows the already-opened toast; status below 3 with
        // compareTime(system date, end date) at zero or more opens the draw; otherwise the
        // not-ended hint is shown.
        if (typeIndex == 1 && type == 1) {   //点击的是开奖按钮&&本页面是手动开奖类型，则判断是否是当前时间，当前时间内才可以开奖
            if (modle.getStatus() == 3) {   //已开奖
                ToastUtil.showToastResId(mContext, R.string.lottery_opened, Toast.LENGTH_SHORT);
            } else if (TimeHelper.compareTime(modle.getSysTemDate(), modle.getEndDate()) >= 0 || modle.getStatus() >= 3) {
                // When winning numbers already exist the open request is sent at once; otherwise a
                // confirmation dialog must be accepted first, and cancel does nothing.
                if (modle.isCreateLotteryNum()) {    //不用生成中奖号码，直接手动开奖
                    openLottery(modle.getId(), position);
                } else {    //跳出提示框
                    DialogUtil.getTwoButtonWarningGeneralDialog(ActivityLotteryNumber.this, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.lottery_open_is_auto_hint), new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                            openLottery(modle.getId(), position);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            } else {  //活动尚未结束，且尚未开奖
                ToastUtil.showToastResId(mContext, R.string.lottery_un_end_noopen_hint, Toast.LENGTH_SHORT);
            }
        } else if (typeIndex == 0 && type != 2) {  //点击的是奖项名称，且本界面不是“查询中奖结果”，则跳到活动详情
            startActivity(new Intent(ActivityLotteryNumber.this, ActivityLotteryAtyDetail.class).putExtra("id", modle.getId()));
        } else if (type == 2 && modle.getStatus() < 3) {  //点击的是开奖按钮或者奖项名称
            ToastUtil.showToastResId(mContext, R.string.lottery_no_open_hint, Toast.LENGTH_SHORT);
        } else {    //点击的是开奖按钮或者奖项名称
            // Examples: type 0 with typeIndex 1 leads to the number-making screen, and type 2 with
            // typeIndex 0 and status 3 leads to the prize list.
            getLotteryDetail(modle.getId(), typeIndex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when starting ActivityMakeLotteryNumber, so a successful
        // return from there reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {   //需要刷新列表
            onRefresh();
        }
    }

    private void getLotteryDetail(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.getLotterySetById)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        if (!isFinishing()) {
                            Log.e("生成中奖号 or 手动开奖 or 查询中奖结果", "ActivityLotteryNumber--getLotteryDetail-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    Gson gson = GsonHelper.getGson();
                                    LotterySingBaseSet lotterySingBaseSet = gson.fromJson(items, new TypeToken<LotterySingBaseSet>() {
                                    }.getType());
                                    if (lotterySingBaseSet != null) {
                                        Intent intent = new Intent(ActivityLotteryNumber.this, ActivityLotteryDetail.class);
                                        intent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showToastResId(mContext, R.string.lottery_get_detail_failure, Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 手动开奖
     */
    private void openLottery(String id, final int position) {
        // The dialog is shown before the request and dismissed in both callbacks, but only while
        // the activity is not finishing.
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.LotterySetOpenInfoById)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        // Callbacks arriving after the activity started finishing are ignored, so
                        // no toast or list update touches a closing screen.
                        if (!isFinishing()) {
                            Log.e("生成中奖号 or 手动开奖 or 查询中奖结果", "ActivityLotteryNumber--openLottery-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // On success the row is marked opened (status 3) in memory and
                                    // redrawn, with no reload from the server; position is the one
                                    // captured at click time.
                                    lotteryAdapter.getItem(position).setStatus(3);
                                    lotteryAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 专门处理「生成中奖号码」或者「查询中奖结果」的按钮点击回调
     */
    private void getLotteryDetail(String id, final int typeIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.getLotterySetById)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        if (!isFinishing()) {
                            Log.e("生成中奖号 or 手动开奖 or 查询中奖结果", "ActivityLotteryNumber--getLotteryDetail-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    Gson gson = GsonHelper.getGson();
                                    LotterySingBaseSet lotterySingBaseSet = gson.fromJson(items, new TypeToken<LotterySingBaseSet>() {
                                    }.getType());
                                    // A null result from Gson, such as for an empty items string,
                                    // shows the detail-failure toast instead of navigating.
                                    if (lotterySingBaseSet != null) {
                                        // Only these two cases start a screen; for example mode 2
                                        // with typeIndex 1 parses the set but opens nothing.
                                        if (typeIndex == 1 && type == 0) {  //点击的生成中奖号码的按钮&&当前页面是生成中奖号码页面
                                            Intent intent = new Intent(ActivityLotteryNumber.this, ActivityMakeLotteryNumber.class);
                                            intent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                                            // Started for a result with request code 0 so
                                            // onActivityResult can refresh the list when this
                                            // screen returns RESULT_OK.
                                            startActivityForResult(intent, 0);
                                        } else if (typeIndex == 0) {  //点击的是奖品列表
                                            Intent intent = new Intent(ActivityLotteryNumber.this, ActivityPrizeList.class);
                                            intent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                                            startActivity(intent);
                                        }
                                    } else {
                                        ToastUtil.showToastResId(mContext, R.string.lottery_get_detail_failure, Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Posts orgId, page and PAGE_SIZE and merges the returned page into the adapter; callers must
     * set page first, since the same value decides replace versus append in the callback.
     */
    private void GetMyOrgLotterySetList(boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgId", orgId);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.getMyOrgLotterySetList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // Both indicators are stopped on every outcome because the callback
                            // does not know whether a refresh or a load more started the request.
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        if (!isFinishing()) {
                            Log.e("我设置的抽奖活动列表", "ActivityCompanyLotteryList--GetMyOrgLotterySetList-->" + response);
                            dismissDialog();
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    Gson gson = GsonHelper.getGson();
                                    ArrayList<LotteryBaseSet> list = gson.fromJson(items, new TypeToken<ArrayList<LotteryBaseSet>>() {
                                    }.getType());
                                    // Example: page 1 returning 10 items replaces the list and
                                    // keeps load more on; page 2 returning 4 items appends them
                                    // and turns load more off.
                                    if (list != null && !list.isEmpty()) {
                                        if (page == 1) {
                                            // Page 1 swaps in the freshly parsed list instead of
                                            // appending, dropping rows from earlier pages.
                                            lotteryAdapter.mList = list;
                                        } else {
                                            lotteryAdapter.mList.addAll(list);
                                        }
                                        lotteryAdapter.notifyDataSetChanged();
                                        mSwipeToLoadLayout.setLoadMoreEnabled(list.size() < PAGE_SIZE ? false : true);
                                    } else {    //数据为空，或者已经没有更多数据了
                                        // An empty later page shows the no-more-data toast and
                                        // disables load more; page keeps its advanced value until
                                        // the next refresh resets it.
                                        if (page > 1) {
                                            ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                        } else {
                                            //清空列表
                                            if (lotteryAdapter.getCount() > 0) {
                                                lotteryAdapter.mList.clear();
                                                lotteryAdapter.notifyDataSetChanged();
                                            }
                                            setEmptyView(lotteryLv, "0", (ViewGroup) mSwipeToLoadLayout.getParent());   //无数据
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                    // A server-side failure shows the returned message and the
                                    // empty view with the "1" flag, while a network error only
                                    // toasts.
                                    setEmptyView(lotteryLv, "1", (ViewGroup) mSwipeToLoadLayout.getParent());
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // The empty view is removed before reloading so a later success can show the list again;
        // page goes back to 1 so the response replaces the list.
        removeEmptyView(lotteryLv);
        page = 1;
        GetMyOrgLotterySetList(true);
    }
}
