/*
 * Shows a single visit report. The store name, address, phone and cycle range come from intent
 * extras, while photos, report records and the location relation come from one GET by historyId.
 * Photo taps open a full-screen viewer over all photo URLs, record taps show a dialog with that
 * record's title and content, and the location row opens a map of the report location only when
 * distState is 1 or 2.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityDisplay;
import com.rensarel.smarttradetwo.activity.team.ActivityUserLoc;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.AdapterDataTotalTaskDetailsPhoto;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.AdapterDataTotalTaskDetailsReport;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEp2Datetime;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpTaskReportInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ActivityDataTotalTaskVisitDetails extends BaseActivity implements AdapterView.OnItemClickListener{
    private PosEpPlanReportInfo info;
    private PosEp2Datetime date;
    private String historyId;
    private TextView tv_loc_relation;
    private GridView gridView;
    private ListView listView;
    /**
     * Null until the GET succeeds; setData, onClick and onItemClick all read it.
     */
    private PosEpRunHistory history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_total_task_visit_details);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        info= (PosEpPlanReportInfo) getIntent().getSerializableExtra("info");
        date= (PosEp2Datetime) getIntent().getSerializableExtra("date");
        historyId=getIntent().getStringExtra("historyId");
        // All three extras are required because initViews dereferences info and date and the
        // request needs historyId; if any is missing, nothing loads and an exit dialog is shown.
        if (info!=null&&date!=null&&!TextUtils.isEmpty(historyId)){
            initViews();
            loadList();
        }else{
            showExitDialog(R.string.data_wrong);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_loc = (TextView) findViewById(R.id.tv_loc);
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        gridView = (GridView) findViewById(R.id.gridView);
        listView = (ListView) findViewById(R.id.listView);
        tv_loc_relation = (TextView) findViewById(R.id.tv_loc_relation);

        title.setText(info.getPosInfo().getName()+getString(R.string.visit_details));
        tv_name.setText(info.getPosInfo().getName());
        tv_loc.setText(info.getPosInfo().getAddress());
        tv_phone.setText(info.getPosInfo().getPhone());

        // Same formatting as the cycle list on the previous screen: "T" becomes a space and each
        // end is cut to 16 characters, giving date plus hours and minutes.
        String cycle=date.getBeginTime().replace("T"," ").substring(0,16)+getString(R.string.to)+date.getEndTime().replace("T"," ").substring(0,16);
        tv_cycle.setText(cycle);
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        getPosTaskHistoryInfoById();
    }

    /**
     * The history id is appended directly to the URL; the response is parsed as a single object,
     * not a list.
     */
    private void getPosTaskHistoryInfoById(){
        OkHttpUtils.get()
                .url(APIConstant.getPosTaskHistoryInfoById + historyId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        if (!isFinishing()) {
                            // The dialog is closed before the response is examined, so both
                            // success and server failure leave it dismissed.
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    history= GsonHelper.getGson().fromJson(items, PosEpRunHistory.class);
                                    setData();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    showExitDialog(msg);
                                }
                            });
                        }
                    }
                });
    }

    private void setData(){
        // The adapters are built only once history has arrived. The activity is the item listener
        // for both views, and onItemClick tells them apart by the parent's type.
        AdapterDataTotalTaskDetailsPhoto adapterPhoto = new AdapterDataTotalTaskDetailsPhoto(this, R.layout.item_adapter_data_total_task_details_photo, history.getReprotImgs());
        gridView.setAdapter(adapterPhoto);
        gridView.setOnItemClickListener(this);

        AdapterDataTotalTaskDetailsReport adapterReport=new AdapterDataTotalTaskDetailsReport(this,R.layout.item_adapter_data_total_task_details_report,history.getReportHistorys());
        listView.setAdapter(adapterReport);
        listView.setOnItemClickListener(this);

        //distState为1或2时可点击查看位置
        tv_loc_relation.setText(history.getDistStateString());
        if (history.getDistState()==1||history.getDistState()==2){
            Drawable drawable=ContextCompat.getDrawable(this,R.mipmap.arrow_right);
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_loc_relation.setCompoundDrawables(null,null,drawable,null);
            // onClick checks distState again before opening the map, so a tap does nothing unless
            // the state is 1 or 2.
            tv_loc_relation.setOnClickListener(this);
        }else{
            tv_loc_relation.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //查看上报位置与客户登记位置
            case R.id.tv_loc_relation:
                // Guards against a tap arriving before the history has loaded.
                if (history==null) break;
                if (history.getDistState()==1||history.getDistState()==2){
                    startActivity(new Intent(this,ActivityUserLoc.class)
                        .putExtra("lat",history.getReportLoc().getLat())
                        .putExtra("lng",history.getReportLoc().getLng())
                        .putExtra("title",history.getDistStateString())
                        .putExtra("mark",getString(R.string.report_loc)));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof GridView){
            // Each image path gets the host prefix, in the same order as the photo adapter's list,
            // so the passed position still points at the tapped photo.
            String [] arr=new String[history.getReprotImgs().size()];
            int i=0;
            for (PosEpTaskReportInfo reportImg:history.getReprotImgs()){
                arr[i]= APIConstant.RENSAREL_HOST+reportImg.getContent();
                i++;
            }
            //拜访照片浏览
            startActivity(
                    new Intent(getActivity(), ActivityDisplay.class)
                            .putExtra("uri", arr)
                            .putExtra("position",position)
            );

        }else if (parent instanceof ListView){
            //上报记录弹框
            PosEpTaskReportInfo reportInfo= (PosEpTaskReportInfo) history.getReportHistorys().get(position);
            // The position indexes getReportHistorys, the same list given to the ListView adapter.
            // The positive button is given empty text and a null listener.
            new AlertDialog(this).builder().setTitle(reportInfo.getTitle())
                    .setMsg(reportInfo.getContent())
                    .setPositiveButton("",null).show();
        }
    }
}
