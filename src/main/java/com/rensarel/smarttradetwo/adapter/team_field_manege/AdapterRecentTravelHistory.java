/*
 * Shows TripHisTory records, one row per trip, with name, phone, route caption, begin and end
 * dates, remark and an icon picked by trip type. setListAndRefresh replaces the backing list and
 * addListAndRefresh appends to it, and both redraw at once. getBeans turns a null argument into an
 * empty list, so a replace always leaves a non-null list.
 */
package com.rensarel.smarttradetwo.adapter.team_field_manege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team_field_manege.TripHisTory;

import java.util.ArrayList;

public class AdapterRecentTravelHistory extends BaseAdapter {

    private Context context;
    private ArrayList<TripHisTory> list_tripHisTories;

    public AdapterRecentTravelHistory(Context context, ArrayList<TripHisTory> list_tripHisTories) {
        this.context = context;
        this.list_tripHisTories = list_tripHisTories;
    }

    @Override
    public int getCount() {
        // Guards against a null list from the constructor. getItem and getView have no such guard
        // and rely on the framework asking only for positions below this count.
        return list_tripHisTories != null ? list_tripHisTories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list_tripHisTories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list is replaced or appended to.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row is inflated only when no recycled view is supplied. Otherwise the cached
        // ViewHolder is taken from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent_travel_history, null);
            viewHolder = new ViewHolder();
            viewHolder.img_trip_type = (ImageView) convertView.findViewById(R.id.img_trip_type);
            viewHolder.tv_full_name = (TextView) convertView.findViewById(R.id.tv_full_name);
            viewHolder.tv_city_to_city = (TextView) convertView.findViewById(R.id.tv_city_to_city);
            viewHolder.tv_begin_date = (TextView) convertView.findViewById(R.id.tv_begin_date);
            viewHolder.tv_mobile_phone = (TextView) convertView.findViewById(R.id.tv_mobile_phone);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            viewHolder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TripHisTory tripHisTory = list_tripHisTories.get(position);
        viewHolder.tv_city_to_city.setText(tripHisTory.getCaption());
        viewHolder.tv_full_name.setText(tripHisTory.getFullname());
        viewHolder.tv_mobile_phone.setText(tripHisTory.getMobilePhone());
        viewHolder.tv_remark.setText(tripHisTory.getRemark());
        viewHolder.tv_begin_date.setText(tripHisTory.getBeginDate());
        viewHolder.tv_end_date.setText(tripHisTory.getEndDate());
        // Types 0, 1 and 2 select the aircraft, hotel and train icons. Any other value leaves the
        // icon the recycled view last showed, or the layout default on a new view.
        switch (tripHisTory.getTripType()) {
            case 0:
                viewHolder.img_trip_type.setImageResource(R.mipmap.img_aircraft);
                break;
            case 1:
                viewHolder.img_trip_type.setImageResource(R.mipmap.img_hotel);
                break;
            case 2:
                viewHolder.img_trip_type.setImageResource(R.mipmap.img_train);
                break;
        }
        return convertView;
    }

    /**
     * Returns the adapter's live list, not a copy. Edits made through it appear after the next
     * notifyDataSetChanged.
     */
    public ArrayList<TripHisTory> getList() {
        return list_tripHisTories;
    }

    /**
     * Keeps the caller's list object itself rather than a copy. A null argument becomes an empty
     * list, which also lets later appends work.
     */
    public void setListAndRefresh(ArrayList<TripHisTory> list) {
        list_tripHisTories = getBeans(list);
        notifyDataSetChanged();
    }

    public void addListAndRefresh(ArrayList<TripHisTory> list) {
        // A null argument adds nothing. The current list must be non-null, which holds after any
        // replace or when the constructor was given a non-null list.
        this.list_tripHisTories.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    private ArrayList<TripHisTory> getBeans(ArrayList<TripHisTory> list) {
        return list == null ? new ArrayList<TripHisTory>() : list;
    }

    /**
     * Holds a row's child views so that getView can rebind recycled rows without looking them up
     * again.
     */
    class ViewHolder {
        ImageView img_trip_type;
        TextView tv_full_name;
        TextView tv_city_to_city;
        TextView tv_begin_date;
        TextView tv_mobile_phone;
        TextView tv_remark;
        TextView tv_end_date;
    }
}
