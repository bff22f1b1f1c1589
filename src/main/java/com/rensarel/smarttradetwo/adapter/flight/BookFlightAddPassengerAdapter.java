/*
 * Shows the passengers picked for a flight booking, one row per entry with the full name, a
 * document-type label, the document number and a delete icon. The adapter works directly on the
 * list it was given. Pressing delete removes the entry from that list and refreshes the rows, so
 * the caller sees the removal in its own list.
 */
package com.rensarel.smarttradetwo.adapter.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

public class BookFlightAddPassengerAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference and changed in place by the delete listener.
	 */
	private ArrayList<TravellerAndEpUser> list_TravellerAndEpUser;
	private LayoutInflater inflater;

	public BookFlightAddPassengerAdapter(Context mContext, ArrayList<TravellerAndEpUser> list_TravellerAndEpUser) {
		this.mContext = mContext;
		this.list_TravellerAndEpUser = list_TravellerAndEpUser;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list_TravellerAndEpUser.size();
	}

	@Override
	public TravellerAndEpUser getItem(int position) {
		return list_TravellerAndEpUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_traveler_del, null);
			holder = new ViewHolder();
			holder.txt_Name = ((TextView) convertView.findViewById(R.id.txt_Name));
			holder.txt_IDCard_type = ((TextView) convertView.findViewById(R.id.txt_IDCard_type));
			holder.txt_IDCard = ((TextView) convertView.findViewById(R.id.txt_IDCard));
			holder.imgbtn_del = ((ImageView) convertView.findViewById(R.id.imgbtn_del));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TravellerAndEpUser travellerAndEpUser = getItem(position);

		// toStrNotNull is applied before display to the name here and to the document number
		// below.
		holder.txt_Name.setText(StringHelper.toStrNotNull(travellerAndEpUser.getFullName()));

		// Type codes 0 to 4 each map to their own label; any other code, negative ones included,
		// shows the generic "other" label.
		if (travellerAndEpUser.getIdType() == 0) {
			holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_id_card));
		} else if (travellerAndEpUser.getIdType() == 1) {
			holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_passport));
		} else if (travellerAndEpUser.getIdType() == 2) {
			holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_officers));
		} else if (travellerAndEpUser.getIdType() == 3) {
			holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_soldier));
		} else if(travellerAndEpUser.getIdType() == 4){
			holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_mtp));
		} else {
			holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_other));
		}

		holder.txt_IDCard.setText(StringHelper.toStrNotNull(travellerAndEpUser.getIdCard()));

		// A new listener on every bind keeps a recycled delete icon tied to the current row's
		// position.
		holder.imgbtn_del.setOnClickListener(new MyOnClick(position));

		return convertView;
	}

	public class MyOnClick implements View.OnClickListener {
		/**
		 * The row position captured at bind time, used as the index to remove.
		 */
		int mypoi;

		public MyOnClick(int position) {
			this.mypoi = position;
		}

		@Override
		public void onClick(View v) {
			// 删除所在位置的Item项
			list_TravellerAndEpUser.remove(mypoi);

			// The refresh rebinds the visible rows, so each delete listener receives the shifted
			// positions.
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView txt_Name;
		TextView txt_IDCard_type;
		TextView txt_IDCard;
		ImageView imgbtn_del;
	}
}
