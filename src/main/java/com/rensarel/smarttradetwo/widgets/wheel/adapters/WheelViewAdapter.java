/*
 * Supplies a WheelView's items; the wheel asks only for indexes 0 to getItemsCount() - 1, wrapping
 * cyclic ones first.
 */
package com.rensarel.smarttradetwo.widgets.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView: how many there are and the view of each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * View shown above the first and below the last item of a wheel that does not cycle.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
