/*
 * Fills the left column of a search-criteria screen with one row per name, using a matching icon
 * from a parallel list. The row whose position equals index is highlighted. Clicking a row reports
 * its position to the LeftOnCilckItem listener, then moves the highlight there and redraws. With
 * no listener set, a click does nothing at all.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.List;

public class FragmentSearchCriteriaLiftAdapter extends BaseAdapter {

    private List<String> lafteNames;
    private List<Integer> images;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted at first. setIndex only stores the value and
     * does not redraw.
     */
    private int index = 0;
    public  void setIndex(int index){
        this.index = index;
    }

    public FragmentSearchCriteriaLiftAdapter(Context context, List<String> lafteNames, List<Integer> images){
        this.context = context;
        this.lafteNames = lafteNames;
        this.images = images;
    }

    private LeftOnCilckItem leftOnCilckItem;


    public LeftOnCilckItem getLeftOnCilckItem() {
        return leftOnCilckItem;
    }

    public void setLeftOnCilckItem(LeftOnCilckItem leftOnCilckItem) {
        this.leftOnCilckItem = leftOnCilckItem;
    }

    @Override
    public int getCount() {
        // The row count comes from the names list only. getView also reads images at each
        // position, so images needs at least as many entries.
        return lafteNames != null ? lafteNames.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_search_criteria_lift_adapter, null);
            holder = new ViewHolder();
            holder.parentLl = (LinearLayout) convertView.findViewById(R.id.parentLl);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.bj = (FrameLayout) convertView.findViewById(R.id.bj);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(lafteNames.get(position));
        holder.image.setBackgroundResource(images.get(position));
        // Both branches set the text colour, the row background and the frame drawable. This way a
        // reused row never keeps the previous row's highlight.
        if (images != null){
            if (index == position){
                holder.bj.setBackgroundResource(R.drawable.house_normal_green);
                holder.text.setTextColor(Color.parseColor("#00DD7D"));
                holder.parentLl.setBackgroundColor(context.getResources().getColor(R.color.white));
            }else{
                holder.text.setTextColor(Color.parseColor("#383636"));
                holder.parentLl.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
                holder.bj.setBackgroundResource(R.drawable.house_normal_db);
            }
        }
        // A new listener is made on each bind and captures this row's final position.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (leftOnCilckItem != null){
                    // The callback runs first, and only then does the highlight move to this row
                    // and the list redraw.
                    leftOnCilckItem.onCilckItem(position);
                    index = position;
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView text;
        LinearLayout parentLl;
        ImageView image;
        FrameLayout bj;
    }

    /**
     * The listener receives the clicked row's position.
     */
    public interface LeftOnCilckItem{
        void onCilckItem(int position);
    };
}
