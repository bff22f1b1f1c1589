/*
 * Binds overtime attendance records into list rows and drives the edits on the user's own running
 * record. Only the first row shows the state label and the bottom bar, and only when that record
 * is unfinished and the list is the user's own. That bar shows remaining time plus change-end-time
 * and end-now actions. Both actions cast the context to ActivityMyOverTimeAttendance and hand the
 * record to it, so that activity must be the context wherever such a row can appear. The picker
 * created for choosing a new end time is kept so that dismissTimePicker can close it later.
 */
package com.rensarel.smarttradetwo.adapter.overtime_attendance;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.CommonAdapter;
import com.rensarel.smarttradetwo.activity.hotel.ViewHolder;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityMyOverTimeAttendance;
import com.rensarel.smarttradetwo.bean.overtime_attendance.UserOverTimeListInfo;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 项目名称：SmartTrade
 * 类名称：AdapterActivityOverTimeAttendance
 * 类描述：加班考勤页面adapter
 */
public class AdapterActivityOverTimeAttendance extends CommonAdapter<UserOverTimeListInfo> {
    private Context mContext;
    /**
     * Holds the last picker built by chooseEndTime. It is null until the first change-end-time tap
     * and is replaced on each later tap.
     */
    private TimePickerView picker;
    private boolean isMine;// 判断是否是自己的加班列表，如果是-则传的参数为true；如果不是-则传的参数为false

    public AdapterActivityOverTimeAttendance(Context context, List<UserOverTimeListInfo> listDatas, int layoutId, boolean isMine) {
        super(context, listDatas, layoutId);
        this.mContext = context;
        this.isMine = isMine;
    }

    @Override
    protected void fillData(ViewHolder holder, int position) {
        TextView tv_name_and_phone = holder.getView(R.id.tv_name_and_phone);
        TextView tv_start_time = holder.getView(R.id.tv_start_time);
        TextView tv_end_time = holder.getView(R.id.tv_end_time);
        TextView tv_total_time = holder.getView(R.id.tv_total_time);
        TextView tv_state = holder.getView(R.id.tv_state);
        View ll_bottom = holder.getView(R.id.ll_bottom);// 本布局整个的一组
        TextView tv_the_rest_of_time = holder.getView(R.id.tv_the_rest_of_time);// 剩余时间
        TextView tv_update_end_time = holder.getView(R.id.tv_update_end_time);// 更新结束时间
        TextView tv_immidiate_end = holder.getView(R.id.tv_immidiate_end);// 立即结束
        UserOverTimeListInfo userOverTimeListInfo = listDatas.get(position);
        if (userOverTimeListInfo != null) {
            // Position 0 is treated as the newest record. The listeners are rebuilt on every bind
            // so that they capture the current position.
            if (position == 0 && !userOverTimeListInfo.isEnd() && isMine) {// 判断如果加班考勤是自己的同时是最新的一条未结束记录，则显示状态和底部操作栏
                tv_state.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                tv_update_end_time.setOnClickListener(new OnClickListenerUpdateEndTime(position));
                tv_immidiate_end.setOnClickListener(new OnClickListenerImmediateEnd(position));
                getTime(userOverTimeListInfo.getMints(), tv_the_rest_of_time);
            } else {// 显示已结束--无论是别人的加班还是已结束的自己的加班，都走这个
                tv_state.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            }
            // The context is matched by its simple class name as a string, so renaming that
            // activity class silently switches this branch off.
            if (mContext.getClass().getSimpleName().equals("ActivityOverTimeAttendanceManage")) {// 如果是 加班考勤的管理页面，则加载姓名+电话
                tv_name_and_phone.setVisibility(View.VISIBLE);
                String name;
                // The full name is preferred, with the nick name as a fallback. The phone number
                // is appended in parentheses only when present, e.g. full name A with phone 123
                // shows A(123).
                if (TextUtils.isEmpty(userOverTimeListInfo.getUserFullName())) {
                    name = userOverTimeListInfo.getUserNickName();
                } else {
                    name = userOverTimeListInfo.getUserFullName();
                }
                if (!TextUtils.isEmpty(userOverTimeListInfo.getUserMobilePhone())) {
                    name = name + "(" + userOverTimeListInfo.getUserMobilePhone() + ")";
                }
                tv_name_and_phone.setText(name);
            } else {
                tv_name_and_phone.setVisibility(View.GONE);
            }
            tv_start_time.setText(TimeHelper.formatServerTime(userOverTimeListInfo.getBeginTime()));
            tv_end_time.setText(TimeHelper.formatServerTime(userOverTimeListInfo.getEndTime()));
            tv_total_time.setText(userOverTimeListInfo.getTotalMintsToHourString());
        }
    }

    /**
     * 获取显示时间
     *
     * @param totalMinutes
     * @param tv_the_rest_of_time
     */
    private void getTime(int totalMinutes, TextView tv_the_rest_of_time) {
        // Splits the minutes into whole hours and leftover minutes. For example, 135 gives 2 and
        // 15, and the text uses both units; 45 gives 0 hours, so only the minutes part is shown.
        int hours = totalMinutes / 60;
        int minites = totalMinutes % 60;
        if (hours >= 1) {
            tv_the_rest_of_time.setText(mContext.getString(R.string.the_rest_of_time) + hours + mContext.getString(R.string.hour) + minites + mContext.getString(R.string.minutes));
        } else {
            tv_the_rest_of_time.setText(mContext.getString(R.string.the_rest_of_time) + minites + mContext.getString(R.string.minutes));
        }
    }

    /**
     * 更新结束时间
     */
    private class OnClickListenerUpdateEndTime implements android.view.View.OnClickListener {
        /**
         * This position is captured at bind time. onClick looks it up in listDatas when tapped, so
         * it uses whatever record sits at that index at that moment.
         */
        int position;

        OnClickListenerUpdateEndTime(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            chooseEndTime(listDatas.get(position));
        }
    }

    /**
     * 立即结束
     */
    private class OnClickListenerImmediateEnd implements android.view.View.OnClickListener {
        /**
         * This position is captured at bind time, and the record is looked up only when the
         * dialog's ok is pressed.
         */
        int position;

        OnClickListenerImmediateEnd(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Asks for confirmation first. Only ok hands the record to the activity to end it;
            // cancel does nothing.
            DialogUtil.getGeneralContentDialog(mContext, 0.8f, false, mContext.getString(R.string.cancel), mContext.getString(R.string.immediate_end), mContext.getString(R.string.do_you_sure_end_overtime_attendance), new DialogUtil.DialogCallBack() {
                @Override
                public void ok() {
                    ((ActivityMyOverTimeAttendance) mContext).SetOverTimeSetToEnd(listDatas.get(position));
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

	/**
	 * The backing list is cast, so this works only when the constructor was given an ArrayList.
	 */
	public ArrayList<UserOverTimeListInfo> getList_UserOverTimeListInfo() {
        return (ArrayList<UserOverTimeListInfo>) listDatas;
    }

    /**
     * 选择加班结束时间
     *
     * @param userOverTimeListInfo
     */
    @SuppressWarnings("deprecation")
    private void chooseEndTime(final UserOverTimeListInfo userOverTimeListInfo) {
        // Nothing happens if the activity has no window, because the picker is attached to that
        // window's decor view.
        if (((ActivityMyOverTimeAttendance) mContext).getWindow() != null) {
            picker = new TimePickerView(mContext, (ViewGroup) ((ActivityMyOverTimeAttendance) mContext).getWindow().getDecorView(), TimePickerView.Type.ALL);
            picker.setTitle(mContext.getString(R.string.please_choose_end_limit_time));
            picker.setCyclic(false);
            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // The earliest allowed end is now plus 31 minutes, e.g. opened at 10:00 it is 10:31.
            // The same Calendar is both the picker's initial value and the lower bound checked on
            // selection.
            cal.add(Calendar.MINUTE, 31);//至少选择半小时以后
            int year = cal.get(Calendar.YEAR);
            // The years offered run from the year of that earliest end up to ten years later.
            picker.setRange(year, year + 10);
            picker.setTime(cal.getTime());
            picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // cal was fixed when the picker opened, so the bound does not move while the
                    // picker stays open. An earlier choice only shows a toast and leaves the
                    // record unchanged.
                    if (date.before(cal.getTime())) {
                        ToastUtil.showToast(R.string.only_after_now_half_an_hour);
                    } else {
                        // The record itself is changed before EditOverTime is called, so the list
                        // item already holds the new end time when the activity receives it.
                        userOverTimeListInfo.setEndTime(TimeHelper.formattingTime(date, "yyyy-MM-dd'T'HH:mm:ss"));
                        ((ActivityMyOverTimeAttendance) mContext).EditOverTime(userOverTimeListInfo);
                    }
                }
            });
            picker.show();
        }
    }

    /**
     * 隐藏时间选择器
     *
     * @return
     */
    public boolean dismissTimePicker() {
        // Returns whether a picker was showing, so a caller can tell whether anything was actually
        // closed.
        boolean isShowing = picker != null && picker.isShowing();
        if (isShowing) {
            picker.dismiss();
        }
        return isShowing;
    }
}
