// Stands in for NumericWheelAdapter of Android-PickerView 2.x (com.bigkoo:pickerview), which no
// registry serves: the whole numbers from minValue to maxValue as wheel items.
package com.bigkoo.pickerview.adapter;

public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
