/*
 * Shows a range of whole numbers on a wheel, turning each index into minValue + index and writing
 * it as text.
 */
package com.rensarel.smarttradetwo.widgets.timepicker.adapter;

import android.content.Context;

import com.rensarel.smarttradetwo.widgets.wheel.adapters.AbstractWheelTextAdapter;

/**
 * Wheel items minValue..maxValue (both included), each written with the format (e.g. "%02d") and
 * followed by the label (e.g. "年").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * A null format writes the number in plain decimal; the label stays null until setLabel.
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // E.g. minValue 1 and format "%02d": index 3 gives "04", then the label if any.
            int value = minValue + index;
            String text = format != null ? String.format(format, value) : Integer.toString(value);
            return label == null ? text : text + label;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }
}
