/*
 * Lists each lottery level with its name and winner count, plus the first winning number drawn for
 * that level. As in the other list adapters here, callers set the public mList and then call
 * notifyDataSetChanged.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;

import java.util.List;

/**
 * 区间抽奖--中奖人员详情适配器
 */
public class PrizePersonDetailAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	public List<LotteryLevelInfo> mList;

	public PrizePersonDetailAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LotteryLevelInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_prize_person_detail, null);
			holder = new ViewHolder();
			holder.levelAndTotalTv = (TextView) convertView.findViewById(R.id.levelAndTotalTv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			holder.dividerView = convertView.findViewById(R.id.dividerView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LotteryLevelInfo modle = getItem(position);
		// The level name is followed by the count, wrapped between the brackets0 and brackets1
		// strings with the a string after the number.
		holder.levelAndTotalTv.setText(modle.getName() + mContext.getString(R.string.brackets0) +
				modle.getNum() + mContext.getString(R.string.a) + mContext.getString(R.string.brackets1));
		// Only the first number is shown. When there are more, the ellipsis string follows it; a
		// single number gets a trailing tab. A null or empty list clears the text so that a
		// recycled row shows nothing stale.
		if (modle.getLotteryNum() != null && !modle.getLotteryNum().isEmpty()) {
			holder.numberTv.setText(modle.getLotteryNum().size() > 1 ? modle.getLotteryNum().get(0)
					+ mContext.getString(R.string.ellipsis) : modle.getLotteryNum().get(0) + "\t");
		}else{
			holder.numberTv.setText("");
		}
		// For valid positions this is the same as being the last row, so the final row has no
		// divider.
		holder.dividerView.setVisibility(position + 1 >= mList.size() ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private class ViewHolder {
		private TextView levelAndTotalTv, numberTv;
		private View dividerView;
	}

}
