/*
 * Lists lottery participants, each row showing an avatar, name, phone and an editable count field
 * whose text is written straight back into that row's LotteryUserSet through setNum. The list,
 * ChanceType and isManager are public and set by the caller, and ChanceType decides whether the
 * count field and unit label appear. Rows are recycled through ViewHolder, so each binding tags
 * the EditText with its position and swaps in a fresh TextWatcher. Long-pressing a row reports its
 * position to the OnItemClickListener.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LitterUserInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.ArrayList;
import java.util.List;

public class SetLotteryTremAdapter extends BaseAdapter {
	public List<LotteryUserSet> mList;
	/**
	 * A value of 2 hides the count row and skips the max check; any other value shows the row, and
	 * only 1 shows the unit label.
	 */
	public int ChanceType;
	public boolean isManager = false;
	private Context mContext;
	private LayoutInflater mInflater;
	private OnItemClickListener mListener;
	/**
	 * Set only by the constructor, so either every row's count field is disabled by this adapter
	 * or none is.
	 */
	private boolean isShowDetails;
	/**
	 * Exceeding this only triggers a warning toast; the typed value is still kept.
	 */
	public final int MAX_CHANCE = 100000;

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public SetLotteryTremAdapter(Context mContext, OnItemClickListener mListener) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mListener = mListener;
	}

	public SetLotteryTremAdapter(Context mContext, OnItemClickListener mListener, boolean isShowDetails) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mListener = mListener;
		this.isShowDetails = isShowDetails;
	}

	/**
	 * A null or empty list is ignored and the current rows stay. A different previous list object
	 * is emptied in place before being replaced, so any other holder of it sees it empty.
	 */
	public void setList(List<LotteryUserSet> list) {
		if (list == null || list.isEmpty())
			return;
		if (mList != null && mList != list) {
			mList.clear();
		}
		mList = list;
		notifyDataSetChanged();
	}

	public void addAll(List<LotteryUserSet> list) {
		if (list == null || list.isEmpty())
			return;
		// Appending works even before any setList call.
		if (mList == null) {
			mList = new ArrayList<>();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LotteryUserSet getItem(int position) {
		// Assumes mList is set; getCount reports 0 otherwise, so the list view does not ask for
		// items.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_set_lottery_term, null);
			holder = new ViewHolder();

			holder.layout = (LinearLayout) convertView.findViewById(R.id.itemLlyt);
			holder.picIv = (RoundCornerRectImageView) convertView.findViewById(R.id.picIv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.phoneTv = (TextView) convertView.findViewById(R.id.phoneTv);
			holder.etLlyt = (LinearLayout) convertView.findViewById(R.id.etLlyt);
			holder.numberEt = (EditText) convertView.findViewById(R.id.numberEt);
			holder.unitTv = (TextView) convertView.findViewById(R.id.unitTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isShowDetails) {
			holder.numberEt.setEnabled(false);
		}

		// The tag lets the watcher check that this EditText still belongs to its row.
		holder.numberEt.setTag(position);
		LotteryUserSet modle = mList.get(position);
		LitterUserInfo userInfo = modle.getUserinfo();

		// ChanceType 0 already gets VISIBLE here, so the following check changes nothing for it.
		holder.etLlyt.setVisibility(ChanceType == 2 ? View.GONE : View.VISIBLE);
		if (ChanceType == 0) {
			holder.etLlyt.setVisibility(View.VISIBLE);
		}
		holder.nameTv.setText(TextUtils.isEmpty(userInfo.getFullName()) ? "" : userInfo.getFullName());
		holder.phoneTv.setText(TextUtils.isEmpty(userInfo.getMobilePhone()) ? "" : userInfo.getMobilePhone());
		holder.unitTv.setVisibility(ChanceType == 1 ? View.VISIBLE : View.GONE);

		// The avatar value is treated as a path appended to the API host.
		if (!TextUtils.isEmpty(userInfo.getUserFace())) {
			Glide.with(mContext).load(APIConstant.RENSAREL_HOST + userInfo.getUserFace()).asBitmap().placeholder(R.mipmap.img_team_default_user).into(holder.picIv);
		} else {
			holder.picIv.setImageResource(R.drawable.ease_default_avatar);
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
				return true;
			}
		});
		// This setText runs while the previous binding's watcher is still attached. If a view
		// moves from row 3 to row 7, the tag is already 7, so that watcher's check (7 ≠ 3) keeps
		// item 3 from being overwritten with row 7's text.
		if (!TextUtils.isEmpty(modle.getNum())) {
			holder.numberEt.setText(modle.getNum());
			// Puts the cursor after the existing text.
			holder.numberEt.setSelection(modle.getNum().length());
		} else {
			holder.numberEt.setText("");
		}

		/**
		 * 输入框验证
		 */
		class MyTextWatcher implements TextWatcher {
			/**
			 * Held so the tag is read from the holder's EditText at the moment the text changes.
			 */
			private ViewHolder mHolder;

			public MyTextWatcher(ViewHolder mHolder) {
				this.mHolder = mHolder;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// only write back while the recycled EditText still belongs to this row
				int index = (Integer) mHolder.numberEt.getTag();
				if (index == position) {
					mList.get(position).setNum(s.toString());
				}
				if (!TextUtils.isEmpty(s.toString()) && ChanceType != 2) {
					// Text that is not an integer, for example "-" or text longer than a long can
					// hold, is not checked against MAX_CHANCE. Values over MAX_CHANCE
					// only raise a toast; the value has already been stored above.
					try {
						if (Long.valueOf(s.toString()) > MAX_CHANCE) { // 输入数量不能超过10w
							ToastUtil.showToast_Short("商户抽奖机会数量不可超过最大值" + MAX_CHANCE, mContext);
						}
					} catch (NumberFormatException e) {
					}
				}
			}

		}
		// The watcher from the previous binding is removed before a new one is added, so a
		// recycled EditText keeps a single watcher.
		if (holder.watcher != null) {
			holder.numberEt.removeTextChangedListener(holder.watcher);
		}
		// Stored in the holder so the next binding of this view can remove it.
		holder.watcher = new MyTextWatcher(holder);
		holder.numberEt.addTextChangedListener(holder.watcher);
		return convertView;
	}

	private class ViewHolder {
		LinearLayout layout, etLlyt;
		RoundCornerRectImageView picIv;
		TextView nameTv, phoneTv, unitTv;
		EditText numberEt;
		TextWatcher watcher;
	}
}
