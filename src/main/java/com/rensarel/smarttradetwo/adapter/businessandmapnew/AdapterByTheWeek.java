/*
 * A list of week-day labels with a check image on each chosen day. Every label starts with a
 * one-character number, 1 to 7, which is hidden when shown. Selection is tested against the full
 * label, prefix included, so the stored strings and the checked strings must use the same form.
 * The chosen list is read again on every bind.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;

/**
 * 按周选择周期的列表：每行一天（标签以序号 1-7 开头，显示时去掉），已选的天打勾。
 * The checked list is the fragment's own list, read on every refresh.
 */
public class AdapterByTheWeek extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> weekList;
    private ArrayList<String> checkList;

    public AdapterByTheWeek(Context context, ArrayList<String> weekList, ArrayList<String> checkList) {
        this.inflater = LayoutInflater.from(context);
        this.weekList = weekList;
        this.checkList = checkList;
    }

    @Override
    public int getCount() {
        return weekList == null ? 0 : weekList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder saves looking up both views again each time a recycled row is bound.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_by_the_week, parent, false);
            holder = new ViewHolder();
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String week = weekList.get(position);
        // Drops exactly the first character, so "1周一" is shown as "周一".
        holder.tv_week.setText(week.substring(1));
        // Matches on the full prefixed label, so checkList must hold "1周一", not "周一". A null
        // checkList means no day is checked.
        holder.img_check.setVisibility(checkList != null && checkList.contains(week) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Stored as the row's tag when it is first inflated and fetched back from the tag when the row
     * is reused.
     */
    class ViewHolder {
        TextView tv_week;
        ImageView img_check;
    }
}
