/*
 * Lists the user's point accounts, one row per organisation, showing the organisation name and the
 * point value followed by the rate_score string. Rows are recycled through a ViewHolder kept in
 * the view tag. setDatas replaces the whole list and calls notifyDataSetChanged so the list
 * redraws. A null list, whether passed to the constructor or to setDatas, becomes an empty one
 * with a count of 0.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人在各商户的积分账户列表的Adapter
 */
public class MyBizAdapter extends BaseAdapter {
    private List<UserEpBizAccount> datas;
    private LayoutInflater inflater;

    public MyBizAdapter(Context context, List<UserEpBizAccount> datas) {
        this.datas = datas == null ? new ArrayList<UserEpBizAccount>() : datas;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<UserEpBizAccount> datas) {
        this.datas = datas == null ? new ArrayList<UserEpBizAccount>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public UserEpBizAccount getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_my_biz_account, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserEpBizAccount account = datas.get(position);
        holder.tv_name.setText(account.getOrgName());
        // The point value and the rate_score text are joined as strings, so a point value of 120
        // shows as 120 followed directly by that text. The context comes from the row view, so the
        // adapter keeps no Context field.
        holder.tv_integral.setText(account.getPoint() + convertView.getContext().getString(R.string.rate_score));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_integral;
    }
}
