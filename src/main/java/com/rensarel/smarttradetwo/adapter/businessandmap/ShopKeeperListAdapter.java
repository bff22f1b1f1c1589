/*
 * Lists merchants with name, last report time, address, phone, status and a per-row checkbox, and
 * records choices in two selection collections that the caller creates and passes in. Checking a
 * row adds its PosInfo and id; unchecking removes them. After each change the shared select-all
 * checkbox is checked only when the number of selected ids equals the number of rows. getView
 * marks a row checked by looking up its id in ids_selected, so the selection follows ids rather
 * than positions.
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

/*
商户列表管理适配器
 */

public class ShopKeeperListAdapter extends BaseAdapter {

    //上下文
    private Context context=null;
    //商户数据集
    private ArrayList<PosInfo> posInfo_list=null;
    //选中条目的id集合
    private CustomList ids_selected=null;
    //选中的list
    private ArrayList<PosInfo> posInfos_selected=null;
    //所有条目的选中按钮
    private CheckBox check_selected_all=null;
    /**
     * A single holder field reassigned on every getView call; each call reads it only after
     * setting it.
     */
    ViewHolder holder=null;

    /**
     * The selection collections and the select-all box are kept by reference, so every change made
     * here is seen by the caller.
     */
    public ShopKeeperListAdapter(Context context, ArrayList<PosInfo> posInfo_list, ArrayList<PosInfo> posInfos_selected, CustomList ids_selected, CheckBox check_selected_all) {
        this.context = context;
        this.posInfo_list = posInfo_list;
        this.posInfos_selected = posInfos_selected;
        this.ids_selected = ids_selected;
        this.check_selected_all = check_selected_all;
        this.posInfo_list=getBeans(posInfo_list);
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
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_shopkeeper,null);
            //商户名字
            holder.tv_shopkeeper_name =(TextView)convertView.findViewById(R.id.tv_shopkeeper_name);
            //上次上报
            holder.tv_lasttime_report=(TextView)convertView.findViewById(R.id.tv_lasttime_report);
            //商户位置
            holder.tv_shopkeeper_adress=(TextView)convertView.findViewById(R.id.tv_shopkeeper_adress);
            //电话号码
            holder.tv_phone=(TextView)convertView.findViewById(R.id.tv_phone);

            //选中
            holder.check_selected=(CheckBox)convertView.findViewById(R.id.check_selected);

            //状态
            holder.txt_status=(TextView)convertView.findViewById(R.id.txt_status);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Fields are shown as they are, with no fallback text for empty values.
        PosInfo posInfo = posInfo_list.get(position);
        //设置商户名字
        holder.tv_shopkeeper_name.setText(posInfo.getName());
        //设置上次上报时间
        holder.tv_lasttime_report.setText("最近上报："+TimeHelper.formatServerTime(posInfo.getLastreporttime()));
        //设置商户地址
        holder.tv_shopkeeper_adress.setText("位置："+posInfo.getAddress());
        //设置电话号码
        holder.tv_phone.setText(posInfo.getTelephone());

        //0是待采点  1是待核验 其他是已核验
        if (posInfo_list.get(position).getStatus()==0){
            holder.txt_status.setTextColor(Color.GRAY);
            holder.txt_status.setText("待采点");
        }else if (posInfo_list.get(position).getStatus()==1){//待核验
            holder.txt_status.setTextColor(Color.RED);
            holder.txt_status.setText("待核验");
        }else {
            holder.txt_status.setTextColor(Color.BLUE);
            holder.txt_status.setText("已核验");
        }
        //这条条目是否被选中
        holder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));

        // The listener is set before the state is restored, so the restore acts on this row's
        // position; it fires only on a real change.
        if(ids_selected.contains(posInfo.getId())){
            holder.check_selected.setChecked(true);
        }else {
            holder.check_selected.setChecked(false);
        }
        return convertView;
    }
    public static class ViewHolder{
        //商户名字
        TextView tv_shopkeeper_name;
        //最近上报时间
        TextView tv_lasttime_report;
        //商户位置
        TextView tv_shopkeeper_adress;
        //商户电话
        TextView tv_phone;

        public CheckBox check_selected;

        //状态
        TextView txt_status;
    }
    public ArrayList<PosInfo> getList(){
        return posInfo_list;
    }
    /**
     * Replaces the rows but leaves the selection collections untouched, so ids chosen earlier
     * still count in setSelectedAllState.
     */
    public void setListAndRefresh(ArrayList<PosInfo> posInfo_list){
        this.posInfo_list=getBeans(posInfo_list);
        notifyDataSetChanged();
    };
    public void addListAndRefresh(ArrayList<PosInfo> posInfo_list){
        this.posInfo_list.addAll(getBeans(posInfo_list));
        notifyDataSetChanged();
    }

    /**
     * Turns null into an empty list so getCount and addAll never meet null.
     */
    ArrayList<PosInfo> getBeans(ArrayList<PosInfo> list){
        return list==null? new ArrayList<PosInfo>():list;
    }

    /**
     * Remembers the row position it was created for and looks the item up in the current list at
     * callback time.
     */
    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int  position=-1;
        public MyCheckBoxClickListener(int position){
            this.position=position;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                //如果没在集合，就放进去
                if(!ids_selected.contains(posInfo_list.get(position).getId())){
                    // The PosInfo is added only when its id is not yet recorded, so one toggle of
                    // an already-selected row does not store that merchant twice.
                    posInfos_selected.add(posInfo_list.get(position));
                }
                ids_selected.add(posInfo_list.get(position).getId());
            }else {
                //如果在就拿出去
                if(ids_selected.contains(posInfo_list.get(position).getId())){
                    // The PosInfo is removed only when its id was recorded, keeping both
                    // collections in step.
                    posInfos_selected.remove(posInfo_list.get(position));
                }
                ids_selected.remove(posInfo_list.get(position).getId());
                check_selected_all.setChecked(false);
            }
            setSelectedAllState(posInfo_list,ids_selected,check_selected_all);
        }
    }
    /**
     * Compares counts only: 5 rows with 5 selected ids checks the box, and 4 ids unchecks it.
     */
    public void setSelectedAllState(ArrayList<PosInfo> posInfo_list, CustomList ids_selected, CheckBox check_selected_all) {
        if(ids_selected.size()!=posInfo_list.size()){
            check_selected_all.setChecked(false);
        }else {
            check_selected_all.setChecked(true);
        }
    }


}
