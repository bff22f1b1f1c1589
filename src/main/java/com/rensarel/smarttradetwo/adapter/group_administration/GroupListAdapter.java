/*
 * Lists chat groups by name and department full name, and has two click behaviours depending on
 * setShowCheck. In check mode, a tap reports the group and whether it is already in the checked
 * list to the hosting ActivityGroupList, which must be the adapter's context. Otherwise a tap
 * passes the row position to that activity for editing. The adapter only reads the checked list
 * and never changes it itself.
 */
package com.rensarel.smarttradetwo.adapter.group_administration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupList;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatGroup;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private Context context;
    /**
     * False shows the arrow and routes taps to modifyGroupList; true shows the check mark and
     * routes taps to onItemClick.
     */
    private boolean isShowCheck = false;
    private List<EpChatGroup> detEpChatGroups;
    /**
     * Checked groups are matched with contains, so a match depends on EpChatGroup's equals;
     * getView reads this list on every bind, so it must be non-null.
     */
    private List<EpChatGroup> checkedDetEpChatGroups;

    public GroupListAdapter(Context context, List<EpChatGroup> detEpChatGroups, List<EpChatGroup> checkedDetEpChatGroups) {
        this.context = context;
        this.detEpChatGroups = detEpChatGroups;
        this.checkedDetEpChatGroups=checkedDetEpChatGroups;
    }

    //显示选择钮
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    @Override
    public int getCount() {
        // A null group list yields an empty list instead of throwing.
        return detEpChatGroups != null ? detEpChatGroups.size() : 0;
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
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_admin_list, null);
            holder =new ViewHolder();
            holder.line=convertView.findViewById(R.id.line);
            holder.check_selected=(TextView) convertView.findViewById(R.id.check_selected);
            holder.groupName=(TextView) convertView.findViewById(R.id.groupName);
            holder.groupDescription=(TextView) convertView.findViewById(R.id.groupDescription);
            holder.arrow=(ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.groupName.setText(detEpChatGroups.get(position).getGroupName());
        holder.groupDescription.setText(detEpChatGroups.get(position).getDeptFullName());
        if (isShowCheck) {
            holder.check_selected.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.check_selected.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // The check image is set even when the mark is hidden, so it is already correct when check
        // mode is turned on.
        if(checkedDetEpChatGroups.contains(detEpChatGroups.get(position))){
            holder.check_selected.setBackgroundResource(R.mipmap.selected_system);
        }else {
            holder.check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
        }
        // A new listener is set on every bind, so a recycled row always reports its current
        // position rather than an old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowCheck){
                    boolean isRemove;
                    // isRemove is true when the tapped group is already checked, so the activity
                    // can tell a deselect from a select.
                    if(checkedDetEpChatGroups.contains(detEpChatGroups.get(position))){
                        isRemove=true;
                    }else {
                        isRemove=false;
                    }
                    ((ActivityGroupList)context).onItemClick(isRemove,detEpChatGroups.get(position));
                }else {
                    ((ActivityGroupList)context).modifyGroupList(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        View line;
        TextView check_selected;
        TextView groupName;
        TextView groupDescription;
        ImageView arrow;
    }
}
