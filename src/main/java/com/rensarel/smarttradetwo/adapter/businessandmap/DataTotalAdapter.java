/*
 * Shows a list of DUserInfo entries, each row with a name, a fixed default avatar and a phone
 * number. Rows reuse views through a ViewHolder kept in the row's tag. The data list can be
 * replaced or appended to, and a null list is treated as empty, so getCount never sees null.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityDataTotal;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;

import java.util.ArrayList;

// 统计列表显示适配器
public class DataTotalAdapter extends BaseAdapter {

	private ArrayList<DUserInfo> list_DUserInfos = null;// 数据源
	private ActivityDataTotal mContext;
	/**
	 * Shared field reassigned on every getView call; it holds the holder of the row being bound.
	 */
	ViewHolder viewHolder = null;

	public DataTotalAdapter(ActivityDataTotal context, ArrayList<DUserInfo> list) {
		mContext = context;
		list_DUserInfos = getBeans(list);
	}

	@Override
	public int getCount() {
		return list_DUserInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return list_DUserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row to recycle, so one is inflated and its holder stored in
		// the tag; otherwise the holder is read back.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_total, null);

			viewHolder.tv_data_name = (TextView) convertView.findViewById(R.id.tv_data_name);
			viewHolder.img_data_head = (ImageView) convertView.findViewById(R.id.img_data_head);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DUserInfo mUserInfo = list_DUserInfos.get(position);

		// A null full name shows the placeholder "[未填写]" instead.
		viewHolder.tv_data_name.setText(mUserInfo.getFullName() == null ? "[未填写]" : mUserInfo.getFullName());
		viewHolder.img_data_head.setImageResource(R.mipmap.img_default_header);
		viewHolder.tv_phone.setText(mUserInfo.getMobilePhone());

		return convertView;
	}

	/**
	 * 获取当前集合
	 */
	public ArrayList<DUserInfo> getList() {
		// Returns the adapter's own list, so changes to it show after the next refresh.
		return list_DUserInfos;
	}

	/**
	 * 设置集合内容后并刷新
	 */
	public void setListAndRefresh(ArrayList<DUserInfo> list) {
		// The given list itself becomes the data source; null becomes a new empty list.
		list_DUserInfos = getBeans(list);
		notifyDataSetChanged();
	}

	/**
	 * 追加内容后刷新
	 */
	public void addListAndRefresh(ArrayList<DUserInfo> array) {
		// A null array adds nothing, since getBeans turns it into an empty list.
		list_DUserInfos.addAll(getBeans(array));
		notifyDataSetChanged();
	}

	/**
	 * 为空时返回新的空集合
	 */
	private ArrayList<DUserInfo> getBeans(ArrayList<DUserInfo> beans) {
		return beans == null ? new ArrayList<DUserInfo>() : beans;
	}

	static final class ViewHolder {
		ImageView img_data_head;// 头像
		TextView tv_data_name;// 姓名
		TextView tv_phone;// 电话
	}
}
