/*
 * Shows a list of enterprises, each row with a logo, a name and an add control, and opens the
 * join-confirmation screen for the row whose add control is tapped. The backing list comes from
 * the constructor, setListAndRefresh or addListAndRefresh, and each of these passes its input
 * through getBeans, so a null input becomes an empty list. getView binds each row from that list.
 * The click listener reads the same list at the position captured when the row was bound.
 */
package com.rensarel.smarttradetwo.adapter.register;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterConfirmJoinEnterprise;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

public class AdapterJoinEnterpriseList extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Never null after construction, because every assignment goes through getBeans. It may be the
     * caller's own list rather than a copy.
     */
    private ArrayList<EpBaseInfo> list_EpBaseInfo;

    public AdapterJoinEnterpriseList(Context context, ArrayList<EpBaseInfo> list_EpBaseInfo) {
        this.mContext = context;
        this.list_EpBaseInfo = getBeans(list_EpBaseInfo);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_EpBaseInfo.size();
    }

    @Override
    public EpBaseInfo getItem(int position) {
        return list_EpBaseInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_join_enterprise_list, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (StringHelper.isNotEmpty(getItem(position).getImageUrl())) {
            // The stored image path is appended to the host constant. For example, a path
            // "/logo.png" is loaded from RENSAREL_HOST + "/logo.png", and the default head image
            // shows until it loads.
            Glide.with(mContext)
                    .load(APIConstant.RENSAREL_HOST + getItem(position).getImageUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.user_head_2)
                    .into(holder.img_head);
        } else {
            holder.img_head.setImageResource(R.mipmap.user_head_2);
        }
        if (StringHelper.isNotEmpty(getItem(position).getOrgName())) {
            holder.tv_name.setText(getItem(position).getOrgName());
        } else {
            holder.tv_name.setText("");
        }
        // A new listener is attached on every bind, so the captured position matches the item this
        // row now shows.
        holder.tv_add.setOnClickListener(new MyOnClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_add;
    }

    class MyOnClickListener implements View.OnClickListener {
        int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped item and its org id as one-element lists, plus isRegister false,
            // to ActivityRegisterConfirmJoinEnterprise, which is started from mContext.
            ArrayList<EpBaseInfo> list_EpBaseInfos_Choosed = new ArrayList<>();
            Intent intent = new Intent();
            list_EpBaseInfos_Choosed.add(list_EpBaseInfo.get(position));
            ArrayList<String> list_EpBaseInfoId_Choosed = new ArrayList<>();
            list_EpBaseInfoId_Choosed.add(list_EpBaseInfo.get(position).getOrgId());
            intent.putExtra("list_EpBaseInfos_Choosed", list_EpBaseInfos_Choosed);
            intent.putExtra("list_EpBaseInfoId_Choosed", list_EpBaseInfoId_Choosed);
            intent.putExtra("isRegister", false);
            intent.setClass(mContext, ActivityRegisterConfirmJoinEnterprise.class);
            mContext.startActivity(intent);
        }
    }

    public ArrayList<EpBaseInfo> getList() {
        return list_EpBaseInfo;
    }

    public void addListAndRefresh(ArrayList<EpBaseInfo> list_EpBaseInfo) {
        // Appends to the current list in place. A null argument adds nothing but still refreshes
        // the view.
        this.list_EpBaseInfo.addAll(getBeans(list_EpBaseInfo));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<EpBaseInfo> list_EpBaseInfo) {
        // Keeps the passed list reference rather than copying it, so later changes the caller
        // makes to that list appear after the next refresh.
        this.list_EpBaseInfo = getBeans(list_EpBaseInfo);
        notifyDataSetChanged();
    }

    /**
     * Turns null into a new empty list and returns any other argument unchanged.
     */
    private ArrayList<EpBaseInfo> getBeans(ArrayList<EpBaseInfo> list_EpBaseInfo) {
        if (list_EpBaseInfo == null) {
            list_EpBaseInfo = new ArrayList<EpBaseInfo>();
        }
        return list_EpBaseInfo;
    }
}
