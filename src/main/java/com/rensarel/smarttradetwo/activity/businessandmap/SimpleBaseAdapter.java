/*
 * A generic BaseAdapter base class that holds a context, a LayoutInflater built from it and the
 * data list, and leaves getView to subclasses. refreshDatas swaps in a new list, while addDatas
 * appends to the current one, and both then call notifyDataSetChanged. getCount and getItem handle
 * a null list by returning 0 and null.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context = null;
    protected LayoutInflater myInflater = null;
    protected List<T> datas = null;

    public SimpleBaseAdapter(Context mContext, List<T> datas) {
        this.context = mContext;
        this.datas = datas;
        this.myInflater = LayoutInflater.from(mContext);
    }
    public List<T> getDatas() {
        return this.datas;
    }

    public void refreshDatas(List<T> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object already held, which may be the caller's own list, and returns
     * that same list. A null list must have been replaced through refreshDatas first.
     */
    public List<T> addDatas(List<T> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
        return this.datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return datas != null  ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports an id of 0.
        return 0;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
