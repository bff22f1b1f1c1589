/*
 * Lists users as selectable rows showing a display name, a mobile number and a marker image that
 * is visible only when the user's id appears in the chosen-id CustomList given to the constructor.
 * That collection must not be null and is only read here, so whoever edits it must refresh the
 * adapter. Incoming user lists go through getBeans, so null becomes an empty list, and rows are
 * recycled through a ViewHolder tag.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.UserBase;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class AdapterSetEpTravelPolicyApplovedMan extends BaseAdapter
{
	private Context mContext;
	private ArrayList<UserBase> list_UserBase;
	private CustomList list_UserBase_Id_Choosed= null;
	private LayoutInflater layoutInflater;

	public AdapterSetEpTravelPolicyApplovedMan(Context mContext, ArrayList<UserBase> list_UserBase, CustomList list_UserBase_Id_Choosed)
	{
		this.mContext = mContext;
		this.list_UserBase = getBeans(list_UserBase);
		// No null check here; getView calls contains on this collection for every row.
		this.list_UserBase_Id_Choosed = list_UserBase_Id_Choosed;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return this.list_UserBase.size();
	}

	@Override
	public UserBase getItem(int position)
	{
		return this.list_UserBase.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_travel_policy_apploved_man, null);
			viewHolder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
			viewHolder.ItemPhoneNum = (TextView) convertView.findViewById(R.id.ItemPhoneNum);
			viewHolder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// TextUtils.isEmpty treats null and "" alike, so a user whose full name is either of these
		// falls back to the nick name.
		String name = "";
		if (!TextUtils.isEmpty(getItem(position).getFullName())) {
			name = getItem(position).getFullName();
		} else {
			name = getItem(position).getNickName();
		}
		viewHolder.ItemName.setText(name);
		// A missing number is written as an empty string so that a recycled row does not keep the
		// previous user's phone.
		viewHolder.ItemPhoneNum.setText(TextUtils.isEmpty(getItem(position).getMobilePhone()) ? "" : getItem(position).getMobilePhone());

		// Membership is tested by user id, so the chosen collection must hold ids in the same form
		// that getUserId returns.
		if(list_UserBase_Id_Choosed.contains( this.list_UserBase.get(position).getUserId()))
		{
			viewHolder.ItemImage.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.ItemImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public static final class ViewHolder
	{
		public TextView ItemName;
		public TextView ItemPhoneNum;
		public ImageView ItemImage;
	}

	public void addListAndRefresh(ArrayList<UserBase> list_UserBase) {
		this.list_UserBase.addAll(getBeans(list_UserBase));
		this.notifyDataSetChanged();
	}

	public void setListAndRefresh(ArrayList<UserBase> list_UserBase) {
		this.list_UserBase = getBeans(list_UserBase);
		this.notifyDataSetChanged();
	}

	private ArrayList<UserBase> getBeans(ArrayList<UserBase> list_UserBase) {
		return (list_UserBase == null) ? new ArrayList<UserBase>() : list_UserBase;
	}

}
