/*
 * Alphabetical area list in which each row shows an area name, with a header holding its sort
 * letters on the first row of each letter group. A section number is the char code of an entry's
 * first sort letter, and getView shows the header only when the row's position equals the first
 * position holding that code. setListAndRefresh drops entries with empty sort letters, because
 * both SectionIndexer methods read character 0.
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
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

public class AreaListAdapter extends BaseAdapter implements SectionIndexer{
	private Context mContext;
	private ArrayList<UAreaInfo> list_UAreaInfo = null;
	private LayoutInflater inflater;
	public AreaListAdapter(Context mContext,ArrayList<UAreaInfo> list_UAreaInfo) {
		this.mContext = mContext;
		// Kept unfiltered, so the caller must leave out entries with empty sort letters; only
		// setListAndRefresh removes them.
		this.list_UAreaInfo = list_UAreaInfo;
		
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return list_UAreaInfo == null ? 0 : list_UAreaInfo.size();
	}
	
	@Override
	public UAreaInfo getItem(int position) {
		return list_UAreaInfo == null ? null : list_UAreaInfo.get(position);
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

		// Example: sort letters A, A, B, B give sections 65, 65, 66, 66; getPositionForSection(66)
		// returns 2, so the header shows on row 2 but not on row 3.
		if(position == getPositionForSection(section)){
			viewHolder.letter.setVisibility(View.VISIBLE);
			viewHolder.letter.setText(getItem(position).getSortLetters());
		}else{
			viewHolder.letter.setVisibility(View.GONE);
		}  
		String CityName = this.getItem(position).getAreaName();
		viewHolder.name.setText(CityName);
		
		return view;
	}
	
	@Override
	public Object[] getSections() {
		// Sections here are bare char codes with no label objects, so no array is supplied.
		return null;
	}
	
	public static class ViewHolder{
		TextView letter;
		TextView name;
	}
	
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list_UAreaInfo.get(i).getSortLetters();
			// The letter is upper-cased here but not in getSectionForPosition, so the two match
			// only for sort letters that start upper case; otherwise -1 comes back and no header
			// is shown.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list_UAreaInfo.get(position).getSortLetters().charAt(0);
	}
	
	public void setListAndRefresh(ArrayList<UAreaInfo> list){
		this.list_UAreaInfo = list;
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
