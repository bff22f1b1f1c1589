/*
 * Shows the elements of an array as wheel texts, one item per element in array order.
 */
package com.rensarel.smarttradetwo.widgets.wheel.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器
 *
 * @param <T> 元素类型，显示其 toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T items[];

    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence elements are returned as they are, keeping any styling; all others show
            // their toString().
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
