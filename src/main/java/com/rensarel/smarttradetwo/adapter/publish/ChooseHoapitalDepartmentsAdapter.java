/*
 * Shows department categories as expandable groups whose children are checkable departments. The
 * selection lives in each CategoryChildList's select flag, not in the view, so the caller reads
 * the choices back from mList when the user is done. A click flips that flag and calls
 * notifyDataSetChanged, which redraws the rows so every checkbox matches its item again. A null
 * child list counts as an empty group.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.publish.CategoryChildList;
import com.rensarel.smarttradetwo.bean.publish.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院科室：科室大类为组，点选其中的科室
 */
public class ChooseHoapitalDepartmentsAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;

    public List<CategoryInfo> mList = new ArrayList<>();

    public ChooseHoapitalDepartmentsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports zero children, so the list does not ask
        // getChild for that group.
        List<CategoryChildList> children = mList.get(groupPosition).getCategoryChildList();
        return children == null ? 0 : children.size();
    }

    @Override
    public CategoryInfo getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public CategoryChildList getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getCategoryChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups. hasStableIds returning false tells the list not to rely
        // on ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows are inflated once and only have their title reset on later binds.
            convertView = mInflater.inflate(R.layout.item_group_title, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).getCaption());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose_department, null);
        }
        final CategoryChildList child = getChild(groupPosition, childPosition);
        CheckBox box = (CheckBox) convertView.findViewById(R.id.box_department);
        box.setText(child.getCaption());
        // Removes any checked-change listener first, so the setChecked below does not fire a
        // callback while the recycled box is loaded with this child's state.
        box.setOnCheckedChangeListener(null);
        box.setChecked(child.isSelect());
        // Selection is driven by clicks, not checked-change events. The click flips the model
        // flag, and the redraw from notifyDataSetChanged sets the box from child.isSelect() again,
        // so the view and the model stay equal. Each bind replaces the previous listener, so a
        // recycled box toggles the child it currently shows.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                child.setSelect(!child.isSelect());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
