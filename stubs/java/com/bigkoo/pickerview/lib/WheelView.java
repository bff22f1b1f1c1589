// Stands in for WheelView of Android-PickerView 2.x (com.bigkoo:pickerview), which no registry
// serves: a scrolling wheel of the adapter's items (built on the platform NumberPicker), whose
// current item is an index into the adapter.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;

public class WheelView extends NumberPicker {
    private NumericWheelAdapter adapter;
    private String label;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(adapter.getItemsCount() - 1, 0));
        showItems();
        setValue(Math.min(current, getMaxValue()));
    }

    public void setCurrentItem(int currentItem) {
        setValue(currentItem);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setLabel(String label) {
        this.label = label;
        showItems();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** Size in dp, as the library takes it. */
    @Override
    public void setTextSize(float size) {
        if (size > 0) {
            super.setTextSize(getResources().getDisplayMetrics().density * size);
        }
    }

    private void showItems() {
        if (adapter == null) return;
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i) + (label == null ? "" : label);
        }
        setDisplayedValues(items.length == 0 ? null : items);
    }
}
