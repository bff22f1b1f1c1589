/*
 * Shows retail reservation orders grouped by date, each child row giving the mall name, quantity,
 * total price and remark. Tapping a row starts ActivityBookingDetails with the adapter's type and
 * the order id, which tell the detail screen what to load. The data list is passed in once and
 * held by reference, so the caller changes it and calls notifyDataSetChanged. A null list at
 * either level counts as empty.
 */
package com.rensarel.smarttradetwo.adapter.retailandshopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityBookingDetails;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosOrderDate;

import java.util.List;

/**
 * 零售预订单列表：按日期分组，点一张订单打开订单详情。
 * type 1 为我的预订（采购单），0 为收到的预订（销售单），与 ActivityBookingDetails 的 type 相同
 */
public class FragmentReceivedReservationAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the caller. The adapter never replaces it, only reads it.
     */
    private List<PosOrderDate> datas;
    /**
     * Fixed at construction and sent unchanged with every detail launch. The adapter itself never
     * branches on it.
     */
    private int type;

    public FragmentReceivedReservationAdapter(Context context, List<PosOrderDate> datas, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A date group with a null order list reports zero children.
        List<PosOrderDate.PosOrder> list = datas.get(groupPosition).getPosOrderList();
        return list == null ? 0 : list.size();
    }

    @Override
    public PosOrderDate getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public PosOrderDate.PosOrder getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getPosOrderList().get(childPosition);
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
            // Group headers reuse the generic title layout and show the group's date.
            convertView = mInflater.inflate(R.layout.item_group_title, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reservation_order, null);
        }
        // Declared final so the click listener below captures the order for this bind. The
        // quantity is the format argument of reservation_amount, and the total price is appended
        // to the currency symbol.
        final PosOrderDate.PosOrder order = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(order.getMallName());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(mContext.getString(R.string.reservation_amount, order.getAmount()));
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(mContext.getString(R.string.rmb_icon) + order.getTotalPrice());
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(order.getRemark());
        // The listener is replaced on every bind, so a recycled row opens the order it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read by key, "type" and "OrderId". mContext should be an
                // Activity, because starting an activity from a non-Activity context without
                // FLAG_ACTIVITY_NEW_TASK throws.
                mContext.startActivity(new Intent(mContext, ActivityBookingDetails.class)
                        .putExtra("type", type).putExtra("OrderId", order.getId()));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
