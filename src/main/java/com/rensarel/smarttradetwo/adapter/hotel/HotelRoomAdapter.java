/*
 * Supplies ten fixed rows numbered 1 to 10, each freshly inflated from adapter_room with its
 * number written into the room_id text view.
 */
package com.rensarel.smarttradetwo.adapter.hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;
import java.util.List;

public class HotelRoomAdapter extends BaseAdapter{
	private Context mContext;
	private List<Integer> rooms;
	private TextView roomId;
	
	public HotelRoomAdapter(Context mContext) {
		this.mContext = mContext;
		// rooms has no initializer, so this branch always runs and the loop fills it with 1
		// through 10.
		if (rooms == null) {
			rooms = new ArrayList<Integer>();
		}
		for (int i = 0; i < 10; i++) {
			rooms.add((i+1));
		}
	}
	
	@Override
	public int getCount() {
		// Fixed at 10, matching the ten numbers added in the constructor.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_room, null);
		roomId = (TextView) view.findViewById(R.id.room_id);
		roomId.setText(""+String.valueOf(rooms.get(position)));
		return view;
	}

}
