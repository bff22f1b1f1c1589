/*
 * Shows industries as rows of a name and a marker image, with the marker visible only when the
 * industry's id is in the chosen-id CustomList given to the constructor. The adapter only reads
 * that collection, so code that changes it must call notifyDataSetChanged for the markers to
 * update. Lists passed in go through getBeans, so null becomes an empty list and shows no rows.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.member.EpindustryInfo;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class AdapterServiceObjectIndustry extends BaseAdapter
{
	private Context mContext;
	private ArrayList<EpindustryInfo> list_EpIndustry;
	private CustomList list_EpIndustry_Id_Choosed= null;
	private LayoutInflater layoutInflater;

	public AdapterServiceObjectIndustry(Context mContext, ArrayList<EpindustryInfo> list_EpIndustry, CustomList list_EpIndustry_Id_Choosed)
	{
		this.mContext = mContext;
		this.list_EpIndustry = getBeans(list_EpIndustry);
		// Stored without a null check; getView calls contains on it for every row, so it must not
		// be null.
		this.list_EpIndustry_Id_Choosed = list_EpIndustry_Id_Choosed;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return this.list_EpIndustry.size();
	}

	@Override
	public EpindustryInfo getItem(int position)
	{
		return this.list_EpIndustry.get(position);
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
			convertView = layoutInflater.inflate(R.layout.item_spinner, null);
			viewHolder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
			viewHolder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.ItemName.setText(getItem(position).getName());
		
		if(list_EpIndustry_Id_Choosed.contains( this.list_EpIndustry.get(position).getIndustryId()))
		{
			viewHolder.ItemImage.setVisibility(View.VISIBLE);
		}
		else
		{
			// The marker is hidden explicitly so that a recycled row that showed a chosen industry
			// does not keep its marker.
			viewHolder.ItemImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public static final class ViewHolder
	{
		public TextView ItemName;
		public ImageView ItemImage;
	}

	public void addListAndRefresh(ArrayList<EpindustryInfo> list_EpIndustry) {
		// Appends to the current list; the incoming list object itself is not kept.
		this.list_EpIndustry.addAll(getBeans(list_EpIndustry));
		this.notifyDataSetChanged();
	}

	public void setListAndRefresh(ArrayList<EpindustryInfo> list_EpIndustry) {
		// Replaces the list with the caller's own instance, so later changes to that list show on
		// the next refresh.
		this.list_EpIndustry = getBeans(list_EpIndustry);
		this.notifyDataSetChanged();
	}

	private ArrayList<EpindustryInfo> getBeans(ArrayList<EpindustryInfo> list_EpIndustry) {
		return (list_EpIndustry == null) ? new ArrayList<EpindustryInfo>() : list_EpIndustry;
	}

}
