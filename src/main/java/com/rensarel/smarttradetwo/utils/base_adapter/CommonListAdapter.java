/*
 * Base for list adapters that keep a list of items and the activity that shows them. Subclasses
 * supply only the row views. Count, item and id all read the same items list, so positions refer
 * to that list.
 */
package com.rensarel.smarttradetwo.utils.base_adapter;

import android.app.Activity;

import java.util.List;

/**
 * 列表 Adapter 的基类：持有数据和界面，子类只写 getView
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Activity activity;

    public CommonListAdapter(List<T> items, Activity activity) {
        // The list kept is whatever getBeans returns for items, and getCount and getItem read that
        // stored list.
        this.items = getBeans(items);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move when items are inserted or removed.
        return position;
    }
}
