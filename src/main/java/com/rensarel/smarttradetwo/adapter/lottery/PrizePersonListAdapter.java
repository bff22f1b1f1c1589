/*
 * Renders the winners list, one row per winning entry showing name, phone and number from a
 * PrizeListBean. The caller replaces the public mList and then refreshes, and a null list shows
 * nothing. Row views are recycled through a holder stored in the view's tag.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;

import java.util.List;

/**
 * 中奖名单--每个中奖号码一行：姓名、手机、号码
 */
public class PrizePersonListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Assigned directly by the caller. getCount treats null as zero rows.
	 */
	public List<LotteryUserSet.PrizeListBean> mList;

	public PrizePersonListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LotteryUserSet.PrizeListBean getItem(int position) {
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
			// Inflated without a parent, so the root layout parameters of item_prize_person_list
			// are not applied against the list.
			convertView = mInflater.inflate(R.layout.item_prize_person_list, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.phoneTv = (TextView) convertView.findViewById(R.id.phoneTv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			convertView.setTag(holder);
		} else {
			// The tag set on first inflation holds the three TextViews for reuse.
			holder = (ViewHolder) convertView.getTag();
		}
		LotteryUserSet.PrizeListBean modle = getItem(position);
		holder.nameTv.setText(modle.getName());
		holder.phoneTv.setText(modle.getPhone());
		// String.valueOf selects the CharSequence overload of setText. If getNumber returns an
		// int, passing it directly would be read as a string resource id.
		holder.numberTv.setText(String.valueOf(modle.getNumber()));
		return convertView;
	}

	private class ViewHolder {
		private TextView nameTv, phoneTv, numberTv;
	}

}
