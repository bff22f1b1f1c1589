/*
 * Feeds a grid of menu entries from three parallel lists (names, icon resource ids and badge
 * counts), all read at the same position. getCount follows the name list, so the icon and count
 * lists must be at least as long. Each cell shows its icon above its name, plus a count badge that
 * is hidden at zero and capped at "99+".
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;

/**
 * 我的项的数据源
 */
public class MyMenuAdapter extends BaseAdapter {
    private ArrayList<String> menuChildName;
    private ArrayList<Integer> menuChildIcon;//Icon数据源

    private ArrayList<Integer> menuChildCountList;//展示数量数据源

    private Context mContext;

    public MyMenuAdapter(Context context, ArrayList<String> menuListInfos, ArrayList<Integer> menuChildIcon, ArrayList<Integer> menuChildCountList) {
        this.menuChildName = menuListInfos;
        this.menuChildIcon = menuChildIcon;
        this.menuChildCountList = menuChildCountList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return menuChildName.size();
    }

    @Override
    public Object getItem(int position) {
        return menuChildName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_menu_gridview, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_my_item_name);
            holder.itemCount = (TextView) convertView.findViewById(R.id.tv_my_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to its
        // minimum size first; without this the icon would have no size.
        Drawable drawable = mContext.getResources().getDrawable(menuChildIcon.get(position));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.name.setText(menuChildName.get(position));
        // Passing the drawable in the second (top) slot places the icon above the text.
        holder.name.setCompoundDrawables(null, drawable, null, null);
        holder.itemCount.setText(String.valueOf(menuChildCountList.get(position)));
        // Visibility is set in both branches because rows are recycled, and a zero count hides the
        // badge.
        if (menuChildCountList.get(position) == 0) {
            holder.itemCount.setVisibility(View.GONE);
        } else {
            holder.itemCount.setVisibility(View.VISIBLE);
        }
        // Runs after the exact count has been set and overwrites it. Example: 150 shows "99+",
        // while 99 shows "99".
        if (100 <= menuChildCountList.get(position)) {
            holder.itemCount.setText("99+");
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView name;
        TextView itemCount;
    }
}
