/*
 * Binds sales plans to list rows and handles each row's actions: a selection box, an on/off
 * toggle, delete and copy. getView formats the plan's cycle text, using the shared builders
 * sb_Week and sb_Month, which it empties after each use. It also attaches per-position listeners.
 * Check box changes update ids_selected and the select-all box through setSelectedAllState. Delete
 * and copy work only when the host is ActivitySaleManTasks. A toggle click calls setPlanDisabled,
 * which asks the server to switch the plan and redraws the list whether the call succeeds or
 * fails. isSelfManagerment decides whether the toggle is shown at all.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManList;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManTasks;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlan;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanCycleSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleManTasksAdapter extends BaseAdapter {

    private BaseActivity mContext;
    public static final class ViewHolder{
        public CheckBox check_selected;
        TextView tv_task_name;
        TextView tv_start_date;
        TextView tv_task_cycle;
        TextView tv_task_num;
        ToggleButton togbtn_on_off;
        View tv_delete_task;
        ImageView ima_lottory;
        View tv_copy_new_task_single;
    }
    private ArrayList<PosEpPlan> list_PosEpPlans = null;
    private CheckBox check_selected_all;
    private CustomList ids_selected = null;
    /**
     * Set once in the constructor; getView reads it to show or hide each row's toggle.
     */
    boolean isSelfManagerment = false;
    public SaleManTasksAdapter(BaseActivity mContext, ArrayList<PosEpPlan> list_PosEpPlans, CustomList ids_selected , CheckBox check_selected_all,boolean isSelfManagerment){
        this.mContext = mContext;
        // A null id collection is replaced by a fresh empty one, so contains, add and remove
        // always have a target.
        if (ids_selected != null) {
            this.ids_selected = ids_selected;
        }else{
            this.ids_selected = new CustomList<String>();
        }
        this.list_PosEpPlans = getBeans(list_PosEpPlans);
        // When no select-all box is passed, the field stays null.
        if (check_selected_all != null) {
            this.check_selected_all = check_selected_all;
        }
        this.isSelfManagerment = isSelfManagerment;
    }
    /**
     * Scratch buffers reused across rows; each is cleared after its text is set, so one row's days
     * never carry into the next.
     */
    ArrayList<String> list_WeeksString = null;
    StringBuilder sb_Week = new StringBuilder();
    StringBuilder sb_Month = new StringBuilder();


    @Override
    public int getCount() {
        return list_PosEpPlans.size();
    }

    @Override
    public Object getItem(int position) {
        return list_PosEpPlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_man_tasks, null);
            viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
            viewHolder.tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
            viewHolder.tv_task_cycle = (TextView) convertView.findViewById(R.id.tv_task_cycle);
            viewHolder.tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);
            viewHolder.togbtn_on_off = (ToggleButton) convertView.findViewById(R.id.togbtn_on_off);
            viewHolder.check_selected = (CheckBox) convertView.findViewById(R.id.check_selected);
            viewHolder.tv_delete_task = convertView.findViewById(R.id.tv_delete_task);
            viewHolder.tv_copy_new_task_single = convertView.findViewById(R.id.tv_copy_new_task_single);
            viewHolder.ima_lottory = (ImageView) convertView.findViewById(R.id.ima_lottory);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PosEpPlan posEpPlan = list_PosEpPlans.get(position);
        // In edit mode the selection box shows and the toggle is disabled, so a plan cannot be
        // switched while rows are being picked.
        if (posEpPlan.isEdit()) {
            viewHolder.check_selected.setVisibility(View.VISIBLE);
            viewHolder.togbtn_on_off.setEnabled(false);
        }else{
            viewHolder.check_selected.setVisibility(View.GONE);
            viewHolder.togbtn_on_off.setEnabled(true);
        }
        viewHolder.tv_task_name.setText(posEpPlan.getPlanName());
        viewHolder.tv_start_date.setText("起始日期："+TimeHelper.formatServerTimeShot(posEpPlan.getOriginalBeginDate()));
        PosEpPlanCycleSet mPosEpPlanCycleSet = posEpPlan.getCycleSet();
        // Only cycle types 0, 1 and 2 set tv_task_cycle; any other type leaves the text as it was.
        switch (mPosEpPlanCycleSet.getType()) {
            case 0://单次
                // The single-run text uses entry 0 of plan_cycle_type twice, around the cycle
                // date.
                viewHolder.tv_task_cycle.setText("(" + mContext.getResources().getStringArray(R.array.plan_cycle_type)[0] + ")" + mPosEpPlanCycleSet.getCycleDate() + mContext.getResources().getStringArray(R.array.plan_cycle_type)[0]);
                break;
            case 1://子每周
                ArrayList<Integer> list_WeeksInt = mPosEpPlanCycleSet.getDays();
                if (list_WeeksString == null) {
                    list_WeeksString = new ArrayList<>();
                }
                // Cleared per row because the list field is shared by all rows.
                list_WeeksString.clear();
                if (list_WeeksInt != null && !list_WeeksInt.isEmpty()) {
                    for (int i = 0; i < list_WeeksInt.size(); i++) {
                        // Maps day values onto week_day entries with a shift: value 0 takes entry
                        // 6 and values 1 to 6 take entries 0 to 5. Any other value is skipped.
                        switch (list_WeeksInt.get(i)) {
                            case 0:
                                list_WeeksString.add(mContext.getResources().getStringArray(R.array.week_day)[6]);
                                break;
                            case 1:
                                list_WeeksString.add(mContext.getResources().getStringArray(R.array.week_day)[0]);
                                break;
                            case 2:
                                list_WeeksString.add(mContext.getResources().getStringArray(R.array.week_day)[1]);
                                break;
                            case 3:
                                list_WeeksString.add(mContext.getResources().getStringArray(R.array.week_day)[2]);
                                break;
                            case 4:
                                list_WeeksString.add(mContext.getResources().getStringArray(R.array.week_day)[3]);
                                break;
                            case 5:
                                list_WeeksString.add(mContext.getResources().getStringArray(R.array.week_day)[4]);
                                break;
                            case 6:
                                list_WeeksString.add(mContext.getResources().getStringArray(R.array.week_day)[5]);
                                break;
                        }
                    }
                    for (int i = 0; i < list_WeeksString.size(); i++) {
                        // Names are joined with no separator between them.
                        sb_Week.append(list_WeeksString.get(i));
                    }
                }
                if (mPosEpPlanCycleSet.getTimeSet() != null) {
                    viewHolder.tv_task_cycle.setText("任务周期：(" + mContext.getResources().getStringArray(R.array.plan_cycle_type)[1] + ")" + sb_Week.toString() + " " + mPosEpPlanCycleSet.getTimeSet().getBeginTime() + "-" + mPosEpPlanCycleSet.getTimeSet().getEndTime());
                }else{
                    viewHolder.tv_task_cycle.setText("任务周期：(" + mContext.getResources().getStringArray(R.array.plan_cycle_type)[1] + ")" + sb_Week.toString());
                }
                // Emptied after use so the next weekly row starts from a blank builder.
                sb_Week.delete(0,sb_Week.length());
                break;
            case 2://子每月
                ArrayList<Integer> list_MonthsInt = mPosEpPlanCycleSet.getDays();
                if (list_MonthsInt != null && !list_MonthsInt.isEmpty()) {
                    for (int i = 0; i < list_MonthsInt.size(); i++) {
                        // Puts "/" after every day except the last. For example, days [1, 15, 28]
                        // give "1/15/28".
                        if (i != list_MonthsInt.size()-1 ) {
                            sb_Month.append(list_MonthsInt.get(i) + "/");

                        }else {
                            sb_Month.append(list_MonthsInt.get(i));
                        }
                    }
                }
                if (mPosEpPlanCycleSet.getTimeSet() != null) {
                    viewHolder.tv_task_cycle.setText("任务周期：(" + mContext.getResources().getStringArray(R.array.plan_cycle_type)[2] + ")" + sb_Month.toString()  + " " + mPosEpPlanCycleSet.getTimeSet().getBeginTime() + "-" + mPosEpPlanCycleSet.getTimeSet().getEndTime());
                }else{
                    viewHolder.tv_task_cycle.setText("任务周期：(" + mContext.getResources().getStringArray(R.array.plan_cycle_type)[2] + ")" + sb_Month.toString());
                }
                // Emptied for the same reason as sb_Week.
                sb_Month.delete(0, sb_Month.length());
                break;
        }
        viewHolder.tv_task_num.setText(posEpPlan.getPosNumber()+"户");
        // The toggle shows on when the plan is not disabled.
        viewHolder.togbtn_on_off.setChecked(!posEpPlan.isDisabled());
        // A click listener is used, not a change listener, so redraws that call setChecked do not
        // send a server request.
        viewHolder.togbtn_on_off.setOnClickListener(new MySwitchOnClickListener(position));
        // The listener is attached before setChecked, so a state change made by the lines below
        // runs onCheckedChanged and adds or removes this plan id again.
        viewHolder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));
        if (ids_selected.contains(list_PosEpPlans.get(position).getPlanId())) {
            viewHolder.check_selected.setChecked(true);
        } else {
            viewHolder.check_selected.setChecked(false);
        }
        viewHolder.tv_delete_task.setOnClickListener(new MyClickListenerDel(position));
        viewHolder.tv_copy_new_task_single.setOnClickListener(new MyClickListenerCopy(position));

        // The gift icon shows its open image only when a gift set exists and is open.
        if (posEpPlan.getGiftSet() != null && posEpPlan.getGiftSet().isOpen()) {
            viewHolder.ima_lottory.setImageResource(R.mipmap.openposrungivepoint);
        } else {
            viewHolder.ima_lottory.setImageResource(R.mipmap.notopenposrungivepoint);
        }

        if (isSelfManagerment) {
            viewHolder.togbtn_on_off.setVisibility(View.VISIBLE);
        }else{
            viewHolder.togbtn_on_off.setVisibility(View.GONE);
        }

        return convertView;
    }

    class MyClickListenerDel implements View.OnClickListener { //删除
        int position;
        public MyClickListenerDel(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // With any other host, the click does nothing.
            if (mContext instanceof ActivitySaleManTasks)
                ((ActivitySaleManTasks)mContext).DeleteTaskSigle(list_PosEpPlans.get(position).getPlanId());
        }
    }


    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int position;
        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                ids_selected.add(list_PosEpPlans.get(position).getPlanId());
            }else
            {
                ids_selected.remove(list_PosEpPlans.get(position).getPlanId());
                // Unticking any row also clears select-all before the count check.
                check_selected_all.setChecked(false);
            }
            setSelectedAllState(list_PosEpPlans,ids_selected,check_selected_all);
        }
    }

    //复制单个任务
    class MyClickListenerCopy implements View.OnClickListener {
        int position;
        public MyClickListenerCopy(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Opens the salesman list with a one-element id list holding only this plan. It
            // passes the host's org as "orgid" and waits for a result with request code 108.
            if (mContext instanceof ActivitySaleManTasks){
                Intent intent = new Intent();
                intent.setClass(mContext, ActivitySaleManList.class);
                ArrayList<String> strings = new ArrayList<>();
                strings.add(list_PosEpPlans.get(position).getPlanId());
                intent.putExtra("ids_selected_tasks",strings);
                intent.putExtra("orgid",((ActivitySaleManTasks)mContext).getOrgId());
                ((ActivitySaleManTasks)mContext).startActivityForResult(intent,108);
            }
        }
    }

    class MySwitchOnClickListener implements View.OnClickListener { //开启与关闭
        int position;
        public MySwitchOnClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            setPlanDisabled(position);
        }
    }

    void setPlanDisabled(final int positon){
        // The loading dialog is dismissed in both onError and onResponse.
        mContext.ShowLoading(R.string.please_waitting);
        // Sends a GET to the disable endpoint with the plan id appended as a path segment. The
        // position is read again when the callback runs.
        OkHttpUtils.get().url(APIConstant.setPlanDisabled + "/" + list_PosEpPlans.get(positon).getPlanId()).build().execute(new StringCallback(){

            @Override
            public void onError(Call call, Exception e) {
                mContext.dismissDialog();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                // The toggle already flipped on click, so a redraw resets it to the unchanged
                // isDisabled value of the model.
                notifyDataSetChanged();
            }



            @Override
            public void onResponse(String response) {
                mContext.dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        try {
                        // Takes the new state from the "isDisabled" field of the success payload
                        // and stores it on the plan, then redraws the list to match.
                        boolean isDisabled = new JSONObject(items).getBoolean("isDisabled");
                            list_PosEpPlans.get(positon).setDisabled(isDisabled);
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(mContext,msg,Toast.LENGTH_SHORT);
                        // Redraws for the same reason as onError: the row snaps back to the stored
                        // state.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public ArrayList<PosEpPlan> getList() {
        return list_PosEpPlans ;
    }

    public void addListAndRefresh(ArrayList<PosEpPlan> list_PosEpPlans){
        // Appends into the current list, which may be the list the constructor received.
        this.list_PosEpPlans.addAll(getBeans(list_PosEpPlans));
        this.notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<PosEpPlan> list_PosEpPlans){
        this.list_PosEpPlans = getBeans(list_PosEpPlans);
        this.notifyDataSetChanged();
    }

    private ArrayList<PosEpPlan> getBeans(ArrayList<PosEpPlan> list){
        // A null input becomes an empty list; a non-null input is used as is.
        return list == null ? new ArrayList<PosEpPlan>():list;
    }

    public void updateList(int position){
        // Puts the same item back at its own position, so the net effect is only the redraw.
        list_PosEpPlans.set(position,list_PosEpPlans.get(position));
        this.notifyDataSetChanged();
    }
    public void setSelectedAllState(ArrayList<PosEpPlan> list_PosEpPlans,CustomList ids_selected ,CheckBox check_selected_all){
        // Compares only counts. For example, 4 selected ids and 4 plans ticks select-all.
        if (ids_selected.size() != list_PosEpPlans.size()) {
            check_selected_all.setChecked(false);
        }else{
            check_selected_all.setChecked(true);
        }
    }
}
