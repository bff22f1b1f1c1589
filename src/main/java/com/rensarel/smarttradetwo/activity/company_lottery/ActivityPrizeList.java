/*
 * Shows the prize levels of one lottery, passed as a LotterySingBaseSet extra, under its formatted
 * begin and end dates. Tapping a level posts a JSON query to SearchLotteryUsersInfo with the
 * lottery id, level id, onlyWinner flag, page and page size. A non-empty parsed LotteryUserSet
 * list is passed to ActivityPrizePersonList along with a title built from the level name and
 * winner count. The search text opens ActivitySearchPrizePerson with the lottery id. Paging is
 * switched off in the layout, so page keeps its starting value unless those callbacks fire.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.PrizeListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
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
 * 中奖名单
 */
public class ActivityPrizeList extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private Context mContext;
    private LotterySingBaseSet mLotterySingBaseSet;

    /**
     * views init
     */
    private TextView dateTv, searchTv;
    /**
     * Sent as "page" in every level-detail request; only onRefresh and onLoadMore change it.
     */
    private int page = 1;// page start from 1
    /**
     * Sent as "pageSize" with every level-detail request.
     */
    private final int PAGE_SIZE = 10;// size of every page

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView prizeLv;
    private PrizeListAdapter prizeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ActivityPrizeList.this;
        setContentView(R.layout.activity_prize_list);
        ImmersionStatus.getInstance().setStateColor(ActivityPrizeList.this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLotterySingBaseSet = (LotterySingBaseSet) getIntent().getSerializableExtra("LotterySingBaseSet");
        // With no extra the screen finishes; the else branch keeps every view and adapter
        // untouched in that case.
        if (mLotterySingBaseSet == null) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        } else {
            title.setText(getString(R.string.lottery_prize_list_title));
            dateTv = (TextView) findViewById(R.id.dateTv);
            searchTv = (TextView) findViewById(R.id.searchTv);
            mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
            prizeLv = (ListView) findViewById(R.id.swipe_target);
            prizeAdapter = new PrizeListAdapter(ActivityPrizeList.this);

            mSwipeToLoadLayout.setOnRefreshListener(this);
            mSwipeToLoadLayout.setOnLoadMoreListener(this);
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
            mSwipeToLoadLayout.setRefreshEnabled(false);
            prizeLv.setOnItemClickListener(this);
            searchTv.setOnClickListener(this);

            // The dates are rewritten in place on the extra object before display; requests only
            // use getId, so this formatting does not reach the server.
            mLotterySingBaseSet.setBeginDate(TimeHelper.disposeFormatDate(mLotterySingBaseSet.getBeginDate()));
            mLotterySingBaseSet.setEndDate(TimeHelper.disposeFormatDate(mLotterySingBaseSet.getEndDate()));
            // Joins begin date, the and_to text and end date with tabs between them.
            dateTv.setText(mLotterySingBaseSet.getBeginDate() + "\t" + getString(R.string.and_to) + "\t" +
                    mLotterySingBaseSet.getEndDate());
            // Levels are shown as they come from the extra, with no merging or sorting.
            prizeAdapter.mList = mLotterySingBaseSet.getLevelSet();
            prizeLv.setAdapter(prizeAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchTv:
                Intent searchIntent = new Intent(ActivityPrizeList.this, ActivitySearchPrizePerson.class);
                // The search screen receives only the lottery id, under the key "Id".
                searchIntent.putExtra("Id", mLotterySingBaseSet.getId());
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        mSwipeToLoadLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        page++;
        mSwipeToLoadLayout.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The title passed on has the form name plus count in parentheses, e.g. a level named
        // "First" with 3 real winners gives "First(3人)".
        LotteryLevelInfo modle = prizeAdapter.getItem(position);
        getPrizeLevelDetail(mLotterySingBaseSet.getId(), modle.getLevelSetId(),
                modle.getName() + "(" + modle.getRealWinnerCount() + "人)");
    }

    /**
     * 获取奖项统计详情
     *
     * @param id            集合id
     * @param levelSetId    奖项id
     * @param levelNameAndNum 奖项name
     */
    private void getPrizeLevelDetail(String id, String levelSetId, final String levelNameAndNum) {
        // A JSONException is only printed, so the request is still sent with whichever keys were
        // added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
            jsonObject.put("levelSetId", levelSetId);
            jsonObject.put("onlyWinner", true);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both callbacks, but only while the activity is not
        // finishing.
        ShowLoading(getString(R.string.please_waitting));

        OkHttpUtils
                .postString()
                .url(APIConstant.SearchLotteryUsersInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips the dialog and toast when the activity is already closing.
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            // Logs the raw response text at error level under a fixed tag.
                            Log.e("中奖名单", "ActivityPrizeList--getPrizeLevelDetail-->" + response);
                            dismissDialog();
                            // ResponseUtil.dealResponse reports either onSuccess, with the items
                            // JSON and a total, or onFailure, with an error code and message.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // LotteryUserSet objects rather than untyped maps.
                                    final ArrayList<LotteryUserSet> uset = GsonHelper.getGson().fromJson(items,
                                            new TypeToken<ArrayList<LotteryUserSet>>() {
                                            }.getType());
                                    // A null or empty result only shows a no-prize toast and opens
                                    // no screen.
                                    if (uset == null || uset.isEmpty()) {// 无数据
                                        ToastUtil.showToastResId(mContext, R.string.lottery_no_prize_info,
                                                Toast.LENGTH_SHORT);
                                    } else {// 有数据
                                        Intent listIntent = new Intent(ActivityPrizeList.this,
                                                ActivityPrizePersonList.class);
                                        listIntent.putExtra("levelNameAndNum", levelNameAndNum);
                                        // The whole list goes as one Serializable extra;
                                        // ActivityPrizePersonList flattens it into one row per
                                        // winning number.
                                        listIntent.putExtra("uset", uset);
                                        startActivity(listIntent);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // The message is shown as received in the failure callback.
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }
}
