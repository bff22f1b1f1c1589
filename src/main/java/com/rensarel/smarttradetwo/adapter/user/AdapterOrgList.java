/*
 * Shows one text row per organization, named with getOrgName, and greys out entries whose isHide
 * flag is set. The constructor stores the list as given, so it must not be null, because getCount
 * calls size on it directly. Rows are reused through a ViewHolder kept as the view's tag.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;

import java.util.ArrayList;

public class AdapterOrgList extends BaseAdapter {

	private ArrayList<EpBaseInfo> eps;
	private Context context;

	public AdapterOrgList(Context context, ArrayList<EpBaseInfo> eps) {
		this.context = context;
		this.eps = eps;
	}

	@Override
	public int getCount() {
		return eps.size();
	}

	@Override
	public EpBaseInfo getItem(int position) {
		return eps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_choose_my_company, null);

			viewHolder.userOrgTextView = (TextView) convertView.findViewById(R.id.tv_id_my_company);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a color, because a recycled row would otherwise keep the grey or black
		// of the row it showed before.
		if (eps.get(position).isHide()) {
			viewHolder.userOrgTextView.setTextColor(ContextCompat.getColor(context, R.color.grey));
		} else {
			viewHolder.userOrgTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
		}
		viewHolder.userOrgTextView.setText(eps.get(position).getOrgName());

		return convertView;
	}





	class ViewHolder {
		TextView userOrgTextView;
	}

}
