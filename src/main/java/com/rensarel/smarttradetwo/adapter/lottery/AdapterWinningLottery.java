/*
 * Shows only the prize levels the current user won. Each level is paired with that user's own
 * result record. setListAndRefresh filters the incoming levels and builds `list_user` as a list
 * parallel to the adapter items, so index i in both refers to the same win. Tapping the level name
 * opens ActivityPrizeNumberList with the level name and the user's lottery numbers. Tapping the
 * receive button starts ActivityReceiveGift for a result.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityPrizeNumberList;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.bean.lottery.NewLotteryLevelSet;
import com.rensarel.smarttradetwo.bean.lottery.NewLotteryResultUserInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖 - 活动详情 - 中奖名单
 */
public class AdapterWinningLottery extends CommonAdapterUtil<NewLotteryLevelSet> implements View.OnClickListener {
    /**
     * Must keep the same size and order as the items passed to the base class, because both
     * fillData and onClick index it by row position.
     */
    private List<NewLotteryResultUserInfo> list_user = new ArrayList<>();
    private String userId;

    public AdapterWinningLottery(Context context, int layoutId) {
        super(context, layoutId);
        // The user id is read once here and used by every later filtering pass.
        userId = UserUtil.getUser(context).getUserId();
    }

    @Override
    protected void fillData(ViewHolderUtil viewHolder, int position) {
        TextView tv_level = viewHolder.getView(R.id.tv_level);
        View btn_receive = viewHolder.getView(R.id.btn_receive), line = viewHolder.getView(R.id.line);
        NewLotteryLevelSet info = getItem(position);
        // Relies on the parallel-list invariant, so row i's result record is `list_user[i]`.
        NewLotteryResultUserInfo userInfo = list_user.get(position);
        // The label is the level name followed by `how_many` formatted with the user's number, in
        // parentheses.
        String strLevel = info.getName() + "(" + mContext.getString(R.string.how_many, userInfo.getNumber()) + ")";
        tv_level.setText(strLevel);
        // The divider and the receive button appear only for levels flagged as having gifts.
        line.setVisibility(info.isHasGift() ? View.VISIBLE : View.GONE);
        btn_receive.setVisibility(info.isHasGift() ? View.VISIBLE : View.GONE);
        tv_level.setTag(position);
        tv_level.setOnClickListener(this);
        btn_receive.setTag(position);
        btn_receive.setOnClickListener(this);
    }

    @Override
    public void setListAndRefresh(List<NewLotteryLevelSet> list) {
        List<NewLotteryLevelSet> list_winning = new ArrayList<>();
        // Cleared before rebuilding so it stays aligned with the filtered list.
        list_user.clear();
        for (NewLotteryLevelSet levelSet : list)
            if (!isEmpty(levelSet.getResultUsers()))
                for (NewLotteryResultUserInfo userInfo : levelSet.getResultUsers()) {
                    // An empty user id matches nothing and gives an empty list. The break adds
                    // each level at most once, even if the user appears in it twice.
                    if (!TextUtils.isEmpty(userId) && userId.equals(userInfo.getId())) {
                        list_winning.add(levelSet);
                        list_user.add(userInfo);
                        break;
                    }
                }
        // The base class receives only the filtered levels, in their original order.
        super.setListAndRefresh(list_winning);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_level:
                int position = (int) v.getTag();
                mContext.startActivity(new Intent(mContext, ActivityPrizeNumberList.class)
                        .putExtra("name", getItem(position).getName()).putExtra("numStr", list_user.get(position).getLotteryNums()));
                break;
            // The cast requires the adapter's context to be an Activity, and the result comes back
            // with request code 0.
            case R.id.btn_receive:
                position = (int) v.getTag();
                NewLotteryLevelSet info = getItem(position);
                // `type` stays 0 unless a gift's good has category 1. The loop stops at the first
                // such gift.
                int type = 0;
                if (!isEmpty(info.getGiftList()))
                    for (ShopingCartInfo bean : info.getGiftList())
                        if (bean.getGoodInfo().getCat() == 1) {
                            type = 1;
                            break;
                        }
                ((Activity) mContext).startActivityForResult(new Intent(mContext, ActivityReceiveGift.class)
                        .putExtra("isLottery", true).putExtra("type", type), 0);
                break;
        }
    }
}
