/*
 * Shows the winners of one prize level, titled with the "levelNameAndNum" text. The rows come from
 * the "uset" list that ActivityPrizeList sends. getPrizeList flattens that list into one row per
 * winning number, each holding the user's full name, mobile phone and that number. A missing title
 * or an empty list closes the screen. Paging is switched off, and its callbacks only move page and
 * stop the indicator.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.PrizePersonListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖名单中，点击列表数据后，中奖名单显示页面
 */
public class ActivityPrizePersonList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private Context mContext;
    /**
     * Changed only by onRefresh and onLoadMore.
     */
    private int page = 1;// page start from 1
    private final int PAGE_SIZE = 10;// size of every page

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView personLv;
    private PrizePersonListAdapter personAdapter;

    // Data from last activity
    private ArrayList<LotteryUserSet> uset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ActivityPrizePersonList.this;
        setContentView(R.layout.activity_prize_person_list);
        ImmersionStatus.getInstance().setStateColor(ActivityPrizePersonList.this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        String levelNameAndNum = getIntent().getStringExtra("levelNameAndNum");
        uset = (ArrayList<LotteryUserSet>) getIntent().getSerializableExtra("uset");
        // Any of the three bad-input cases shows a toast and returns before the views are set up.
        if (TextUtils.isEmpty(levelNameAndNum) || uset == null || uset.isEmpty()) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        title.setText(levelNameAndNum);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        personLv = (ListView) findViewById(R.id.swipe_target);
        personAdapter = new PrizePersonListAdapter(ActivityPrizePersonList.this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshEnabled(false);
        // The rows are built once from the extra and do not change after that.
        personAdapter.mList = getPrizeList();
        personLv.setAdapter(personAdapter);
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

    /**
     * 将转换前的名单信息转换成adapter需要的格式
     */
    public List<LotteryUserSet.PrizeListBean> getPrizeList() {
        // Order follows users, then their levels, then numbers. Example: user A with levels
        // holding [5, 9] and [12], and user B with no levels, gives rows (A, 5), (A, 9) and (A,
        // 12), and nothing for B.
        List<LotteryUserSet.PrizeListBean> mPrizeList = new ArrayList<>();
        for (LotteryUserSet bean : uset) {
            // Users whose win-level list is null or empty add no rows.
            if (bean.getUserWinLevel() != null && !bean.getUserWinLevel().isEmpty()) {
                for (LotteryUserLevelInfo infoBean : bean.getUserWinLevel()) {
                    // Levels whose number list is null or empty add no rows.
                    if (infoBean.getWinNums() != null && !infoBean.getWinNums().isEmpty()) {
                        for (Long number : infoBean.getWinNums()) {
                            // PrizeListBean is an inner class, so each row creates a throwaway
                            // LotteryUserSet to serve as its enclosing instance.
                            LotteryUserSet.PrizeListBean prizeListBean = new LotteryUserSet().new PrizeListBean();
                            // Name and phone are copied into every row, so a user who won three
                            // numbers appears three times.
                            prizeListBean.setName(bean.getUserinfo().getFullName());
                            prizeListBean.setPhone(bean.getUserinfo().getMobilePhone());
                            prizeListBean.setNumber(number);
                            mPrizeList.add(prizeListBean);
                        }
                    }
                }
            }
        }
        return mPrizeList;
    }
}
