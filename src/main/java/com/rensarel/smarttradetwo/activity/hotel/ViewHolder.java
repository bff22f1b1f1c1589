/*
 * Gives each list row one holder that is created together with the inflated row view and stored as
 * that view's tag, so later passes over the same view reuse both the view and its lookup cache.
 * getViewHolder is the entry point: a null convertView creates a new holder, otherwise the tag is
 * read back and only the position changes. getView fills the SparseArray lazily, so each id costs
 * one findViewById per row view.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of CommonAdapter: inflates layoutId once per row, keeps itself as the row's tag and
 * caches the views looked up by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    protected int mPosition;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * A recycled row keeps its holder (the row's tag); only the position changes.
     */
    public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The cast requires convertView to be a row built by this class, whose tag was set in the
        // constructor.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id absent from the layout stores null, which get() treats as missing, so that
            // lookup runs again on every call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getMConvertView() {
        return mConvertView;
    }
}
