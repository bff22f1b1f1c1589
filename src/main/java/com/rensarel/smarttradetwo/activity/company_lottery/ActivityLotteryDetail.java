/*
 * Shows a read-only summary of one lottery setup that arrives in the intent as a serialized
 * LotterySingBaseSet. onCreate sets the layout and status-bar color, then initViews reads the
 * extras. If the setup object is missing, it leaves with a toast. Otherwise it reformats the begin
 * and end dates back into the object, fills the text views, and shows or hides the optional rows
 * by the object's flags and an extra flag. The level list goes to LotteryDetailLevelAdapter
 * through its public mList field before the adapter is attached.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.LotteryDetailLevelAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;

public class ActivityLotteryDetail extends BaseActivity {
    /**
     * Read from the "LotterySingBaseSet" extra; initViews overwrites its begin and end dates with
     * formatted strings, so any later read sees the formatted values.
     */
    private LotterySingBaseSet mLotterySingBaseSet;
    private LotteryDetailLevelAdapter mLevelAdapter;
    private Context mContext;
    private TextView dateTv, beginTimeTv, endTimeTv, startNumberTv, totalTv, openTimeTv, levelTv;
    private MyListView levelLv;
    private LinearLayout openTimeLlyt, ll_lottery_set_begin_number;
    /**
     * From the "isHideLotteryBeginNumber" extra, false when absent; true hides the begin-number
     * row.
     */
    private boolean isHideLotteryBeginNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before initViews, because initViews finds every view by id.
        setContentView(R.layout.activity_lottery_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLotterySingBaseSet = (LotterySingBaseSet) getIntent().getSerializableExtra("LotterySingBaseSet");
        isHideLotteryBeginNumber = getIntent().getBooleanExtra("isHideLotteryBeginNumber", false);
        // Without the setup object the screen shows a toast, finishes and returns before any view
        // lookup, so nothing below runs on a null object.
        if (mLotterySingBaseSet == null) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        title.setText(getString(R.string.lottery_detail_title));
        ll_lottery_set_begin_number = (LinearLayout) findViewById(R.id.ll_lottery_set_begin_number);
        dateTv = (TextView) findViewById(R.id.dateTv);
        beginTimeTv = (TextView) findViewById(R.id.beginTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        startNumberTv = (TextView) findViewById(R.id.startNumberTv);
        totalTv = (TextView) findViewById(R.id.totalTv);
        openTimeTv = (TextView) findViewById(R.id.openTimeTv);
        levelTv = (TextView) findViewById(R.id.levelTv);
        openTimeLlyt = (LinearLayout) findViewById(R.id.openTimeLlyt);
        levelLv = (MyListView) findViewById(R.id.levelLv);
        mLevelAdapter = new LotteryDetailLevelAdapter(this);
        // The formatted dates are written back so that dateTv, beginTimeTv and endTimeTv all show
        // the same formatted value.
        mLotterySingBaseSet.setBeginDate(TimeHelper.disposeFormatDate(mLotterySingBaseSet.getBeginDate()));
        mLotterySingBaseSet.setEndDate(TimeHelper.disposeFormatDate(mLotterySingBaseSet.getEndDate()));
        // Gives "begin<tab>and_to<tab>end", with the localized and_to word between the two
        // formatted dates.
        dateTv.setText(mLotterySingBaseSet.getBeginDate() + "\t" + getString(R.string.and_to) + "\t" + mLotterySingBaseSet.getEndDate());
        beginTimeTv.setText(mLotterySingBaseSet.getBeginDate());
        endTimeTv.setText(mLotterySingBaseSet.getEndDate());
        // A null or empty begin number is shown as an empty string instead of "null".
        startNumberTv.setText(TextUtils.isEmpty(mLotterySingBaseSet.getBeginNum()) ? "" : mLotterySingBaseSet.getBeginNum());
        if (mLotterySingBaseSet.getLevelSet() != null && !mLotterySingBaseSet.getLevelSet().isEmpty()) {
            // The label comes from the number of levels: with 3 levels it is the R.string.three
            // text followed by the R.string.etc text.
            levelTv.setText(getLevelName(mLotterySingBaseSet.getLevelSet().size()) + getString(R.string.etc));
        }
        // The total-count row is visible only when the setup allows the number to be shown to
        // users.
        if (mLotterySingBaseSet.isNumOpentoUser()) {
            findViewById(R.id.totalLlyt).setVisibility(View.VISIBLE);
            totalTv.setText(TextUtils.isEmpty(mLotterySingBaseSet.getTotalNum()) ? "" : mLotterySingBaseSet.getTotalNum());
        } else {
            findViewById(R.id.totalLlyt).setVisibility(View.GONE);
        }

        if (mLotterySingBaseSet.isAutoOpen()) {
            openTimeLlyt.setVisibility(View.VISIBLE);
            // Unlike the begin and end dates, the open date is formatted only for display and is
            // not written back into the object.
            openTimeTv.setText(TimeHelper.disposeFormatDate(mLotterySingBaseSet.getOpenDate()));
        } else {
            openTimeLlyt.setVisibility(View.GONE);
        }

        if (mLotterySingBaseSet.getLevelSet() != null && !mLotterySingBaseSet.getLevelSet().isEmpty()) {
            // The list is assigned before setAdapter so the first draw already has the levels;
            // with no levels the adapter keeps the list it was built with.
            mLevelAdapter.mList = mLotterySingBaseSet.getLevelSet();
        }
        levelLv.setAdapter(mLevelAdapter);
        if (isHideLotteryBeginNumber) {
            ll_lottery_set_begin_number.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a count from 1 to 10 to its localized word; any other value leaves number as null, and
     * null is returned.
     */
    private String getLevelName(int level) {
        String number = null;
        switch (level) {
            case 1:
                number = getString(R.string.one);
                break;
            case 2:
                number = getString(R.string.two);
                break;
            case 3:
                number = getString(R.string.three);
                break;
            case 4:
                number = getString(R.string.four);
                break;
            case 5:
                number = getString(R.string.five);
                break;
            case 6:
                number = getString(R.string.six);
                break;
            case 7:
                number = getString(R.string.seven);
                break;
            case 8:
                number = getString(R.string.eight);
                break;
            case 9:
                number = getString(R.string.nine);
                break;
            case 10:
                number = getString(R.string.ten);
                break;
        }
        return number;
    }


}
