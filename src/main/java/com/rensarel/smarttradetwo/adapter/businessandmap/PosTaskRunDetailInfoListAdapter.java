/*
 * Shows a list of task runs, one PosTaskRunDetailInfo per row, each as a coloured dot, a title, a
 * status or completion time, an ID and an address. The list is never null, since the constructor
 * and setListAndRefresh pass it through getBeans and addListAndRefresh only appends to it. choosed
 * holds one selected entry, and setChoosed redraws the list when it changes. getView reuses rows
 * through ViewHolder tags and keeps the holder and item it is binding in the shared fields holder
 * and posTaskRunDetailInfo.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskRunDetailInfo;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

public class PosTaskRunDetailInfoListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared across getView calls; after a call it refers to the holder of the row that was bound
     * last.
     */
    ViewHolder holder = null;
    PosTaskRunDetailInfo posTaskRunDetailInfo = null;
    private ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfoList = null;
    PosTaskRunDetailInfo choosed;
    private LayoutInflater layoutInflater;

    Drawable drawblegray = new ColorDrawable(Color.LTGRAY);
    Drawable drawblewhite = new ColorDrawable(Color.WHITE);

    public ArrayList<PosTaskRunDetailInfo> getPosTaskRunDetailInfoList() {
        return posTaskRunDetailInfoList;
    }

    public PosTaskRunDetailInfoListAdapter(Context context, ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfoList, PosTaskRunDetailInfo choosed) {
        mContext = context;
        this.posTaskRunDetailInfoList = getBeans(posTaskRunDetailInfoList);
        this.layoutInflater = LayoutInflater.from(context);
        this.choosed = choosed;
    }

    public void setChoosed(PosTaskRunDetailInfo choosed) {
        this.choosed = choosed;
        notifyDataSetChanged();
    }

    public PosTaskRunDetailInfo getChoosed() {
        return choosed;
    }

    @Override
    public int getCount() {
        return posTaskRunDetailInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return posTaskRunDetailInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_postaskrundetailinfo, null);
            holder.tv_task_type = (ImageView) convertView.findViewById(R.id.tv_task_type);
            holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
            holder.tv_completed_date = (TextView) convertView.findViewById(R.id.tv_completed_date);
            holder.tv_ID = (TextView) convertView.findViewById(R.id.tv_ID);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        posTaskRunDetailInfo = posTaskRunDetailInfoList.get(position);
        if (posTaskRunDetailInfo != null) {
            // runType 0 gives an orange dot and a title prefixed with "采点"; any other value gives
            // a blue dot and the prefix "回访".
            if (posTaskRunDetailInfo.getRunType() == 0) {
                holder.tv_task_type.setBackgroundResource(R.drawable.dot_solid_orange);
                holder.tv_task_name.setText("采点" + posTaskRunDetailInfo.getPosInfo().getName());
            } else {
                holder.tv_task_type.setBackgroundResource(R.drawable.dot_solid_blue);
                holder.tv_task_name.setText("回访" + posTaskRunDetailInfo.getPosInfo().getName());
            }
            // A finished run shows its update time. An unfinished run shows a status line only
            // when getShowStatus is non-null, and the line is hidden otherwise.
            if (posTaskRunDetailInfo.isSuccess()) {
                holder.tv_completed_date.setVisibility(View.VISIBLE);
                holder.tv_completed_date.setText(TimeHelper.formatServerTime(posTaskRunDetailInfo.getUpdateTime()));
            } else {
                if (posTaskRunDetailInfo.getShowStatus() != null) {
                    // The status text is set first and then replaced for runType 0 or 1, so the
                    // raw status stays visible only for other run types; for example, runType 1
                    // with status "x" shows "待回访".
                    holder.tv_completed_date.setText(posTaskRunDetailInfo.getShowStatus());
                    if (posTaskRunDetailInfo.getRunType() == 0) {
                        holder.tv_completed_date.setText("待采点");
                    } else if (posTaskRunDetailInfo.getRunType() == 1) {
                        holder.tv_completed_date.setText("待回访");
                    }
                    //1表示待回访
                    if (posTaskRunDetailInfo.getShowStatus().equals("待回访")
                            || posTaskRunDetailInfo.getRunType() == 1) {
                        // Blue is chosen when the status reads "待回访" or runType is 1. Otherwise
                        // red is chosen when the status reads "待采点" or getRowType() is 0. In any
                        // other case the text keeps the colour the view already had.
                        holder.tv_completed_date.setTextColor(Color.parseColor("#0050E2"));
                    } else if (posTaskRunDetailInfo.getShowStatus().equals("待采点")
                            || posTaskRunDetailInfo.getRowType() == 0) {
                        holder.tv_completed_date.setTextColor(Color.parseColor("#FF2300"));
                    }
                    holder.tv_completed_date.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_completed_date.setVisibility(View.GONE);
                }
            }
            // The ID and address are set for every non-null item; an empty address shows "<未填写>"
            // without the "位置：" prefix.
            holder.tv_ID.setText("ID：" + posTaskRunDetailInfo.getPosInfo().getIntId());
            //--地址
            holder.tv_position.setText(StringHelper.isEmpty(posTaskRunDetailInfo.getPosInfo().getAddress()) ?
                    "<未填写>" : "位置：" + posTaskRunDetailInfo.getPosInfo().getAddress());
        }
        return convertView;
    }

    /**
     * The field is already non-null here, so this returns the same list object the adapter shows.
     */
    public ArrayList<PosTaskRunDetailInfo> getList() {
        return getBeans(posTaskRunDetailInfoList);
    }

    class ViewHolder {
        TextView tv_task_name, tv_completed_date, tv_position, tv_ID;
        ImageView tv_task_type;

    }

    /**
     * Appends into the current list, which may be the list the caller passed in, and redraws; a
     * null argument adds nothing.
     */
    public void addListAndRefresh(ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfoList) {
        this.posTaskRunDetailInfoList.addAll(getBeans(posTaskRunDetailInfoList));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfoList) {
        this.posTaskRunDetailInfoList = getBeans(posTaskRunDetailInfoList);
        notifyDataSetChanged();
    }

    private ArrayList<PosTaskRunDetailInfo> getBeans(ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfoList) {
        return posTaskRunDetailInfoList == null ? new ArrayList<PosTaskRunDetailInfo>() : posTaskRunDetailInfoList;
    }
}
