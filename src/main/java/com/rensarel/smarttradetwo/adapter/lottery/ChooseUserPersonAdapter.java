/*
 * Lists candidate users for a lottery, each row with an avatar, name, phone and a selection icon.
 * Selection state lives in each LotteryUserSet. Tapping a row flips that item's flag and redraws
 * the list. Callers read the choices back through getList. Rows reuse views through the ViewHolder
 * stored as the row's tag.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LitterUserInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置次数 - 选者人员
 */
public class ChooseUserPersonAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Stays null until setList, addAll or getList supplies or creates a list.
	 */
	private List<LotteryUserSet> mList;

	public ChooseUserPersonAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null or empty list is ignored and the current data is kept. Otherwise a different previous
	 * list object is emptied, and then the caller's list itself becomes the backing list.
	 */
	public void setList(List<LotteryUserSet> list) {
		if (list != null && !list.isEmpty()) {
			if (mList != null && mList != list) {
				mList.clear();
			}
			this.mList = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the current list, creating an empty one first when none exists yet.
	 */
	public void addAll(List<LotteryUserSet> list) {
		if (list != null && !list.isEmpty()) {
			if (mList == null) {
				mList = new ArrayList<LotteryUserSet>();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<LotteryUserSet> getList() {
		// Creates and keeps an empty list on first use, so callers never receive null.
		return mList != null ? mList : (mList = new ArrayList<LotteryUserSet>());
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LotteryUserSet getItem(int position) {
		// Assumes a non-null list. getCount returns 0 when it is null, so rows are not requested
		// then.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent. The holder is built only here and reused from the tag
			// afterwards.
			convertView = mInflater.inflate(R.layout.item_set_lottery_term, null);
			holder = new ViewHolder();
			holder.itemLlyt = (LinearLayout) convertView.findViewById(R.id.itemLlyt);
			holder.picIv = (RoundCornerRectImageView) convertView.findViewById(R.id.picIv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.phoneTv = (TextView) convertView.findViewById(R.id.phoneTv);
			holder.selectIv = (ImageView) convertView.findViewById(R.id.selectIv);
			holder.view_line = convertView.findViewById(R.id.view_line);
			// The input area is hidden once per inflated view, and nothing in this adapter shows
			// it again.
			convertView.findViewById(R.id.etLlyt).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LotteryUserSet modle = getItem(position);
		final LitterUserInfo userInfo = modle.getUserinfo();
		// An empty face URL uses the default avatar directly. A non-empty one loads through Glide
		// with a placeholder.
		if (!TextUtils.isEmpty(userInfo.getUserFace()))
			Glide.with(mContext).load(userInfo.getUserFace()).asBitmap().placeholder(R.mipmap.img_team_default_user).into(holder.picIv);
		else
			holder.picIv.setImageResource(R.mipmap.em_default_avatar);
		holder.nameTv.setText(TextUtils.isEmpty(userInfo.getFullName()) ? "" : userInfo.getFullName());
		holder.phoneTv.setText(TextUtils.isEmpty(userInfo.getMobilePhone()) ? "" : userInfo.getMobilePhone());
		holder.selectIv.setVisibility(View.VISIBLE);
		holder.selectIv.setImageResource(modle.isSelect() ? R.mipmap.icon_lottery_select : R.mipmap.icon_lottery_select_none);
		// The divider is hidden only on the last row. With 5 items, position 4 gives 4 + 1 == 5,
		// so it is hidden.
		holder.view_line.setVisibility(position + 1 == mList.size() ? View.GONE : View.VISIBLE);
		holder.itemLlyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the captured model's flag, then redraws every row so the icon reflects the
				// new state.
				modle.setIsSelect(!modle.isSelect());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	private class ViewHolder {
		LinearLayout itemLlyt;
		RoundCornerRectImageView picIv;
		TextView nameTv;
		TextView phoneTv;
		ImageView selectIv;
		View view_line;
	}
}
