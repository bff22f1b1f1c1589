/*
 * Lists the given companies by organisation name, one text row each, reusing inflated rows through
 * a holder stored in the view's tag. The list must be non-null, since getCount calls size on it
 * directly. It is held by reference, so changes the caller makes appear once notifyDataSetChanged
 * is called.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.EPBase;

import java.util.ArrayList;

public class AdapterListCompany extends BaseAdapter {
    private Context mContext;
    private ArrayList<EPBase> eps;

    public AdapterListCompany(Context context, ArrayList<EPBase> eps) {
        this.mContext = context;
        this.eps = eps;
    }

    @Override
    public int getCount() {
        return eps.size();
    }

    @Override
    public Object getItem(int position) {
        return eps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_company, null);
            viewHolder.ownedCompanyTextView = (TextView) convertView.findViewById(R.id.tv_id_owned_company);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Of the holder's fields, only the company name view is looked up and filled here.
        viewHolder.ownedCompanyTextView.setText(eps.get(position).getOrgName());
        return convertView;
    }

    class ViewHolder{
        LinearLayout itemLinearLayout;
        TextView ownedCompanyTextView;
        TextView userRoleTextView;
        TextView jobTitleTextView;
        TextView ownedDepartmentTextView;
        TextView userTypeTextView;
        TextView ownedCompanyUpTextView;
    }
}
