/*
 * Lists the prize levels from a LotterySingBaseSet extra, one row per level, under a fixed title.
 * Tapping a level that has lottery numbers opens ActivityPrizeNumberList with its name and
 * numbers. A level with no numbers shows a hint toast instead. A missing set or an empty level
 * list closes the screen. Refresh and load-more are switched off, and their callbacks only move
 * page and stop the indicator.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.PrizePersonDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 中奖人个人详情
 */
public class ActivityPrizePersonDetail extends BaseActivity implements AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private Context mContext;
    private LotterySingBaseSet mLotteryUserInfo;
    /**
     * Read from the "isUser" extra; it is false when the extra is absent.
     */
    private boolean isUser;

    /**
     * Starts at 0 here, unlike the other screens; only onRefresh sets it to 1.
     */
    private int page;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView detailLv;
    private PrizePersonDetailAdapter detailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ActivityPrizePersonDetail.this;
        setContentView(R.layout.activity_prize_person_detail);
        ImmersionStatus.getInstance().setStateColor(ActivityPrizePersonDetail.this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        isUser = getIntent().getBooleanExtra("isUser", false);
        mLotteryUserInfo = (LotterySingBaseSet) getIntent().getSerializableExtra("LotterySingBaseSet");
        // Returns right after finish() so that no view lookup or adapter setup runs on bad input.
        if (mLotteryUserInfo == null || mLotteryUserInfo.getLevelSet() == null || mLotteryUserInfo.getLevelSet().isEmpty()) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        title.setText(getString(R.string.lottery_search_prize_number));
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        detailLv = (ListView) findViewById(R.id.swipe_target);
        detailAdapter = new PrizePersonDetailAdapter(ActivityPrizePersonDetail.this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        detailLv.setOnItemClickListener(this);
        // Levels are shown as received, with no merging of duplicates.
        detailAdapter.mList = mLotteryUserInfo.getLevelSet();
        detailLv.setAdapter(detailAdapter);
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
        LotteryLevelInfo modle = detailAdapter.getItem(position);
        // A null or empty number list counts as not won, so only a hint toast appears.
        if (modle.getLotteryNum() == null || modle.getLotteryNum().isEmpty()) {
            ToastUtil.showToastResId(mContext, R.string.lottery_prize_not_hint, Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(ActivityPrizePersonDetail.this, ActivityPrizeNumberList.class);
            intent.putExtra("name", modle.getName());
            // The raw ArrayList cast selects the Serializable putExtra overload expected by
            // ActivityPrizeNumberList.
            intent.putExtra("lotteryNum", (ArrayList) modle.getLotteryNum());
            startActivity(intent);
        }
    }
}
