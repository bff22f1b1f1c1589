/*
 * Shows growth-record entries as list rows, each binding an entry's caption, creation time and
 * grade value; a null list counts as zero rows. Rows are inflated once and then reused through a
 * holder kept in the view's tag. The refresh methods replace or extend the backing list, turning
 * null into an empty list through getBeans, and then notify the list view to redraw.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.MemberGradeDetail;

import java.util.ArrayList;

public class AdapterGrowthRecordList extends BaseAdapter {

	private Context mContext;
	private ArrayList<MemberGradeDetail> list_MemberGradeDetail;
	private LayoutInflater layoutInflater;

	public AdapterGrowthRecordList(Context mContext,
			ArrayList<MemberGradeDetail> list_MemberGradeDetail) {
		this.mContext = mContext;
		this.list_MemberGradeDetail = list_MemberGradeDetail;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list_MemberGradeDetail == null ? 0 : list_MemberGradeDetail.size();
	}

	@Override
	public MemberGradeDetail getItem(int position) {
		return list_MemberGradeDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_growth_record,
					null);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_grow_record_content);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_grow_record_time);
			viewHolder.tv_value = (TextView) convertView
					.findViewById(R.id.tv_grow_record_value);
			viewHolder.view = convertView
					.findViewById(R.id.line_vercital_blue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MemberGradeDetail memberGradeDetail=getItem(position);
		// The value gets a leading plus sign and a fixed suffix, so a grade value of 15 shows as
		// +15 followed by that suffix.
		viewHolder.tv_value.setText("+"+memberGradeDetail.getGradeValue()+"成长值");
		viewHolder.tv_content.setText(memberGradeDetail.getCaption());
		viewHolder.tv_time.setText(memberGradeDetail.getCreatedOn());
		return convertView;
	}

	public ArrayList<MemberGradeDetail> getList() {
		// Returns the live backing list, not a copy.
		return list_MemberGradeDetail;
	}

	/**
	 * Appends in place, after swapping a null current list for a new one. Because the list is held
	 * by reference, a list the caller passed in earlier grows too, and a null argument appends
	 * nothing.
	 */
	public void addListAndRefresh(
			ArrayList<MemberGradeDetail> list_MemberGradeDetail) {
		this.list_MemberGradeDetail = getBeans(this.list_MemberGradeDetail);
		this.list_MemberGradeDetail.addAll(getBeans(list_MemberGradeDetail));
		notifyDataSetChanged();
	}

	public void setListAndRefresh(
			ArrayList<MemberGradeDetail> list_MemberGradeDetail) {
		this.list_MemberGradeDetail = getBeans(list_MemberGradeDetail);
		notifyDataSetChanged();
	}

	private ArrayList<MemberGradeDetail> getBeans(
			ArrayList<MemberGradeDetail> list) {
		return list == null ? new ArrayList<MemberGradeDetail>() : list;
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_time;
		TextView tv_value;
		View view;
	}
}
