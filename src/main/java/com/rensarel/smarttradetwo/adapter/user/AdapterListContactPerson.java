/*
 * Feeds a list view with one row per department user, showing the full name and mobile phone.
 * Every list the adapter takes in, from the constructor or either refresh method, goes through
 * getBeans, so the backing list is never null and a missing list just shows zero rows. getView
 * recycles rows by keeping their two text views in a ViewHolder stored as the row's tag.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;

import java.util.ArrayList;

public class AdapterListContactPerson extends BaseAdapter {

	private ArrayList<DepartmentUser> departmentUser;
	private Context mContext;
	private LayoutInflater inflater;

	public AdapterListContactPerson(Context mContext,ArrayList<DepartmentUser> departmentUser) {
		this.mContext = mContext;
		// A null argument becomes a new empty list, so getCount returns 0 instead of failing.
		this.departmentUser = getBeans(departmentUser);
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return departmentUser.size();
	}

	@Override
	public DepartmentUser getItem(int arg0) {
		return departmentUser.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row is inflated without a parent, so layout_ attributes on the item layout's
			// root element are ignored.
			convertView = inflater.inflate(R.layout.item_list_contact_person, null);
			viewHolder.tv_contact_person_name = (TextView) convertView.findViewById(R.id.tv_contact_person_name);
			viewHolder.tv_contact_person_tel = (TextView) convertView.findViewById(R.id.tv_contact_person_tel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(departmentUser != null){
			// A null or empty name still sets an empty string, because a recycled row would
			// otherwise keep the previous user's text; the phone field below follows the same
			// rule.
			if(departmentUser.get(position).getFullName() != null && !departmentUser.get(position).getFullName().equals("")){
				viewHolder.tv_contact_person_name.setText(departmentUser.get(position)
						.getFullName());
			}else{
				viewHolder.tv_contact_person_name.setText("");
			}
			if(departmentUser.get(position).getMobilePhone() != null && !departmentUser.get(position).getMobilePhone().equals("")){
				viewHolder.tv_contact_person_tel.setText(departmentUser.get(position)
						.getMobilePhone());
			}else{
				viewHolder.tv_contact_person_tel.setText("");
			}
			
		}else{
			viewHolder.tv_contact_person_name.setText("");
			viewHolder.tv_contact_person_tel.setText("");
		}
		return convertView;
	}
	private class ViewHolder {
		TextView tv_contact_person_name;
		TextView tv_contact_person_tel;
	}
	
	
	public ArrayList<DepartmentUser> getList() {
		// Returns the adapter's own list, not a copy, so edits made through it change what is
		// shown once the adapter is refreshed.
		return departmentUser;
	}

	public void addListAndRefresh(ArrayList<DepartmentUser> departmentUser) {
		this.departmentUser.addAll(getBeans(departmentUser));
		this.notifyDataSetChanged();
	}

	public void setListAndRefresh(ArrayList<DepartmentUser> departmentUser) {
		this.departmentUser = getBeans(departmentUser);
		this.notifyDataSetChanged();
	}

	private ArrayList<DepartmentUser> getBeans(ArrayList<DepartmentUser> departmentUser) {
		return (departmentUser == null) ? new ArrayList<DepartmentUser>() : departmentUser;
	}

}
