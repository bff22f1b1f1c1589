/*
 * Adds start and finish listeners to the wheel widget: the base class calls its scrolling hooks
 * around each user drag or fling, and these overrides forward them to every added listener.
 */
package com.rensarel.smarttradetwo.widgets.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;

/**
 * The picker wheel of widgets.wheel, with listeners for the start and the end of the user's
 * scrolling (the date and time dialogs read the wheels when scrolling ends).
 */
public class WheelView extends com.rensarel.smarttradetwo.widgets.wheel.WheelView {

    /**
     * Listeners in the order added; adding one twice calls it twice.
     */
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void onScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }
}
