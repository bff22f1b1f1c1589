/*
 * Lists the prize levels of an interval lottery, one row per LotteryLevelInfo, with the level
 * name, the real winner count and the win chance as a percentage. Callers assign the public mList
 * directly and then call notifyDataSetChanged, because the adapter keeps no copy of its own.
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
import com.rensarel.smarttradetwo.utils.DoubelHelper;

import java.util.List;

/**
 * 区间抽奖--奖项列表适配器
 */
public class PrizeListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	public List<LotteryLevelInfo> mList;

	public PrizeListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be attached before any data arrives.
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
			// Inflating with a null root ignores the layout params of the item layout's root view.
			convertView = mInflater.inflate(R.layout.item_prize_list, null);
			holder = new ViewHolder();
			holder.levelNameTv = (TextView) convertView.findViewById(R.id.levelNameTv);
			holder.prizeTotalTv = (TextView) convertView.findViewById(R.id.prizeTotalTv);
			holder.prizeChanceTv = (TextView) convertView.findViewById(R.id.prizeChanceTv);
			holder.dividerView = convertView.findViewById(R.id.dividerView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LotteryLevelInfo modle = getItem(position);
		holder.levelNameTv.setText(modle.getName());
		holder.prizeTotalTv.setText(mContext.getString(R.string.lottery_prize_person_count) + "\t"
				+ modle.getRealWinnerCount() + mContext.getString(R.string.person));
		// winPercent is read as a double and multiplied by 100, so a fraction of 0.25 becomes 25.0
		// before DoubelHelper formats it and the percentage string is added.
		holder.prizeChanceTv.setText(mContext.getString(R.string.lottery_prize_real_chance) + "\t"
				+ DoubelHelper.getStringByObject("" + Double.valueOf(modle.getWinPercent()) * 100) + mContext.getString(R.string.percentage));
		// The divider is hidden on the final row only, so with 4 levels only position 3 hides it.
		holder.dividerView.setVisibility(position + 1 == mList.size() ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private class ViewHolder {
		private TextView levelNameTv, prizeTotalTv, prizeChanceTv;
		private View dividerView;
	}

}
