/*
 * Shows the winning numbers for one lottery period: the period string and a JSON array of longs
 * come in through the Intent, and onCreate fills the date, count and number texts. getIntentData
 * must run before initViews and the text setting, since all of them use the parsed fields.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.List;

/**
 * 中奖号码界面
 */
public class ActivityMyLotteryNumberNew extends BaseActivity {

    private List<Long> list_num;
    private String period;
    private TextView tv_date, tv_count, tv_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lottery_number);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        getIntentData(savedInstanceState);
        initViews();

        if (list_num == null) {
            return;
        }
        tv_date.setText(period);
        // The count is the number of entries in the list, not their sum.
        tv_count.setText(String.valueOf(list_num.size()));
        tv_number.setText(getListText());
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        list_num = GsonHelper.getGson().fromJson(getIntent().getStringExtra("list_num"), new TypeToken<List<Long>>() {
        }.getType());
        period = getIntent().getStringExtra("period");
        // A missing period or an empty or absent list raises the exit dialog here; onCreate then
        // skips setting the texts only when the list is absent.
        if (TextUtils.isEmpty(period) || isEmpty(list_num)) {
            showExitDialog(getString(R.string.data_wrong));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_date = (TextView) findViewById(R.id.dateTv);
        tv_count = (TextView) findViewById(R.id.totalTv);
        tv_number = (TextView) findViewById(R.id.numberListTv);
        title.setText(getString(R.string.lottery_my_prize_number));
    }

    /**
     * Joins the numbers with ", " and no trailing separator, so [12, 7, 305] gives "12, 7, 305"
     * and an empty list gives an empty string; onCreate calls it only after checking list_num is
     * not null.
     */
    public String getListText() {
        String mListText = "";
        for (int i = 0; i < list_num.size(); i++) {
            if (i < list_num.size() - 1) {
                mListText = mListText + String.valueOf(list_num.get(i)) + ", ";
            } else {
                mListText = mListText + String.valueOf(list_num.get(i));
            }
        }
        return mListText;
    }
}
