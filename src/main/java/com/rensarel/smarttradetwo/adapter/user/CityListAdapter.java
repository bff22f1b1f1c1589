/*
 * Alphabetical city list in which each row shows a city name, with a sort-letter header on the
 * first row of each letter group. Sections are the char code of an entry's first sort letter, and
 * getView shows the header when the row's position equals the first position whose upper-cased
 * first letter has that code. setListAndRefresh removes entries with empty sort letters from the
 * caller's own list, since both index methods read character 0.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter implements SectionIndexer{
	private Context mContext;
	private ArrayList<City> list_City = null;
	private LayoutInflater inflater;
	public CityListAdapter(Context mContext,ArrayList<City> list_City) {
		this.mContext = mContext;
		// Kept unfiltered, so the caller must leave out entries with empty sort letters; only
		// setListAndRefresh removes them.
		this.list_City = list_City;
		
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return list_City == null ? 0 : list_City.size();
	}
	
	@Override
	public City getItem(int position) {
		return list_City == null ? null : list_City.get(position);
	}
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_city_listview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.letter = (TextView) view.findViewById(R.id.tv_item_city_listview_letter);
			viewHolder.name = (TextView) view.findViewById(R.id.tv_item_city_listview_name);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		int section = getSectionForPosition(position);

		// Visibility is set on both branches because a recycled row may still carry a header from
		// the row it showed before.
		if(position == getPositionForSection(section)){
			viewHolder.letter.setVisibility(View.VISIBLE);
			viewHolder.letter.setText(getItem(position).getSortLetters());
		}else{
			viewHolder.letter.setVisibility(View.GONE);
		}  
		String CityName = this.getItem(position).getCityName();
		viewHolder.name.setText(CityName);
		
		return view;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	public static class ViewHolder{
		TextView letter;
		TextView name;
	}
	
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list_City.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			// Returns -1 when no entry matches. For example, sort letters starting with "b" give
			// section 98, which never equals the upper-cased 66, so no header is drawn.
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list_City.get(position).getSortLetters().charAt(0);
	}
	
	public void setListAndRefresh(ArrayList<City> list){
		this.list_City = list;
		for(int a = 0;a<list.size();a++){
			if(StringHelper.isEmpty(list.get(a).getSortLetters())){
				list.remove(list.get(a));
				// stay on this index, the next element has moved into it
				a--;
			}
		}
		this.notifyDataSetChanged();
	}
	
}
