/*
 * Shows the enterprises the user has chosen to join, one row per chosen item with its org name and
 * a delete button. It reuses the add-new-enterprise row layout but hides that layout's type label.
 * Deletions change the list given to the constructor, which getList also returns, so the holder of
 * that list sees every removal.
 */
package com.rensarel.smarttradetwo.adapter.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;

import java.util.ArrayList;

public class AdapterRegisterJoinEnterprise extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<EpBaseInfo> list_EpBaseInfos_Choosed = null;

    public AdapterRegisterJoinEnterprise(Context mContext, ArrayList<EpBaseInfo> listNewEnterpriseName) {
        this.mContext = mContext;
        this.list_EpBaseInfos_Choosed = listNewEnterpriseName;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list_EpBaseInfos_Choosed.size();
    }

    @Override
    public Object getItem(int position) {
        return list_EpBaseInfos_Choosed.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the parent does not apply the row root's layout params
            // from the XML.
            convertView = inflater.inflate(R.layout.item_add_new_enterprise, null);
            viewHolder.tv_new_enterprise = (TextView) convertView.findViewById(R.id.tv_new_enterprise);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.imageB_del = (ImageButton) convertView.findViewById(R.id.imageB_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Replaced on every bind, so a recycled row deletes the item it currently shows.
        viewHolder.imageB_del.setOnClickListener(new OnDeleteClickListener(position));
        viewHolder.tv_new_enterprise.setText(list_EpBaseInfos_Choosed.get(position).getOrgName());
        // Hidden on every bind, since this adapter has no type to show and a freshly inflated row
        // would otherwise display the label.
        viewHolder.tv_type.setVisibility(View.GONE);
        return convertView;
    }

    class OnDeleteClickListener implements View.OnClickListener {
        int position;

        public OnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            removeItem(position);
        }
    }

    public final class ViewHolder {
        TextView tv_new_enterprise, tv_type;
        ImageButton imageB_del;
    }

    public ArrayList<EpBaseInfo> getList() {
        return list_EpBaseInfos_Choosed;
    }

    public void removeItem(int position) {
        // On an empty list nothing is removed and no refresh happens.
        if (list_EpBaseInfos_Choosed.size() > 0) {
            list_EpBaseInfos_Choosed.remove(position);
            notifyDataSetChanged();
        }
    }
}
