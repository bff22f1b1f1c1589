/*
 * Callbacks a timepicker WheelView passes, in the order added, around each user scroll.
 */
package com.rensarel.smarttradetwo.widgets.timepicker;

/**
 * Told when the user starts scrolling a wheel and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
