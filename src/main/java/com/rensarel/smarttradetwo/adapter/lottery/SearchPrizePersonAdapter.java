/*
 * Lists lottery winners as LotteryUserSet rows, each with the winner's name and phone and a block
 * built at bind time with one view per level won. A tap on a level view reports the row position
 * and that level's index to the OnItemClickListener given to the constructor. The host can then
 * open the chosen level.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LitterUserInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;

import java.util.List;

/**
 * 区间抽奖--查询中奖人适配器
 */
public class SearchPrizePersonAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	public List<LotteryUserSet> mList;

	/**
	 * Called without a null check from every level view, so it must be non-null whenever any
	 * winner has levels.
	 */
	private OnItemClickListener mListener;

	public SearchPrizePersonAdapter(Context context, OnItemClickListener listener) {
		mContext = context;
		mListener = listener;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LotteryUserSet getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_prize_person, null);
			holder = new ViewHolder();
			holder.nameAndPhoneTv = (TextView) convertView.findViewById(R.id.nameAndPhoneTv);
			holder.prizeDetailLlyt = (LinearLayout) convertView.findViewById(R.id.prizeDetailLlyt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LotteryUserSet modle = getItem(position);
		LitterUserInfo userInfo = modle.getUserinfo();
		if (userInfo != null) {
			// The name and phone are shown as "name(phone)".
			holder.nameAndPhoneTv.setText(userInfo.getFullName() + "(" + userInfo.getMobilePhone() + ")");
		}

		if (modle.getUserWinLevel() != null && !modle.getUserWinLevel().isEmpty()) {
			// A recycled row's layout still holds the level views of its previous winner, so they
			// are removed before new ones are added.
			holder.prizeDetailLlyt.removeAllViews();
			holder.prizeDetailLlyt.setVisibility(View.VISIBLE);
			//倒序添加中奖等级
			for (int i = modle.getUserWinLevel().size() - 1; i >= 0; i--) {
				// Levels are added from last to first, so the top view is the highest index. With
				// 3 levels, the first view shown reports levelIndex 2.
				View view = mInflater.inflate(R.layout.include_search_prize_person_level, null);
				TextView levelNameTv = (TextView) view.findViewById(R.id.levelNameTv);
				TextView numberTv = (TextView) view.findViewById(R.id.numTv);
				levelNameTv.setText(modle.getUserWinLevel().get(i).getName());
				numberTv.setText("" + modle.getUserWinLevel().get(i).getWinTotal());
				// A final copy is needed so the anonymous listener captures this loop iteration's
				// index and not a changing variable.
				final int index = i;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mListener.onItemClick(position, index);
					}
				});
				holder.prizeDetailLlyt.addView(view);
			}
		}else{
			// Winners with no levels hide the block, so a recycled row does not show the previous
			// winner's levels.
			holder.prizeDetailLlyt.setVisibility(View.GONE);
		}

		return convertView;
	}

	public interface OnItemClickListener {
		/**
		 * levelIndex indexes getUserWinLevel() of the item at position, not the order in which the
		 * views appear on screen.
		 */
		void onItemClick(int position, int levelIndex);
	}

	private class ViewHolder {
		private TextView nameAndPhoneTv;
		private LinearLayout prizeDetailLlyt;
	}

}
