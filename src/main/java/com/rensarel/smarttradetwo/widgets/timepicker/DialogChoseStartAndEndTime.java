package com.rensarel.smarttradetwo.widgets.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.timepicker.adapter.NumericWheelAdapter;
import com.rensarel.smarttradetwo.widgets.wheel.OnWheelChangedListener;

import java.util.Calendar;

/**
 * Dialog for a date range: tapping 开始 or 结束 picks which date the year, month and day wheels
 * set; both start at today. 确定 hands both dates ("yyyy-MM-dd") to GetChoseTime, 取消 hands two
 * empty strings. The dates stay for the next show().
 */
public class DialogChoseStartAndEndTime extends Dialog implements View.OnClickListener {

    private static final int START_YEAR = 1950;

    private Context context;
    private GetChoseTime getChoseTime;
    /** 0: the wheels set the start date, 1: the end date */
    private int choseType;
    private TextView tv_start_time, tv_end_time;
    private WheelView wv_year, wv_month, wv_day;
    private int[] startDate, endDate;

    /**
     * @param choseType which date the wheels set first: 0 the start, 1 the end
     */
    public DialogChoseStartAndEndTime(Context context, GetChoseTime getChoseTime, int choseType) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.getChoseTime = getChoseTime;
        this.choseType = choseType;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_chose_start_and_end_time, null);
        setContentView(view, new ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        wv_month = (WheelView) view.findViewById(R.id.wv_month);
        wv_day = (WheelView) view.findViewById(R.id.wv_day);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDate = new int[]{year, month, day};
        endDate = new int[]{year, month, day};

        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, START_YEAR, year);
        yearAdapter.setLabel("年");
        wv_year.setViewAdapter(yearAdapter);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        wv_month.setViewAdapter(monthAdapter);
        wv_month.setCyclic(true);
        setDayAdapter(year, month);
        wv_day.setCyclic(true);
        for (WheelView wheelView : new WheelView[]{wv_year, wv_month, wv_day}) {
            wheelView.setVisibleItems(5);
        }

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(com.rensarel.smarttradetwo.widgets.wheel.WheelView wheel, int oldValue, int newValue) {
                int y = wv_year.getCurrentItem() + START_YEAR;
                int m = wv_month.getCurrentItem() + 1;
                if (wheel != wv_day) {
                    setDayAdapter(y, m);
                }
                int[] date = choseType == 0 ? startDate : endDate;
                date[0] = y;
                date[1] = m;
                date[2] = wv_day.getCurrentItem() + 1;
                showDates();
            }
        };
        showChosen();
        wv_year.addChangingListener(changedListener);
        wv_month.addChangingListener(changedListener);
        wv_day.addChangingListener(changedListener);
    }

    private void setDayAdapter(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
        dayAdapter.setLabel("日");
        wv_day.setViewAdapter(dayAdapter);
    }

    /**
     * Highlights the date being set and turns the wheels to it.
     */
    private void showChosen() {
        tv_start_time.setSelected(choseType == 0);
        tv_end_time.setSelected(choseType == 1);
        int[] date = choseType == 0 ? startDate : endDate;
        int[] target = date.clone();
        wv_year.setCurrentItem(target[0] - START_YEAR);
        setDayAdapter(target[0], target[1]);
        wv_month.setCurrentItem(target[1] - 1);
        setDayAdapter(target[0], target[1]);
        wv_day.setCurrentItem(target[2] - 1);
        System.arraycopy(target, 0, date, 0, 3);
        showDates();
    }

    private void showDates() {
        tv_start_time.setText(format(startDate));
        tv_end_time.setText(format(endDate));
    }

    private String format(int[] date) {
        return String.format("%d-%02d-%02d", date[0], date[1], date[2]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                choseType = 0;
                showChosen();
                break;
            case R.id.tv_end_time:
                choseType = 1;
                showChosen();
                break;
            case R.id.btn_cancel:
                dismiss();
                getChoseTime.chosedTime("", "");
                break;
            case R.id.btn_ok:
                dismiss();
                getChoseTime.chosedTime(format(startDate), format(endDate));
                break;
            default:
                break;
        }
    }

    public interface GetChoseTime {
        void chosedTime(String mStartTime, String mEndTime);
    }
}
