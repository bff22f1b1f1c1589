/*
 * Shows a level name as the title and a text of prize numbers. The numbers come either from a
 * "lotteryNum" list of Long, joined with commas, or from a ready-made "numStr" string. A missing
 * name, or neither number source, shows an exit dialog instead.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;

/**
 * 中奖详情号码列表
 */
public class ActivityPrizeNumberList extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_number_list);
        ImmersionStatus.getInstance().setStateColor(ActivityPrizeNumberList.this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        String levelNameStr = getIntent().getStringExtra("name");
        ArrayList<Long> list = (ArrayList<Long>) getIntent().getSerializableExtra("lotteryNum");
        String numStr = getIntent().getStringExtra("numStr");
        if (TextUtils.isEmpty(levelNameStr) || (isEmpty(list) && TextUtils.isEmpty(numStr))) {
            showExitDialog(getString(R.string.data_wrong));
        } else {
            title.setText(levelNameStr);
            TextView numberListTv = (TextView) findViewById(R.id.numberListLTv);
            // A non-empty list takes priority, and numStr is used only when the list is missing or
            // empty.
            numberListTv.setText(isEmpty(list) ? numStr : getNumText(list));
        }
    }

    /**
     * Puts ", " between numbers but not after the last one, e.g. [3, 17, 42] gives "3, 17, 42"; a
     * single number has no separator, and an empty list gives "".
     */
    private String getNumText(ArrayList<Long> list) {
        String text = "";
        for (int i = 0; i < list.size(); i++) {
            if (i + 1 < list.size()) {
                text += String.valueOf(list.get(i)) + ", ";
            } else {
                text += String.valueOf(list.get(i));
            }
        }
        return text;
    }
}
