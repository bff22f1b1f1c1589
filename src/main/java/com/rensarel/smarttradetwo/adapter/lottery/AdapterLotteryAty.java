/*
 * Binds one row per lottery activity, showing the organisation name, the period text, a countdown
 * or "ended" line and a coloured status label. The three status colours are resolved once in the
 * constructor. Countdowns are measured against the `today` snapshot, which is renewed only when a
 * new list arrives through setListAndRefresh. Every row in one list is therefore compared with the
 * same instant.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetInfo;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.Date;
import java.util.List;

/**
 * 抽奖 - 活动列表
 */
public class AdapterLotteryAty extends CommonAdapterUtil<NewUserInLotterySetInfo> {
    private int colorGreen, colorGrey, colorWarning;
    /**
     * Reference instant for every row's countdown. It stays fixed between list refreshes, so
     * rebinding rows while scrolling does not move it.
     */
    private Date today = new Date();

    public AdapterLotteryAty(Context context, int layoutId) {
        super(context, layoutId);
        colorGreen = ContextCompat.getColor(context, R.color.text_green);
        colorGrey = ContextCompat.getColor(context, R.color.mid_grey);
        colorWarning = ContextCompat.getColor(context, R.color.color_warning_text);
    }

    @Override
    protected void fillData(ViewHolderUtil viewHolder, int position) {
        TextView tv_org_name = viewHolder.getView(R.id.tv_org_name), tv_state = viewHolder.getView(R.id.tv_state),
                tv_time = viewHolder.getView(R.id.tv_time), tv_period = viewHolder.getView(R.id.tv_period);
        NewUserInLotterySetInfo info = getItem(position);
        tv_org_name.setText(info.getOrgName());
        tv_period.setText(info.getSequenceString());
        Date endDate = TimeHelper.getStringToDate(info.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss");
        String strTime;
        // `before` is strict, so an end time equal to the snapshot takes the countdown branch.
        // That branch shows the hint text followed by the time between the end date and the
        // snapshot.
        if (endDate.before(today))
            strTime = mContext.getString(R.string.lottery_end);
        else
            strTime = mContext.getString(R.string.lottery_goto_over_hint) + TimeHelper.getTimeBetween2Date(endDate, today);
        tv_time.setText(strTime);
        // Reset on every bind because a recycled row may have been made invisible by status 3.
        tv_time.setVisibility(View.VISIBLE);
        // Status code 1 is green and 2 uses the warning colour. Code 3 is grey and also hides the
        // time line. Any other value, including 0, falls to grey `un_start`.
        switch (info.getStatus()) {
            case 1:
                tv_state.setText(mContext.getString(R.string.now));
                tv_state.setTextColor(colorGreen);
                break;
            case 2:
                tv_state.setText(mContext.getString(R.string.not_the_lottery));
                tv_state.setTextColor(colorWarning);
                break;
            case 3:
                tv_state.setText(mContext.getString(R.string.lottery_opened));
                tv_state.setTextColor(colorGrey);
                tv_time.setVisibility(View.INVISIBLE);
                break;
            default:
                tv_state.setText(mContext.getString(R.string.un_start));
                tv_state.setTextColor(colorGrey);
                break;
        }
    }

    @Override
    public void setListAndRefresh(List<NewUserInLotterySetInfo> list) {
        // Take a fresh snapshot before the base class rebinds, so countdowns reflect the moment
        // the new data arrived.
        today = new Date();
        super.setListAndRefresh(list);
    }
}
