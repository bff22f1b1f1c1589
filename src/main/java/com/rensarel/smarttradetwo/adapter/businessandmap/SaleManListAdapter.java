/*
 * Backs a checkable list of salesman rows: each row shows a DUserInfo's name, avatar and phone,
 * plus a checkbox whose state is kept in the shared CustomList of selected sysUserIds rather than
 * in the views. getView binds a row and attaches a MyCheckBoxClickListener for that position. The
 * listener adds or removes the row's id and then calls setSelectedAllState to sync the external
 * select-all checkbox. The data list is held by reference and replaced or extended only through
 * setListAndRefresh and addListAndRefresh, which redraw the list.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySaleManList;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class SaleManListAdapter extends BaseAdapter {

    /**
     * Never null after construction or setListAndRefresh, because both go through getBeans; it is
     * the caller's list instance, not a copy.
     */
    private ArrayList<DUserInfo> list_DUserInfos = null;
    private ActivitySaleManList mContext;
    private CheckBox check_selected_all;
    /**
     * Selection state keyed by sysUserId and shared with the caller, so checks made here are
     * visible outside and survive view recycling.
     */
    private CustomList ids_selected = null;

    public SaleManListAdapter(ActivitySaleManList context, ArrayList<DUserInfo> list,
                              CustomList ids_selected, CheckBox checkBox) {
        mContext = context;
        check_selected_all = checkBox;
        this.ids_selected = ids_selected;
        list_DUserInfos = getBeans(list);
    }

    @Override
    public int getCount() {
        return list_DUserInfos.size();
    }

    @Override
    public DUserInfo getItem(int position) {
        return list_DUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared scratch field holding the holder of whichever row getView bound last, so it is only
     * meaningful within a single getView call.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder as its tag, so the findViewById
        // lookups run only once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_man_list, null);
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

        // Only a null name gets the placeholder text; an empty string is shown as it is.
        String sale_name = dUserInfo.getFullName() == null ? "[未填写]" : dUserInfo.getFullName();
        viewHolder.tv_sale_name.setText(sale_name);
        if (StringHelper.isNotEmpty(dUserInfo.getImgFace())) {
            // The avatar path is relative and gets the API host prefixed; the default header shows
            // until Glide finishes loading.
            Glide.with(mContext).load(APIConstant.RENSAREL_HOST + dUserInfo.getImgFace())
                    .asBitmap().placeholder(R.mipmap.img_default_header)
                    .into(viewHolder.img_sale_head);
        } else {
            viewHolder.img_sale_head.setImageResource(R.mipmap.img_default_header);
        }

        if (StringHelper.isNotEmpty(dUserInfo.getMobilePhone())) {
            viewHolder.tv_sale_phone.setVisibility(View.VISIBLE);
            viewHolder.tv_sale_phone.setText(dUserInfo.getMobilePhone());
        } else {
            viewHolder.tv_sale_phone.setVisibility(View.GONE);
        }

        // The listener is replaced before setChecked below, so a recycled checkbox never reports
        // to the listener of the row it showed before; setChecked can then fire this new listener
        // when the state changes.
        viewHolder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));

        // Checked state is rebuilt from ids_selected on every bind, not taken from the recycled
        // view.
        if (ids_selected.contains(list_DUserInfos.get(position).getSysUserId())) {
            viewHolder.check_selected.setChecked(true);
        } else {
            viewHolder.check_selected.setChecked(false);
        }
        return convertView;
    }

    public ArrayList<DUserInfo> getList() {
        return list_DUserInfos;
    }

    public void addListAndRefresh(ArrayList<DUserInfo> list) {
        // Appends to the held list instance, which is the caller's own list when a non-null one
        // was passed in.
        list_DUserInfos.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<DUserInfo> list) {
        list_DUserInfos = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * Turns null into an empty list; a non-null list is returned unchanged.
     */
    private ArrayList<DUserInfo> getBeans(ArrayList<DUserInfo> list) {
        list = list == null ? new ArrayList<DUserInfo>() : list;
        return list;
    }

    /**
     * Compares counts only: 3 selected ids with 3 rows checks the box, 2 of 3 clears it; the ids
     * are not matched against the rows.
     */
    public void setSelectedAllState(ArrayList<DUserInfo> list_DUserInfos,
                                    CustomList ids_selected, CheckBox check_selected_all) {
        if (ids_selected.size() != list_DUserInfos.size()) {
            check_selected_all.setChecked(false);
        } else {
            check_selected_all.setChecked(true);
        }
    }

    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        /**
         * Finds the row by the position captured at bind time, so the data list must still hold
         * that position when the checkbox changes.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ids_selected.add(list_DUserInfos.get(position).getSysUserId());
            } else {
                ids_selected.remove(list_DUserInfos.get(position).getSysUserId());
                check_selected_all.setChecked(false);
            }
            setSelectedAllState(list_DUserInfos, ids_selected, check_selected_all);
        }
    }

    public static final class ViewHolder {
        TextView tv_sale_name, tv_sale_phone;
        ImageView img_sale_head;

        public CheckBox check_selected;

        View tv_delete_saleman;
    }
}
