/*
 * Shows a list of task entries as rows, filling each row's name, start date, cycle length and
 * count from one PosTaskInfo. The list is held in posTaskInfos, which getCount, getItem and
 * getView all read by position. It is never null, because the constructor and setListAndRefresh
 * set it through getBeans and addListAndRefresh only appends to it. Rows are reused through a
 * ViewHolder whose widgets ButterKnife binds once, when the row is first inflated.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskInfo;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

/**
 * 我的任务 列表适配器
 */
public class MyTasksListAdapter extends BaseAdapter {

    Context context;
    ArrayList<PosTaskInfo> posTaskInfos;

    public MyTasksListAdapter(Context context, ArrayList<PosTaskInfo> taskInfos) {
        this.posTaskInfos = getBeans(taskInfos);
        this.context = context;
    }

    @Override
    public int getCount() {
        return posTaskInfos.size();
    }

    @Override
    public PosTaskInfo getItem(int i) {
        return posTaskInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row already carries its holder as the tag, so only a new row is inflated and
        // bound. Every text is then set on both paths, so a reused row shows the current item and
        // not the one it showed before.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mytasks, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTaskName.setText(posTaskInfos.get(i).getPlanName());
        viewHolder.tvStartDate.setText(TimeHelper.formatServerTimeShot(posTaskInfos.get(i).getStartDate()));
        // Numbers get a unit suffix: a cycle of 7 shows as "7天" and a posCount of 12 shows as
        // "12户".
        viewHolder.tvTaskCycle.setText(posTaskInfos.get(i).getCycle() +"天");
        viewHolder.tvTaskNum.setText(posTaskInfos.get(i).getPosCount()+"户");
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.check_selected)
        CheckBox checkSelected;

        @Bind(R.id.img_task_name)
        ImageView imgTaskName;
        @Bind(R.id.tv_task_name)
        TextView tvTaskName;
        @Bind(R.id.ima_lottory)
        ImageView imaLottory;
        @Bind(R.id.ll_task_name)
        LinearLayout llTaskName;

        @Bind(R.id.img_start_date)
        ImageView imgStartDate;
        @Bind(R.id.tv_start_date)
        TextView tvStartDate;
        @Bind(R.id.ll_start_date)
        LinearLayout llStartDate;

        @Bind(R.id.img_task_cycle)
        ImageView imgTaskCycle;
        @Bind(R.id.tv_task_cycle)
        TextView tvTaskCycle;
        @Bind(R.id.ll_task_cycle)
        LinearLayout llTaskCycle;

        @Bind(R.id.rl_listdmsz)
        LinearLayout rlListdmsz;

        @Bind(R.id.tv_task_num)
        TextView tvTaskNum;//任务数量

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Maps null to a new empty list and otherwise returns the same list object, so the adapter
     * shares, and later appends into, the list the caller passed.
     */
    ArrayList<PosTaskInfo> getBeans(ArrayList<PosTaskInfo> beans) {
        return beans == null ? new ArrayList<PosTaskInfo>() : beans;
    }

    public void setListAndRefresh(ArrayList<PosTaskInfo> posTaskInfos) {
        this.posTaskInfos = getBeans(posTaskInfos);
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list rather than into a copy; a null argument adds nothing but
     * still triggers a redraw.
     */
    public void addListAndRefresh(ArrayList<PosTaskInfo> posTaskInfos) {
        this.posTaskInfos.addAll(getBeans(posTaskInfos));
        notifyDataSetChanged();
    }
}
