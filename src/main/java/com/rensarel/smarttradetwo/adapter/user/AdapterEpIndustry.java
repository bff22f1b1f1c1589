/*
 * Shows a list of industries by name, one item_spinner row per entry, with the row's TextView
 * cached in a ViewHolder. getBeans turns a null list into an empty one so that getCount and
 * getItem always have a list to use. addListAndRefresh appends entries and setListAndRefresh
 * replaces them; both then notify the view.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.member.EpindustryInfo;

import java.util.ArrayList;

public class AdapterEpIndustry extends BaseAdapter {

    Context mContext;
    ArrayList<EpindustryInfo> list_EpIndustry;
    LayoutInflater layoutInflater;

    public AdapterEpIndustry(Context context, ArrayList<EpindustryInfo> arrayList) {
        mContext=context;
        // getBeans returns the caller's list itself when it is non-null, so later appends also
        // change that caller's list.
        list_EpIndustry=getBeans(arrayList);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_EpIndustry.size();
    }

    @Override
    public EpindustryInfo getItem(int position) {
        return list_EpIndustry.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // the tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_spinner, null);
            viewHolder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ItemName.setText(getItem(position).getName());
        return convertView;
    }

    public void addListAndRefresh(ArrayList<EpindustryInfo> arrayList){
        // Appends to whichever list is currently held; a null argument adds nothing because
        // getBeans turns it into an empty list.
        list_EpIndustry.addAll(getBeans(arrayList));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<EpindustryInfo> arrayList){
        // A null argument here empties the adapter instead of failing.
        list_EpIndustry=getBeans(arrayList);
        notifyDataSetChanged();
    }
    public static final class ViewHolder {
        TextView ItemName;
    }

    private ArrayList<EpindustryInfo> getBeans(ArrayList<EpindustryInfo> list){
        if(null==list)
            return new ArrayList<EpindustryInfo>();
        return list;
    }


}
