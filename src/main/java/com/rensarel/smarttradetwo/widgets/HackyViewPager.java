/*
 * ViewPager whose touch interception survives the IllegalArgumentException the base class may
 * throw during multi-pointer gestures; all other behaviour is inherited unchanged.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoView pages: a pinch can make ViewPager's touch handling throw
 * IllegalArgumentException (pointer index out of range), which is swallowed here.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the gesture with the child page, so a pinch that broke
            // interception keeps zooming the photo instead of being taken as a swipe.
            return false;
        }
    }
}
