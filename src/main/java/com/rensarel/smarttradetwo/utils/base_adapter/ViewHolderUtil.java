/*
 * Gives list rows the holder behaviour of activity.hotel.ViewHolder under a type this package can
 * create. A new holder is built for a fresh row, and a recycled row's holder is reused with only
 * its position changed.
 */
package com.rensarel.smarttradetwo.utils.base_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensarel.smarttradetwo.activity.hotel.ViewHolder;

/**
 * CommonAdapterUtil 的行：与 activity.hotel.ViewHolder 相同，每行加载一次布局并缓存按 id 找到的控件
 */
public class ViewHolderUtil extends ViewHolder {

    protected ViewHolderUtil(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    /**
     * 复用的行保留它的 ViewHolderUtil（行的 tag），只更新位置
     */
    public static ViewHolderUtil getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // With no recycled view, the superclass constructor inflates layoutId into parent for this
        // position.
        if (convertView == null) {
            return new ViewHolderUtil(context, parent, layoutId, position);
        }
        // The recycled view's tag must hold a ViewHolderUtil, so convertView must come from a row
        // built by this class. Any other tag fails the cast.
        ViewHolderUtil holder = (ViewHolderUtil) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }
}
