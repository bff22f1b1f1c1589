/*
 * Two-level adapter for an ExpandableListView. Each group is a shop's report record, and its
 * children are that record's report times. The constructor loads the colors and arrow drawables
 * once and sets their bounds, so every row can reuse them. Group rows show an up or down arrow
 * when there are report times, and child rows show visited or not visited. setListAndRefresh swaps
 * in new data, turning null into an empty list.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanReportTimeInfo;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapterDataTotalTaskDetails extends BaseExpandableListAdapter {

    private Context mContext;
    private List<PosEpPlanReportInfo> list;
    private int colorGreen, colorWarning;
    private Drawable arrowRight, arrowTrans, arrowDown, arrowUp;

    public ExpandableAdapterDataTotalTaskDetails(Context context) {
        super();
        this.mContext = context;
        // list is still null here, so getBeans returns an empty list; the counts work before any
        // data is set.
        list = getBeans(list);
        colorGreen = ContextCompat.getColor(mContext, R.color.text_green);
        colorWarning = ContextCompat.getColor(mContext, R.color.color_warning_text);
        arrowRight = ContextCompat.getDrawable(mContext, R.mipmap.arrow_right);
        // setCompoundDrawables draws a drawable only if it has bounds, so each arrow gets bounds
        // from its intrinsic minimum size.
        arrowRight.setBounds(0, 0, arrowRight.getMinimumWidth(), arrowRight.getMinimumHeight());
        arrowTrans = ContextCompat.getDrawable(mContext, R.mipmap.arrow_right_transparent);
        arrowTrans.setBounds(0, 0, arrowTrans.getMinimumWidth(), arrowTrans.getMinimumHeight());
        arrowDown = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        arrowUp = ContextCompat.getDrawable(mContext, R.mipmap.arrow_up);
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty report list gives zero children, so getChild is never reached for that
        // group.
        return isEmpty(list.get(groupPosition).getReportList()) ? 0 : list.get(groupPosition).getReportList().size();
    }

    @Override
    public PosEpPlanReportInfo getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public PosEpPlanReportTimeInfo getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getReportList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child ID is 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // View-holder pattern: a new row is inflated and its views looked up once, and recycled
        // rows reuse them through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_data_total_task_details, parent, false);
            holder = new GroupViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_loc = (TextView) convertView.findViewById(R.id.tv_loc);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        PosEpPlanReportInfo info = getGroup(groupPosition);
        holder.tv_name.setText(info.getPosInfo().getName());
        holder.tv_loc.setText(info.getPosInfo().getAddress());
        holder.tv_phone.setText(info.getPosInfo().getPhone());

        // An arrow appears only when the record is reported and has at least one report time; it
        // shows up when the group is open and down when it is closed.
        if (info.isReport() && !isEmpty(info.getReportList())) {
            holder.tv_state.setText("");
            holder.tv_state.setCompoundDrawables(null, null, isExpanded ? arrowUp : arrowDown, null);
        } else {
            holder.tv_state.setText(mContext.getString(R.string.not_visit));
            // Clearing the drawables stops a recycled row from keeping an arrow from an earlier
            // group.
            holder.tv_state.setCompoundDrawables(null, null, null, null);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_data_total_task_details_child, parent, false);
            holder = new ChildViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        PosEpPlanReportTimeInfo info = getChild(groupPosition, childPosition);
        // Expects a timestamp with a "T" between date and time. The "T" becomes a space and the
        // first 16 characters are kept, which cuts the value at minutes. A string shorter than 16
        // characters would throw.
        holder.tv_time.setText(info.getTime().replace("T", " ").substring(0, 16));
        // A child counts as visited only when it is reported and has a non-empty history ID;
        // otherwise it shows not visited in the warning color.
        if (info.isReport() && !TextUtils.isEmpty(info.getHistoryId())) {
            holder.tv_state.setText(mContext.getString(R.string.has_visited));
            holder.tv_state.setTextColor(colorGreen);
            holder.tv_state.setCompoundDrawables(null, null, arrowRight, null);
        } else {
            holder.tv_state.setText(mContext.getString(R.string.not_visit));
            holder.tv_state.setTextColor(colorWarning);
            holder.tv_state.setCompoundDrawables(null, null, arrowTrans, null);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click listener.
        return true;
    }

    public void setListAndRefresh(List<PosEpPlanReportInfo> list) {
        this.list = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * Turns a null list into a new empty one so size() and get() calls need no null checks.
     */
    protected <T> List<T> getBeans(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Treats null and zero-size lists the same way.
     */
    protected boolean isEmpty(List list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    private class GroupViewHolder {
        TextView tv_name, tv_loc, tv_phone, tv_state;
    }

    private class ChildViewHolder {
        TextView tv_time, tv_state;
    }
}
