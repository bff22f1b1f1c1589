/*
 * Lists PosInfo records as rows with name, last report time, address, phone, a colored status
 * label and a checkbox shown only while isEdit is true. Selection lives in two caller-owned
 * collections, ids_selected holding ids and posInfos_selected holding the records, plus a
 * caller-owned select-all checkbox; each row's checkbox listener updates all three. A null list,
 * whether passed in or set later, is replaced by an empty one, so getCount never sees null.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class ShopKeeperListNewAdapter extends BaseAdapter {
    /**
     * Backing rows; the caller's list is kept as is, not copied, so addListAndRefresh appends into
     * that same list.
     */
    private ArrayList<PosInfo> posInfo_list = null;
    private CustomList ids_selected = null;
    private ArrayList<PosInfo> posInfos_selected = null;
    private Context context;
    /**
     * Shared across getView calls and reassigned on each one, so it holds whichever row was bound
     * last.
     */
    ViewHolder holder = null;
    private CheckBox check_selected_all;

    /**
     * Read only in getView, so a change shows on rows bound afterwards, for example after
     * notifyDataSetChanged.
     */
    public boolean isEdit = false;

    public ShopKeeperListNewAdapter(Context context, ArrayList<PosInfo> posInfo_list, ArrayList<PosInfo> posInfos_selected, CustomList ids_selected, CheckBox check_selected_all) {
        this.context = context;
        this.posInfo_list = posInfo_list;
        this.posInfos_selected = posInfos_selected;
        this.ids_selected = ids_selected;
        this.check_selected_all = check_selected_all;
        this.posInfo_list = getBeans(posInfo_list);

    }

    @Override
    public int getCount() {
        return posInfo_list.size();
    }

    @Override
    public Object getItem(int position) {
        return posInfo_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are inflated once per new row and their children cached in a ViewHolder tag;
        // recycled rows reuse the cached children instead of looking them up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopkeeper, null);
            holder.tv_shopkeeper_name = (TextView) convertView.findViewById(R.id.tv_shopkeeper_name);
            holder.tv_lasttime_report = (TextView) convertView.findViewById(R.id.tv_lasttime_report);
            holder.tv_shopkeeper_adress = (TextView) convertView.findViewById(R.id.tv_shopkeeper_adress);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.check_selected = (CheckBox) convertView.findViewById(R.id.check_selected);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PosInfo posInfo = posInfo_list.get(position);
        holder.check_selected.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.tv_shopkeeper_name.setText(posInfo.getName());
        holder.tv_lasttime_report.setText("最近上报：" + TimeHelper.formatServerTime(posInfo.getLastreporttime()));
        holder.tv_shopkeeper_adress.setText("位置：" + posInfo.getAddress());
        holder.tv_phone.setText(posInfo.getTelephone());
        // Status 0 gets a gray label and 1 a red label; any other value, negatives included, falls
        // through to the blue label.
        if (posInfo_list.get(position).getStatus() == 0) {
            holder.txt_status.setTextColor(Color.GRAY);
            holder.txt_status.setText("待采点");
        } else if (posInfo_list.get(position).getStatus() == 1) {
            holder.txt_status.setTextColor(Color.RED);
            holder.txt_status.setText("待核验");
        } else {
            holder.txt_status.setTextColor(Color.BLUE);
            holder.txt_status.setText("已核验");
        }

        // A fresh listener is attached on every bind so a recycled checkbox reports the position
        // it now shows. It is attached before setChecked, so when a recycled box changes state
        // here, onCheckedChanged runs for this position and updates the selection collections and
        // the select-all box.
        holder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));


        if (ids_selected.contains(posInfo.getId())) {
            holder.check_selected.setChecked(true);
        } else {
            holder.check_selected.setChecked(false);
        }
        return convertView;
    }

    public ArrayList<PosInfo> getList() {
        return posInfo_list;
    }

    public void setListAndRefresh(ArrayList<PosInfo> data) {
        this.posInfo_list = getBeans(data);
        notifyDataSetChanged();
    }

    public void addListAndRefresh(ArrayList<PosInfo> data) {
        this.posInfo_list.addAll(getBeans(data));
        notifyDataSetChanged();
    }

    /**
     * Null guard used by the constructor and both setters: it returns src itself when non-null and
     * a new empty list otherwise.
     */
    ArrayList<PosInfo> getBeans(ArrayList<PosInfo> src) {
        ArrayList<PosInfo> data = src;
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking adds the record to posInfos_selected only when its id is not yet recorded,
            // so a repeated check does not duplicate it there; unchecking removes it by equals and
            // clears select-all before setSelectedAllState recomputes it.
            if (isChecked) {
                //记录选中项
                if (!ids_selected.contains(posInfo_list.get(position).getId())) {
                    posInfos_selected.add(posInfo_list.get(position));
                }
                ids_selected.add(posInfo_list.get(position).getId());
            } else {
                //移除选中项
                if (ids_selected.contains(posInfo_list.get(position).getId())) {
                    posInfos_selected.remove(posInfo_list.get(position));
                }

                ids_selected.remove(posInfo_list.get(position).getId());
                // 如果去掉了，那么全选肯定是false
                check_selected_all.setChecked(false);
            }
            setSelectedAllState(posInfo_list, ids_selected, check_selected_all);
        }
    }

    /**
     * Compares counts only: with 5 rows and 5 selected ids the box is checked, with 5 rows and 4
     * ids it is cleared. Two empty collections count as all selected.
     */
    public void setSelectedAllState(ArrayList<PosInfo> posInfos, CustomList positionIds, CheckBox check_all) {
        if (positionIds.size() != posInfos.size()) {
            check_all.setChecked(false);
        } else {
            check_all.setChecked(true);
        }
    }

    public static class ViewHolder {
        TextView tv_shopkeeper_name;
        TextView tv_lasttime_report;
        TextView tv_shopkeeper_adress;
        TextView tv_phone;
        public CheckBox check_selected;
        TextView txt_status;
    }
}
