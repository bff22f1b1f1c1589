/*
 * Lists point bonuses, each row showing a name, the issuing organization, a date and the points
 * gained. The caller's isHostroy flag picks which of the bonus's two dates is shown, so changing
 * it needs a refresh to redraw rows. The name falls back to the bonus type name when the bonus has
 * no item text. mList begins as an empty ArrayList for the caller to fill.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.pay.PointBonus;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分奖励列表：未领取的奖励或领取历史
 */
public class UserPointAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Never null at construction, so the caller can addAll into it and then call
     * notifyDataSetChanged.
     */
    public List<PointBonus> mList = new ArrayList<>();
    /**
     * true 显示领取历史（领取时间），false 显示未领取的奖励（发放时间）
     */
    public boolean isHostroy;

    public UserPointAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PointBonus getItem(int position) {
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
            // Four TextViews are found once here and kept in the holder for recycled rows.
            convertView = mInflater.inflate(R.layout.item_user_point, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_orgName = (TextView) convertView.findViewById(R.id.tv_orgName);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PointBonus item = getItem(position);
        // TextUtils.isEmpty is true for both null and "", and either one makes the row show
        // getBonusTypeName.
        holder.tv_name.setText(TextUtils.isEmpty(item.getBonusItem()) ? item.getBonusTypeName() : item.getBonusItem());
        holder.tv_orgName.setText(item.getOrgName());
        // Chosen on every bind, so a recycled row never keeps a date from the other mode.
        holder.tv_date.setText(isHostroy ? item.getAcceptDate() : item.getGiveDate());
        // The amount always gets a leading plus sign and the unit string, so an amount of 50 shows
        // as +50 followed by that unit.
        holder.tv_point.setText("+" + item.getAmount() + mContext.getString(R.string.minutes));
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name, tv_orgName, tv_date, tv_point;
    }
}
