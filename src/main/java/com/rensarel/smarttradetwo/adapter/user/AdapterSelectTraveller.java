/*
 * Single-choice traveller list in which each row shows a name, phone number and check image, and
 * the parent CommonAdapterUtil calls fillData to bind each position. The adapter is itself the
 * click listener of every check image, and it learns which row was tapped from the position stored
 * in the image's tag.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

public class AdapterSelectTraveller extends CommonAdapterUtil<TravellerAndEpUser> implements View.OnClickListener {

	/**
	 * -1 means nothing has been chosen, and getCheckedPos returns it until a check image is
	 * tapped.
	 */
	private int checkedPos = -1;

	public AdapterSelectTraveller(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void fillData(ViewHolderUtil holder, int position) {
		CheckableImageView img_check = holder.getView(R.id.img_check);
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_phone = holder.getView(R.id.tv_phone);
		TravellerAndEpUser info = getItem(position);
		tv_name.setText(info.getFullName());
		tv_phone.setText(info.getPhone());
		img_check.setChecked(position == checkedPos);
		// Reset on every bind because a recycled image view moves to a new position.
		img_check.setTag(position);
		img_check.setOnClickListener(this);
	}

	public int getCheckedPos() {
		return checkedPos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_check:
				int pos = (Integer) v.getTag();
				// Tapping the row that is already checked changes nothing, so a choice can be
				// moved but not cleared; a new choice redraws the list so the old row's image
				// unchecks.
				if (checkedPos != pos) {
					checkedPos = pos;
					this.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}
}
