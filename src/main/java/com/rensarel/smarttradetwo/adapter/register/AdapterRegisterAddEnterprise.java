/*
 * Lists the enterprises the user has entered for registration, showing each one's name and type
 * label with a delete button per row. It works directly on the list passed to the constructor.
 * Additions through addAndRefresh and deletions through the row button are therefore visible to
 * whoever holds that list or calls getList. Each change calls notifyDataSetChanged so the list
 * view rebinds its rows.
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
import com.rensarel.smarttradetwo.bean.register.RegisterEp;
import com.rensarel.smarttradetwo.myenum.EnterpriseType;

import java.util.ArrayList;

public class AdapterRegisterAddEnterprise extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<RegisterEp> list_NewEnterpriseName = null;

    public AdapterRegisterAddEnterprise(Context mContext, ArrayList<RegisterEp> list_NewEnterpriseName) {
        this.list_NewEnterpriseName = list_NewEnterpriseName;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list_NewEnterpriseName.size();
    }

    @Override
    public RegisterEp getItem(int position) {
        return list_NewEnterpriseName.get(position);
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
            // Inflating against parent without attaching gives the row layout params suited to the
            // list view.
            convertView = inflater.inflate(R.layout.item_add_new_enterprise, parent, false);
            viewHolder.tv_new_enterprise = (TextView) convertView.findViewById(R.id.tv_new_enterprise);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.imageB_del = (ImageButton) convertView.findViewById(R.id.imageB_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The delete listener is replaced on every bind. This makes it remove the item at this
        // row's current position, not one from an earlier use of a recycled view.
        viewHolder.imageB_del.setOnClickListener(new OnDeleteClickListener(position));
        viewHolder.tv_new_enterprise.setText(list_NewEnterpriseName.get(position).getEpName());
        // The type label is the text EnterpriseType.getName returns for the item's epType value.
        viewHolder.tv_type.setText(EnterpriseType.getName(list_NewEnterpriseName.get(position).getEpType()));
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

    public ArrayList<RegisterEp> getList() {
        return list_NewEnterpriseName;
    }

    public void addAndRefresh(RegisterEp registerEp) {
        // A null item is skipped, but the view is refreshed either way.
        if (registerEp != null) {
            list_NewEnterpriseName.add(registerEp);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // On an empty list nothing is removed and no refresh happens.
        if (list_NewEnterpriseName.size() > 0) {
            list_NewEnterpriseName.remove(position);
            notifyDataSetChanged();
        }
    }
}
