/*
 * Lets the user tick days of the week in a list and pick a start and end time of day on four
 * wheels in a bottom dialog. The choice is then exposed as a display string and getters.
 * Previously chosen days and times arrive through the Bundle built by newInstance, and they seed
 * both the working check_ fields and the confirmed init_ fields. The wheels write check_ as they
 * turn. OK copies check_ into init_ after making sure the end is not before the start, while
 * cancel or Back returns the wheels to init_.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.AdapterByTheWeek;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.wheel.OnWheelChangedListener;
import com.rensarel.smarttradetwo.widgets.wheel.WheelView;
import com.rensarel.smarttradetwo.widgets.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * FragmentByTheWeek
 */
public class FragmentByTheWeek extends BaseFragment {

    private ListView lv_listview;
    private AdapterByTheWeek adapterByTheWeek;
    /**
     * Seven fixed entries, each the digit 1 to 7 followed by the day name, rebuilt by initViews.
     */
    private ArrayList<String> week_list = new ArrayList<String>();
    /**
     * Holds chosen entries of week_list as whole strings such as "1星期一"; this same instance goes
     * to the list adapter and is returned by getWeek_check_list, so toggles and sorting show up in
     * both.
     */
    private ArrayList<String> week_check_list = new ArrayList<String>();

    /**
     * Read as start hour, start minute, end hour, end minute at indexes 0 to 3, each a numeric
     * string such as "08", since initCurrentItem later parses them as ints.
     */
    private ArrayList<String> check_week_time_list = new ArrayList<String>();

    /**
     * Built once by initDialog from onCreateView; the time label's click only shows it.
     */
    Dialog mDialog = null;

    private TextView tv_select_time;

    HourOrMiniteTextAdapter mOneHourTextAdapter;
    HourOrMiniteTextAdapter mTwoHourTextAdapter;
    HourOrMiniteTextAdapter mMiniteTextAdapter;

    /**
     * Wheel data: the hour lists hold 25 entries "00" to "24" and the minute list 60 entries "00"
     * to "59"; each starts at 0, so a wheel index equals the value it shows.
     */
    ArrayList<String> list_OneHours;
    ArrayList<String> list_TwoHours;
    ArrayList<String> list_Minites;

    private WheelView whelView_CheckTime_OneHour;

    private WheelView whelView_CheckTime_OneMinites;

    private WheelView whelView_CheckTime_TwoHour;

    private WheelView whelView_CheckTime_TwoMinites;

    //记录选择的开始、结束时间
    private String check_start_hour = "00";
    /**
     * The check_ fields are working values written by the wheel listeners; getCheckWeekAndTime and
     * the getters report them.
     */
    private String check_start_minute = "00";
    private String check_end_hour = "00";
    private String check_end_minute = "00";

    //dialog 默认时间
    private String init_start_hour = "00";
    /**
     * The init_ fields hold the last confirmed times; OK copies check_ into them, and cancelling
     * puts the wheels (and, on Back, check_ as well) back to them.
     */
    private String init_start_minute = "00";
    private String init_end_hour = "00";
    private String init_end_minute = "00";

    /**
     * 初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: no day chosen and every time "00".
        Bundle arguments = getArguments();
        if(arguments != null){
            week_check_list = arguments.getStringArrayList("week_check_list");
            check_week_time_list = arguments.getStringArrayList("check_week_time_list");
            // A non-empty time list seeds both check_ and init_, so the dialog opens at and
            // reverts to the saved times; ["08","30","17","00"] gives 08:30 to 17:00.
            if(check_week_time_list.size() > 0){
                check_start_hour = init_start_hour = check_week_time_list.get(0);
                check_start_minute = init_start_minute = check_week_time_list.get(1);
                check_end_hour = init_end_hour = check_week_time_list.get(2);
                check_end_minute = init_end_minute = check_week_time_list.get(3);
            }
        }
    }

    /**
     * FragmentByTheWeek
     * @param week_list  已经选择过的week周期
     * @param check_week_time_list 已经选择过时间
     * @return 返回FragmentByTheWeek 对象
     */
    public static FragmentByTheWeek newInstance(ArrayList<String> week_list,ArrayList<String> check_week_time_list) {

        Bundle args = new Bundle();

        FragmentByTheWeek fragment = new FragmentByTheWeek();
        // These keys must match the ones onCreate reads back.
        args.putStringArrayList("week_check_list",week_list);
        args.putStringArrayList("check_week_time_list",check_week_time_list);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_by_the_week, container, false);
        initViews();
        // Built eagerly so the tv_select_time click wired in initViews always finds mDialog set;
        // 24 and 24 are passed through as the hour adapters' bounds.
        initDialog(24, 24); // 初始化Dialog
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //初始化数据
        week_list.clear();
        // Clearing first keeps exactly seven entries when the view is recreated; the leading digit
        // makes string sorting in getCheckWeekAndTime run Monday to Sunday.
        week_list.add("1星期一");
        week_list.add("2星期二");
        week_list.add("3星期三");
        week_list.add("4星期四");
        week_list.add("5星期五");
        week_list.add("6星期六");
        week_list.add("7星期日");

        tv_select_time = (TextView) fragmentView.findViewById(R.id.tv_select_time);
        lv_listview = (ListView) fragmentView.findViewById(R.id.lv_listview);
        tv_select_time.setOnClickListener(this);

        // The adapter gets the same week_check_list instance that the click handler edits, so
        // notifying it is enough to redraw the ticks.
        adapterByTheWeek = new AdapterByTheWeek(getActivity(), week_list, week_check_list);
        lv_listview.setAdapter(adapterByTheWeek);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A click toggles the row's whole string in week_check_list, so tapping a day
                // twice removes it again.
                String week = week_list.get(position);
                //如果 week包含
                if (week_check_list.contains(week)) {
                    week_check_list.remove(week);
                } else {
                    week_check_list.add(week);
                }
                adapterByTheWeek.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_time:
                // Shows the dialog built in onCreateView, with its wheels already set to the init_
                // times.
                mDialog.show();
                break;
        }
    }

    /**
     * 选择某周时间后，返回周期文件显示字符  week_check_Time
     */
    public String getCheckWeekAndTime(){
        //（周）week
        String taskCycleStr = "（周）";
        // Sorting orders entries by their leading digit and changes the shared list in place; the
        // last character of each entry is the short day name, so ["3星期三","1星期一"] with 08:30 to
        // 17:00 gives "（周）一三08:30-17:00".
        Collections.sort(week_check_list); //将集合中的数据根据大小排序
        for(String week:week_check_list){
            taskCycleStr = taskCycleStr + week.substring(week.length()-1);
        }
        taskCycleStr = taskCycleStr + check_start_hour + ":" + check_start_minute + "-" + check_end_hour + ":" + check_end_minute;
        // The string is built first and then thrown away when no day is chosen, so the result is
        // empty even if times were set.
        if(week_check_list.size() == 0) //如果没有选中任何周期则返回空
            taskCycleStr = "";
        return taskCycleStr;
    }

    /**
     * 提供接口  用于返回 week_check_list
     */
    public ArrayList<String> getWeek_check_list(){
        // Returns the live list, not a copy, so callers see later toggles.
        return week_check_list;
    }


    /**
     * 提供接口  用于返回 check_start_hour
     */
    public String getCheck_start_hour(){
        return check_start_hour;
    }

    /**
     * 提供接口  用于返回 check_start_minute
     */
    public String getCheck_start_minute(){
        return check_start_minute;
    }

    /**
     * 提供接口  用于返回 check_end_hour
     */
    public String getCheck_end_hour(){
        return check_end_hour;
    }

    /**
     * 提供接口  用于返回 getCheck_end_minute
     */
    public String getCheck_end_minute(){
        return check_end_minute;
    }




    /*********************************************** 初始化 Dialog界面 方法  start  *************************************************************************************************************/

    public void initDialog(int minOneHour, int maxOneHour) {

        list_OneHours = getHourOrMiniteTextData(0, 24); //0到24小时

        list_TwoHours = getHourOrMiniteTextData(0, 24); //0到24小时

        list_Minites = getHourOrMiniteTextData(0, 59); //0-59分钟

        // Bottom-aligned dialog stretched to the full screen width read from the default display,
        // with height wrapping its content.
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wheelview_check_time_week_or_month, null);
        mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.START);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getActivity().getWindowManager();
        //获取屏幕的宽，用于dialog像素的设置
        windowManager.getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.setContentView(mDialogView, params);
        mDialog.setCancelable(true);
        // Back dismisses the dialog through the cancel listener below, which resets the wheels to
        // init_.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //还原到上次选择的时间
                check_start_hour = init_start_hour;
                check_start_minute = init_start_minute;
                check_end_hour = init_end_hour;
                check_end_minute = init_end_minute;
                initCurrentItem();
            }
        });

        whelView_CheckTime_OneHour = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_OneHour);
        whelView_CheckTime_OneMinites = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_OneMinites);
        whelView_CheckTime_TwoHour = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_TwoHour);
        whelView_CheckTime_TwoMinites = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_TwoMinites);

        //设置数据 最小值，最大值

        mOneHourTextAdapter = new HourOrMiniteTextAdapter(getActivity(), list_OneHours, 0, maxOneHour,minOneHour);
        mTwoHourTextAdapter = new HourOrMiniteTextAdapter(getActivity(), list_TwoHours, 0, maxOneHour,minOneHour);
        mMiniteTextAdapter = new HourOrMiniteTextAdapter(getActivity(), list_Minites, 0, 0,59);

        // Both hour wheels share mOneHourTextAdapter and both minute wheels share
        // mMiniteTextAdapter; the lists behind them hold the same values.
        whelView_CheckTime_OneHour.setViewAdapter(mOneHourTextAdapter);
        whelView_CheckTime_OneMinites.setViewAdapter(mMiniteTextAdapter);
        whelView_CheckTime_TwoHour.setViewAdapter(mOneHourTextAdapter);
        whelView_CheckTime_TwoMinites.setViewAdapter(mMiniteTextAdapter);

        whelView_CheckTime_OneHour.setVisibleItems(8);//设置显示8条
        whelView_CheckTime_OneMinites.setVisibleItems(8);//设置显示8条
        whelView_CheckTime_TwoHour.setVisibleItems(8);//设置显示8条
        whelView_CheckTime_TwoMinites.setVisibleItems(8);//设置显示8条

        //设置是否循环
        whelView_CheckTime_OneHour.setCyclic(false);
        // Minute wheels wrap from 59 back to 00, while hour wheels stop at their ends.
        whelView_CheckTime_OneMinites.setCyclic(true);
        whelView_CheckTime_TwoHour.setCyclic(false);
        whelView_CheckTime_TwoMinites.setCyclic(true);

        //设置默认值时间
        initCurrentItem();

        TextView tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //还原到上次选择的时间
                initCurrentItem();
                // The wheels move back to the init_ values before the dialog closes; init_ itself
                // is left unchanged.
                mDialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断结束时间不能小于开始时间
                //如果结束小时
                if (Integer.parseInt(check_end_hour) < Integer.parseInt(check_start_hour)) {
                    // Reached when the end hour is earlier, such as 10:00 to 09:59; the toast is
                    // shown and the dialog stays open.
                    ToastUtil.showToast("结束日期不能小于开始日期");

                } else {  //如果结束小时 >= 开始小时
                    // Equal hours fall through to a minute check: 09:45 to 09:30 is refused, while
                    // 09:30 to 09:30 passes because only a smaller end is refused.
                    if (Integer.parseInt(check_end_hour) == Integer.parseInt(check_start_hour)) {
                        if (Integer.parseInt(check_end_minute) < Integer.parseInt(check_start_minute)) {
                            ToastUtil.showToast("结束日期不能小于开始日期");
                            return;
                        }
                    }
                    //赋值初始化
                    init_start_hour = check_start_hour;
                    // Confirming copies the working times into init_, so the next opening and any
                    // later cancel return to these values.
                    init_start_minute = check_start_minute;
                    init_end_hour = check_end_hour;
                    init_end_minute = check_end_minute;
                    mDialog.dismiss();
                }
            }
        });

        //小时

        whelView_CheckTime_OneHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Since every list starts at 0, the new index is the hour itself, stored
                // zero-padded: index 7 becomes "07".
                check_start_hour = getCommonStr(newValue);
            }
        });
        //分钟
        whelView_CheckTime_OneMinites.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                check_start_minute = getCommonStr(newValue);

            }
        });
        //小时
        whelView_CheckTime_TwoHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                check_end_hour = getCommonStr(newValue);
            }
        });
        //分钟
        whelView_CheckTime_TwoMinites.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                check_end_minute = getCommonStr(newValue);
            }
        });
    }

    //设置默认值时间
    public void initCurrentItem() {
        // Each init_ string parsed as an int is used directly as the wheel index, which lines up
        // because every list starts at "00"; a non-numeric value throws NumberFormatException.
        whelView_CheckTime_OneHour.setCurrentItem(Integer.parseInt(init_start_hour));
        whelView_CheckTime_OneMinites.setCurrentItem(Integer.parseInt(init_start_minute));
        whelView_CheckTime_TwoHour.setCurrentItem(Integer.parseInt(init_end_hour));
        whelView_CheckTime_TwoMinites.setCurrentItem(Integer.parseInt(init_end_minute));
    }

    public String getCommonStr(int newValue) {
        String time = "";
        // Pads single digits with a leading zero: 5 gives "05", 23 gives "23".
        if (newValue < 10) {
            time = "0" + newValue;
        } else {
            time = "" + newValue;
        }
        return time;
    }
    /************************************************** 初始化 Dialog界面 方法   end  **********************************************************************************************************/
    /**
     * 获取小时与分钟数据源. [minHour,maxHour]
     */
    public ArrayList<String> getHourOrMiniteTextData(int minHour,int maxHour) {
        ArrayList<String> hour_list = new ArrayList<String>();
        // Both bounds are inclusive and entries are zero-padded, so (0, 24) yields 25 strings "00"
        // through "24".
        for (int i = minHour; i <= maxHour; i++) {
            if (i < 10) {
                hour_list.add("0" + i);
            } else {
                hour_list.add("" + i);
            }
        }
        return hour_list;

    }

    /**
     * 根据是否可见显示或隐藏界面
     *
     * @param isVisibleToUser
     */
    @Override
    public void setMenuVisibility(final boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // getView is null before onCreateView returns; afterwards the root is hidden with GONE, so
        // it takes no space while not shown.
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);

        }

    }

    /**
     * Wheel text adapter whose item count and labels come from the given list, each label placed
     * in tv_hour_text of item_hour_or_minite_text.
     */
    class HourOrMiniteTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list_HoursOrMinites;

        protected HourOrMiniteTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_hour_or_minite_text, 0, currentItem, maxsize, minsize);
            this.list_HoursOrMinites = list;
            setItemTextResource(R.id.tv_hour_text);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list_HoursOrMinites.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The "" prefix only turns the entry into a CharSequence; entries are already strings.
            return "" + list_HoursOrMinites.get(index);
        }
    }

}
