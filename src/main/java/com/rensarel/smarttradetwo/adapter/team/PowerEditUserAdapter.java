/*
 * Binds team members into rows showing avatar, name, job title and phone. The public list and edit
 * flag are set by callers, who must call notifyDataSetChanged themselves. In edit mode a per-row
 * action icon appears for members who are not admins. Tapping it reports only the row position to
 * the listener.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.List;

/**
 * 成员管理Adapter
 */

public class PowerEditUserAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private OnItemClickListener mListener;
	/**
	 * Public and assigned directly by callers; a null list shows no rows.
	 */
	public List<User> mList;
	/**
	 * When true, non-admin rows show the action icon; changing it takes effect only after a
	 * refresh.
	 */
	public boolean isEdit = false;

	public PowerEditUserAdapter(Context context, OnItemClickListener listener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public User getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_power_edit_user, null);
			holder = new ViewHolder();
			holder.iv_userPic = (RoundCornerRectImageView) convertView.findViewById(R.id.iv_userPic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User modle = getItem(position);
		// Glide shows the default avatar while the URL loads; an empty URL sets the default
		// directly, so a recycled row never keeps another member's picture.
		if(!TextUtils.isEmpty(modle.getFaceUrl())) {
			Glide.with(mContext).load(modle.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_team_default_user).into(holder.iv_userPic);
		} else {
			holder.iv_userPic.setImageResource(R.mipmap.img_team_default_user);
		}
		// A member with a full name shows it in the normal text color; otherwise the nickname is
		// shown in the theme orange.
		if(!TextUtils.isEmpty(modle.getFullName())) {
			holder.tv_name.setText(modle.getFullName());
			holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
		} else {
			holder.tv_name.setText(modle.getNickName());
			holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.orange_color_theme));
		}

		holder.tv_job.setText(modle.getJobTitle());

		holder.tv_phone.setText(modle.getMobilePhone());

		// Admins never get the icon, even in edit mode.
		holder.iv_icon.setVisibility(isEdit && !modle.isAdmin() ? View.VISIBLE : View.GONE);

		// The listener is rebound on every bind, so the reported position matches the row
		// currently shown.
		holder.iv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});

		return convertView;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private class ViewHolder {
		private RoundCornerRectImageView iv_userPic;
		private TextView tv_name;
		private TextView tv_job;
		private TextView tv_phone;
		private ImageView iv_icon;
	}
}
