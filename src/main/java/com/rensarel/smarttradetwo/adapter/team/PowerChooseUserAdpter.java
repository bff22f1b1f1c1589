/*
 * Shows department users as rows with avatar, name, phone, job title and a selection icon, and
 * toggles a user's selection when the row is tapped. Data arrives through setList or addAll, and
 * getList returns the same list, so the caller can read each user's selection flag afterwards.
 * Users flagged by isHint are drawn with a fixed icon and a disabled row. Other rows flip their
 * own selection, redraw, and then report the position to the OnItemClickListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.ArrayList;
import java.util.List;

public class PowerChooseUserAdpter extends BaseAdapter {

    private List<DepartmentUser> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public PowerChooseUserAdpter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mListener = listener;
    }

    /**
     * A null or empty argument is ignored and the current rows stay. Otherwise the previous list
     * object is cleared and the given list is adopted by reference, not copied.
     */
    public void setList(List<DepartmentUser> users) {
        if (users == null || users.isEmpty())
            return;
        if (mList != null) {
            mList.clear();
        }
        mList = users;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating one first if none exists yet; a null or empty argument
     * changes nothing.
     */
    public void addAll(List<DepartmentUser> users) {
        if (users == null || users.isEmpty())
            return;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Never returns null: when no list exists yet, an empty one is created and kept, so later
     * addAll calls append to that same object.
     */
    public List<DepartmentUser> getList() {
        if (mList != null) {
            return mList;
        } else {
            mList = new ArrayList<>();
            return mList;
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows before any list is set, so the list view never calls getItem on a null
        // list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DepartmentUser getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so any layout parameters on the row's root element in the
            // XML are not applied by this call.
            convertView = mInflater.inflate(R.layout.item_power_edit_user, null);
            holder = new ViewHolder();
            holder.itemLlyt = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.picIv = (RoundCornerRectImageView) convertView.findViewById(R.id.iv_userPic);

            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepartmentUser modle = getItem(position);
        if (!TextUtils.isEmpty(modle.getFaceUrl())) {
            Glide.with(mContext).load(modle.getFaceUrl()).asBitmap().placeholder
                    (R.mipmap.img_team_default_user).into(holder.picIv);
        } else {
            holder.picIv.setImageResource(R.mipmap.img_team_default_user);
        }
        // Rows with a full name use the normal text color. Otherwise the nickname is shown in the
        // theme's orange color, which marks the fallback.
        if (!TextUtils.isEmpty(modle.getFullName())) {
            holder.nameTv.setText(modle.getFullName());
            holder.nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
        } else {
            holder.nameTv.setText(modle.getNickName());
            holder.nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.orange_color_theme));
        }
        holder.phoneTv.setText(TextUtils.isEmpty(modle.getMobilePhone()) ? "" : modle
                .getMobilePhone());
        holder.tv_job.setText(TextUtils.isEmpty(modle.getJobTitle()) ? "" : modle
                .getJobTitle());
        holder.selectIv.setVisibility(View.VISIBLE);
        // Hint rows show a fixed icon and a disabled layout, and they never get a new click
        // listener in this branch.
        if (modle.isHint()) {
            holder.selectIv.setImageResource(R.mipmap.qq_refresh_success);
            holder.itemLlyt.setEnabled(false);
        } else {
            holder.selectIv.setImageResource(modle.isSelection() ? R.mipmap.icon_select :
                    R.mipmap.icon_select_none);
            holder.itemLlyt.setEnabled(true);
            holder.itemLlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is flipped and redrawn before the callback, so the listener reads
                    // the new state; for example, an unselected user is already selected when
                    // onItemClick runs.
                    modle.setSelection(!modle.isSelection());
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class ViewHolder {
        LinearLayout itemLlyt;
        RoundCornerRectImageView picIv;
        TextView nameTv;
        TextView phoneTv;
        TextView tv_job;

        ImageView selectIv;

    }
}
