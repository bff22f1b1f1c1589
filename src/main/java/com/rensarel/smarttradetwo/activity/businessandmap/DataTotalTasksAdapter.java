/*
 * List adapter for PosEpPlan rows: each row shows the plan name with a gift icon on its right, the
 * start date, a cycle summary built by getCycleStr and the position count. The backing list is
 * held by reference and is never null, because both paths that store a list pass it through
 * getBeans. getList, addListAndRefresh, setListAndRefresh and reSetList all expose or change that
 * same list. The three that change it call notifyDataSetChanged so the ListView redraws.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlan;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanCycleSet;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class DataTotalTasksAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<PosEpPlan> posTaskInfoLists = null;

    public DataTotalTasksAdapter(Context mContext, ArrayList<PosEpPlan> posTaskInfoLists) {
        this.mContext = mContext;
        this.posTaskInfoLists = getBeans(posTaskInfoLists);
    }

    @Override
    public int getCount() {
        return posTaskInfoLists.size();
    }

    @Override
    public PosEpPlan getItem(int position) {
        return posTaskInfoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_total_tasks, parent, false);
            viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
            viewHolder.tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
            viewHolder.tv_task_cycle = (TextView) convertView.findViewById(R.id.tv_task_cycle);
            viewHolder.tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        PosEpPlan info = posTaskInfoLists.get(position);
        viewHolder.tv_task_name.setText(info.getPlanName());

        // 添加送礼标志
        Drawable drawable;
        // The open icon is used only when a gift setting exists and reports open; a null setting
        // falls back to the closed icon.
        if (info.getGiftSet() != null && info.getGiftSet().isOpen()) {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.openposrungivepoint);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.mipmap.notopenposrungivepoint);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tv_task_name.setCompoundDrawables(null, null, drawable, null);

        // Shows at most the first 10 characters of the original begin date; a value of 10
        // characters or fewer is shown unchanged.
        String startDate = "起始日期：" + ((info.getOriginalBeginDate().length() > 10) ? info.getOriginalBeginDate().substring(0, 10) : info.getOriginalBeginDate());
        viewHolder.tv_start_date.setText(startDate);
        viewHolder.tv_task_cycle.setText(getCycleStr(info.getCycleSet()));
        viewHolder.tv_task_num.setText(String.valueOf(info.getPosNumber()));
        return convertView;
    }

    /**
     * Builds the cycle label: a bracketed unit, then the days, then a time range for weekly and
     * monthly cycles. For type 2 with days [1, 15] and a time set of 09:00 to 18:00, the result is
     * "（月）1、15 09:00-18:00". A null cycle set yields an empty string.
     */
    private String getCycleStr(PosEpPlanCycleSet cycleSet) {
        StringBuilder builder = new StringBuilder();
        if (cycleSet == null) {
            return builder.toString();
        }
        builder.append("（");
        // A type other than 0, 1 or 2 leaves only the opening bracket.
        switch (cycleSet.getType()) {
            case 0:
                builder.append("天").append("）").append(cycleSet.getCycleDate());
                break;
            case 1:
                builder.append("周").append("）");
                if (!isEmpty(cycleSet.getDays())) {
                    int i = 0;
                    for (Integer n : cycleSet.getDays()) {
                        // i counts the days already written, so the separator is skipped after the
                        // last one; weekly days are written as Chinese numerals.
                        builder.append(StringHelper.getChineseNumber(n)).append(i != cycleSet.getDays().size() - 1 ? "、" : "");
                        i++;
                    }
                }
                break;
            case 2:
                builder.append("月").append("）");
                if (!isEmpty(cycleSet.getDays())) {
                    int i = 0;
                    for (Integer n : cycleSet.getDays()) {
                        builder.append(n).append(i != cycleSet.getDays().size() - 1 ? "、" : "");
                        i++;
                    }
                }
                break;
        }
        // Day cycles never get a time range; the other types get one only when a time set is
        // present.
        if (!(cycleSet.getType() == 0) && cycleSet.getTimeSet() != null) {
            builder.append(" ").append(cycleSet.getTimeSet().getBeginTime()).append("-").append(cycleSet.getTimeSet().getEndTime());
        }
        return builder.toString();
    }

    static final class ViewHolder {
        TextView tv_task_name;
        TextView tv_start_date;
        TextView tv_task_cycle;
        TextView tv_task_num;
    }

    /**
     * 获取LIST
     */
    public ArrayList<PosEpPlan> getList() {
        return posTaskInfoLists;
    }

    /**
     * 增加数据 并刷新列表
     */
    public void addListAndRefresh(ArrayList<PosEpPlan> posTaskInfoLists) {
        // Appends to the stored list itself, so the list passed to the constructor or to
        // setListAndRefresh grows too.
        this.posTaskInfoLists.addAll(getBeans(posTaskInfoLists));
        notifyDataSetChanged();
    }

    /**
     * 重置数据 并刷新列表
     */
    public void setListAndRefresh(ArrayList<PosEpPlan> posTaskInfoLists) {
        this.posTaskInfoLists = getBeans(posTaskInfoLists);
        notifyDataSetChanged();
    }


    private <T> ArrayList<T> getBeans(ArrayList<T> list) {
        return (list == null) ? new ArrayList<T>() : list;
    }

    /**
     * 根据指定点删除一条任务 并刷新列表
     */
    public void reSetList(int position) {
        // Removes the first element equal to the one at position, which is that same element
        // unless an earlier equal one exists; an out-of-range position throws.
        posTaskInfoLists.remove(posTaskInfoLists.get(position));
        notifyDataSetChanged();
    }

    private boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
