/*
 * Shows the retail publish history as date groups, each expanding into that day's retail items
 * with name, price and remaining stock. Data arrives in pages through setDatas: page 1 replaces
 * what is held, later pages append, and each call refreshes the list. getDatas returns the same
 * live list, so the caller can count the groups already loaded. Child rows are not selectable.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.publish.PosRetailDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 零售发布历史：按日期分组的零售商品
 */
public class PublishRetailHostoryAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference. When it came from the constructor, clearing and appending in setDatas
     * also change the caller's list.
     */
    private List<PosRetailDate> datas;

    public PublishRetailHostoryAdapter(Context context, List<PosRetailDate> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    /**
     * 第一页替换原有数据，之后的页追加
     */
    public void setDatas(int page, List<PosRetailDate> datas) {
        // Creates the backing list when the constructor was given null, so paging still works
        // without an initial list.
        if (this.datas == null) {
            this.datas = new ArrayList<PosRetailDate>();
        }
        // For example, page 1 with 10 groups leaves exactly 10, and page 2 with 10 more leaves 20.
        // Any page number other than 1 appends.
        if (page == 1) {
            this.datas.clear();
        }
        // The incoming page must not be null. An empty page only triggers a refresh.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public List<PosRetailDate> getDatas() {
        return datas;
    }

    @Override
    public int getGroupCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A date group with a null item list counts as having no children.
        List<PosRetail> list = datas.get(groupPosition).getPosRetailList();
        return list == null ? 0 : list.size();
    }

    @Override
    public PosRetailDate getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public PosRetail getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getPosRetailList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows share the generic title layout, and only the date text changes per bind.
            convertView = mInflater.inflate(R.layout.item_group_title, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_publish_retail_hostory, null);
        }
        // A missing product shows an empty name. Price and stock are appended as strings after
        // their prefixes, so a price of 9.9 shows the currency symbol followed by 9.9.
        PosRetail posRetail = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(posRetail.getProduct() == null ? "" : posRetail.getProduct().getProductName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(mContext.getString(R.string.rmb_icon) + posRetail.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_stock)).setText(mContext.getString(R.string.publish_ratail_item_surplus) + posRetail.getStock());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes the list treat item rows as unselectable, so it delivers no
        // child-click events for them.
        return false;
    }
}
