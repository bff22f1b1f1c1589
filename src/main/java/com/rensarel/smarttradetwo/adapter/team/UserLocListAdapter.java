/*
 * Shows UserPosition entries as timeline rows, each giving an "HH:mm" time, the TimeHelper text
 * and the formatted address. The list comes from the constructor and is later replaced by
 * setListAndRefresh or extended by addListAndRefresh. All three paths go through getBeans, which
 * turns a null list into an empty one so getCount does not fail. The first row hides its top
 * connector line and the last row hides its bottom one.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.UserPosition;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserLocListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<UserPosition> data;
    private Context context;

    /**
     * getBeans keeps the caller's list object, so later changes to that list show up here after
     * the next refresh.
     */
    public UserLocListAdapter(Context context, ArrayList<UserPosition> lists) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        data = getBeans(lists);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_adapter_user_loc_list, parent, false);
            viewHolder.time = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.Loc = (TextView) convertView.findViewById(R.id.txt_loc);
            viewHolder.topLineView = convertView.findViewById(R.id.top_line);
            viewHolder.bottomView = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE keeps the line's space, so the first row stays aligned with
        // the others.
        if (position == 0) {
            viewHolder.topLineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.topLineView.setVisibility(View.VISIBLE);
        }
        // With a single entry, position 0 is also the last row and both lines are hidden.
        if (position == data.size() - 1) {
            viewHolder.bottomView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }
        // createdOn must match this pattern, such as a time part of "T08:05:30.000"; anything else
        // throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            Date date = sdf.parse(data.get(position).getCreatedOn());
            int hours = date.getHours();
            int minutes = date.getMinutes();

            String Shours = hours + "";
            String SMinutes = minutes + "";
            // Pads each part to two digits, so 8 hours and 5 minutes become "08:05".
            if (hours < 10) {
                Shours = "0" + Shours;
            }
            if (minutes < 10) {
                SMinutes = "0" + SMinutes;
            }
            viewHolder.time.setText(Shours + ":" + SMinutes + "  " + TimeHelper.formatServerTimeShot(data.get(position).getCreatedOn()));
            viewHolder.Loc.setText(data.get(position).getFormatedAddress());
        } catch (ParseException e) {
            // On a parse failure neither text view is updated, so a recycled row keeps its
            // previous time and address.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 用于上层Adapter刷新
     */
    public ArrayList<UserPosition> getList() {
        // Returns the live list, not a copy.
        return data;
    }

    /**
     * 追加Adapter将Bean用于Adapter显示并且Adapter刷新
     */
    public void addListAndRefresh(ArrayList<UserPosition> list_Approval) {
        // A null list appends nothing but still triggers a refresh.
        data.addAll(getBeans(list_Approval));
        notifyDataSetChanged();
    }

    /**
     * 将已拉取Bean用于Adapter显示并且Adapter刷新
     */
    public void setListAndRefresh(ArrayList<UserPosition> list_Approval) {
        // A null list clears the rows.
        data = getBeans(list_Approval);
        notifyDataSetChanged();
    }

    private ArrayList<UserPosition> getBeans(ArrayList<UserPosition> list) {
        ArrayList<UserPosition> tempList = list;

        if (tempList == null) {
            tempList = new ArrayList<>();
        }

        return tempList;
    }

    class ViewHolder {
        View bottomView;
        View topLineView;
        TextView time;
        TextView Loc;
    }
}
