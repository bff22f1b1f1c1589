/*
 * Binds a list of company entries to rows that show the company name, an authenticated or
 * not-authenticated label and, in group chats only, the address. Rows are reused through a
 * ViewHolder kept as the view tag. Every bind sets all three fields, so a recycled row never keeps
 * the previous company's text or address visibility.
 */
package com.rensarel.hx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.hx.bean.EasyCompanyInfo;
import com.rensarel.smarttrade.R;

import java.util.List;

/**
 * 点头像弹框里的公司列表：公司名、是否认证；群聊里每家公司还显示地址
 */
public class AcatarAdapter extends BaseAdapter {

    private Context context;
    private List<EasyCompanyInfo> data;
    /**
     * Set once at construction; when it is false the address line is always hidden.
     */
    private boolean isGroup;

    public AcatarAdapter(Context context, List<EasyCompanyInfo> data, boolean isGroup) {
        this.context = context;
        this.data = data;
        this.isGroup = isGroup;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public EasyCompanyInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_acatar, parent, false);
            holder = new ViewHolder();
            holder.txt_company_name = (TextView) convertView.findViewById(R.id.txt_company_name);
            holder.txt_auth = (TextView) convertView.findViewById(R.id.txt_auth);
            holder.txt_company_address = (TextView) convertView.findViewById(R.id.txt_company_address);
            // The tag is read back for recycled rows, so every row this adapter returns has to
            // carry a holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EasyCompanyInfo info = getItem(position);
        holder.txt_company_name.setText(info.getCompanyName());
        // setText with a resource id picks one of two string resources from the auth flag.
        holder.txt_auth.setText(info.isAuth() ? R.string.hx_company_auth : R.string.hx_company_not_auth);
        // The address shows only in groups and only when it is not empty; e.g. a group entry with
        // an empty address hides the line just as a one-to-one chat does.
        if (isGroup && !TextUtils.isEmpty(info.getCompanyAddress())) {
            holder.txt_company_address.setVisibility(View.VISIBLE);
            holder.txt_company_address.setText(info.getCompanyAddress());
        } else {
            holder.txt_company_address.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView txt_company_name;
        TextView txt_auth;
        TextView txt_company_address;
    }
}
