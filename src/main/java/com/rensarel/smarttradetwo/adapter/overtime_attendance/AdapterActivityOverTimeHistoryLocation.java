/*
 * Binds position records into rows that show each record's creation time and formatted address.
 * getList returns the backing list to callers.
 */
package com.rensarel.smarttradetwo.adapter.overtime_attendance;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.CommonAdapter;
import com.rensarel.smarttradetwo.activity.hotel.ViewHolder;
import com.rensarel.smarttradetwo.bean.overtime_attendance.UserPositionInfo;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称：SmartTradeTwo
 * 类名称：AdapterActivityOverTimeHistoryLocation
 * 类描述：历史位置列表适配器
 */
public class AdapterActivityOverTimeHistoryLocation extends CommonAdapter<UserPositionInfo> {

    /**
     * listDatas is a raw List, so its elements are only checked as UserPositionInfo when fillData
     * reads them.
     */
    public AdapterActivityOverTimeHistoryLocation(Context context, List listDatas, int layoutId) {
        super(context, listDatas, layoutId);
    }

    @Override
    protected void fillData(ViewHolder holder, int position) {
        TextView tv_overtime_time = holder.getView(R.id.tv_overtime_time);
        TextView tv_overtime_address = holder.getView(R.id.tv_overtime_address);
        UserPositionInfo mUserPositionInfo = listDatas.get(position);
        if (mUserPositionInfo != null) {
            // The formatted time is split at spaces, and its first two pieces are shown in swapped
            // order with two spaces between them. For example, the text "X Y" is shown as "Y  X".
            // The formatted text must contain at least one space.
            String formatTime = TimeHelper.formatServerTime(mUserPositionInfo.getCreatedOn());
            tv_overtime_time.setText(formatTime.split(" ")[1] + "  " + formatTime.split(" ")[0]);
            tv_overtime_address.setText(mUserPositionInfo.getFormatAddressString());
        }
    }

    /**
     * The backing list is cast, so the constructor must have been given an ArrayList.
     */
    public ArrayList<UserPositionInfo> getList() {
        return (ArrayList<UserPositionInfo>) listDatas;
    }
}
