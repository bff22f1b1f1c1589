/*
 * Lets the user set a periodic task cycle, either by weekday or by day of the month, together with
 * a start and end time, and returns it to the calling screen. onCreate reads the "type" flag from
 * the intent. For 0 it reads the weekly lists, otherwise the monthly lists, and initViews builds
 * both fragments from them. The radio buttons switch which fragment is shown through a
 * FragmentPagerAdapter that is driven by hand against a FrameLayout. The confirm button reads the
 * selection from the fragment that index points to. It builds a PosEpPlanCycleSet, sends it back
 * as JSON with the raw lists, and finishes with result code 0 for week or 1 for month.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanCycleSet;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanTimeSet;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 周期任务设置
 */
public class ActivityPeriodTaskCycleSetting extends BaseActivity {
    private RadioButton rb_by_the_week;
    private RadioButton rb_by_the_month;
    private FrameLayout fl_fragment;
    /**
     * Positions in this list are the adapter positions and must match WEEK and MONTH: the week
     * fragment is added first, the month fragment second.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Page currently shown, 0 for week and 1 for month; the confirm button uses it, not type, to
     * decide which fragment to read.
     */
    private int index;
    private FragmentByTheWeek fragmentByTheWeek;
    private FragmentByTheMonth fragmentByTheMonth;
    /**
     * Weekday entries passed in when editing an existing cycle and handed to the week fragment so
     * it can preselect them.
     */
    private ArrayList<String> week_check_list = new ArrayList<>();//传入的时间对象，编辑的时候
    private ArrayList<Integer> month_check_list = new ArrayList<>();
    /**
     * Four strings in this order: start hour, start minute, end hour, end minute, matching the
     * list built when the user confirms.
     */
    private ArrayList<String> check_week_time_list = new ArrayList<>();//同上
    private ArrayList<String> check_month_time_list = new ArrayList<>();

    private final int WEEK = 0;// 标识，根据标识类型传选择的。
    private final int MONTH = 1;
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_task_cycle_setting);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // A missing "type" extra defaults to 0, so the weekly lists are read.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) { //传入的类型标识，0=按周，1=按月
            // Only one pair of lists is replaced from the intent; the other pair keeps its empty
            // initial ArrayList.
            week_check_list = (ArrayList<String>) getIntent().getSerializableExtra("week_check_list");
            check_week_time_list = (ArrayList<String>) getIntent().getSerializableExtra("check_week_time_list");
        } else {
            month_check_list = (ArrayList<Integer>) getIntent().getSerializableExtra("month_check_list");
            check_month_time_list = (ArrayList<String>) getIntent().getSerializableExtra("check_month_time_list");
        }
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        rb_by_the_week = (RadioButton) findViewById(R.id.rb_by_the_week);
        rb_by_the_month = (RadioButton) findViewById(R.id.rb_by_the_month);
        fl_fragment = (FrameLayout) findViewById(R.id.fl_fragment);
        rb_by_the_week.setOnClickListener(this);
        rb_by_the_month.setOnClickListener(this);

        title.setText(getString(R.string.period_task_cycle_setting));
        rightButton.setText(getString(R.string.ok));
        // Both fragments are created up front, so switching tabs keeps each one's selection; the
        // mode not being edited gets empty lists.
        fragmentByTheWeek = FragmentByTheWeek.newInstance(week_check_list, check_week_time_list);
        fragmentByTheMonth = FragmentByTheMonth.newInstance(month_check_list, check_month_time_list);
        fragments.add(fragmentByTheWeek);
        fragments.add(fragmentByTheMonth);
        // The week page is always shown first, whatever type was passed in.
        index = 0;
        setTabSelection(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.rightButton:
                //根据当前页面是按周还是按月选择保存相应的数据，通过Intent传回上一个页面
                if (index == WEEK) {
                    // The display string doubles as the validation check below: if it is empty, no
                    // weekday is chosen.
                    String str = fragmentByTheWeek.getCheckWeekAndTime();
                    ArrayList<String> week_check_list = fragmentByTheWeek.getWeek_check_list();
                    String check_start_hour = fragmentByTheWeek.getCheck_start_hour();
                    String check_start_minute = fragmentByTheWeek.getCheck_start_minute();
                    String check_end_hour = fragmentByTheWeek.getCheck_end_hour();
                    String check_end_minute = fragmentByTheWeek.getCheck_end_minute();
                    ArrayList<String> check_week_time_list = new ArrayList<>();
                    check_week_time_list.add(check_start_hour);
                    check_week_time_list.add(check_start_minute);
                    check_week_time_list.add(check_end_hour);
                    check_week_time_list.add(check_end_minute);
                    // Returning here sets no result and leaves the screen open, so the user can
                    // still pick a day.
                    if (StringHelper.isEmpty(str)) {
                        ToastUtil.showToast("请选择星期");
                        return;
                    }

                    //需要传递的数据（周期任务对象）
                    PosEpPlanCycleSet posEpPlanCycleSet = new PosEpPlanCycleSet();
                    posEpPlanCycleSet.setType(1);  //1是按周，2是按月

                    PosEpPlanTimeSet posEpPlanTimeSet = new PosEpPlanTimeSet();
                    // Hour and minute are joined with a colon; for example "08" and "30" give
                    // "08:30".
                    posEpPlanTimeSet.setBeginTime(check_start_hour + ":" + check_start_minute);  //时间 00:00
                    posEpPlanTimeSet.setEndTime(check_end_hour + ":" + check_end_minute);
                    posEpPlanCycleSet.setTimeSet(posEpPlanTimeSet);

                    ArrayList<Integer> days_list = new ArrayList<>(); //选中的日子(按周，按月都有用)
                    // Only the first character of each weekday entry is parsed as the day number,
                    // e.g. an entry starting with "3" gives 3; parseInt throws
                    // NumberFormatException if that character is not a digit.
                    for (String week_check : week_check_list) {
                        days_list.add(Integer.parseInt(week_check.substring(0, 1)));
                    }
                    posEpPlanCycleSet.setDays(days_list); //选中的日子(按周，按月都有用)

                    //回传数据
                    Intent intent = new Intent();
                    intent.putExtra("week_check_list", week_check_list);
                    intent.putExtra("check_week_time_list", check_week_time_list);
                    intent.putExtra("data", GsonHelper.getGson().toJson(posEpPlanCycleSet));
                    intent.putExtra("str", str);//之前的字符串
                    // Result code 0 marks a weekly result; the caller tells week from month by
                    // this code rather than by RESULT_OK.
                    setResult(0, intent);
                } else {
                    String str = fragmentByTheMonth.getCheckMonthAndTime(); //字符串
                    ArrayList<Integer> month_check_list = fragmentByTheMonth.getCheck_data_list(); // 数据
                    String check_start_hour = fragmentByTheMonth.getCheck_start_hour();
                    String check_start_minute = fragmentByTheMonth.getCheck_start_minute();
                    String check_end_hour = fragmentByTheMonth.getCheck_end_hour();
                    String check_end_minute = fragmentByTheMonth.getCheck_end_minute();
                    ArrayList<String> check_month_time_list = new ArrayList<>();
                    check_month_time_list.add(check_start_hour);
                    check_month_time_list.add(check_start_minute);
                    check_month_time_list.add(check_end_hour);
                    check_month_time_list.add(check_end_minute);
                    if (StringHelper.isEmpty(str)) {
                        ToastUtil.showToast("请选择月份");
                        return;
                    }
                    //需要传递的数据（周期任务对象）
                    PosEpPlanCycleSet posEpPlanCycleSet = new PosEpPlanCycleSet();
                    posEpPlanCycleSet.setType(2);  //1是按周，2是按月

                    PosEpPlanTimeSet posEpPlanTimeSet = new PosEpPlanTimeSet();
                    posEpPlanTimeSet.setBeginTime(check_start_hour + ":" + check_start_minute);  //时间 00:00
                    posEpPlanTimeSet.setEndTime(check_end_hour + ":" + check_end_minute);
                    posEpPlanCycleSet.setTimeSet(posEpPlanTimeSet);

                    // Month days are already integers, so the list goes into the cycle object as
                    // it is, unlike the weekday parsing above.
                    posEpPlanCycleSet.setDays(month_check_list); //选中的日子(按周，按月都有用)

                    //回传数据
                    Intent intent = new Intent();
                    intent.putExtra("month_check_list", month_check_list);
                    intent.putExtra("check_month_time_list", check_month_time_list);
                    intent.putExtra("data", GsonHelper.getGson().toJson(posEpPlanCycleSet));
                    intent.putExtra("str", str);//之前的字符串
                    // Result code 1 marks a monthly result.
                    setResult(1, intent);
                }
                finish();

                break;
            case R.id.rb_by_the_week://按周
                index = 0;
                setTabSelection(index);
                break;
            case R.id.rb_by_the_month://按月
                index = 1;
                setTabSelection(index);
                break;
        }
    }

    /*
    * 加载fragment
    * */
    public void setTabSelection(int index) {
        // instantiateItem looks the fragment up by a tag built from the container id and position.
        // It reattaches the fragment if found, otherwise it adds the one from getItem, and either
        // way it queues this in a transaction. setPrimaryItem marks that fragment as the current
        // one.
        Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(fl_fragment, index);
        mFragmentPagerAdapter.setPrimaryItem(fl_fragment, 0, fragment);
        //这个不能少，否则无法刷新fragment界面
        mFragmentPagerAdapter.finishUpdate(fl_fragment);
    }

    /**
     * This adapter is never attached to a ViewPager; it only serves setTabSelection for fragment
     * transactions, with getItem reading the fragments list.
     */
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(
            getFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };
}
