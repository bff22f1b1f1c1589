/*
 * Shows one checkable list whose items can be EpPolicy or OrgApprovalSet objects, mixed freely.
 * getView recycles rows through a ViewHolder stored as the view tag. It reads each item's name and
 * selected flag according to its runtime type, then shows the checked or unchecked icon. The
 * adapter never changes selection itself; it only reflects each item's isSelect value.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.bean.user.OrgApprovalSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限设置里选择差旅政策（EpPolicy）或请假审批设置（OrgApprovalSet）的列表，选中的条目打勾。
 */
public class PowerSettingChoosePolicyAdapter extends BaseAdapter {

    /**
     * Typed as List<?> so one adapter can serve both bean types; getView decides for each item
     * which getters to call.
     */
    private List<?> mList;
    private LayoutInflater mInflater;

    public PowerSettingChoosePolicyAdapter(Context context, List<?> list) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        mList = list == null ? new ArrayList<>() : list;
    }

    /**
     * Returns the same list object the adapter draws from, not a copy.
     */
    public List<?> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_power_setting_choose_policy, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object object = mList.get(position);
        // Starts as unchecked, so an item of neither type gets the unchecked icon.
        boolean select = false;
        if (object instanceof EpPolicy) {
            holder.tv_name.setText(((EpPolicy) object).getPolicyName());
            select = ((EpPolicy) object).isSelect();
        } else if (object instanceof OrgApprovalSet) {
            holder.tv_name.setText(((OrgApprovalSet) object).getName());
            select = ((OrgApprovalSet) object).isSelect();
        }
        holder.img_check.setImageResource(select ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView img_check;
    }
}
