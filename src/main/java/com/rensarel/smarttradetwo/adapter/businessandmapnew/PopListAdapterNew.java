/*
 * Binds a ReportData to a list of rows, each showing an item title and an EditText with that
 * item's content, and keeps every row's current text in MynameValuepair keyed by item id.
 * getCount, getItem, getView, setListAndRefresh and the watcher read item type 0 as a
 * PosEpRunHistory and its report histories, and any other type as a PosEpReportInfo and its
 * details; the constructor tests for type 1 to pick details. The map is seeded from the data, with
 * null content stored as an empty string. getView fills each EditText from the map, and each
 * view's MyTextWatcher writes user edits back, so callers read the edited values through
 * getMynameValuepair.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpReprotDetailInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpTaskReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 需提报项目数据展示适配器
 */

public class PopListAdapterNew extends BaseAdapter {

    Context context;
    int tag;
    ReportData info;
    /**
     * Text per item, keyed by history id or detail id; items sharing an id share one entry, and
     * during seeding the later item's content wins. The getter returns this same map, so callers
     * see later edits.
     */
    public Map<String,String> MynameValuepair = new HashMap<>();
    public Map<String,String> getMynameValuepair() {
        return MynameValuepair;
    }
    /**
     * Tag position of the EditText last released after a touch; stays -1 until one is touched.
     */
    private Integer index = -1;


    /**
     * A null info leaves the map empty and getCount at 0. The null-guard helpers only bound the
     * loop: a null list gives size 0, so get is never called on it.
     */
    public PopListAdapterNew(Context context, ReportData info, int tag){
        this.info = info;
        this.context=context;
        this.tag=tag;
        if(info!=null){

            if(info.getItemType()==1){//巡店
                PosEpReportInfo info1 = (PosEpReportInfo) info;
                for (int u = 0; u < getReportbeans(info1.getDetails()).size(); u++)
                    MynameValuepair.put(info1.getDetails().get(u).getDetailId(),info1.getDetails().get(u).getContent()==null?"":info1.getDetails().get(u).getContent());

            }else {//巡检
                PosEpRunHistory info1 = (PosEpRunHistory) info;
                for (int u = 0; u < getReporthistorybeans(info1.getReportHistorys()).size(); u++)
                    MynameValuepair.put(info1.getReportHistorys().get(u).getId(),info1.getReportHistorys().get(u).getContent()==null?"":info1.getReportHistorys().get(u).getContent());
            }
        }
    }


    public ReportData getInfo() {
        return info;
    }
    //数据加载前判空处理
    ArrayList<PosEpReprotDetailInfo> getReportbeans(ArrayList<PosEpReprotDetailInfo> PosEpReprotDetailInfo){
        // Returns a new empty list for null without storing it back, so the bean's field stays
        // null.
        if (PosEpReprotDetailInfo==null){
            PosEpReprotDetailInfo=new ArrayList<>();
            return PosEpReprotDetailInfo;
        }else {
            return PosEpReprotDetailInfo;
        }
    }
    ArrayList<PosEpTaskReportInfo> getReporthistorybeans(ArrayList<PosEpTaskReportInfo> PosEpTaskReportInfo){
        if (PosEpTaskReportInfo==null){
            PosEpTaskReportInfo=new ArrayList<>();
            return PosEpTaskReportInfo;
        }else {
            return PosEpTaskReportInfo;
        }
    }
    /**
     * Replaces the data and discards all earlier edits by clearing the map before reseeding, then
     * redraws. info must not be null, since getItemType is called on it directly.
     */
    public void setListAndRefresh(ReportData info) {
        this.info = info;
        MynameValuepair.clear();
        if (info.getItemType() == 0) {//巡检
            PosEpRunHistory info1 = (PosEpRunHistory) info;
            for (int u = 0; u < getReporthistorybeans(info1.getReportHistorys()).size(); u++) {
                MynameValuepair.put(info1.getReportHistorys().get(u).getId(),info1.getReportHistorys().get(u).getContent() == null ?"":info1.getReportHistorys().get(u).getContent());
            }
        } else {//巡店
            PosEpReportInfo info1 = (PosEpReportInfo) info;
            for (int u = 0; u < getReportbeans(info1.getDetails()).size(); u++) {
                MynameValuepair.put(info1.getDetails().get(u).getDetailId(),info1.getDetails().get(u).getContent()==null?"":info1.getDetails().get(u).getContent());
            }

        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(info==null){
            return 0;
        }
        if (info.getItemType() == 0) {//巡检
            PosEpRunHistory info1 = (PosEpRunHistory) info;
            if(info1.getReportHistorys()==null || info1.getReportHistorys().size()==0){
                return 0;
            }
            return info1.getReportHistorys().size();
        } else {//巡店
            PosEpReportInfo info1 = (PosEpReportInfo) info;
            if(info1.getDetails()==null || info1.getDetails().size()==0){
                return 0;
            }
            return info1.getDetails().size();
        }
    }
    @Override
    public Object getItem(int i) {
        if(info==null){
            return null;
        }
        if (info.getItemType() == 0) {//巡检
            PosEpRunHistory info1 = (PosEpRunHistory) info;
            if(info1.getReportHistorys()==null || info1.getReportHistorys().size()==0){
                return null;
            }
            return info1.getReportHistorys().get(i);
        } else {//巡店
            PosEpReportInfo info1 = (PosEpReportInfo) info;
            if(info1.getDetails()==null || info1.getDetails().size()==0){
                return null;
            }
            return info1.getDetails().get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView( int position,  View view, ViewGroup parent) {
        ViewHolder houlder;
        // Listeners are attached only when a view is first inflated; on reuse only the position
        // tag changes.
        if (view == null) {
            houlder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_listneirong, null);
            houlder.tv = (TextView) view.findViewById(R.id.tv_text);
            houlder.et = (EditText) view.findViewById(R.id.et_neirong);
            houlder.et.setTag(position);
            //记录最后触摸的输入框位置
            houlder.et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch to the EditText's own handling, so focus
                    // and cursor placement still happen.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (Integer) v.getTag();
                    }
                    return false;
                }
            });
            // Each recycled view is given exactly one watcher, added when it is created. The later
            // setText calls also fire this watcher, but they write the value already held for that
            // id back to the map.
            houlder.et.addTextChangedListener(new MyTextWatcher(houlder));
            view.setTag(houlder);
        } else {
            //复用时更新输入框对应的位置
            houlder = (ViewHolder) view.getTag();
            // This tag must be updated before the setText calls below: the watcher reads it to
            // pick which id to write, so a stale tag would copy this row's text into the item the
            // view showed before.
            houlder.et.setTag(position);
        }

        // Items needing confirmation get a green title, others blue. The EditText is filled from
        // the map rather than the item, so edits survive scrolling; an empty value sets empty text
        // so a recycled view drops the previous row's text.
        if(info.getItemType()==0){//巡检
            PosEpRunHistory info1 = (PosEpRunHistory) info;
            if (info1.getReportHistorys().get(position).isNeedPosConfirm() == true){
                houlder.tv.setTextColor(Color.GREEN);
            }else {
                houlder.tv.setTextColor(Color.BLUE);
            }
            houlder.tv.setText(info1.getReportHistorys().get(position).getTitle() + ":");
            if (!MynameValuepair.get(info1.getReportHistorys().get(position).getId()).equals("")){
                houlder.et.setText(MynameValuepair.get(info1.getReportHistorys().get(position).getId()));
            }else {
                houlder.et.setText("");
            }
        }else {//巡店
            PosEpReportInfo info1 = (PosEpReportInfo) info;
            if (info1.getDetails().get(position).isNeedPosConfirm()==true){
                houlder.tv.setTextColor(Color.GREEN);
            }else {
                houlder.tv.setTextColor(Color.BLUE);
            }
            houlder.tv.setText(info1.getDetails().get(position).getTitle() + ":");
            if (!MynameValuepair.get(info1.getDetails().get(position).getDetailId()).equals("")){
                houlder.et.setText(MynameValuepair.get(info1.getDetails().get(position).getDetailId()));
            }else {
                houlder.et.setText("");
            }
        }
        // Editing is off when the adapter was built with tag 0 and on for any other tag; it is set
        // on every bind, so it never depends on the recycled view.
        if(tag == 0){//巡检不可编辑
            houlder.et.setEnabled(false);
        }else {
            houlder.et.setEnabled(true);
        }
        return view;
    }

    class ViewHolder {
        TextView tv;
        EditText et;
    }
    /**
     * Bound to one holder; after each change it saves the EditText's whole text under the id of
     * the item at the EditText's current tag position.
     */
    class MyTextWatcher implements TextWatcher {

        public MyTextWatcher(ViewHolder holder) {
            mHolder = holder;
        }

        private ViewHolder mHolder;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty input is stored as an empty string, so deleting all the text clears the value
            // for that id.
            if (s == null) {

            } else {
                // 获取输入框对应的条目位置
                int position = (int) mHolder.et.getTag();
                // 保存输入内容
                if(info.getItemType()==0) {//巡检
                    // Example: if this view now shows position 3, typing stores the text under
                    // item 3's id, whichever row the view was first created for.
                    PosEpRunHistory info1 = (PosEpRunHistory) info;
                    MynameValuepair.put(info1.getReportHistorys().get(position).getId(), s.toString());
                }else {//巡店
                    PosEpReportInfo info1 = (PosEpReportInfo) info;
                    MynameValuepair.put(info1.getDetails().get(position).getDetailId(), s.toString());
                }

            }
        }

    }
}
