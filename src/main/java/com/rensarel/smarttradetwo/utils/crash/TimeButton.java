/*
 * A button for requesting a verification code that, on each click, runs the caller's listener and
 * then counts down. While counting it stays disabled and shows the remaining seconds followed by
 * textAfter, then it restores textBefore. One Runnable on a main-looper Handler drives the
 * countdown by reposting itself every second. time is the only state it shares with onClick.
 */
package com.rensarel.smarttradetwo.utils.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮：点击后倒计时，倒计时期间不可点击，显示剩余秒数和 textAfter，结束后恢复 textBefore
 */
public class TimeButton extends Button implements View.OnClickListener {
    /**
     * Countdown length in milliseconds. The display is time / 1000, so a length that is not a
     * multiple of 1000 shows truncated seconds.
     */
    private long lenght = 60 * 1000;
    private String textAfter = "秒后重新获取";
    private String textBefore = "获取验证码";
    private OnClickListener mOnClickListener;
    private long time;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With lenght 60000, the first tick shows 59. After the sixtieth tick time is 0, so
            // the button is enabled again and shows textBefore.
            time -= 1000;
            if (time <= 0) {
                setEnabled(true);
                setText(textBefore);
            } else {
                setText(time / 1000 + textAfter);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        // The view's real listener is always this object. Listeners set later go through the
        // override below and are only stored.
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    /**
     * 点击时先交给界面的监听，再开始倒计时
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
        // The countdown starts after the caller's listener has run, even if that listener throws
        // nothing and sends no request.
        time = lenght;
        setText(time / 1000 + textAfter);
        setEnabled(false);
        // Removing any pending tick first means a repeat click restarts the count rather than
        // running two chains that subtract twice as fast.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        // The text is applied at once, so the new label shows before any click.
        setText(textBefore);
        return this;
    }

    /**
     * 倒计时长度（毫秒）
     */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further ticks so the Handler no longer updates a view that has left the window.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
