/*
 * Lists the user's winnings per prize level, each row showing the level name and the win total
 * through a format string. It uses the same row layout and view ids as the level-detail list. The
 * caller fills mList and refreshes, and a null list shows no rows.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserLevelInfo;

import java.util.List;

/**
 * 我的中奖号码--按奖项列出中奖个数
 */
public class MyPrizeNumberAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Public and assigned by the caller. getCount returns 0 while it is null.
	 */
	public List<LotteryUserLevelInfo> mList;

	public MyPrizeNumberAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LotteryUserLevelInfo getItem(int position) {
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
			// This is the level-detail row layout, but here levelNumTv holds the user's win total
			// instead of the level's count.
			convertView = mInflater.inflate(R.layout.item_lottery_detail_level, null);
			holder = new ViewHolder();
			holder.levelNameTv = (TextView) convertView.findViewById(R.id.levelNameTv);
			holder.levelNumTv = (TextView) convertView.findViewById(R.id.levelNumTv);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored in the tag, so the two TextViews are looked up
			// only when a row is first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		LotteryUserLevelInfo modle = getItem(position);
		holder.levelNameTv.setText(modle.getName());
		// getWinTotal is passed as the format argument of how_many.
		holder.levelNumTv.setText(mContext.getString(R.string.how_many, modle.getWinTotal()));
		return convertView;
	}

	private class ViewHolder {
		private TextView levelNameTv, levelNumTv;
	}

}
