/*
 * Binds a list of PosInfo records to rows of the task-detail screen, showing name, last report
 * time, address, phone and a colored status, with a checkbox shown only for records in edit mode.
 * Checkbox changes are mirrored into two caller-owned collections, an id list and a record list.
 * After each change, the shared select-all checkbox is set to checked exactly when the id count
 * equals the row count. The adapter keeps the list it is given by reference (a null list becomes a
 * new empty one), so the add, set and remove methods change that list and then call
 * notifyDataSetChanged to rebind the rows.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityTaskDetail;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class TasksDetailAdapter extends BaseAdapter {

    /**
     * Row data; it is the caller's own list object unless null was passed, so the caller sees this
     * adapter's additions and removals.
     */
    private ArrayList<PosInfo> posInfo_list = null;
    private ActivityTaskDetail mContext;
    private CustomList ids_selected = null;
    private ArrayList<PosInfo> posInfos_selected = null;
    private CheckBox check_selected_all;

    /**
     * Reassigned on every getView call; the holder that belongs to each row lives in that row
     * view's tag.
     */
    ViewHolder viewHolder = null;

    public TasksDetailAdapter(ActivityTaskDetail context, ArrayList<PosInfo> posInfo_list, CustomList ids_selected, ArrayList<PosInfo> posInfos_selected, CheckBox check_selected_all) {
        this.mContext = context;
        this.ids_selected = ids_selected;
        this.posInfos_selected = posInfos_selected;
        this.posInfo_list = getBeans(posInfo_list);
        this.check_selected_all = check_selected_all;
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

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_detail, null);
            viewHolder.tv_shopkeeper_name = (TextView) convertView.findViewById(R.id.tv_shopkeeper_name);
            viewHolder.tv_lasttime_report = (TextView) convertView.findViewById(R.id.tv_lasttime_report);
            viewHolder.tv_shopkeeper_adress = (TextView) convertView.findViewById(R.id.tv_shopkeeper_adress);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.check_selected = (CheckBox) convertView.findViewById(R.id.check_selected);
            viewHolder.tv_shopkeeper_status = (TextView) convertView.findViewById(R.id.tv_shopkeeper_status);
            viewHolder.tv_delete_task = (TextView) convertView.findViewById(R.id.tv_delete_task);
            // The holder is stored in the tag so a recycled view can skip the findViewById lookups
            // on later binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PosInfo posInfo = posInfo_list.get(position);

        // GONE, unlike INVISIBLE, also frees the checkbox's space, so rows outside edit mode lay
        // out without it.
        if (posInfo.isEdit()) {
            viewHolder.check_selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check_selected.setVisibility(View.GONE);
        }
        viewHolder.tv_shopkeeper_name.setText(posInfo.getName());
        viewHolder.tv_lasttime_report.setText("最近上报：" + TimeHelper.formatServerTime(posInfo.getLastreporttime()));
        viewHolder.tv_shopkeeper_adress.setText("位置：" + posInfo.getAddress());
        viewHolder.tv_phone.setText(posInfo.getTelephone());

        //0 为待采点  1 为待核验  其他为已核验
        if (posInfo_list.get(position).getStatus() == 0) {
            viewHolder.tv_shopkeeper_status.setText("待采点");
            viewHolder.tv_shopkeeper_status.setTextColor(Color.parseColor("#8b8b8b"));
        } else if (posInfo_list.get(position).getStatus() == 1) {
            viewHolder.tv_shopkeeper_status.setText("待核验");
            viewHolder.tv_shopkeeper_status.setTextColor(Color.parseColor("#FF6600"));
        } else {
            viewHolder.tv_shopkeeper_status.setText("已核验");
            viewHolder.tv_shopkeeper_status.setTextColor(mContext.getResources().getColor(R.color.blue));
        }

        // Fresh listeners are attached on every bind to capture this row's position, replacing
        // those left from the item a recycled view showed before.
        viewHolder.tv_delete_task.setOnClickListener(new MyClickListenerDel(position));
        viewHolder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));

        // The listener attached just above is already in place, so when setChecked flips the box's
        // state it runs for this position and updates ids_selected, posInfos_selected and the
        // select-all box.
        if (ids_selected.contains(posInfo.getId())) {
            ((ViewHolder) convertView.getTag()).check_selected.setChecked(true);
        } else {
            ((ViewHolder) convertView.getTag()).check_selected.setChecked(false);
        }
        return convertView;

    }

    public static class ViewHolder {
        TextView tv_shopkeeper_name;
        TextView tv_lasttime_report;
        TextView tv_shopkeeper_adress;
        TextView tv_phone;
        public CheckBox check_selected;
        TextView tv_shopkeeper_status;
        TextView tv_delete_task;
    }

    public ArrayList<PosInfo> getList() {
        // Returns the live internal list, not a copy.
        return getBeans(posInfo_list);
    }

    /**
     * 增加列表里的信息，并刷新UI
     */
    public void addListAndRefresh(ArrayList<PosInfo> posInfo_list) {
        // Appends to the list currently held; with a null argument, getBeans yields an empty list
        // and nothing is added.
        this.posInfo_list.addAll(getBeans(posInfo_list));
        notifyDataSetChanged();
    }

    /**
     * 设置列表里的信息，并刷新UI
     */
    public void setListAndRefresh(ArrayList<PosInfo> posInfo_list) {
        // Replaces the held reference, so later changes apply to the new list and no longer touch
        // the old one.
        this.posInfo_list = getBeans(posInfo_list);
        notifyDataSetChanged();
    }

    /**
     * 保证list不为空
     */
    private ArrayList<PosInfo> getBeans(ArrayList<PosInfo> list) {
        return list == null ? new ArrayList<PosInfo>() : list;
    }

    public void reSetList(int position) {
        // Removes by object rather than by index, which takes out the first element equal to the
        // item at that position.
        posInfo_list.remove(posInfo_list.get(position));
        notifyDataSetChanged();
    }


    class MyClickListenerDel implements View.OnClickListener {
        int position;

        public MyClickListenerDel(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
        }
    }


    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {

        int position;

        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The record is added only when its id is not yet selected, so checking a row
                // again does not add the same record twice; the id add below runs in either case.
                if (!ids_selected.contains(posInfo_list.get(position).getId())) {
                    posInfos_selected.add(posInfo_list.get(position));
                }
                ids_selected.add(posInfo_list.get(position).getId());
            } else {
                // The record is removed only while its id is still selected, which keeps the
                // record list in step with the id list.
                if (ids_selected.contains(posInfo_list.get(position).getId())) {
                    posInfos_selected.remove(posInfo_list.get(position));
                }
                ids_selected.remove(posInfo_list.get(position).getId());
                // Unchecking any row clears select-all at once, before the size check below runs.
                check_selected_all.setChecked(false);//取消全选项
            }
            //判断是否需要将全选项重置
            setSelectedAllState(posInfo_list, ids_selected, check_selected_all);
        }
    }

    /**
     * 根据已选数量设置全选项的选中状态
     */
    public void setSelectedAllState(ArrayList<PosInfo> posInfo_list, CustomList ids_selected, CheckBox check_selected_all) {
        // Decided only by counts: with 5 rows, 5 selected ids check the box and 4 clear it; with
        // no rows and no ids, 0 equals 0, so the box is checked.
        if (ids_selected.size() != posInfo_list.size()) {
            check_selected_all.setChecked(false);
        } else {
            check_selected_all.setChecked(true);
        }
    }

}
