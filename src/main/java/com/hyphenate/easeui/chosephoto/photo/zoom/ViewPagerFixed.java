/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class, prints the
 * stack trace and reports the event as neither handled nor intercepted.
 */
package com.hyphenate.easeui.chosephoto.photo.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the gallery screen. Pinch-zooming a PhotoView inside a ViewPager can make the
 * pager's touch handling throw "pointerIndex out of range"; such events are dropped here.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false after a failure drops only that one event, and the pager goes on
        // handling the events that follow.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the base check fails, not intercepting leaves the gesture with the child view
        // instead of the pager.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
