/*
 * Lets the user choose how the winning number is generated for each prize level: setType 1 through
 * autoTv or 0 through manualTv, for all levels at once. initViews reads the level list and flags
 * from the intent, works out which header option applies to every level, and shows matching icons
 * on the two header texts. A header tap writes its type to every level and marks each one as set.
 * Item callbacks from the adapter only refresh the header icons from the summed types. Saving
 * requires every level to be marked clicked and returns the list with both flags.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.LotterySetOpenTypeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;

public class ActivitySetOpenType extends BaseActivity implements LotterySetOpenTypeAdapter.OnItemListener {
    private TextView autoTv;
    private TextView manualTv;
    private ListView everylv;
    private LinearLayout everyLlyt;
    private boolean isShowDetails;
    /**
     * isClicked1 means every level uses type 1 (auto), and isClicked2 means every level uses type
     * 0 (manual). The incoming extras are overwritten by the check in initViews.
     */
    private boolean isClicked1;
    private boolean isClicked2;
    /**
     * True by default, meaning a new setup whose level types are reset.
     */
    private boolean isAdd;
    private ArrayList<LotteryLevelInfo> lset;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_open_type);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }


    private LotterySetOpenTypeAdapter everyAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        isClicked1 = getIntent().getBooleanExtra("isClicked1", false);
        isClicked2 = getIntent().getBooleanExtra("isClicked2", false);
        isShowDetails = getIntent().getBooleanExtra("isShowDetails", false);
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        lset = (ArrayList<LotteryLevelInfo>) getIntent().getSerializableExtra("lset");
        // Without a level list there is nothing to configure, so the screen closes at once.
        if (lset == null) {
            finish();
            return;
        }

        // Each flag is true only when every level has its type. For an empty list both stay true,
        // and the icon logic below then shows auto as selected.
        isClicked2 = true;
        for (LotteryLevelInfo lli : lset) {
            if (lli.getSetType() != 0) {
                isClicked2 = false;
            }
        }

        isClicked1 = true;
        for (LotteryLevelInfo lli : lset) {
            if (lli.getSetType() != 1) {
                isClicked1 = false;
            }
        }
        if (isShowDetails) {
            title.setText("中奖号的生成方式");
            rightButton.setText("");
            rightButton.setEnabled(false);
        } else {
            title.setText(getString(R.string.lottery_set_open_type_title));
            rightButton.setText(getString(R.string.save));
        }
        everyLlyt = (LinearLayout) findViewById(R.id.everyLlyt);

        autoTv = (TextView) findViewById(R.id.autoTv);
        manualTv = (TextView) findViewById(R.id.manualTv);
        everylv = (ListView) findViewById(R.id.everyLv);
        everyAdapter = new LotterySetOpenTypeAdapter(this, this, isShowDetails);

        if (isShowDetails) {
            autoTv.setEnabled(false);
            manualTv.setEnabled(false);
        }
        autoTv.setOnClickListener(this);
        manualTv.setOnClickListener(this);
        everyAdapter.mList = lset;
        // A new setup sets every level to -3 and clears both flags, so no header option shows as
        // selected. When editing, the existing state goes to the adapter through editIsClicked.
        if (isAdd) {
            for (LotteryLevelInfo info : everyAdapter.mList) {
                info.setSetType(-3);
            }
            isClicked1 = false;
            isClicked2 = false;
        } else
            everyAdapter.editIsClicked();

        everylv.setAdapter(everyAdapter);
        if (!isClicked1 && !isClicked2) {
            TextViewStatus(autoTv, R.mipmap.icon_lottery_select_none);
            TextViewStatus(manualTv, R.mipmap.icon_lottery_select_none);
        } else if (isClicked1) {
            TextViewStatus(autoTv, R.mipmap.icon_lottery_select);
            TextViewStatus(manualTv, R.mipmap.icon_lottery_select_none);
        } else if (isClicked2) {
            TextViewStatus(manualTv, R.mipmap.icon_lottery_select);
            TextViewStatus(autoTv, R.mipmap.icon_lottery_select_none);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                Intent intent = new Intent();
                intent.putExtra("lset", (ArrayList<LotteryLevelInfo>) everyAdapter.mList);
                intent.putExtra("isClicked1", isClicked1);
                intent.putExtra("isClicked2", isClicked2);

                // Saving requires every level to report isClicked(); a header tap marks all levels
                // at once.
                boolean isCompelet = true;
                for (LotteryLevelInfo lotteryLevelInfo : everyAdapter.mList) {
                    if (!lotteryLevelInfo.isClicked())
                        isCompelet = false;
                }
                if (isCompelet) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast("请完成中奖号的生成方式设置");
                }
                break;
            case R.id.autoTv:
                // Updates the data first, then the icons, then the flags that are returned on
                // save.
                setType(1);
                setTv(1);
                isClicked1 = true;
                isClicked2 = false;
                break;
            case R.id.manualTv:
                setType(0);
                setTv(0);
                isClicked1 = false;
                isClicked2 = true;
                break;
        }
    }

    /**
     * Applies one type to every level, marks each as set, then redraws the list.
     */
    public void setType(int type) {
        for (LotteryLevelInfo bean : everyAdapter.mList) {
            bean.setClicked(true);
            bean.setSetType(type);
        }
        everyAdapter.notifyDataSetChanged();
    }

    /**
     * -1 clears both icons, 0 selects manual and 1 selects auto; any other value leaves the icons
     * unchanged.
     */
    private void setTv(int type) {
        switch (type) {
            case -1:
                TextViewStatus(autoTv, R.mipmap.icon_lottery_select_none);
                TextViewStatus(manualTv, R.mipmap.icon_lottery_select_none);
                break;
            case 0:
                TextViewStatus(autoTv, R.mipmap.icon_lottery_select_none);
                TextViewStatus(manualTv, R.mipmap.icon_lottery_select);
                break;
            case 1:
                TextViewStatus(autoTv, R.mipmap.icon_lottery_select);
                TextViewStatus(manualTv, R.mipmap.icon_lottery_select_none);
                break;
        }
    }

    private void TextViewStatus(TextView tv, int icon) {
        // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
        // first. The icon is placed on the right of the text.
        Drawable rightDrawable = getResources().getDrawable(icon);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, rightDrawable, null);
    }

    @Override
    public void onItemClick(int position) {
        // Sums setType across all levels. If the sum equals the level count auto shows selected
        // (three levels of type 1 sum to 3), a sum of 0 shows manual, and any other sum clears
        // both. Only the icons change here; isClicked1 and isClicked2 keep the values from the
        // last header tap.
        int types = 0;
        for (LotteryLevelInfo bean : everyAdapter.mList) {
            types = types + bean.getSetType();
        }

        if (types == everyAdapter.mList.size()) {
            setTv(1);
        } else if (types == 0) {
            setTv(0);
        } else {
            setTv(-1);
        }

    }
}
