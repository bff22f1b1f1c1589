/*
 * Binds one row per won lottery entry, showing the organisation name and period text. A tap
 * anywhere on the row is forwarded to the listener given at construction, together with the row
 * position and a fixed type of 0.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetInfo;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

/**
 * 抽奖 - 我的中奖列表
 */
public class AdapterMyLotteryDetail extends CommonAdapterUtil<NewUserInLotterySetInfo> {
    /**
     * Callback for row taps. This adapter only ever passes 0 as `type`.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    private OnItemClickListener mListener;

    public AdapterMyLotteryDetail(Context context, int layoutId, OnItemClickListener mListener) {
        super(context, layoutId);
        this.mListener = mListener;
    }

    @Override
    protected void fillData(ViewHolderUtil viewHolder, final int position) {
        TextView tv_org_name = viewHolder.getView(R.id.tv_org_name), tv_period = viewHolder.getView(R.id.tv_period);
        NewUserInLotterySetInfo info = getItem(position);
        tv_org_name.setText(info.getOrgName());
        tv_period.setText(info.getSequenceString());
        // A new listener is attached on each bind and captures the current position. A null
        // listener makes the tap do nothing.
        viewHolder.getMConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(position, 0);
            }
        });
    }
}
