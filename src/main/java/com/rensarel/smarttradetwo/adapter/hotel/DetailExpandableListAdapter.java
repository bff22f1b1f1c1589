/*
 * Feeds an expandable list in which each group row is a UhotelRoom and its children are that
 * room's RatePlan entries. Group rows reuse recycled views through a RoomViewHolder stored in the
 * view's tag and load the room image with Glide. Child rows are inflated anew on every call and
 * show a plan's name, average rate and, when present, a prepay or guarantee label. Counts are read
 * from the list on each call, so the room list and every room's rate plan list must be non-null.
 * Callers swap the data through refreshAdapter, which triggers a redraw.
 */
package com.rensarel.smarttradetwo.adapter.hotel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.hotel.RatePlan;
import com.rensarel.smarttradetwo.bean.hotel.UhotelRoom;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Kept by reference, not copied, so the caller's later changes to this list show up on the
	 * next redraw.
	 */
	List<UhotelRoom> roomList;

	public DetailExpandableListAdapter(Context mContext, List<UhotelRoom> roomList) {
		this.mContext = mContext;
		this.roomList = roomList;
	}
	
	/**
	 * Replaces the whole room list and notifies observers, so the list view asks again for counts
	 * and rebinds its visible rows.
	 */
	public void refreshAdapter(List<UhotelRoom> roomList){
		this.roomList = roomList;
		notifyDataSetChanged();
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);

	}

	@Override
	public int getGroupCount() {
		return roomList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per rate plan: a room with 3 plans shows 3 child rows when expanded.
		return roomList.get(groupPosition).getRatePlans().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return roomList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return roomList.get(groupPosition).getRatePlans().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so a room's id changes if rooms are inserted before it or
		// reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	/**
	 * Shared across calls and overwritten by every getGroupView, so it only refers to the row
	 * being bound during that call.
	 */
	RoomViewHolder rvh;
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		System.out.println("---groupPosition"+groupPosition);
		// With no recycled row, the layout is inflated and its views are looked up once and cached
		// in the tag. Otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotel_detail_room, null);
			rvh = new RoomViewHolder();
			rvh.roomNameTv = (TextView) convertView.findViewById(R.id.roomNameTv);
			rvh.bedDisTv = (TextView) convertView.findViewById(R.id.bedDisTv);
			rvh.roomSizeTv = (TextView) convertView.findViewById(R.id.roomSizeTv);
			rvh.priceTv = (TextView) convertView.findViewById(R.id.tv_hotel_price);
			rvh.ivHotelHead = (ImageView) convertView.findViewById(R.id.iv_hotel_head);
			
			convertView.setTag(rvh);
		} else {
			rvh = (RoomViewHolder) convertView.getTag();
		}
		System.out.println("---roomList.size"+roomList.size());
		UhotelRoom ur = roomList.get(groupPosition);
		if (rvh != null) {
			rvh.roomNameTv.setText(ur.getName());
			rvh.bedDisTv.setText(ur.getBedType());
			// Shows the room's low price between a ¥ prefix and a 起 suffix, using the value's
			// String.valueOf form unchanged.
			rvh.priceTv.setText("¥" + String.valueOf(ur.getLowPrice()) + "起");
			rvh.roomSizeTv.setText(ur.getArea());
			// Glide loads the image asynchronously into this image view, so a recycled row ends up
			// with the current room's picture.
			Glide.with(mContext).load(ur.getImageUrl()).into(rvh.ivHotelHead);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		System.out.println("---groupPosition"+groupPosition+"---childPosition"+childPosition);
		// This method does not recycle rows. It inflates a new room_rate_plan view on every call
		// and ignores convertView.
		ArrayList<RatePlan> ratePlanList = roomList.get(groupPosition).getRatePlans();
		
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.room_rate_plan, null);
		TextView rateplanTv = (TextView) view.findViewById(R.id.rateplanTv);
		TextView priceTv = (TextView) view.findViewById(R.id.tv_hotel_price);
		View bookRuleRL = view.findViewById(R.id.bookRuleRl);
		TextView bookRuleTv = (TextView) view.findViewById(R.id.bookRuleTv);
		RatePlan ratePlan = ratePlanList.get(childPosition);
		rateplanTv.setText(ratePlan.getRatePlanName());
		priceTv.setText("¥"+String.valueOf(ratePlan.getAverageRate()));
		
		
		String prepay = ratePlan.getPrepayRuleIds();
		String guarant = ratePlan.getGuaranteeRuleIds();
		Log.d("prepay/guarant", prepay + "/"+guarant);
		// Prepay takes precedence. When both rule id strings are non-empty, only the prepay label
		// 预付 shows. When neither is, the rule view keeps whatever visibility the layout gives it.
		if(!StringHelper.isEmpty(prepay)){
			bookRuleRL.setVisibility(View.VISIBLE);
			bookRuleTv.setText("预付");
		}else if(!StringHelper.isEmpty(guarant)){
			bookRuleRL.setVisibility(View.VISIBLE);
			bookRuleTv.setText("担保");
		}
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}
	
	/**
	 * Caches a group row's child views so findViewById runs only when a row is first inflated.
	 */
	class RoomViewHolder {
		ImageView ivHotelHead;
		TextView roomNameTv;
		TextView bedDisTv;
		TextView priceTv;
		TextView roomSizeTv;
	}

}
