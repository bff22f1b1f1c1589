// Stands in for TimePickerView of Android-PickerView 2.x (com.bigkoo:pickerview, in the project's
// customized form with the decor-view constructor, Type.HOUR and setRangeHour), which no registry
// serves: a panel laid over the window with wheels for the fields of its type, that hands the
// picked time to the OnTimeSelectListener on "确定".
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, HOUR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final TextView tvTitle;
    private final WheelView wvYear, wvMonth, wvDay, wvHours, wvMins;
    private final Calendar time = Calendar.getInstance();
    private int startYear = 1990;
    private int endYear = 2100;
    private int startHour = 0;
    private int endHour = 23;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this(context, (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), type);
    }

    public TimePickerView(Context context, ViewGroup decorView, Type type) {
        this.decorView = decorView;
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        Button btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime());
                }
                dismiss();
            }
        });
        bar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        boolean date = type == Type.ALL || type == Type.YEAR_MONTH_DAY;
        boolean clock = type != Type.YEAR_MONTH_DAY;
        wvYear = addWheel(context, wheels, "年", date);
        wvMonth = addWheel(context, wheels, "月", date);
        wvDay = addWheel(context, wheels, "日", date);
        wvHours = addWheel(context, wheels, "时", clock);
        wvMins = addWheel(context, wheels, "分", clock && type != Type.HOUR);
        content.addView(wheels);

        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wvYear.setOnValueChangedListener(dayRange);
        wvMonth.setOnValueChangedListener(dayRange);
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        wvMins.setAdapter(new NumericWheelAdapter(0, 59));
        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wvHours.setAdapter(new NumericWheelAdapter(startHour, endHour));
        setTime(null);
    }

    private static WheelView addWheel(Context context, LinearLayout parent, String label, boolean shown) {
        WheelView wheel = new WheelView(context);
        wheel.setLabel(label);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Selectable years, both ends included. */
    public void setRange(int startYear, int endYear) {
        Date current = getTime();
        this.startYear = startYear;
        this.endYear = endYear;
        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        setTime(current);
    }

    /** Selectable hours, both ends included. */
    public void setRangeHour(int startHour, int endHour) {
        Date current = getTime();
        this.startHour = startHour;
        this.endHour = endHour;
        wvHours.setAdapter(new NumericWheelAdapter(startHour, endHour));
        setTime(current);
    }

    /** Shows the given time on the wheels (the current time for null). */
    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
        wvYear.setCurrentItem(time.get(Calendar.YEAR) - startYear);
        wvMonth.setCurrentItem(time.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(time.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setCurrentItem(time.get(Calendar.HOUR_OF_DAY) - startHour);
        wvMins.setCurrentItem(time.get(Calendar.MINUTE));
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wvDay.setCurrentItem(day);
    }

    private Date getTime() {
        Calendar c = (Calendar) time.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, startYear + wvYear.getCurrentItem());
        c.set(Calendar.MONTH, wvMonth.getCurrentItem());
        c.set(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem() + 1);
        c.set(Calendar.HOUR_OF_DAY, startHour + wvHours.getCurrentItem());
        c.set(Calendar.MINUTE, wvMins.getCurrentItem());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void show() {
        if (isShowing()) return;
        decorView.addView(rootView);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * The panel comes off at once, so isShowing is false as soon as this returns; the library's
     * picker plays a slide-out animation first and removes the panel only when that animation
     * ends.
     */
    public void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
