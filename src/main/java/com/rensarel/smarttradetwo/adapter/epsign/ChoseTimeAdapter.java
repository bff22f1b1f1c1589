/*
 * Backs a single-choice list of repeat options in which each row shows a string from the array, a
 * check mark on the chosen row and a divider on every row but the last. The constructor turns a
 * stored repeat setting into the row to check. A click on an option row reports its position
 * through the getChoseRpeat callback, moves the check there and redraws. After setHit(true), row 0
 * uses a separate layout with no text, check or click handling.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

public class ChoseTimeAdapter extends BaseAdapter {

    private String[] list;
    /**
     * Row that shows the check mark. The constructor's switch assigns it in every case, so the -1
     * start value is always replaced.
     */
    private int choseIndex = -1;
    private getChoseRpeat getChoseRpeat;
    private Context context;
    /**
     * Only getItemViewType reads this flag, and setHit does not call notifyDataSetChanged, so it
     * should be set before the list is first drawn.
     */
    private boolean isHit;

    /**
     * The rows are not in setting order: setting 0 checks row 3, setting 3 checks row 4, setting 4
     * checks row 0, and settings 1 and 2 check the row with the same number.
     */
    public ChoseTimeAdapter(Context context, String[] list, int RepeatSet) {
        this.context = context;
        this.list = list;
        // Map the repeat setting to its row in the list
        switch (RepeatSet) {
            case 0:
                choseIndex = 3;
                break;
            case 3:
                choseIndex = 4;
                break;
            case 4:
                choseIndex = 0;
                break;
            default:
                choseIndex = RepeatSet;
                break;
        }
    }

    public ChoseTimeAdapter.getChoseRpeat getGetChoseRpeat() {
        return getChoseRpeat;
    }

    public void setGetChoseRpeat(ChoseTimeAdapter.getChoseRpeat getChoseRpeat) {
        this.getChoseRpeat = getChoseRpeat;
    }

    public boolean isHit() {
        return isHit;
    }

    public void setHit(boolean hit) {
        isHit = hit;
    }

    /**
     * Row 0 gets type 0 only while isHit is set, and every other row gets type 1. Together with
     * the two types from getViewTypeCount, this makes ListView hand each recycled view only to
     * rows of the same layout, so the holder cast below matches.
     */
    @Override
    public int getItemViewType(int position) {
        return isHit ? position == 0 ?
                0 : 1 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return list != null ? list.length : 0;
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
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_chose_time2, null);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_chose_time, null);
                holder = new ViewHolder();
                holder.chosedImage = (ImageView) convertView.findViewById(R.id.chosedImage);
                holder.context = (TextView) convertView.findViewById(R.id.context);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The last row hides its divider. Every other row sets it visible again, because a
            // recycled view may come from the last row.
            if (position == list.length - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.context.setText(list[position]);
            if (choseIndex == position) {
                holder.chosedImage.setVisibility(View.VISIBLE);
            } else {
                holder.chosedImage.setVisibility(View.GONE);
            }
            // The listener is set again on each bind so that a recycled view reports its current
            // position. Nothing changes unless a callback has been set, and the callback receives
            // the row position, not the repeat setting that the constructor mapped from.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getChoseRpeat != null) {
                        getChoseRpeat.getChoseIndex(position);
                        choseIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView context;
        ImageView chosedImage;
        View line;
    }

    /**
     * Callback through which the owner of the list learns which row was tapped.
     */
    public interface getChoseRpeat {
        public void getChoseIndex(int index);
    }
}
