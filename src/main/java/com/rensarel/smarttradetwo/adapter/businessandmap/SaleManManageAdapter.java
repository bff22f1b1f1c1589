/*
 * Backs the salesman management list: each DUserInfo row shows name, avatar and phone and can
 * offer a selection checkbox and a delete action. The checkbox appears only when the row's isEdit
 * flag is set. Its state lives in the shared CustomList of selected sysUserIds, which setSelect
 * replaces and getIds_selected exposes. A tap on a row's delete view sends that row's id to the
 * hosting ActivitySalesManManager, while reSetList removes a row locally. Neither the delete
 * action nor reSetList changes the selection list.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySalesManManager;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class SaleManManageAdapter extends BaseAdapter {

    private ArrayList<DUserInfo> list_DUserInfos = null;
    private Context mContext;
    private CheckBox check_selected_all;
    /**
     * Selection ids, never null after construction because of getBeans; it is the same instance
     * the caller passed in, when one was passed.
     */
    private CustomList<String> ids_selected = null;

    public SaleManManageAdapter(Context context, ArrayList<DUserInfo> list,
                                CustomList<String> ids_selected, CheckBox checkBox) {
        mContext = context;
        check_selected_all = checkBox;
        this.ids_selected = getBeans(ids_selected);
        list_DUserInfos = getBeans(list);
    }

    /**
     * Returns the live selection list, so callers see later checkbox changes through it.
     */
    public CustomList<String> getIds_selected() {
        return ids_selected;
    }

    /**
     * Overload for selection lists: null becomes a new empty CustomList and anything else is
     * returned unchanged.
     */
    CustomList<String> getBeans(CustomList<String> list) {
        list = list == null ? new CustomList<String>() : list;
        return list;
    }

    @Override
    public int getCount() {
        return list_DUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return list_DUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared scratch field holding the holder of the row bound last, so it is only meaningful
     * within one getView call.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView carries its ViewHolder as its tag, so views are looked up only
        // once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_man, null);
            viewHolder.item_swipelayout_layout_saleman = (SwipeLayout) convertView.findViewById(R.id.item_swipelayout_layout_saleman);
            viewHolder.tv_sale_name = (TextView) convertView.findViewById(R.id.tv_sale_name);
            viewHolder.tv_sale_phone = (TextView) convertView.findViewById(R.id.tv_sale_phone);
            viewHolder.img_sale_head = (ImageView) convertView.findViewById(R.id.img_sale_head);
            viewHolder.check_selected = (CheckBox) convertView.findViewById(R.id.check_selected);
            viewHolder.tv_delete_saleman = convertView.findViewById(R.id.tv_delete_saleman);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DUserInfo dUserInfo = list_DUserInfos.get(position);
        // Edit mode is a flag on each bean, so callers set it on every DUserInfo and refresh to
        // show or hide the checkboxes.
        if (dUserInfo.isEdit()) {
            viewHolder.check_selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check_selected.setVisibility(View.GONE);
        }
        String sale_name = dUserInfo.getFullName() == null ? "[未填写]" : dUserInfo.getFullName();
        viewHolder.tv_sale_name.setText(sale_name);
        // Unlike SaleManListAdapter, the image path goes to Glide unchanged with no host prefix;
        // null and empty both fall back to the default header.
        if (dUserInfo.getImgFace() != null && !dUserInfo.getImgFace().equals("")) {
            Glide.with(mContext).load(dUserInfo.getImgFace()).asBitmap()
                    .placeholder(R.mipmap.img_default_header)
                    .into(viewHolder.img_sale_head);
        } else {
            viewHolder.img_sale_head.setImageResource(R.mipmap.img_default_header);
        }

        if (dUserInfo.getMobilePhone() != null && !dUserInfo.getMobilePhone().equals("")) {
            viewHolder.tv_sale_phone.setVisibility(View.VISIBLE);
            viewHolder.tv_sale_phone.setText(dUserInfo.getMobilePhone());
        } else {
            viewHolder.tv_sale_phone.setVisibility(View.GONE);
        }

        // Replaced before setChecked below, so a recycled checkbox reports to this row's listener
        // and not the previous row's.
        viewHolder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));

        if (ids_selected.contains(list_DUserInfos.get(position).getSysUserId())) {
            viewHolder.check_selected.setChecked(true);
        } else {
            viewHolder.check_selected.setChecked(false);
        }
        // A fresh click listener on every bind ties the delete view to the position this view now
        // shows.
        viewHolder.tv_delete_saleman.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    public ArrayList<DUserInfo> getList() {
        return list_DUserInfos;
    }

    public void addListAndRefresh(ArrayList<DUserInfo> list) {
        list_DUserInfos.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<DUserInfo> list) {
        list_DUserInfos = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * The new list must be non-null because getView calls contains on it; the refresh rebinds
     * every checkbox from it.
     */
    public void setSelect(CustomList ids_selected) {
        this.ids_selected = ids_selected;
        notifyDataSetChanged();
    }

    private ArrayList<DUserInfo> getBeans(ArrayList<DUserInfo> list) {
        list = list == null ? new ArrayList<DUserInfo>() : list;
        return list;
    }

    /**
     * ArrayList.remove(Object) removes the first element equal to the item at position;
     * ids_selected keeps that row's id if it was selected.
     */
    public void reSetList(int position) {
        list_DUserInfos.remove(list_DUserInfos.get(position));
        notifyDataSetChanged();
    }

    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        /**
         * Unchecking a row also clears the select-all box; checking never sets it, even when every
         * row ends up selected.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ids_selected.add(list_DUserInfos.get(position).getSysUserId());
            } else {
                ids_selected.remove(list_DUserInfos.get(position).getSysUserId());
                check_selected_all.setChecked(false);
            }
        }
    }

    class MyClickListener implements View.OnClickListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        /**
         * The id is wrapped in a list because DeletePosRunUsers takes a list of ids; mContext must
         * be an ActivitySalesManManager, or the cast throws ClassCastException.
         */
        @Override
        public void onClick(View v) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(list_DUserInfos.get(position).getSysUserId());
            ((ActivitySalesManManager) mContext).DeletePosRunUsers(ids);
        }
    }

    /**
     * Holds a row's views, including its SwipeLayout, so rebinding avoids repeated lookups.
     */
    public static final class ViewHolder {
        TextView tv_sale_name, tv_sale_phone;
        ImageView img_sale_head;

        public CheckBox check_selected;
        SwipeLayout item_swipelayout_layout_saleman;

        View tv_delete_saleman;
    }
}
