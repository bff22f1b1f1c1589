/*
 * Adapts three parallel lists to a menu grid, binding each position's label text, icon resource
 * and corner label resource into a recycled cell. getCount uses only the text list, so the two id
 * lists must be at least that long. A corner id of 0 means no label.
 */
package com.rensarel.smarttradetwo.sortlistview;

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
 * 类描述：首页菜单adapter  
 */
public class HomeMenuAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<String> homeMenuText;
    private ArrayList<Integer> homeMenuImageId;
    private ArrayList<Integer> homeRightLabelImageIdList;

    public HomeMenuAdapter(Context context, ArrayList<String> homeMenuText, ArrayList<Integer> homeMenuImageId, ArrayList<Integer> homeRightLabelImageIdList) {
        this.mContext = context;
        this.homeMenuText = homeMenuText;
        this.homeMenuImageId = homeMenuImageId;
        this.homeRightLabelImageIdList = homeRightLabelImageIdList;
    }

    /**
     * Replaces the list references, without copying them, and redraws the grid.
     */
    public void setDataAndRefresh(ArrayList<String> homeMenuText, ArrayList<Integer> homeMenuImageId, ArrayList<Integer> homeRightLabelImageIdList) {
        this.homeMenuText = homeMenuText;
        this.homeMenuImageId = homeMenuImageId;
        this.homeRightLabelImageIdList = homeRightLabelImageIdList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return homeMenuText.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot get items through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeMenuViewHolder holder;
        // A new cell is inflated only when there is no view to reuse; its holder is stored in the
        // tag so later calls skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu_gridview, parent, false);
            holder = new HomeMenuViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_home_menu_name);
            holder.img_home_menu = (ImageView) convertView.findViewById(R.id.img_home_menu);
            holder.img_right_label = (ImageView) convertView.findViewById(R.id.img_right_label);
            convertView.setTag(holder);
        }else{
            holder = (HomeMenuViewHolder) convertView.getTag();
        }
        holder.name.setText(homeMenuText.get(position));
        holder.img_home_menu.setImageResource(homeMenuImageId.get(position));
        // A recycled cell may still show the previous item's label, so 0 resets it to the
        // transparent drawable instead of leaving it unchanged.
        if(homeRightLabelImageIdList.get(position) != 0){
            holder.img_right_label.setImageResource(homeRightLabelImageIdList.get(position));
        }else{
            holder.img_right_label.setImageResource(R.drawable.corner_trans_0);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one grid cell.
     */
    private class HomeMenuViewHolder{
        TextView name;
        ImageView img_home_menu;
        ImageView img_right_label;
    }
}
