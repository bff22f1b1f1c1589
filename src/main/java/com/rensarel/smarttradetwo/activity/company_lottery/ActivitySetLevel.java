/*
 * Lets the user choose how many prize levels a lottery has (one to ten) and how many winners each
 * level gets, then returns the level list to the calling screen. Starting data comes in as intent
 * extras: an existing level list, the prize total, a read-only flag and the gift flags. A list
 * header holds the level count and the level list; the list below it shows each level's win
 * chance, which is recalculated when the level adapter reports a position through onItemClick. A
 * dialog with +/- buttons changes the level count and extends or rebuilds the list, and saving
 * checks every level before returning the list with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.LotterySetLevelAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置奖项等级及中奖人数
 */
public class ActivitySetLevel extends BaseActivity implements
        LotterySetLevelAdapter.OnItemClickListener {

    private Context mContext;
    private LinearLayout levelLlyt;// 选择奖等布局
    private TextView levelTv;// 显示奖等次
    private MyListView levelLv;// 奖品列表
    private ListView chanceLv;// 中奖几率列表
    /**
     * The chance adapter is built with true and the level adapter with false; both are given the
     * same level list whenever a list is set.
     */
    private LotterySetLevelAdapter mChanceAdapter, mLevelAdapter;// 奖品列表和中奖列表adapter
    private List<LotteryLevelInfo> mList;// 奖品列表数据
    private EditText numberTv;// 设置奖等对话框中奖等数
    private AlertDialog chooseLevelDialog;// 设置奖等数对话框

    /**
     * Read-only mode: when true, the save button, the gift checkbox and the level row are
     * disabled.
     */
    private boolean isShowDetails;
    private ArrayList<LotteryLevelInfo> lset; // 判断是否存在奖等
    private ArrayList<ShopingCartInfo> ShopingCartInfoLists; // 选择的商品
    /**
     * Prize total from the "total" extra: the upper bound for each level's count and for the sum
     * of all counts, and the divisor for each level's chance.
     */
    private long totalNumber;
    /**
     * Number of levels created when no level list is passed in.
     */
    private final int DEFAULT_SIZE = 3;
    private CheckBox select_gift_from_uSang;
    /**
     * Whether every level must carry selected products before saving; it follows the checkbox, and
     * isGiftSet forces it to true at start.
     */
    private boolean isCheckedFromUshang;
    private boolean isGiftSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ActivitySetLevel.this;
        setContentView(R.layout.activity_lottery_set_level_count);
        ImmersionStatus.getInstance().setStateColor(ActivitySetLevel.this,
                R.color.blue_color_theme);
        // initViews must run after setContentView because it looks up views in that layout.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        isShowDetails = getIntent().getBooleanExtra("isShowDetails", false);
        lset = (ArrayList<LotteryLevelInfo>) getIntent().getSerializableExtra(
                "lset");
        select_gift_from_uSang = (CheckBox) findViewById(R.id.select_gift_from_uSang);
        isCheckedFromUshang = getIntent().getBooleanExtra(
                "isCheckedFromUshang", false);
        isGiftSet = getIntent().getBooleanExtra("isGiftSet", false);
        // A set gift overrides the passed checkbox state, so the box starts checked.
        if (isGiftSet) {
            isCheckedFromUshang = isGiftSet;
        }
        ShopingCartInfoLists = new ArrayList<ShopingCartInfo>();
        ShopingCartInfoLists = (ArrayList<ShopingCartInfo>) getIntent()
                .getSerializableExtra("ShopingCartInfoLists");// 接受商品数据
        // getIntExtra returns -1 when "total" is absent; the check below treats that as bad data
        // and closes the screen before any view is set up.
        totalNumber = getIntent().getIntExtra("total", -1);// 奖品总数
        if (totalNumber == -1) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong,
                    Toast.LENGTH_SHORT);
            finish();
        } else {
            if (isShowDetails) {
                title.setText("奖项设置");
                rightButton.setText("");
                rightButton.setEnabled(false);
                select_gift_from_uSang.setEnabled(false);
            } else {
                title.setText("奖项设置");
                rightButton.setText(getString(R.string.save));
            }
            chanceLv = (ListView) findViewById(R.id.chanceLv);// 中奖几率列表
            select_gift_from_uSang
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Both branches pass the new state to the level adapter, so its rows
                            // always follow the checkbox.
                            isCheckedFromUshang = isChecked;
                            if (isCheckedFromUshang) {
                                mLevelAdapter
                                        .setIsSelectFromUSang(isCheckedFromUshang);
                            } else {
                                mLevelAdapter
                                        .setIsSelectFromUSang(isCheckedFromUshang);
                            }
                        }
                    });
            // The header has to be built first: addListHeaderView creates mLevelAdapter and
            // levelTv, which the following steps use.
            chanceLv.addHeaderView(addListHeaderView());// 添加List头布局
            mChanceAdapter = new LotterySetLevelAdapter(this, true, totalNumber,
                    this, isShowDetails);
            mLevelAdapter.setIsSelectFromUSang(isCheckedFromUshang);
            // setChecked runs after the listener is attached, so a change in state also passes
            // through the listener.
            select_gift_from_uSang.setChecked(isCheckedFromUshang);
            chanceLv.setAdapter(mChanceAdapter);
            // When a list is passed in, its size sets the title and the same list goes to both
            // adapters; otherwise three default levels are created.
            if (lset != null) {
                levelTv.setText(getLevelName(lset.size())
                        + getString(R.string.etc));// 设置奖等数
                mLevelAdapter.setList(lset);// 设置奖品列表
                mChanceAdapter.setList(lset);// 设置中奖列表
                mLevelAdapter.notifyDataSetChanged();// 更新奖品列表
                mChanceAdapter.notifyDataSetChanged();// 更新中奖列表
            } else {
                // 初始化奖等
                initLevelList(DEFAULT_SIZE);
            }
            levelLlyt = (LinearLayout) findViewById(R.id.levelLlyt);
            if(isShowDetails){
                levelLlyt.setEnabled(false);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from product selection: "position" names the level whose product list is
        // replaced by the chosen products.
        if (requestCode == LotterySetLevelAdapter.REQUESTCODE
                && resultCode == RESULT_OK) {
            ShopingCartInfoLists = (ArrayList<ShopingCartInfo>) data
                    .getSerializableExtra("ShopingCartInfoLists");
            int pos = data.getIntExtra("position", -1);
            mLevelAdapter.mList.get(pos).setProductInfoList(
                    ShopingCartInfoLists);
            mLevelAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 添加List头布局
     */
    private View addListHeaderView() {
        // Inflates the header that sits above the chance list and creates the level adapter inside
        // it; clicks on its level row and refresh row reach this activity's onClick.
        View view = LayoutInflater.from(ActivitySetLevel.this).inflate(
                R.layout.include_activity_set_level_head, null);
        levelTv = (TextView) view.findViewById(R.id.levelTv);
        levelLv = (MyListView) view.findViewById(R.id.levelLv);
        mLevelAdapter = new LotterySetLevelAdapter(this, false, totalNumber,
                this, isShowDetails);
        view.findViewById(R.id.levelLlyt).setOnClickListener(this);
        view.findViewById(R.id.refreshLlyt).setOnClickListener(this);
        levelLv.setAdapter(mLevelAdapter);
        return view;

    }

    /**
     * 设置奖等列表，根据传入值来进行设置
     *
     * @param levelSize 中奖等数
     */
    private void initLevelList(int levelSize) {
        // If a list exists and the new count is not smaller, entries are appended and existing
        // counts are kept; otherwise a fresh list is built and earlier entries are dropped.
        // Example: 3 levels set to 5 adds levels 4 and 5; 3 set to 2 rebuilds two empty levels.
        if (mLevelAdapter.mList != null
                && levelSize >= mLevelAdapter.mList.size()) {
            // 奖等数不减少时在原列表后追加
            if (mLevelAdapter.mList != null || levelSize > mLevelAdapter.mList.size()) {
                levelTv.setText(getLevelName(levelSize)
                        + getString(R.string.etc));// 设置奖等数
                // Starts one past the current size, so only the missing levels are added; with
                // size 3 and levelSize 5, i takes 4 and 5.
                for (int i = mLevelAdapter.mList.size() + 1; i < levelSize + 1; i++) {
                    LotteryLevelInfo bean = new LotteryLevelInfo();
                    bean.setName(getLevelName(i)
                            + getString(R.string.lottery_prize));
                    mLevelAdapter.mList.add(bean);
                }
                mLevelAdapter.notifyDataSetChanged();
                // Both adapters show the same list, so each is refreshed after the append.
                mChanceAdapter.notifyDataSetChanged();
            }
        } else {
            levelTv.setText(getLevelName(levelSize)
                    + getString(R.string.etc));// 设置奖等数
            // The new list replaces mList and goes to the level adapter first, and the chance
            // adapter then gets the level adapter's list.
            mList = new ArrayList<LotteryLevelInfo>();
            for (int i = 1; i < levelSize + 1; i++) {
                LotteryLevelInfo bean = new LotteryLevelInfo();
                bean.setName(getLevelName(i)
                        + getString(R.string.lottery_prize));
                mList.add(bean);
            }
            mLevelAdapter.setList(mList);// 设置奖品列表
            mChanceAdapter.setList(mLevelAdapter.mList);// 设置中奖列表
        }
    }

    /**
     * 获取奖等名
     */
    private String getLevelName(int level) {
        // Maps 1 to 10 to the localized number words; any other value returns null.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addTv:
                // The count is read from the dialog's text field; non-numeric text reads as 0.
                int addNumber = parseLevelCount();
                // 10 is the upper limit, the same one submitBtn checks.
                if (addNumber == 10) {
                    ToastUtil.showToastResId(mContext,
                            R.string.lottery_set_grade_count_biggerhint,
                            Toast.LENGTH_SHORT);
                    break;
                }
                // Arithmetic runs before string concatenation here, so a value of 4 becomes the
                // text "5".
                numberTv.setText(addNumber + 1 + "");
                break;
            case R.id.reduceTv:
                int reduceNumber = parseLevelCount();
                // A count of 1 cannot go lower; text that is not a number (0) also gets the
                // lower-bound hint.
                if (reduceNumber <= 1) {
                    ToastUtil.showToastResId(mContext,
                            R.string.lottery_set_grade_count_lesshint,
                            Toast.LENGTH_SHORT);
                    break;
                }
                numberTv.setText(reduceNumber - 1 + "");
                break;
            case R.id.rightButton:
                // Save checks each level in order and stops at the first failure with a toast: a
                // count of zero, a count outside checkNumber's range, a sum of all counts above
                // totalNumber, or, when products are required, an empty product list.
                for (LotteryLevelInfo bean : mLevelAdapter.mList) {
                    if (bean.getNum() == 0) {
                        ToastUtil.showToastMessageString(
                                mContext,
                                getString(R.string.please_input)
                                        + getString(R.string.lottery_set_level_count),
                                Toast.LENGTH_SHORT);
                        return;
                    } else {
                        if (checkNumber(bean.getNum(), bean.getName())) {
                            // The sum over every level is compared with the prize total. Example:
                            // total 10 with counts 4, 4 and 3 gives 11 and blocks saving.
                            int currentNum = 0;
                            for (LotteryLevelInfo info : mLevelAdapter.mList) {
                                currentNum += info.getNum();
                            }
                            if (currentNum > totalNumber) {
                                ToastUtil
                                        .showToastMessageString(
                                                mContext,
                                                mContext.getString(R.string.lottery_set_level_total_number)
                                                        + totalNumber,
                                                Toast.LENGTH_SHORT);
                                return;
                            } else {
                                if (isCheckedFromUshang) {
                                    if (bean.getProductInfoList() == null
                                            || bean.getProductInfoList().size() == 0) {
                                        ToastUtil
                                                .showToastMessageString(
                                                        mContext,
                                                        mContext.getString(R.string.lottery_set_level_gift),
                                                        Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }
                            }
                        } else {
                            // 中奖人数超出范围
                            return;
                        }
                    }
                }
                // The caller receives the level list under "lset" and the product flag under
                // "isCheckedFromUshang", the same keys this screen reads at start.
                Intent intent = new Intent();
                intent.putExtra("lset", (ArrayList<LotteryLevelInfo>) mLevelAdapter.mList);
                intent.putExtra("isCheckedFromUshang", isCheckedFromUshang);
                // Without product selection, each level's chosen products are cleared.
                if (!isCheckedFromUshang) {
                    for (LotteryLevelInfo lotteryLevelInfo : mLevelAdapter.mList) {
                        if (lotteryLevelInfo.getProductInfoList() != null)
                            lotteryLevelInfo.getProductInfoList().clear();
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.levelLlyt:
                // The level row opens the count dialog; a new dialog is built on each click.
                showChooseLevelAlertDialog();// 设置奖等数量
                break;
            case R.id.refreshLlyt:
                // 刷新中奖列表
                mChanceAdapter.notifyDataSetChanged();
                break;
            case R.id.cancelBtn:
                // Cancel and submit come only from the dialog's buttons, so chooseLevelDialog has
                // been created before these cases run.
                if (chooseLevelDialog.isShowing()) {
                    chooseLevelDialog.dismiss();
                }
                break;
            case R.id.submitBtn:
                if (chooseLevelDialog.isShowing()) {
                    // Typed input is checked against the same 1..10 range as the +/- buttons. Text
                    // that is not a number counts as 0 and gets the lower-bound hint.
                    int number = parseLevelCount();
                    if (number > 10) {
                        ToastUtil.showToastResId(mContext,
                                R.string.lottery_set_grade_count_biggerhint,
                                Toast.LENGTH_SHORT);
                        break;
                    } else if (number < 1) {
                        ToastUtil.showToastResId(mContext,
                                R.string.lottery_set_grade_count_lesshint,
                                Toast.LENGTH_SHORT);
                        break;
                    }
                    // 刷新奖等
                    initLevelList(number);
                    // The dialog closes only after a valid count has been applied; out-of-range
                    // input leaves it open.
                    chooseLevelDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 显示 奖等列表数对话框
     */
    private void showChooseLevelAlertDialog() {
        View chooseLevelView = LayoutInflater.from(ActivitySetLevel.this)
                .inflate(R.layout.dialog_lottery_set_level, null);// 添加自定义对话框
        // show() creates the dialog window before the custom view is set on it; clearing the two
        // flags lets the dialog's EditText take focus and bring up the soft keyboard.
        chooseLevelDialog = new AlertDialog.Builder(ActivitySetLevel.this)
                .setCancelable(false).show();
        Window window = chooseLevelDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 弹出软键盘
        window.setContentView(chooseLevelView);
        // numberTv is assigned only here, so parseLevelCount works only after this dialog has been
        // opened.
        numberTv = (EditText) chooseLevelView.findViewById(R.id.numberEt);
        if (mLevelAdapter.mList != null) {
            numberTv.setText(mLevelAdapter.mList.size() + "");
            // Puts the cursor after the last digit: one digit up to 9 levels, two digits at 10.
            numberTv.setSelection(mLevelAdapter.mList.size() >= 10 ? 2 : 1);
        } else {
            numberTv.setText(DEFAULT_SIZE + "");
            numberTv.setSelection(DEFAULT_SIZE);
        }
        chooseLevelView.findViewById(R.id.reduceTv).setOnClickListener(this);
        chooseLevelView.findViewById(R.id.addTv).setOnClickListener(this);
        chooseLevelView.findViewById(R.id.cancelBtn).setOnClickListener(this);
        chooseLevelView.findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    /**
     * 判断中奖人数是否正确(最大为1000),不能超过总份数
     */
    private boolean checkNumber(long num, String name) {
        // Returns false and shows a toast when num is above 1000 or above totalNumber, with the
        // cap that was exceeded at the end of the message. Example: total 500 and num 600 fail the
        // second check and the message ends in 500. An empty name adds no prefix.
        boolean result = false;
        if (num > 1000) {
            ToastUtil.showToastMessageString(
                    mContext,
                    (TextUtils.isEmpty(name) ? "" : name)
                            + getString(R.string.lottery_set_level_count_biggerhint)
                            + 1000, Toast.LENGTH_SHORT);
        } else if (num > totalNumber) {
            ToastUtil.showToastMessageString(
                    mContext,
                    (TextUtils.isEmpty(name) ? "" : name)
                            + getString(R.string.lottery_set_level_count_biggerhint)
                            + totalNumber, Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 读取对话框中的奖等数，无法解析时返回0
     */
    private int parseLevelCount() {
        // Integer.valueOf throws NumberFormatException for empty or non-numeric text, which is
        // turned into 0 here.
        try {
            return Integer.valueOf(numberTv.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A level's chance is its winner count as a percentage of the prize total. Example: 5
        // winners out of 20 gives (5 / 20) * 100 = 25.0.
        double number = mLevelAdapter.mList.get(position).getNum();
        mChanceAdapter.mList.get(position).setChance(
                (number / (double) totalNumber) * 100);
        mChanceAdapter.notifyDataSetChanged();
    }
}
