/*
 * Shows the prizes of one lottery level, chosen by the "pos" index from the "levelSet" list passed
 * in the intent. The title joins the level name with the R.string.lottery_goods text, and the list
 * shows that level's product list through a GiftLevelDetailAdapter.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.GiftLevelDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.List;

/**
 * 查看积分抽奖等级奖品详情
 */

public class ActivityIntegralLevelGiftDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_level_gift_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        super.initViews();

        ListView gift_detail_list = (ListView) findViewById(R.id.gift_detail_list);
        List<LotteryLevelInfo> levelSet = (List<LotteryLevelInfo>) getIntent().getSerializableExtra("levelSet");
        // The caller must supply levelSet and an in-range pos; the -1 default is not a valid index
        // into the list.
        int pos = getIntent().getIntExtra("pos", -1);
        title.setText(levelSet.get(pos).getName() + getString(R.string.lottery_goods));
        GiftLevelDetailAdapter giftLevelDetailAdapter = new GiftLevelDetailAdapter(this, levelSet.get(pos).getProductInfoList());
        gift_detail_list.setAdapter(giftLevelDetailAdapter);
    }
}
