/*
 * Adapter for a list of shops being added to a task. It fills each row with the shop's details and
 * a status label, and supports edit-mode multi-selection tracked in list_checked. While it binds
 * rows it keeps an external select-all check box in step with that selection. When a cycle set
 * with a nonzero type is present, each row shows a begin/end time range, and in edit mode tapping
 * it opens two chained hour-minute pickers that write a PosEpPlanTimeSet back into the item.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInPlanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanCycleSet;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanTimeSet;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 说明：任务系统适配器
 */
public class AdapterAddTask extends CommonAdapterUtil<PosEpInPlanInfo> implements View.OnClickListener {

    /**
     * Selected items, matched by equals() through contains/remove, so selection follows the item
     * objects rather than row positions.
     */
    private ArrayList<PosEpInPlanInfo> list_checked = new ArrayList<>();
    private PosEpPlanCycleSet cycleSet;
    /**
     * Select-all box owned by the screen; checkItem keeps its checked state equal to
     * isAllChecked().
     */
    private CheckBox check_selected_all;
    /**
     * Controls checkbox visibility and whether the time range can be tapped; setEdit changes it
     * and refreshes only on a real change.
     */
    public boolean isEdit = false;

    public AdapterAddTask(Context context, int itemLayoutId, CheckBox check_selected_all) {
        super(context, itemLayoutId);
        this.check_selected_all = check_selected_all;
    }

    public void setCycleSet(PosEpPlanCycleSet cycleSet) {
        this.cycleSet = cycleSet;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {

        TextView tv_shopkeeper_name = holder.getView(R.id.tv_shopkeeper_name);
        TextView tv_lasttime_report = holder.getView(R.id.tv_lasttime_report);
        TextView tv_shopkeeper_adress = holder.getView(R.id.tv_shopkeeper_adress);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        CheckBox check_selected = holder.getView(R.id.check_selected);
        TextView txt_status = holder.getView(R.id.txt_status);
        View view_time_set = holder.getView(R.id.view_time_set);
        TextView tv_start_time = holder.getView(R.id.tv_start_time);
        TextView tv_end_time = holder.getView(R.id.tv_end_time);

        PosEpInPlanInfo posInfo = getItem(position);

        // Outside edit mode the checkbox is gone, but its checked state is still set below.
        check_selected.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        tv_shopkeeper_name.setText(posInfo.getName());
        tv_lasttime_report.setText("最近上报：" + TimeHelper.formatServerTime(posInfo.getLastUpdateDate()));
        tv_shopkeeper_adress.setText("位置：" + posInfo.getAddress());
        tv_phone.setText(posInfo.getPhone());

        // Only run types 0 and 1 set a label and color; any other value leaves txt_status as it
        // was.
        if (posInfo.getRunType() == 0) {
            txt_status.setTextColor(Color.GRAY);
            txt_status.setText("待采点");
        } else if (posInfo.getRunType() == 1) {
            txt_status.setTextColor(Color.BLUE);
            txt_status.setText("待回访");
        }

        // The time range appears only when a cycle set exists and its type is nonzero; a null
        // cycleSet or type 0 hides it.
        if (cycleSet != null && cycleSet.getType() != 0) {
            view_time_set.setVisibility(View.VISIBLE);
            if (isEdit) {
                view_time_set.setBackgroundResource(R.drawable.corner_stroke_blue_3);
                // The tag carries this row's position and text views so onClick can update the
                // right item without looking them up again.
                view_time_set.setTag(new TagTimeSet(position, tv_start_time, tv_end_time));
                view_time_set.setOnClickListener(this);
            } else {
                view_time_set.setBackgroundColor(Color.TRANSPARENT);
                // Clearing the listener outside edit mode keeps a recycled row from opening
                // pickers after edit mode ends.
                view_time_set.setOnClickListener(null);
            }

            if (posInfo.getTimeSet() != null) {
                tv_start_time.setText(posInfo.getTimeSet().getBeginTime());
                tv_end_time.setText(posInfo.getTimeSet().getEndTime());
            } else {
                // An item with no time set shows 00:00 to 00:00 without storing anything on the
                // item.
                tv_start_time.setText("00:00");
                tv_end_time.setText("00:00");
            }

        } else {
            view_time_set.setVisibility(View.GONE);
        }

        // The checkbox only displays state; taps must go through checkItem, which updates
        // list_checked and refreshes.
        check_selected.setClickable(false);

        if (list_checked.contains(posInfo)) {
            check_selected.setChecked(true);
        } else {
            check_selected.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_time_set:
                // The end picker is created only after a start time is chosen, and timeStart is
                // captured for it. Picking 09:30 and then 18:00 stores beginTime "09:30" and
                // endTime "18:00" on the item.
                final TagTimeSet tagTimeSet = (TagTimeSet) v.getTag();
                TimePickerView timePickerStart = new TimePickerView(mContext, TimePickerView.Type.HOURS_MINS);
                timePickerStart.setCyclic(true);
                timePickerStart.setTitle("选择开始时间");
                timePickerStart.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        final String timeStart = TimeHelper.formattingTime(date, "HH:mm");
                        TimePickerView timePickerEnd = new TimePickerView(mContext, TimePickerView.Type.HOURS_MINS);
                        timePickerEnd.setCyclic(true);
                        timePickerEnd.setTitle("选择结束时间");
                        timePickerEnd.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                String timeEnd = TimeHelper.formattingTime(date, "HH:mm");
                                PosEpInPlanInfo posInfo = getItem(tagTimeSet.position);
                                // The new time set is written into the item, so later rebinds of
                                // the row show it too.
                                posInfo.setTimeSet(new PosEpPlanTimeSet(timeStart, timeEnd));
                                // The text views are set directly instead of calling
                                // notifyDataSetChanged.
                                tagTimeSet.tv_start_time.setText(timeStart);
                                tagTimeSet.tv_end_time.setText(timeEnd);
                            }
                        });
                        timePickerEnd.show();
                    }
                });
                timePickerStart.show();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles one item. With three items and two selected, checking the third makes isAllChecked()
     * true, so the select-all box turns on.
     */
    public void checkItem(int position) {
        PosEpInPlanInfo info = getItem(position);
        if (list_checked.contains(info)) {
            list_checked.remove(info);
        } else {
            list_checked.add(info);
        }
        check_selected_all.setChecked(isAllChecked());
        notifyDataSetChanged();
    }

    /**
     * Passing true adds only the unselected items, so there are no duplicates; false clears the
     * selection. This method does not change check_selected_all.
     */
    public void checkAll(boolean checkAll) {
        if (checkAll) {
            for (PosEpInPlanInfo info : list) {
                if (!list_checked.contains(info)) {
                    list_checked.add(info);
                }
            }
        } else {
            list_checked.clear();
        }
        notifyDataSetChanged();
    }

    public void setEdit(boolean isEdit) {
        if (this.isEdit != isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false when either the data list or the selection is empty. Otherwise every data item
     * must be in list_checked; one missing item gives false.
     */
    private boolean isAllChecked() {
        boolean isAllChecked = false;
        if (!isEmpty(list) && !isEmpty(list_checked)) {
            isAllChecked = true;
            for (PosEpInPlanInfo info : list) {
                if (!list_checked.contains(info)) {
                    isAllChecked = false;
                    break;
                }
            }
        }
        return isAllChecked;
    }

    /**
     * Removes the selected items from the data list, then clears the selection so no removed
     * objects stay selected.
     */
    public void deleteCheckedList() {
        list.removeAll(list_checked);
        list_checked.clear();
        notifyDataSetChanged();
    }

    /**
     * Snapshot of the row taken at bind time: its position and its start and end text views.
     */
    private class TagTimeSet {
        int position;
        TextView tv_start_time;
        TextView tv_end_time;

        TagTimeSet(int position, TextView tv_start_time, TextView tv_end_time) {
            this.position = position;
            this.tv_start_time = tv_start_time;
            this.tv_end_time = tv_end_time;
        }
    }
}
