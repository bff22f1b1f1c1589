/*
 * Shows a member's growth level on a disabled SeekBar and loads the organisation's growth rules
 * and records. initViews reads the level and growth value from the Intent, turns them into a bar
 * target with getRealProgress, then starts a Timer task that raises a bar counter and a number
 * counter every 10 ms and posts REFRESH_SEEKBAR. onRefresh applies each step and cancels the task
 * once the bar passes its target, and every progress change repositions the value label through
 * setSeekBarTextPosition. GetMemberRule fills the rules text and posts message 1, which binds and
 * sizes the record list.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.AdapterGrowthRecordList;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.MemberGradeDetail;
import com.rensarel.smarttradetwo.bean.user.MemberRule;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ActivityMemberStrategy extends BaseActivity {

    private TextView tv_get_experience_rules, tv_grow_record_more;
    private ListView mListView;
    /**
     * Created on the first message 1 and reused afterwards, so it stays null until the rules
     * request succeeds.
     */
    private AdapterGrowthRecordList mAdapter = null;

    /**
     * Growth records from the rules response; while this is null or empty the more link shows a
     * toast instead of opening the next screen.
     */
    private ArrayList<MemberGradeDetail> list_MemberGradeDetail = null;

    /**
     * 下面是跟进度条有关的变量
     */
    private TextView mTvCurrentGrowthValue, mTvTotalGrowthValue, tv_title_get_experience;

    private LinearLayout mLlGrowthContainer;
    private SeekBar mSbarLevel;
    private ImageView mImgLv0, mImgLv1, mImgLv2, mImgLv3, mImgLv4, mImgLv5, mImgLv6;
    private TextView mTvNextLevel;
    /**
     * Target bar position in SeekBar units, worked out by getRealProgress from the level and
     * growth value.
     */
    private int currentProgress = 0;// 真正进度
    /**
     * Animated bar position, raised from zero by the timer task until it passes currentProgress.
     */
    private int tempProgress = 0;
    /**
     * Animated growth number shown beside the thumb, raised alongside tempProgress.
     */
    private int tempTextProgress = 0;
    /**
     * Set as the SeekBar max in initViews; the animation steps and the label offset work in these
     * units.
     */
    private int totalProgress = 50000; // 总进度
    /**
     * Set from the SeekBar's measured width on each progress change. The right-edge test in
     * setSeekBarTextPosition compares against it.
     */
    private double screenWidth = 0;// 屏幕宽度
    /**
     * Message code for one animation step in onRefresh; message 1 is used for the list refresh, so
     * the two codes must stay distinct.
     */
    private static final int REFRESH_SEEKBAR = 7;

    /**
     * Kept so onRefresh can cancel it once the bar counter passes currentProgress.
     */
    private TimerTask mTask = null;

    /**
     * Growth value passed in the Intent under currentGrand; initSeekBar caps the shown number at
     * it and the last step sets it exactly.
     */
    private int currentGrand = 0;

    /**
     * Level passed in the Intent, 0 to 6; getRealProgress switches on it, and any other value
     * leaves the bar target at zero and the total text empty.
     */
    private int currentLv = 0;

    private String orgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_strategy);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Sent as the id parameter of the rules request.
        orgId = getIntent().getStringExtra("orgId");
        initViews();
        // Runs after initViews because its callbacks write to views that initViews looks up.
        GetMemberRule();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("会员攻略");
        tv_get_experience_rules = (TextView) findViewById(R.id.tv_get_experience_rules);
        tv_grow_record_more = (TextView) findViewById(R.id.tv_grow_record_more);
        mListView = (ListView) findViewById(R.id.lv_part_grow_record);
        tv_title_get_experience = (TextView) findViewById(R.id.tv_title_get_experience);

        tv_grow_record_more.setOnClickListener(this);
        // No adapter is set yet, so this returns at once; onRefresh calls it again when the list
        // data arrives.
        setLvHeight();

        //下面是进度条的设置
        mLlGrowthContainer = (LinearLayout) findViewById(R.id.ll_growth_container);
        mTvCurrentGrowthValue = (TextView) findViewById(R.id.tv_current_growth_value);
        mTvTotalGrowthValue = (TextView) findViewById(R.id.tv_total_growth_value);

        mSbarLevel = (SeekBar) findViewById(R.id.seekbar_company_level);
        // Disabled so only the animation moves the thumb; onProgressChanged still fires on each
        // programmatic setProgress.
        mSbarLevel.setEnabled(false);
        mSbarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 对文本进行偏移，让其跟随滑块更换显示
                double tempScale = (double) progress / (double) mSbarLevel.getMax();
                // Maps progress to a pixel offset along the bar: with max 50000 and a 1000 px bar,
                // progress 12500 gives an offset of 250.
                screenWidth = seekBar.getMeasuredWidth();
                setSeekBarTextPosition(Math.round(seekBar.getMeasuredWidth() * tempScale));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mImgLv0 = (ImageView) findViewById(R.id.img_lv0);
        mImgLv1 = (ImageView) findViewById(R.id.img_lv1);
        mImgLv2 = (ImageView) findViewById(R.id.img_lv2);
        mImgLv3 = (ImageView) findViewById(R.id.img_lv3);
        mImgLv4 = (ImageView) findViewById(R.id.img_lv4);
        mImgLv5 = (ImageView) findViewById(R.id.img_lv5);
        mImgLv6 = (ImageView) findViewById(R.id.img_lv6);
        mTvNextLevel = (TextView) findViewById(R.id.tv_next_level);

        // Both values must be read before getRealProgress, which switches on currentLv and uses
        // currentGrand and the level images found above.
        currentGrand = getIntent().getIntExtra("currentGrand", 0);
        currentLv = getIntent().getIntExtra("currentLv", 0);
        // getRealProgress divides whatever max the SeekBar has at this point, since
        // setMax(totalProgress) comes after this call.
        currentProgress = getRealProgress(currentGrand);

        mSbarLevel.setMax(totalProgress);

        // Number increment per tick when the bar moves 500 per tick: the bar needs
        // currentProgress/500 ticks, and adding 500/currentProgress*currentGrand each tick brings
        // the number to currentGrand in the same count; currentProgress 10000 and currentGrand
        // 2000 give 20 ticks of 100.
        final double tempText = ((double) (500) / (double) currentProgress) * (double) currentGrand;

        // Draws the starting state, bar and number at zero, before the first tick.
        mHandler.sendEmptyMessage(REFRESH_SEEKBAR);

        mTask = new TimerTask() {
            @Override
            public void run() {
                // Small targets step both counters by 10 per tick instead of using tempText.
                if (currentProgress < 500) {
                    tempProgress = tempProgress + 10;
                    tempTextProgress = tempTextProgress + 10;
                } else {
                    tempProgress = tempProgress + 500;
                    tempTextProgress = (int) (tempTextProgress + Math.round(tempText));
                    Log.i("当前进度", "tempTextProgress_" + tempTextProgress + "tempText_" + tempText);
                }
                // The task only updates counters; views change when onRefresh handles this
                // message.
                mHandler.sendEmptyMessage(REFRESH_SEEKBAR);
            }
        };
        // First run after 1 ms, then every 10 ms on the Timer's own thread until onRefresh cancels
        // the task.
        new Timer().schedule(mTask, 1, 10);
    }

    /**
     * Converts a growth value at currentLv into a bar position by splitting the bar into six equal
     * segments: level n fills n segments plus tempGrand/threshold of the next, with thresholds
     * 100, 500, 2000, 5000, 20000 and 50000 for levels 0 to 5, and level 6 fills the bar, so level
     * 2 with 1000 gives 2.5 segments. It also turns the current level icon blue, sets the total
     * text to /threshold, and sets the amount still needed for the next level.
     */
    private int getRealProgress(double tempGrand) {
        // The integer division runs before widening, so the segment length drops any remainder of
        // max/6.
        double averageProgress = mSbarLevel.getMax() / 6;
        double currentValue = 0d;
        String temStr = "";
        String nextLv;
        switch (currentLv) {
            case 0:
                currentValue = tempGrand / 100 * averageProgress;
                temStr = "/" + String.valueOf(100);
                mImgLv0.setImageResource(R.mipmap.ic_company_lv_blue_0);
                nextLv = getResources().getString(R.string.next_level_growth_value_str, String.valueOf(100 - currentGrand));
                // The part of the formatted string from just after the first 需 up to the first 成
                // is drawn at size 20, or 18 at level 6.
                mTvNextLevel.setText(StringHelper.changePartTextSize(this, nextLv,20,
                        nextLv.indexOf("需")+1, nextLv.indexOf("成")));
                break;
            case 1:
                currentValue = averageProgress + tempGrand / 500 * averageProgress;
                temStr = "/" + String.valueOf(500);
                mImgLv1.setImageResource(R.mipmap.ic_company_lv_blue_1);
                nextLv = getResources().getString(R.string.next_level_growth_value_str, String.valueOf(500 - currentGrand));
                mTvNextLevel.setText(StringHelper.changePartTextSize(this, nextLv,20,
                        nextLv.indexOf("需")+1, nextLv.indexOf("成")));
                break;
            case 2:
                currentValue = 2 * averageProgress + tempGrand / 2000 * averageProgress;
                temStr = "/" + String.valueOf(2000);
                mImgLv2.setImageResource(R.mipmap.ic_company_lv_blue_2);
                nextLv = getResources().getString(R.string.next_level_growth_value_str, String.valueOf(2000 - currentGrand));
                mTvNextLevel.setText(StringHelper.changePartTextSize(this, nextLv,20,
                        nextLv.indexOf("需")+1, nextLv.indexOf("成")));
                break;
            case 3:
                currentValue = 3 * averageProgress + tempGrand / 5000 * averageProgress;
                temStr = "/" + String.valueOf(5000);
                mImgLv3.setImageResource(R.mipmap.ic_company_lv_blue_3);
                nextLv = getResources().getString(R.string.next_level_growth_value_str, String.valueOf(5000 - currentGrand));
                mTvNextLevel.setText(StringHelper.changePartTextSize(this, nextLv,20,
                        nextLv.indexOf("需")+1, nextLv.indexOf("成")));
                break;
            case 4:
                currentValue = 4 * averageProgress + tempGrand / 20000 * averageProgress;
                temStr = "/" + String.valueOf(20000);
                mImgLv4.setImageResource(R.mipmap.ic_company_lv_blue_4);
                nextLv = getResources().getString(R.string.next_level_growth_value_str, String.valueOf(20000 - currentGrand));
                mTvNextLevel.setText(StringHelper.changePartTextSize(this, nextLv,20,
                        nextLv.indexOf("需")+1, nextLv.indexOf("成")));
                break;
            case 5:
                currentValue = 5 * averageProgress + tempGrand / 50000 * averageProgress;
                temStr = "/" + String.valueOf(50000);
                mImgLv5.setImageResource(R.mipmap.ic_company_lv_blue_5);
                nextLv = getResources().getString(R.string.next_level_growth_value_str, String.valueOf(50000 - currentGrand));
                mTvNextLevel.setText(StringHelper.changePartTextSize(this, nextLv,20,
                        nextLv.indexOf("需")+1, nextLv.indexOf("成")));
                break;
            case 6:
                // Top level: the bar is full whatever the growth value.
                currentValue = mSbarLevel.getMax();
                temStr = "/" + String.valueOf(50000);
                mImgLv6.setImageResource(R.mipmap.ic_company_lv_blue_6);
                nextLv = getResources().getString(R.string.next_level_growth_value_str, String.valueOf(50000 - currentGrand));
                mTvNextLevel.setText(StringHelper.changePartTextSize(this, nextLv,18,
                        nextLv.indexOf("需")+1, nextLv.indexOf("成")));
                break;
        }
        // Stays empty when currentLv is outside 0 to 6, since no case matches.
        mTvTotalGrowthValue.setText(temStr);
        return (int) currentValue;
    }

    private void initSeekBar() {
        mSbarLevel.setProgress(tempProgress);
        // The number counter can pass currentGrand before the bar counter reaches its target, so
        // the shown value is capped.
        mTvCurrentGrowthValue.setText(String.valueOf(tempTextProgress > currentGrand ? currentGrand : tempTextProgress));
    }

    /**
     * 设置seekBar当前的进度显示的文本的位置
     */
    private void setSeekBarTextPosition(long tempMargin) {

        // Unspecified specs let each text report its natural width, independent of the current
        // layout.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTvCurrentGrowthValue.measure(w, h);
        mTvTotalGrowthValue.measure(w, h);
        int textWidth1 = mTvCurrentGrowthValue.getMeasuredWidth();
        int textWidth2 = mTvTotalGrowthValue.getMeasuredWidth();

        // A fresh LayoutParams on each call, so a margin from an earlier step is dropped when the
        // left or right branch applies; gravity here places the container within its parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Not enough room left of the thumb to end the value text there, so the container sits at
        // the left edge.
        if (tempMargin < textWidth1) {
            params.gravity = Gravity.LEFT;
            mLlGrowthContainer.setLayoutParams(params);
        } else if (screenWidth - tempMargin < textWidth1 + textWidth2) {
            // 当前滑块（tag）的位置距离右边缘距离不够容下这两个文本上限大小
            params.gravity = Gravity.RIGHT;
            mLlGrowthContainer.setLayoutParams(params);
        } else {
            // Lines up the right end of the value text with the thumb: thumb at 300 px, a 60 px
            // value text and an 80 px total text on a 1000 px bar leave 700 px, enough for both,
            // so the margin is 240.
            int currentMarginLeft = (int) tempMargin - textWidth1;
            params.leftMargin = currentMarginLeft;
            params.gravity = Gravity.LEFT;
            mLlGrowthContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tv_grow_record_more:
                //跳转到成长记录更多
                if (list_MemberGradeDetail == null || list_MemberGradeDetail.size() == 0){
                    ToastUtil.showToastResId(this, R.string.no_more_data, Toast.LENGTH_SHORT);
                    return;
                }
                intent = new Intent(this, ActivityMemberStrategyMore.class);
                startActivity(intent);
                break;
        }
    }

    //对ListView的高度进行调整，这样在ScrollView中就可以正常的显示ListView了
    public void setLvHeight() {
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built and measured with 0 specs, which are UNSPECIFIED, so it reports
            // its full height.
            View listItem = listAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Adds one divider between each pair of rows: 3 rows of 100 px with 2 px dividers give
        // 304.
        params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
    }

    private void GetMemberRule() {
        // The loading dialog is dismissed in both onError and onResponse.
        ShowLoading(getResources().getString(R.string.loading));
        OkHttpUtils
                .get()
                .url(APIConstant.GetMemberRule)
                .addParams("id", orgId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityMemberStrategy.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items holds the rule object; its detail list feeds both this
                                // screen's list and the check in onClick.
                                MemberRule memberRule = GsonHelper.getGson().fromJson(items, MemberRule.class);
                                list_MemberGradeDetail = memberRule.getDetailList();
                                ArrayList<String> list_str = memberRule.getDescription();
                                for (int i = 0; i < list_str.size(); i++) {
                                    // append adds to what the view already holds, so the lines
                                    // follow one another, each ending in a newline.
                                    tv_get_experience_rules.append(list_str.get(i) + "\n");
                                }
                                // Message 1 makes onRefresh bind the list and resize it; the
                                // adapter is not touched in this callback.
                                mHandler.sendEmptyMessage(1);

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Shows the message from the response; the list and rules text
                                // stay as they were.
                                ToastUtil.showToastMessageString(ActivityMemberStrategy.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onRefresh(Message msg) {
        super.onRefresh(msg);
        switch (msg.what) {
            case 1:
                // The adapter is created on the first list message and then reused, with
                // setListAndRefresh replacing its data.
                if (mAdapter == null) {
                    mAdapter = new AdapterGrowthRecordList(this, list_MemberGradeDetail);
                    mListView.setAdapter(mAdapter);
                }
                mAdapter.setListAndRefresh(list_MemberGradeDetail);
                // Now that the adapter has rows, the ListView height can be set to their sum.
                setLvHeight();
                break;
            case REFRESH_SEEKBAR:
                initSeekBar();
                // Once the bar counter passes the target, the task is cancelled and the exact
                // growth value replaces the stepped number.
                if (tempProgress > currentProgress) {
                    mTask.cancel();
                    mTvCurrentGrowthValue.setText(String.valueOf(currentGrand));
                }
                break;
            default:
                break;
        }
    }


}
