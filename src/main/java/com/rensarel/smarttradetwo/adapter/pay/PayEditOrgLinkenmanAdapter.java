/*
 * Shows people as a single-choice list with name, phone number and a select icon. Tapping a row
 * stores its index and redraws, so only that row shows the selected icon.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.List;

/**
 * 联系人单选列表
 *
 */
public class PayEditOrgLinkenmanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Not set by the constructor. Callers assign it directly, and while it is null the list is
     * empty.
     */
    public List<DepartmentUser> mList;
    private LayoutInflater mInflater;
    /**
     * Index of the selected row, or -1 when none is selected.
     */
    public int current = -1;

    public PayEditOrgLinkenmanAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
        final ViewHolder holder;
        if (convertView == null) {
            // Reuses a shared row layout and hides its number field once, when the row is
            // inflated.
            convertView = mInflater.inflate(R.layout.item_set_lottery_term, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.itemLlyt);
            holder.picIv = (RoundCornerRectImageView) convertView.findViewById(R.id.picIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phoneTv);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.selectIv);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.findViewById(R.id.numberEt).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DepartmentUser item = getItem(position);

        // The picture view is hidden on every bind, so this list never shows avatars.
        holder.picIv.setVisibility(View.GONE);
        // A null or empty name or phone number is shown as an empty string.
        holder.nameTv.setText(TextUtils.isEmpty(item.getFullName())?"":item.getFullName());
        holder.phoneTv.setText(TextUtils.isEmpty(item.getMobilePhone())?"":item.getMobilePhone());

        holder.selectIv.setVisibility(View.VISIBLE);
        holder.selectIv.setImageResource(current == position ? R.mipmap.icon_lottery_select : R.mipmap.icon_lottery_select_none);
        // The divider is hidden under the last row only.
        holder.view_line.setVisibility(position+1==mList.size()?View.GONE:View.VISIBLE);//最后一个隐藏线条
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redrawing the whole list clears the icon on the row that was selected before.
                current = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        LinearLayout layout;
        RoundCornerRectImageView picIv;
        ImageView selectIv;
        TextView nameTv;
        TextView phoneTv;
        View view_line;
    }
}
