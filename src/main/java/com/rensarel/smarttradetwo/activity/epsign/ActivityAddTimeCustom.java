/*
 * Lets the user pick repeat days of the week and returns them to the caller as a text list.
 * onCreate reads the incoming "WeekSet" extra before initViews runs, and initViews ticks the
 * matching radio buttons. Tapping a day label flips its button through Check. Pressing the right
 * button makes isChecked append every ticked day to the shared builder sb, then onClick trims the
 * leading separator and returns the string with result code 42.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

public class ActivityAddTimeCustom extends BaseActivity {
    /**
     * rb_one to rb_six stand for Monday to Saturday and rb_seven for Sunday, matching both the
     * preselection digits and the labels written by isChecked.
     */
    private RadioButton rb_one, rb_two, rb_three, rb_four, rb_five, rb_six, rb_seven;
    private TextView tv_five, tv_four, tv_three, tv_two, tv_six, tv_seven;
    /**
     * Collects the chosen days as "、周N" pieces; this class only appends to it and never clears it.
     */
    private StringBuilder sb = new StringBuilder();
    private String WeekSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, because initViews uses it to preselect days; it is null when the
        // caller passes no extra.
        WeekSet = getIntent().getStringExtra("WeekSet");
        setContentView(R.layout.activity_add_custom);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("自定义时间");
        rightButton.setText("确定");
        // The Monday label gets a click listener without being kept in a field; its id still
        // reaches the tv_one case in onClick.
        findViewById(R.id.tv_one).setOnClickListener(this);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_two.setOnClickListener(this);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_three.setOnClickListener(this);
        tv_four = (TextView) findViewById(R.id.tv_four);
        tv_four.setOnClickListener(this);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_five.setOnClickListener(this);
        tv_six = (TextView) findViewById(R.id.tv_six);
        tv_six.setOnClickListener(this);
        tv_seven = (TextView) findViewById(R.id.tv_seven);
        tv_seven.setOnClickListener(this);
        rb_one = (RadioButton) findViewById(R.id.rb_one);
        rb_two = (RadioButton) findViewById(R.id.rb_two);
        rb_three = (RadioButton) findViewById(R.id.rb_three);
        rb_four = (RadioButton) findViewById(R.id.rb_four);
        rb_five = (RadioButton) findViewById(R.id.rb_five);
        rb_six = (RadioButton) findViewById(R.id.rb_six);
        rb_seven = (RadioButton) findViewById(R.id.rb_seven);
        // 预选已有的星期，"0" 表示周日
        if (WeekSet == null || WeekSet.equals("")) {

        } else {
            // Matching is by substring, so a value such as "1,3,0" ticks Monday, Wednesday and
            // Sunday, and any other characters are ignored.
            if (WeekSet.contains("1"))
                rb_one.setChecked(true);
            if (WeekSet.contains("2"))
                rb_two.setChecked(true);
            if (WeekSet.contains("3"))
                rb_three.setChecked(true);
            if (WeekSet.contains("4"))
                rb_four.setChecked(true);
            if (WeekSet.contains("5"))
                rb_five.setChecked(true);
            if (WeekSet.contains("6"))
                rb_six.setChecked(true);
            if (WeekSet.contains("0"))
                rb_seven.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                //获取rb被选的部位
                isChecked();
                Intent intent = new Intent();
                // Example: with Monday and Sunday ticked, sb holds "、周1、周日", which the
                // substring(1) below turns into "周1、周日".
                WeekSet = sb + "";
                // An empty builder means no day was ticked, so the screen stays open and shows a
                // hint instead of returning.
                if (WeekSet.equals("")) {
                    ToastUtil.showToast_Short("请选择时间", this);
                } else {
                    if (WeekSet.length() > 0) {
                        WeekSet = WeekSet.substring(1);//取消、
                        intent.putExtra("WeekSet", WeekSet);
                        // The caller must check result code 42 in its result handler to read the
                        // "WeekSet" extra.
                        setResult(42, intent);
                        finish();
                    }
                }
                break;
            case R.id.tv_seven:
                Check(rb_seven);
                break;
            case R.id.tv_one:
                Check(rb_one);
                break;
            case R.id.tv_two:
                Check(rb_two);
                break;
            case R.id.tv_three:
                Check(rb_three);
                break;
            case R.id.tv_four:
                Check(rb_four);
                break;
            case R.id.tv_five:
                Check(rb_five);
                break;
            case R.id.tv_six:
                Check(rb_six);
                break;
            default:
                break;
        }

    }

    /**
     * Walks the seven buttons in order with a 1-based i, so Monday to Saturday are written as 周1
     * to 周6 and the seventh as 周日. Each entry is prefixed by the separator that onClick later
     * strips from the front.
     */
    private void isChecked() {
        RadioButton[] rbStrings = {
                rb_one, rb_two, rb_three, rb_four, rb_five, rb_six, rb_seven};
        for (int i = 1; i <= rbStrings.length; i++) {
            if (rbStrings[i - 1].isChecked()) {
                if (i == 7)
                    sb.append("、" + "周日");
                else
                    sb.append("、" + "周" + i);
            }
        }
    }

    //按钮触发
    private void Check(RadioButton rb) {
        // Toggling through setChecked lets a label tap also clear a day, which tapping a lone
        // RadioButton does not do.
        if (rb.isChecked()) {
            rb.setChecked(false);
        } else {
            rb.setChecked(true);
        }
    }

}
