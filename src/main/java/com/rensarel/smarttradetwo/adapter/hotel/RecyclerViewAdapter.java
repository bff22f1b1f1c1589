/*
 * Shows a list of strings in a RecyclerView and draws the selected position in white and every
 * other item in blue. Holders are created as PicViewHolder, which forwards item clicks to the
 * listener held by the adapter when that holder was created. setMySelection moves the highlight
 * and rebinds every item.
 */
package com.rensarel.smarttradetwo.adapter.hotel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.RecycleViewItemClickListner;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<String> dataList;
	private RecycleViewItemClickListner itemClickedListner;
	private Context mContext;
	/**
	 * Starts at 0, so the first item is highlighted until setMySelection is called.
	 */
	private int index;

	public RecyclerViewAdapter(Context context, List<String> dataList) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.mContext = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = mInflater.inflate(R.layout.item_recyclerview, arg0, false);
		// The listener is captured when the holder is created. setOnItemClickListener must
		// therefore run before holders are created for their clicks to be reported.
		PicViewHolder holder = new PicViewHolder(view, itemClickedListner);
		holder.textView = (TextView) view.findViewById(R.id.textView); 
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, int position) {
		vh.textView.setText(dataList.get(position));
		if(position == index){
			vh.textView.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{			vh.textView.setTextColor(mContext.getResources().getColor(R.color.blue));
		}
	}

	@Override
	public int getItemCount() {
		// A null data list yields zero items instead of failing.
		return dataList != null ? dataList.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView textView;

		public ViewHolder(View itemView) {
			super(itemView);
		}

	}

	/**
	 * 设置选中的是哪一项
	 * */
	public void setMySelection(int index) {
		this.index = index;
		// A full refresh makes both the previously selected row and the newly selected row rebind
		// their text colour.
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(RecycleViewItemClickListner listener) {
		this.itemClickedListner = listener;
	}
	
	class PicViewHolder extends ViewHolder implements View.OnClickListener,
	View.OnLongClickListener {
		private RecycleViewItemClickListner itemClickListner;

		public PicViewHolder(View itemView) {
			super(itemView);
		}

		public PicViewHolder(View itemView,
				RecycleViewItemClickListner itemClickListner) {
			super(itemView);

			this.itemClickListner = itemClickListner;
			// Only the click listener is attached to the item view, so onLongClick is not invoked
			// through this holder.
			itemView.setOnClickListener(this);
		}

		@Override
		public boolean onLongClick(View v) {
			return false;
		}

		@Override
		public void onClick(View v) {
			if (itemClickListner != null) {
				itemClickListner.onItemClick(v, getPosition());
			}
		}
	}

}
