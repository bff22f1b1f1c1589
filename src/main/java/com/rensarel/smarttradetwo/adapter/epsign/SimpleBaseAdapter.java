/*
 * Generic base for list adapters that hold a List<T> and a LayoutInflater created from the
 * context, leaving only getView to subclasses. refreshDatas swaps in a new list, and addDatas
 * appends to the current one. Both then redraw the list.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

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
        myInflater = LayoutInflater.from(mContext);
    }

    public void refreshDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list itself, so that list must be non-null and modifiable. The
     * returned list is the same object the adapter keeps.
     */
    public List<T> addDatas(List<T> datas) {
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
        // Returns null when no list is held. An out-of-range position still throws from get.
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);


}
