/*
 * A RecyclerView adapter base that wires click and long-click on every bound row to one shared
 * OnItemClickListener. The listener gets the view, the row position and this adapter, so one
 * listener can serve several adapters.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description:RecyclerView Adapter基类，条目的点击、长按交给 OnItemClickListener
 */

public abstract class MyBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Subclasses that override this must call super, or their rows lose the click wiring; each
     * bind replaces both listeners and captures the position at bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so it may be set or changed after the
                // rows are bound.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, position, MyBaseAdapter.this);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemLongClick(v, position, MyBaseAdapter.this);
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still follow it.
                return false;
            }
        });
    }
}
