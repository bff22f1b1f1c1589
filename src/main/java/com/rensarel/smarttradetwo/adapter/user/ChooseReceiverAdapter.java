/*
 * Binds address rows showing linkman, telephone and address, and marks the default address by
 * appending the default_bracket string and coloring its tail red. The parent CommonAdapterUtil
 * creates the rows and calls fillData for each position.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class ChooseReceiverAdapter extends CommonAdapterUtil<EpAddress> {

	public ChooseReceiverAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void fillData(ViewHolderUtil holder, int position) {
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_phone = holder.getView(R.id.tv_phone);
		TextView tv_address = holder.getView(R.id.tv_address);
		EpAddress address = getItem(position);
		tv_name.setText(address.getLinkman());
		tv_phone.setText(address.getTelephone());
		if(address.isDefault()) {
			String addressStr = address.getAddress() + mContext.getString(R.string.default_bracket);
			SpannableStringBuilder style = new SpannableStringBuilder(addressStr);
			// The red span always covers the last four characters: a 10-character address plus a
			// 4-character suffix colors indices 10 to 14, so it matches the suffix only when that
			// string is four characters long.
			style.setSpan(new ForegroundColorSpan(Color.RED), addressStr.length() - 4, addressStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_address.setText(style);
		}else {
			tv_address.setText(address.getAddress());
		}
	}
}
