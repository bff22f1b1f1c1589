/*
 * Shows the prize levels one user has won, taken from a serialized LotteryUserInfo extra. Entries
 * that share a level set id are merged into one row, with their win numbers combined and a win
 * total. Rows are then sorted with LotteryUserLevelInfoOrder. Tapping a row whose total is above
 * zero opens ActivityPrizeNumberList with that level's name and numbers. Pull-to-refresh and
 * load-more are switched off, and their callbacks only move page and stop the indicator.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.MyPrizeNumberAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.UserWinLevelBean;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的中奖号码
 */
public class ActivityMyPrizeNumber extends BaseActivity implements AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private Context mContext;

    private ImageView backIv;

    private int page = 1;// page start from 1
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView prizeLv;
    private MyPrizeNumberAdapter prizeAdapter;
    private LotteryUserInfo mLotteryUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ActivityMyPrizeNumber.this;
        setContentView(R.layout.activity_my_prize_number);
        ImmersionStatus.getInstance().setStateColor(ActivityMyPrizeNumber.this, R.color.orange_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra, or a null or empty win-level list, shows a toast and closes the screen;
        // the return keeps the view lookups and adapter setup from running.
        mLotteryUserInfo = (LotteryUserInfo) getIntent().getSerializableExtra("LotteryUserInfo");
        if (mLotteryUserInfo == null || mLotteryUserInfo.getUserWinLevel() == null || mLotteryUserInfo.getUserWinLevel().isEmpty()) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        backIv = (ImageView) findViewById(R.id.backIv);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        prizeLv = (ListView) findViewById(R.id.swipe_target);
        prizeAdapter = new MyPrizeNumberAdapter(ActivityMyPrizeNumber.this);
        backIv.setOnClickListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        prizeLv.setOnItemClickListener(this);
        // The adapter gets the merged and sorted list, not the raw server list, so each level
        // appears once.
        prizeAdapter.mList = buildUserWinLevel(mLotteryUserInfo.getUserWinLevel());
        prizeLv.setAdapter(prizeAdapter);
    }

    /**
     * 合并相同的 LevelSetId 的 winNums 数组
     *
     * @param userWinLevel 数据从服务器返回未处理的数据
     * @return 处理后的LotteryUserLevelInfo集合
     */
    private List<LotteryUserLevelInfo> buildUserWinLevel(List<LotteryUserLevelInfo> userWinLevel) {
        List<LotteryUserLevelInfo> list = new ArrayList<>();
        // Copies the list so that removing merged duplicates leaves the list held by
        // mLotteryUserInfo unchanged; the element objects are shared, so the addAll below grows
        // the first entry's own winNums.
        userWinLevel = new ArrayList<>(userWinLevel);
        for (int i = 0; i < userWinLevel.size(); i++) {
            LotteryUserLevelInfo info = userWinLevel.get(i);
            // Scans only the entries after i and removes each one with the same levelSetId; y--
            // re-checks the index that the removal shifted into. Example: ids [A, B, A] with
            // numbers [1], [2], [3] become A [1, 3] and B [2].
            for (int y = i + 1; y < userWinLevel.size(); y++) {
                LotteryUserLevelInfo levelInfo = userWinLevel.get(y);
                if (levelInfo.getLevelSetId().equals(info.getLevelSetId())) {
                    userWinLevel.remove(y);
                    y--;
                    info.getWinNums().addAll(levelInfo.getWinNums());
                }
            }
            // The total is taken after merging, so in the example A gets 2 and B gets 1;
            // onItemClick uses this total to decide whether a row can be opened.
            info.setWinTotal(info.getWinNums().size());
            list.add(info);
        }
        // Sorting runs only for two or more entries; the comparator is an inner class, so it needs
        // an enclosing LotteryUserLevelInfo instance.
        if (!list.isEmpty() && list.size() > 1) {
            Collections.sort(list, new LotteryUserLevelInfo().new LotteryUserLevelInfoOrder());
        }
        return list;
    }

    /**
     * 不中奖的移除掉
     */
    private List<UserWinLevelBean> getRealWinList(List<UserWinLevelBean> userWinLevel) {
        // Builds a new list that keeps input order and drops beans whose winTotal is zero; the
        // input list is not changed.
        List<UserWinLevelBean> list = new ArrayList<>();
        for (UserWinLevelBean bean : userWinLevel) {
            if (bean.getWinTotal() != 0) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back image is handled here; other clicks reach only the base class handler.
        switch (v.getId()) {
            case R.id.backIv:
                onBackPressed();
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
        // Rows with a win total of zero do nothing when tapped.
        LotteryUserLevelInfo modle = prizeAdapter.getItem(position);
        if (modle.getWinTotal() > 0) {
            Intent intent = new Intent(ActivityMyPrizeNumber.this, ActivityPrizeNumberList.class);
            intent.putExtra("name", modle.getName());
            // The raw ArrayList cast makes putExtra pick the Serializable overload;
            // ActivityPrizeNumberList reads it back as ArrayList<Long> under "lotteryNum".
            intent.putExtra("lotteryNum", (ArrayList) modle.getWinNums());
            startActivity(intent);
        }
    }
}
