/*
 * Countdown TextView driven by a main-thread Handler. setTimes loads minutes and seconds and shows
 * them. beginRun schedules a one-second tick that decrements, redraws and reschedules itself, then
 * stops and calls timeOverCallBack at zero. stopRunable and detaching from the window cancel any
 * pending tick.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown shown as "minutes:seconds": setTimes gives the time left, beginRun starts counting down
 * once a second and calls back when it reaches 0:0, stopRunable stops it.
 */
public class TimeTextView extends TextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mMinutes, mSeconds;
    private StopTextRun mStopTextRun;
    /**
     * Checked by each tick, so a tick already queued does nothing after a stop.
     */
    private boolean isRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            // Borrows a minute when the seconds run out, so 2:0 becomes 1:59 on the next tick.
            if (mSeconds > 0) {
                mSeconds--;
            } else if (mMinutes > 0) {
                mMinutes--;
                mSeconds = 59;
            }
            showTime();
            // Starting from 0:0 still runs one tick, which shows 0:0 again and then reports.
            if (mMinutes == 0 && mSeconds == 0) {
                isRunning = false;
                if (mStopTextRun != null) {
                    mStopTextRun.timeOverCallBack();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * times: {minutes, seconds} left.
     */
    public void setTimes(long[] times) {
        mMinutes = times[0];
        mSeconds = times[1];
        showTime();
    }

    public void beginRun(StopTextRun stopTextRun) {
        mStopTextRun = stopTextRun;
        // Cancelling first keeps a repeated beginRun from queuing two ticks, which would count
        // down twice as fast.
        stopRunable();
        isRunning = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopRunable() {
        isRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void showTime() {
        // No zero padding: 1 minute 5 seconds shows as 1:5.
        setText(mMinutes + ":" + mSeconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRunable();
        super.onDetachedFromWindow();
    }

    public interface StopTextRun {
        void timeOverCallBack();
    }
}
