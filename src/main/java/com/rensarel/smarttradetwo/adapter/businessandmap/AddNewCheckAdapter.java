/*
 * Presents one optional PosMapUser as a list of zero or one row. Setting the user replaces the
 * previous one and refreshes the list at once. The row shows the user's name, phone and the POS
 * name, formatted into a string resource.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosMapUser;

/**
 * 新增商户第一步：显示按手机号查到的已有用户（没有则列表为空）。
 */
public class AddNewCheckAdapter extends BaseAdapter {
    private Context context;
    private PosMapUser posMapUser;

    public AddNewCheckAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null empties the list, because getCount then returns 0.
     */
    public void setPosMapUser(PosMapUser posMapUser) {
        this.posMapUser = posMapUser;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is never more than one row, so getView is called only while posMapUser is
        // non-null.
        return posMapUser == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns the same single object.
        return posMapUser;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and its three texts are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_new_check, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(posMapUser.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(posMapUser.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_pos_name)).setText(context.getString(R.string.phone_used_by_pos, posMapUser.getPosName()));
        return convertView;
    }
}
