/*
 * Lets the user tick days of the month (1 to 31) in a grid and pick a start and end time on four
 * wheels in a bottom dialog, then reports the choice through getters and a summary string.
 * Arguments from newInstance seed the ticked days and the preset hour and minute strings in
 * onCreate, and onCreateView builds the grid first and the dialog second. Two sets of time strings
 * are kept: init_* hold the last confirmed times and check_* follow the wheels as they scroll.
 * Cancel puts the wheels back on init_*, while OK checks that the end is not before the start and
 * then copies check_* into init_*.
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
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.AdapterByTheMonthGridView;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.rensarel.smarttradetwo.widgets.wheel.OnWheelChangedListener;
import com.rensarel.smarttradetwo.widgets.wheel.WheelView;
import com.rensarel.smarttradetwo.widgets.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentByTheMonth extends BaseFragment{
    private TextView tv_select_time;
    private MyGridView mGridView ;
    private AdapterByTheMonthGridView adapter ;
    /**
     * Built once in initDialog and shown by a tap on tv_select_time; it stays null until
     * onCreateView has run.
     */
    Dialog mDialog = null;
    private WheelView whelView_CheckTime_OneHour, whelView_CheckTime_OneMinites, whelView_CheckTime_TwoHour, whelView_CheckTime_TwoMinites;
    HourOrMiniteTextAdapter mOneHourTextAdapter, mMiniteTextAdapter, mTwoHourTextAdapter;
    ArrayList<String> list_OneHours, list_Minites, list_TwoHours;
    /**
     * Day numbers 1 to 31, so a grid position p maps to day p + 1.
     */
    private ArrayList<Integer> data_list = new ArrayList<>();
    /**
     * Ticked day numbers; the same list object is handed to the grid adapter, and onCreate
     * replaces it with the argument list.
     */
    private ArrayList<Integer> check_data_list = new ArrayList<>();
    /**
     * Read by index in onCreate as start hour, start minute, end hour, end minute, each a
     * two-digit string.
     */
    private ArrayList<String> check_month_time_list = new ArrayList<>();
    /**
     * Follow the wheels live through the changing listeners and are what the getters and
     * getCheckMonthAndTime report.
     */
    private String check_start_hour = "00";
    private String check_start_minute = "00";
    private String check_end_hour = "00";
    private String check_end_minute = "00";
    /**
     * Last confirmed times; initCurrentItem moves the wheels to these, and OK overwrites them.
     */
    private String init_start_hour = "00";
    private String init_start_minute = "00";
    private String init_end_hour = "00";
    private String init_end_minute = "00";

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            check_month_time_list = bundle.getStringArrayList("check_month_time_list");
            check_data_list = bundle.getIntegerArrayList("month_check_list");
            // A non-empty list is read at indices 0 to 3, so it must hold at least four entries.
            if(check_month_time_list.size() > 0) {
                init_start_hour = check_month_time_list.get(0);
                // The check_* copies start equal to the presets so that the getters report them
                // even if the wheels are never moved.
                check_start_hour = init_start_hour;
                init_start_minute = check_month_time_list.get(1);
                check_start_minute = init_start_minute;

                init_end_hour = check_month_time_list.get(2);
                check_end_hour = init_end_hour;
                init_end_minute = check_month_time_list.get(3);
                check_end_minute = init_end_minute;
            }
        }
    }

    /**
     * Stores both lists under the keys that onCreate reads back; the time list must either be
     * empty or hold start hour, start minute, end hour and end minute in that order.
     */
    public static FragmentByTheMonth newInstance(ArrayList<Integer> month_check_list, ArrayList<String> check_month_time_list) {
        Bundle args = new Bundle();
        FragmentByTheMonth fragment = new FragmentByTheMonth();
        args.putIntegerArrayList("month_check_list", month_check_list);
        args.putStringArrayList("check_month_time_list", check_month_time_list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_by_the_month, container, false);
        // initViews must run before initDialog, and initDialog relies on the init_* values that
        // onCreate has already set.
        initViews();
        initDialog(24, 24);
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Cleared first because initViews runs on every onCreateView, and without this the days
        // would be added again.
        data_list.clear();
        for(int i = 1;i< 32;i++) {
            data_list.add(i);
        }
        tv_select_time = (TextView) fragmentView.findViewById(R.id.tv_select_time);
        mGridView = (MyGridView) fragmentView.findViewById(R.id.mGridView);
        adapter = new AdapterByTheMonthGridView(getActivity(), data_list,check_data_list );
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives day 1 and position 30 gives day 31.
                int data = data_list.get(position);
                if(check_data_list.contains(data)) {
                    // The argument is an Integer, so List.remove(Object) removes that value rather
                    // than the element at that index; tapping day 5 removes 5, not the sixth
                    // entry.
                    check_data_list.remove(data_list.get(position));
                } else {
                    check_data_list.add(data_list.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The fragment handles this tap itself in onClick, which shows the dialog.
        tv_select_time.setOnClickListener(this);
    }


    /**
     * 初始化dialog
     *
     * @param minHour
     * @param maxHour
     */
    public void initDialog(int minHour, int maxHour) {
        // Bounds are inclusive: hours give 25 entries "00" to "24", and minutes give 60 entries
        // "00" to "59".
        list_OneHours = getHourOrMiniteTextData(0, 24);
        list_TwoHours = getHourOrMiniteTextData(0, 24);
        list_Minites = getHourOrMiniteTextData(0, 59);
        // The dialog sits at the bottom-start of the screen, and its content width is set to the
        // full screen width in pixels.
        mDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View mDialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_wheelview_check_time_week_or_month, null);
        mDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.START);
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = getActivity().getWindowManager();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                outMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.setContentView(mDialogView, lp);
        mDialog.setCancelable(true);
        // Closing the dialog with the back key also puts the wheels back on the last confirmed
        // times.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                initCurrentItem();
            }
        });
        // A touch outside the dialog does not close it, so the dialog closes only through Cancel,
        // OK or back.
        mDialog.setCanceledOnTouchOutside(false);

        whelView_CheckTime_OneHour = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_OneHour);
        whelView_CheckTime_OneMinites = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_OneMinites);
        whelView_CheckTime_TwoHour = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_TwoHour);
        whelView_CheckTime_TwoMinites = (WheelView) mDialogView.findViewById(R.id.whelView_CheckTime_TwoMinites);

        // Each list starts at 0, so a wheel index equals its numeric value; "07" is parsed to 7
        // for setCurrentItem, and index 7 turns back into "07" through getCommonStr.
        mOneHourTextAdapter = new HourOrMiniteTextAdapter(getActivity(), list_OneHours, 0, maxHour, minHour);
        mTwoHourTextAdapter = new HourOrMiniteTextAdapter(getActivity(), list_TwoHours, 0, maxHour, minHour);
        mMiniteTextAdapter = new HourOrMiniteTextAdapter(getActivity(), list_Minites, 0, 0, 59);
        whelView_CheckTime_OneHour.setViewAdapter(mOneHourTextAdapter);
        whelView_CheckTime_OneMinites.setViewAdapter(mMiniteTextAdapter);
        whelView_CheckTime_TwoHour.setViewAdapter(mOneHourTextAdapter);
        whelView_CheckTime_TwoMinites.setViewAdapter(mMiniteTextAdapter);
        whelView_CheckTime_OneHour.setVisibleItems(8);
        whelView_CheckTime_OneMinites.setVisibleItems(8);
        whelView_CheckTime_TwoHour.setVisibleItems(8);
        whelView_CheckTime_TwoMinites.setVisibleItems(8);

        whelView_CheckTime_OneHour.setCyclic(false);
        // The minute wheels wrap around from 59 to 00, while the hour wheels stop at their ends.
        whelView_CheckTime_OneMinites.setCyclic(true);
        whelView_CheckTime_TwoHour.setCyclic(false);
        whelView_CheckTime_TwoMinites.setCyclic(true);

        // This can only run after the four wheels and their adapters exist.
        initCurrentItem();

        TextView tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCurrentItem();
                mDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a start of 10:30 and an end of 09:45 fail here because 9 < 10, and a
                // start of 10:30 and an end of 10:15 fail at the next branch because the hours are
                // equal and 15 < 30; both show a toast and leave the dialog open.
                if (Integer.parseInt(check_end_hour) < Integer.parseInt(check_start_hour)) {
                    ToastUtil.showToast("结束日期不能小于开始日期");
                } else if (Integer.parseInt(check_end_hour) == Integer.parseInt(check_start_hour) &&
                        Integer.parseInt(check_end_minute) < Integer.parseInt(check_start_minute)) {
                    ToastUtil.showToast("结束日期不能小于开始日期");
                } else {
                    // Reached only for a valid range, so a later Cancel returns the wheels to this
                    // confirmed range.
                    init_start_hour = check_start_hour;
                    init_start_minute = check_start_minute;
                    init_end_hour = check_end_hour;
                    init_end_minute = check_end_minute;
                    mDialog.dismiss();
                }
            }
        });
        whelView_CheckTime_OneHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turns the new wheel index into a two-digit string, for example 9 to "09".
                check_start_hour = getCommonStr(newValue);
            }
        });
        whelView_CheckTime_OneMinites.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                check_start_minute = getCommonStr(newValue);
            }
        });
        whelView_CheckTime_TwoHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                check_end_hour = getCommonStr(newValue);
            }
        });
        whelView_CheckTime_TwoMinites.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                check_end_minute = getCommonStr(newValue);
            }
        });

    }

    /**
     * Integer.parseInt reads the leading zero as decimal, so "08" becomes 8.
     */
    public void initCurrentItem() {
        whelView_CheckTime_OneHour.setCurrentItem(Integer.parseInt(init_start_hour));
        whelView_CheckTime_OneMinites.setCurrentItem(Integer.parseInt(init_start_minute));
        whelView_CheckTime_TwoHour.setCurrentItem(Integer.parseInt(init_end_hour));
        whelView_CheckTime_TwoMinites.setCurrentItem(Integer.parseInt(init_end_minute));
    }

    /**
     * Pads values below 10 with a leading zero: 5 gives "05" and 12 gives "12".
     */
    public String getCommonStr(int value) {
        String str = "";
        if (value < 10) {
            str = "0" + value;
        } else {
            str = "" + value;
        }
        return str;
    }

    /**
     * Wheel adapter that takes its item count and item text from the given string list and shows
     * each text in the item layout's tv_hour_text view.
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
            return "" + list_HoursOrMinites.get(index);
        }
    }

    /**
     * Both bounds are inclusive and each value is padded to two digits in the same way as
     * getCommonStr.
     */
    public ArrayList<String> getHourOrMiniteTextData(int minsize, int maxsize) {
        ArrayList<String> hour_list = new ArrayList<String>();
        for (int i = minsize; i <= maxsize; i++) {
            if (i < 10) {
                hour_list.add("0" + i);
            } else {
                hour_list.add("" + i);
            }
        }
        return hour_list;
    }
    /**
     * Example: ticked days [15, 3] with 08:00 to 17:30 give "（月）3/15/08:00-17:30"; each day is
     * followed by a slash, and with no days ticked the result is "".
     */
    public String getCheckMonthAndTime() {
        String taskCycleStr = "（月）";
        // Sorts the shared list in place, so the list returned by getCheck_data_list is also left
        // in ascending order.
        Collections.sort(check_data_list);
        for(int month : check_data_list) {
            taskCycleStr += month + "/";
        }
        taskCycleStr = taskCycleStr + check_start_hour + ":" + check_start_minute + "-" + check_end_hour + ":" + check_end_minute;
        if(check_data_list.size() == 0) {
            taskCycleStr = "";
        }
        return taskCycleStr;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_time:
                // This is the dialog built in onCreateView, so a click is expected only after the
                // view exists.
                mDialog.show();
                break;
        }
    }

    /**
     * Returns the live list that the grid taps change, not a copy.
     */
    public ArrayList<Integer> getCheck_data_list() {
        return check_data_list;
    }

    public String getCheck_start_hour() {
        return check_start_hour;
    }

    public String getCheck_start_minute() {
        return check_start_minute;
    }

    public String getCheck_end_hour() {
        return check_end_hour;
    }

    public String getCheck_end_minute() {
        return check_end_minute;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
