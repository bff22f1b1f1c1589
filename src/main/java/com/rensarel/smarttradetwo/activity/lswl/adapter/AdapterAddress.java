/*
 * Lists delivery addresses with contact name, phone and formatted address, over a list first
 * passed through getBeans. The add and set methods change or replace that list and then call
 * notifyDataSetChanged so the view redraws. getData hands out the list object the adapter is
 * using, and getRealCount counts only the entries that have a telephone.
 */
package com.rensarel.smarttradetwo.activity.lswl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterAddress extends BaseAdapter {
    List<EpAddress> epAddresses;
    Context context;

    public AdapterAddress(Context context,ArrayList<EpAddress> epAddresses) {
        // The adapter keeps the result of getBeans, not the argument it was given.
        this.epAddresses = getBeans(epAddresses);
        this.context=context;
    }

    @Override
    public int getCount() {
        return epAddresses.size();
    }

    /**
     * Counts entries whose telephone is non-null, while getCount includes every entry; an
     * empty-string phone still counts.
     */
    public int getRealCount() {
        int count = 0;
        for (int i = 0; i < epAddresses.size(); i++) {
            if (epAddresses.get(i).getTelephone() != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return epAddresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public  void addandrefresh(ArrayList<EpAddress> epAddresses){
        this.epAddresses.addAll(getBeans(epAddresses));
        notifyDataSetChanged();
    }
    public  void addoneandrefresh(EpAddress epAddresse){
    // Appends to the current list, which after setandrefresh is whatever getBeans returned.
    epAddresses.add(epAddresse);
        notifyDataSetChanged();

    }
    public  void setoneandrefresh(EpAddress epAddresse){
        // Clears in place, so a list got from getData since the last setandrefresh is emptied too.
        epAddresses.clear();
        epAddresses.add(epAddresse);
        notifyDataSetChanged();

    }
    public  void setandrefresh(ArrayList<EpAddress> epAddresses){
        // Replaces the reference rather than the contents, so lists got earlier from getData no
        // longer follow the adapter.
        this.epAddresses=getBeans(epAddresses);
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_choose_address,null);
            holder=new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
            // A null or empty name or phone is written as empty text so that a recycled row does
            // not keep the previous entry's values.
            if (epAddresses.get(position).getLinkman() != null && !epAddresses.get(position).getLinkman().equals("")) {
                holder.tvName.setText(epAddresses.get(position).getLinkman());
            } else {
                holder.tvName.setText("");
            }
           if (epAddresses.get(position).getTelephone() != null && !epAddresses.get(position).getTelephone().equals("")) {
                holder.tvPhone.setText(epAddresses.get(position).getTelephone());
            } else {
                holder.tvPhone.setText("");
            }

           // Visibility is reset both ways for the same reason; the check is made on the raw
           // address, but the formatted address is what is shown.
           if (epAddresses.get(position).getAddress() != null && !epAddresses.get(position).getAddress().equals("")) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(epAddresses.get(position).getAddressFomarted());
            } else {
               holder.tvAddress.setVisibility(View.GONE);
            }
        return  convertView;
    }
    public List<EpAddress> getData() {
        return epAddresses;
    }
    class  ViewHolder{
        ImageButton imaDelete;
        TextView tvName,tvPhone;
        TextView tvAddress ;
    }
}
