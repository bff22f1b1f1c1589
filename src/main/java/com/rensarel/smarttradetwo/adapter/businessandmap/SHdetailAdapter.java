/*
 * Shows a history of collection and revisit runs, one row per PosTaskRunDetailInfo, each with a
 * coloured dot, a title and a timestamp. The constructor turns a null list into an empty one
 * through getBean. Rows are reused through a ViewHolder stored as the view tag.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskRunDetailInfo;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

/**
 * 商户的采点回访记录的listadapter
 */
public class SHdetailAdapter extends BaseAdapter{

    Context context;
    ArrayList<PosTaskRunDetailInfo> list;

    public SHdetailAdapter(Context context, ArrayList<PosTaskRunDetailInfo> beans){
        this.context = context;
        this.list = getBean(beans);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater
                    .from(context).inflate(R.layout.item_shdetail, null);
            viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewholder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            viewholder.ima_dian = (ImageView) convertView.findViewById(R.id.ima_dian);
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // With runType 0 and no task info, the row reads as added by an administrator; with task
        // info, it shows the full name of the task info's user. Both use the red dot. Any other
        // runType is a revisit, titled with that user's full name and shown with the blue dot.
        if (list.get(position).getRunType() == 0){
            //代表采点
            if (list.get(position).getTaskInfo() == null){

                viewholder.txt_name.setText("由管理员添加为商户");
                viewholder.ima_dian.setBackgroundResource(R.mipmap.shpoint_red);
            }else {

                viewholder.txt_name.setText(list.get(position).getTaskInfo().getUserinfo().getFullName()
                        +"的采点任务");
                viewholder.ima_dian.setBackgroundResource(R.mipmap.shpoint_red);
            }

        }else {
            //表示回访
            viewholder.txt_name.setText(list.get(position).getTaskInfo().getUserinfo().getFullName()
                    +"的回访任务");
            viewholder.ima_dian.setBackgroundResource(R.mipmap.shpoint_blue);

        }
        // The time comes from the PosInfo's modifiedOn, formatted with seconds, not from the run
        // itself.
        viewholder.txt_time.setText(TimeHelper.formatServerTimeAndSecond(list.get(position).getPosInfo().getModifiedOn()));
        return convertView;
    }
    ArrayList<PosTaskRunDetailInfo> getBean(ArrayList<PosTaskRunDetailInfo> taskInfoArrayList) {
        return taskInfoArrayList == null ? new ArrayList<PosTaskRunDetailInfo>() : taskInfoArrayList;
    }
    /**
     * Replaces the shown list with the given object and redraws; later appends go into this same
     * object.
     */
    public void setListAndRefresh(ArrayList<PosTaskRunDetailInfo> taskInfos) {
        this.list = taskInfos;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list in place and redraws, so the list passed to the constructor or
     * to setListAndRefresh grows too.
     */
    public void addListAndRefresh(ArrayList<PosTaskRunDetailInfo> taskInfos) {
        this.list.addAll(taskInfos);
        notifyDataSetChanged();
    }
    class ViewHolder{
        ImageView ima_dian;
        TextView txt_name;
        TextView txt_time;
    }
}
