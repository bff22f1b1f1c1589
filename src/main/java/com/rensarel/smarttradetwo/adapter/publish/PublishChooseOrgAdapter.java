/*
 * Binds a list of EpBaseInfo records to RecyclerView rows that show the organisation name. A check
 * icon appears only on selected records, and the text colour depends on each record's hide flag.
 * Callers assign mList directly, and the adapter has no setter that refreshes the rows. A tap only
 * reports the row position to the listener given at construction. Any change to a record's
 * selected flag is made by the caller and shows up at the next bind.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;

import java.util.List;

public class PublishChooseOrgAdapter extends RecyclerView.Adapter<PublishChooseOrgAdapter.MyViewHolder>{
	private Context mContext;
	private LayoutInflater mInflater;
	private OnItemClickListener mListener;
	
	public PublishChooseOrgAdapter(Context context,OnItemClickListener listener) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mListener = listener;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		// Passing the parent with attach=false lets the row root's layout_ attributes resolve
		// against the RecyclerView, while leaving RecyclerView to attach the row itself.
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_publish_choose_org, parent, false));
		
		return holder;
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		EpBaseInfo epBaseInfo = mList.get(position);
		holder.tv_name.setText(epBaseInfo.getOrgName());
		
		// GONE rather than INVISIBLE, so unselected rows give the icon's space back to the name.
		holder.iv_select.setVisibility(epBaseInfo.isSelected() ? View.VISIBLE : View.GONE);
		holder.tv_name.setBackgroundResource(R.drawable.bg_pressed_status_white);
		
		// Both branches set a colour, so a recycled row never keeps the colour of the record it
		// showed before.
		if(epBaseInfo.isHide()){
			holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
		}else{
			holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
		}
		
		// The listener is replaced on every bind, so a recycled row reports the position it is
		// bound to now.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
	}
	
	@Override
	public int getItemCount() {
		// A null list yields zero rows, so the adapter can be attached before mList is assigned.
		return mList != null ? mList.size() : 0;
	}
	
	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		public TextView tv_name;
		public LinearLayout layout_item;
		
		private ImageView iv_select;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			layout_item = (LinearLayout) itemView.findViewById(R.id.layout_item);
			iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
		}
	}
	
	/**
	 * Read on every bind and count; may be null until the caller fills it.
	 */
	public List<EpBaseInfo> mList;
}
