/*
 * Callback contract for taps and long presses on a list item, giving the tapped view, its position
 * and the adapter holding it.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view,int position,RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter);
    void onItemLongClick(View view,int position,RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter);
}
