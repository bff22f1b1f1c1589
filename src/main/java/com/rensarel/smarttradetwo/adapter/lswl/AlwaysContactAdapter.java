/*
 * Shows frequently used contacts (EpAddress objects) with name, phone, an address line hidden when
 * empty, and a remove button. Removing a row deletes that position from the adapter's list and
 * redraws. It also deletes the same position from the hosting ActivityAddReceiver's addressBeans
 * when that list is long enough. refreshdata swaps in a new list by reference.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityAddReceiver;
import com.rensarel.smarttradetwo.bean.user.EpAddress;

import java.util.ArrayList;

/**
 * description: 常用联系人列表适配器
 */

public class AlwaysContactAdapter extends BaseAdapter {
    Context context;
    ArrayList<EpAddress> addressBeans;

    public ArrayList<EpAddress> getAddressBeans() {
        return addressBeans;
    }

    public void setAddressBeans(ArrayList<EpAddress> addressBeans) {
        this.addressBeans = addressBeans;
    }

    /**
     * A null list is replaced with an empty one, so getCount returns 0 instead of failing.
     */
    public AlwaysContactAdapter(Context context, ArrayList<EpAddress> addressBeans) {
        this.context = context;
        this.addressBeans = getBeans(addressBeans);
    }

    @Override
    public int getCount() {
        return addressBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return addressBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alwayscontact, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_phonenum = (TextView) convertView.findViewById(R.id.tv_phonenum);
            holder.ima_remove = (Button) convertView.findViewById(R.id.ima_remove);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(addressBeans.get(position).getLinkman());
        // A null or empty formatted address hides the line with GONE, so the row shrinks. The text
        // is cleared as well, so a reused row shows no earlier address.
        if (addressBeans.get(position).getAddressFomarted() == null || addressBeans.get(position).getAddressFomarted().equals("")) {
            holder.tv_address.setVisibility(View.GONE);
            holder.tv_address.setText("");
        } else {
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(addressBeans.get(position).getAddressFomarted());
        }
        holder.tv_phonenum.setText(addressBeans.get(position).getTelephone());
        // The context must be an ActivityAddReceiver for the cast. The size check skips the
        // activity's removal when its list has no entry at position.
        holder.ima_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addressBeans.remove(position);
                notifyDataSetChanged();
                if (((ActivityAddReceiver) context).addressBeans.size() > position) {
                    ((ActivityAddReceiver) context).addressBeans.remove(position);
                }


            }
        });
        return convertView;
    }

    class ViewHolder {
        Button ima_remove;
        TextView tv_name;
        TextView tv_phonenum;
        TextView tv_address;
    }

    ArrayList<EpAddress> getBeans(ArrayList<EpAddress> list) {
        return list == null ? new ArrayList<EpAddress>() : list;
    }

    public void refreshdata(ArrayList<EpAddress> webp) {
        addressBeans = (webp);
        notifyDataSetChanged();
    }
}
