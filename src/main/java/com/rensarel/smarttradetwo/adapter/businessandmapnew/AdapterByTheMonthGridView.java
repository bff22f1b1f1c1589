/*
 * A grid of day numbers in which selected days are highlighted. Each cell's selected state is
 * worked out from checkList each time it is bound. Changes to that list show up after
 * notifyDataSetChanged, with no setter needed.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;

/**
 * 按月选择周期的日期格子（1-31 日），已选的日子高亮。
 * The checked list is the fragment's own list, read on every refresh.
 */
public class AdapterByTheMonthGridView extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Integer> dataList;
    private ArrayList<Integer> checkList;

    public AdapterByTheMonthGridView(Context context, ArrayList<Integer> dataList, ArrayList<Integer> checkList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.checkList = checkList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no view holder, so the TextView is looked up on every bind.
        TextView tv_day;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_by_the_month, parent, false);
        }
        tv_day = (TextView) convertView.findViewById(R.id.tv_day);
        Integer day = dataList.get(position);
        tv_day.setText(String.valueOf(day));
        // contains compares Integer values with equals. For example, if checkList holds 15, the
        // cell for 15 is selected. A null checkList means no day is selected.
        tv_day.setSelected(checkList != null && checkList.contains(day));
        return convertView;
    }
}
