/*
 * Shows a report's key and value pairs as a label and an EditText per row, and keeps the edited
 * values in MynameValuepair, keyed by report id. The constructor seeds the map from the report
 * list, getView shows the map's value for each row, and MyTextWatcher writes every edit back. Each
 * EditText carries its current row position as its tag, which is how the watcher knows which
 * report id to update. When tag is 0 the fields are shown read-only.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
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
import com.rensarel.smarttradetwo.bean.businessandmap.PosReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskRunDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 采点详情与回访详情弹出框中listview的适配器
 */
public class PopListAdapter extends BaseAdapter {
    PosTaskRunDetailInfo info;
    Context context;
    public Map<String, String> MynameValuepair = new HashMap<String, String>();
    /**
     * Holds the row position of the EditText that was last released by a touch; it is -1 until the
     * first touch.
     */
    private Integer index = -1;
    int tag;
    public PopListAdapter(Context context,PosTaskRunDetailInfo info,int tag){
        this.info=info;
        this.context=context;
        this.tag = tag;

        // getReportbeans makes the loop run zero times when the list is null. A report id listed
        // twice keeps the text of its later entry, since put overwrites the earlier one.
        for (int i=0;i<getReportbeans(info.getReportList()).size();i++){
            MynameValuepair.put(info.getReportList().get(i).getReportId(), info.getReportList().get(i).getRText());
        }
    }
    ArrayList<PosReportInfo> getReportbeans(ArrayList<PosReportInfo> beans) {
        return beans == null ? new ArrayList<PosReportInfo>() : beans;
    }
    @Override
    public int getCount() {
        return info.getReportList() != null ? info.getReportList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return info.getReportList() != null ? info.getReportList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tv;
        EditText et;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder houlder;
        if (convertView == null) {
            houlder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listneirong,
                    null);
            houlder.tv= (TextView) convertView.findViewById(R.id.tv_text);
            houlder.et= (EditText) convertView.findViewById(R.id.et_neirong);
            houlder.et.setTag(position);
            // Records the position when the finger lifts and returns false, so the EditText still
            // handles the touch itself, for focus and cursor placement.
            houlder.et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (Integer) v.getTag();
                    }
                    return false;
                }
            });
            houlder.et.addTextChangedListener(new MyTextWatcher(houlder));
            convertView.setTag(houlder);
        } else {
            houlder = (ViewHolder) convertView.getTag();
            // The tag must be updated before setText below. setText fires the watcher, which reads
            // the tag, so a stale tag would write this row's text under the previous row's report
            // id.
            houlder.et.setTag(position);
        }

        houlder.tv.setText(info.getReportList().get(position).getRKey()+":");
        // A non-empty stored value is shown; otherwise the field is cleared, so a reused row
        // doesn't keep text from the row it showed before.
        if (!MynameValuepair.get(info.getReportList().get(position).getReportId()).equals("")){
            houlder.et.setText(MynameValuepair.get(info.getReportList().get(position).getReportId()));
        }else {
            houlder.et.setText("");
        }

        if(tag == 0){
            houlder.et.setEnabled(false);// 设置不可用
        }else {
            houlder.et.setEnabled(true);// 设置可用
        }


        return convertView;
    }
    class MyTextWatcher implements TextWatcher {

        private ViewHolder mHolder;

        public MyTextWatcher(ViewHolder holder) {
            mHolder = holder;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                    // Empty text is stored as an empty string, so clearing a field clears its
                    // value in the map.
                    if (!"".equals(s.toString())) {
                        // The position comes from the tag at the moment of the change, so one
                        // watcher serves whichever row the view currently shows.
                        int position = (Integer) mHolder.et.getTag();
                        MynameValuepair.put(info.getReportList().get(position).getReportId(), s.toString());
                    } else {
                        int position = (Integer) mHolder.et.getTag();
                        MynameValuepair.put(info.getReportList().get(position).getReportId(), "");
                    }
            }
        }
    }
}
