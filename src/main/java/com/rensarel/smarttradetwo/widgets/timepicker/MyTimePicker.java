/*
 * Shows two side-by-side wheels for picking an hour and a minute and reports each pick to one
 * listener. init builds cyclic wheels for 0–23 and 0–59 with two-digit labels and places them at
 * the current time. Only then does it register a shared change listener, so every later move of
 * either wheel goes through notifyChosed. That method reads both wheels and passes the hour, the
 * minute and a "HH:mm" string to whichever listener was set last.
 */
package com.rensarel.smarttradetwo.widgets.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rensarel.smarttradetwo.widgets.timepicker.adapter.NumericWheelAdapter;
import com.rensarel.smarttradetwo.widgets.wheel.OnWheelChangedListener;

import java.util.Calendar;

/**
 * Hour and minute wheels side by side, starting at the current time. Each change of either wheel
 * is reported to the chosedHourAndMin listener as hour, minute and "HH:mm".
 */
public class MyTimePicker extends LinearLayout {

    private WheelView hourView;
    private WheelView minView;
    private chosedHourAndMin mChosedHourAndMin;

    public MyTimePicker(Context context) {
        super(context);
        init(context);
    }

    public MyTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        hourView = new WheelView(context);
        minView = new WheelView(context);
        // Because the adapter starts at 0, a wheel's item index equals its value, so
        // getCurrentItem later yields the hour itself.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        hourAdapter.setLabel("时");
        hourView.setViewAdapter(hourAdapter);
        hourView.setCyclic(true);
        hourView.setVisibleItems(5);
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minAdapter.setLabel("分");
        minView.setViewAdapter(minAdapter);
        minView.setCyclic(true);
        minView.setVisibleItems(5);
        // Width 0 with weight 1 on each wheel splits the row equally between hours and minutes.
        addView(hourView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23 and matches the hour indexes, so 14:05 selects items 14 and 5.
        hourView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minView.setCurrentItem(calendar.get(Calendar.MINUTE));

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(com.rensarel.smarttradetwo.widgets.wheel.WheelView wheel, int oldValue, int newValue) {
                notifyChosed();
            }
        };
        // Registered after the initial positioning, so setting the current time raises no change
        // event.
        hourView.addChangingListener(changedListener);
        minView.addChangingListener(changedListener);
    }

    private void notifyChosed() {
        // With no listener set, wheel changes are dropped.
        if (mChosedHourAndMin != null) {
            int hour = hourView.getCurrentItem();
            int minute = minView.getCurrentItem();
            // For example, hour 9 and minute 5 are reported as "09:05".
            mChosedHourAndMin.hourAndMin(hour, minute, String.format("%02d:%02d", hour, minute));
        }
    }

    /**
     * Sets the listener and reports the time shown now at once.
     */
    public void getSeleckedTime(chosedHourAndMin listener) {
        mChosedHourAndMin = listener;
        notifyChosed();
    }

    /**
     * Sets the listener; it hears of the next change.
     */
    public void setmChosedHourAndMin(chosedHourAndMin listener) {
        mChosedHourAndMin = listener;
    }

    /**
     * @param hourAndMin "HH:mm" (seconds after it are ignored)
     */
    public void setInitHourAndMin(String hourAndMin) {
        // "08:30:15" splits into three parts, and only the first two are used. A string without a
        // colon makes parts[1] throw, and text that is not a number makes parseInt throw.
        String[] parts = hourAndMin.split(":");
        hourView.setCurrentItem(Integer.parseInt(parts[0].trim()));
        minView.setCurrentItem(Integer.parseInt(parts[1].trim()));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // LinearLayout does not pass the enabled state on to its children, so each wheel is set
        // explicitly.
        super.setEnabled(enabled);
        hourView.setEnabled(enabled);
        minView.setEnabled(enabled);
    }

    public interface chosedHourAndMin {
        void hourAndMin(int hour, int minute, String hourAndMin);
    }
}
