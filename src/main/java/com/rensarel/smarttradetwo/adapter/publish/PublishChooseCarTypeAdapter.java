/*
 * Shows vehicle categories in a RecyclerView as single text rows and reports each click by
 * position through OnItemClickListener. The caller uses that position to look up the chosen
 * CategoryInfo in mList. mList is assigned directly by the caller, and a null list shows no rows.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.publish.CategoryInfo;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;

import java.util.List;

/**
 * 发布车辆：车型列表，点一项回调所在位置
 */
public class PublishChooseCarTypeAdapter extends RecyclerView.Adapter<PublishChooseCarTypeAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public List<CategoryInfo> mList;

    public PublishChooseCarTypeAdapter(Context context, OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the item's layout parameters
        // and leaves attaching the view to RecyclerView.
        return new ViewHolder(mInflater.inflate(R.layout.item_textview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text.setText(mList.get(position).getCaption());
        // A new listener is set on each bind, so a recycled holder reports the position it is
        // currently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case clicks do nothing.
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
