/*
 * Receives old and new adapter indexes, called synchronously from the wheel's setCurrentItem.
 */
package com.rensarel.smarttradetwo.widgets.wheel;

/**
 * Told each time the wheel's current item changes, while it scrolls or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
