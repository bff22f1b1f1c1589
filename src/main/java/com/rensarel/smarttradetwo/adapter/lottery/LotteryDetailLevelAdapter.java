/*
 * Shows one row per prize level in a list view, with the level name and a count formatted through
 * a string resource. The caller assigns mList directly and then calls notifyDataSetChanged. While
 * mList is null the list shows no rows.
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
 * 抽奖详情--奖项等级列表适配器
 */
public class LotteryDetailLevelAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Public and set by the caller. getCount treats null as empty, so getItem and getView run only
	 * after a list has been assigned.
	 */
	public List<LotteryLevelInfo> mList;

	public LotteryDetailLevelAdapter(Context context) {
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
			// Inflated with a null parent, so the layout parameters on the item layout's root are
			// not resolved against the list.
			convertView = mInflater.inflate(R.layout.item_lottery_detail_level, null);
			holder = new ViewHolder();
			holder.levelNameTv = (TextView) convertView.findViewById(R.id.levelNameTv);
			holder.levelNumTv = (TextView) convertView.findViewById(R.id.levelNumTv);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder it was tagged with on first inflation, so
			// findViewById runs once per row view, not once per bind.
			holder = (ViewHolder) convertView.getTag();
		}
		LotteryLevelInfo modle = getItem(position);
		holder.levelNameTv.setText(modle.getName());
		// The level's num is the format argument of lottery_level_num.
		holder.levelNumTv.setText(mContext.getString(R.string.lottery_level_num, modle.getNum()));
		return convertView;
	}

	private class ViewHolder {
		private TextView levelNameTv, levelNumTv;
	}

}
