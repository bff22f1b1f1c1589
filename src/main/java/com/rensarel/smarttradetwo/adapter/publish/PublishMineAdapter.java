/*
 * Lists the user's own published entries, each with an image, caption, a category label, a short
 * creation date and a collapsible edit panel. Paging goes through setDatas, which resets on page
 * 1. The open/closed state of each panel is stored on the GetMyCategory item itself, so it
 * survives view recycling. Taps on the row and the delete, edit and top buttons are reported to
 * one listener as a position plus a type code: 0 row, 1 delete, 2 edit, 3 top.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.publish.GetMyCategory;
import com.rensarel.smarttradetwo.myenum.EnumCategoryType;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.ArrayList;
import java.util.List;

public class PublishMineAdapter extends SimpleBaseAdapter<GetMyCategory> {
	
	public PublishMineAdapter(Context mContext, List<GetMyCategory> datas, OnItemClickListener listener) {
		super(mContext, datas);
		this.mListener = listener;
	}
	
	/**
	 * 增加数据
	 *
	 * @param datas
	 */
	public void setDatas(int page, List<GetMyCategory> datas) {
		// Creates the backing list if the base adapter was given null, so addAll below has a
		// target.
		if (this.datas == null) {
			this.datas = new ArrayList<>();
		}
		// Page 1 replaces what was shown; other pages append to it.
		if (page == 1) {
			this.datas.clear();
		}
		
		this.datas.addAll(datas);
		
		notifyDataSetChanged();
	}
	
	@Override
	public List<GetMyCategory> getDatas() {
		return datas;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_publish_mine, null);
			holder = new MyViewHolder();
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.iv_pic = (RoundCornerRectImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.imgbtn_arrow = (ImageButton) convertView.findViewById(R.id.imgbtn_arrow);
			holder.layout_edit = (RelativeLayout) convertView.findViewById(R.id.layout_edit);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		
		// Final so the arrow's click handler can flip this item's open flag.
		final GetMyCategory infoList = datas.get(position);
		
		if (TextUtils.isEmpty(infoList.getImgUrl())) {
			holder.iv_pic.setImageResource(R.mipmap.detail_default);
		} else {
			Glide.with(context).load(infoList.getImgUrl())
					.asBitmap()
					.placeholder(R.mipmap.detail_default)
					.into(holder.iv_pic);
		}
		
		holder.tv_name.setText(TextUtils.isEmpty(infoList.getCaption()) ? context.getString(R.string.no_available_data) : infoList.getCaption());
		
		// EnumCategoryType turns the numeric message type into the label shown.
		String type = EnumCategoryType.getValue(infoList.getCategoryMessageType());
		holder.tv_type.setText(type);
		
		// An empty creation time shows the no-date text instead of being formatted.
		holder.tv_date.setText(TextUtils.isEmpty(infoList.getCreatedOn()) ? context.getString(R.string.no_date) : TimeHelper.formatServerTimeShot(infoList.getCreatedOn()));
		
		// The edit panel and the arrow icon both follow isOpen, so they always agree after a
		// redraw.
		holder.layout_edit.setVisibility(infoList.isOpen() ? View.VISIBLE : View.GONE);
		
		holder.imgbtn_arrow.setImageResource(infoList.isOpen() ? R.mipmap.arrow_up : R.mipmap.arrow_down);
		
		// Each view sends its own type code with the position, so one callback tells them apart.
		setOnClickListener(holder.layout_item, position, 0);
		setOnClickListener(holder.tv_del, position, 1);
		setOnClickListener(holder.tv_edit, position, 2);
		setOnClickListener(holder.tv_top, position, 3);
		
		// Toggles the flag on the data, not the view, then redraws the whole list. A recycled row
		// therefore shows the state of the item it is bound to.
		holder.imgbtn_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoList.setOpen(!infoList.isOpen());
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Wraps one view's click so a null listener is ignored instead of being called.
	 */
	private void setOnClickListener(View view, final int position, final int type) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position, type);
				}
			}
		});
	}
	
	public class MyViewHolder {
		private RoundCornerRectImageView iv_pic;
		private TextView tv_name;
		private TextView tv_type;
		private TextView tv_date;
		private ImageButton imgbtn_arrow;
		private LinearLayout layout_item;
		private RelativeLayout layout_edit;
		
		private TextView tv_del;
		private TextView tv_edit;
		private TextView tv_top;
	}
	
	/**
	 * 定义列表选项单击事件的回调接口
	 */
	public interface OnItemClickListener {
		/**
		 * type is 0 for the row, 1 delete, 2 edit, 3 top, as set in getView.
		 */
		void onItemClick(int position,int type);
	}
	
	private OnItemClickListener mListener;
}
