/*
 * Lets the user enter a sales amount or a number of draw chances for each selected merchant of a
 * lottery, then returns the edited full list to the caller. initViews reads three intent extras:
 * the chance type, the selected entries shown in a SetLotteryTremAdapter, and the full "uset"
 * list. Pressing the right button runs checkSaleOrCount, which checks each shown entry and copies
 * its number onto the entry with the same user id in the full list. When every entry passes, it
 * puts the full list in the result as "uset" with RESULT_OK and finishes.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.SetLotteryTremAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 抽奖活动设置销售金额/抽奖次数
 */
public class ActivitySetSaleOrCount extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView mPersonLv;
    private SetLotteryTremAdapter mPersonAdapter;
    private ArrayList<LotteryUserSet> usetList;
    private int page = 1;
    private final int PAGE_SIZE = 10;
    private int ChanceType;//抽奖机会类型 0.按消费金额来抽奖，其他按抽奖次数来抽奖
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_saleorcount);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        super.initViews();
        // Defaults to -1 when the extra is missing, which is not 0, so such a screen runs in
        // draw-count mode.
        ChanceType = getIntent().getIntExtra("ChanceType", -1);
        ArrayList<LotteryUserSet> selectUsetList = (ArrayList<LotteryUserSet>) getIntent().getSerializableExtra("selectUset");
        usetList = (ArrayList<LotteryUserSet>) getIntent().getSerializableExtra("uset");
        if (ChanceType == 0) {
            title.setText(getString(R.string.lottery_input_sale));
        } else {
            title.setText(getString(R.string.lottery_input_prize_count));
        }
        rightButton.setText(getString(R.string.save));
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        mPersonLv = (ListView) findViewById(R.id.swipe_target);
        // The adapter starts with no list and gets the selected entries at setList below, after
        // its mode fields are set.
        mPersonAdapter = new SetLotteryTremAdapter(this, null);
        mPersonAdapter.ChanceType = ChanceType;
        mPersonAdapter.isManager = false;
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // The whole list comes from the intent, so both swipe gestures are turned off even though
        // the listeners are registered.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mSwipeToLoadLayout.setRefreshEnabled(false);

        mPersonAdapter.setList(selectUsetList);
        mPersonLv.setAdapter(mPersonAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                checkSaleOrCount();
                break;
            default:
                break;
        }
    }

    /**
     * 合法性判断
     */
    private void checkSaleOrCount() {
        // With nothing to check the screen stays open and no result is set.
        if (mPersonAdapter.mList == null || mPersonAdapter.mList.isEmpty()) {
            return;
        } else {
            int i = 0;
            // The loop stops at the first failing entry, and copying happens inside the loop.
            // Entries checked before a failing one have therefore already been written into
            // usetList, even though no result is returned.
            for (LotteryUserSet bean : mPersonAdapter.mList) {
                if (TextUtils.isEmpty(bean.getNum())) {
                    if (ChanceType == 0)
                        ToastUtil.showToastMessageString(ActivitySetSaleOrCount.this, getString(R.string.please_input) + "第" + (i + 1) + "项" +
                                getString(R.string.lottery_set_trem_title_sale), Toast.LENGTH_SHORT);
                    else
                        ToastUtil.showToastMessageString(ActivitySetSaleOrCount.this, getString(R.string.lottery_input_prize_count), Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (ChanceType != 0) {
                        // The upper limit applies only in count mode, so a sales amount has no
                        // maximum here. For example, "100000" passes, while "100001" in the third
                        // entry shows the message for 第3项.
                        if (Long.valueOf(bean.getNum()) > 100000L) {
                            ToastUtil.showToastMessageString(ActivitySetSaleOrCount.this, "第" + (i + 1) + "项商户抽奖机会数量不可超过最大值100000", Toast.LENGTH_SHORT);
                            return;
                        }

                    }
                }
                // Matches by user id because the adapter rows and usetList hold separate entries;
                // an id missing from usetList is simply not copied.
                LotteryUserSet userSetBean = getAlikeUser(bean.getUserId());
                if (userSetBean != null) {
                    userSetBean.setNum(bean.getNum());
                }
                // i is the 0-based position, so messages show i + 1.
                i++;
            }
            Intent intent = new Intent();
            // Returns the full list from the intent, not the adapter's list, so entries that were
            // not shown keep their existing numbers.
            intent.putExtra("uset", usetList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Scans usetList linearly and keeps the last entry whose user id equals sysUserId, so if there
     * are duplicates the last one wins. Returns null when usetList is null or nothing matches.
     * sysUserId must not be null, because equals is called on it.
     */
    private LotteryUserSet getAlikeUser(String sysUserId) {
        LotteryUserSet bean = null;
        if (usetList != null) {
            for (LotteryUserSet userSetBean : usetList) {
                if (sysUserId.equals(userSetBean.getUserId())) {
                    bean = userSetBean;
                }
            }

        }
        return bean;
    }

    @Override
    public void onLoadMore() {
        // Only moves the page counter and ends the load-more animation; no data is requested.
        page++;
        mSwipeToLoadLayout.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        page = 1;
        mSwipeToLoadLayout.stopRefresh();
    }
}
