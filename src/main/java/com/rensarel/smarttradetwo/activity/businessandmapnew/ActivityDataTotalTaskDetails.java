/*
 * Shows one plan's header (name, gift icon, start date, cycle text, household count) and an
 * expandable list of report groups for one of the plan's history cycles. Loading runs as a chain:
 * a GET for all history cycles fills list_historyCycle, and only a non-empty result leads to the
 * POST for the reports of the cycle at historyCycleIndex. The index starts at 0, so the first
 * cycle the server returns is shown first. The right button lists every cycle, and picking one
 * sets the index and reloads through loadList. Tapping a reported child opens the visit details
 * screen for that report.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.ExpandableAdapterDataTotalTaskDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpCycleTimeList;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlan;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanCycleSet;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanReportTimeInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataTotalTaskDetails extends BaseActivity {
    /**
     * Plan read from the "info" extra; initViews and both requests use it without a null check, so
     * callers must always pass it.
     */
    private PosEpPlan info;
    private ExpandableListView expandableListView;
    private String userId;
    /**
     * Stays null until the first request succeeds; the right-button dialog and child clicks both
     * read it, so they depend on that request having filled it.
     */
    private List<PosEpCycleTimeList> list_historyCycle;
    private ExpandableAdapterDataTotalTaskDetails expandableAdapter;
    /**
     * Position in list_historyCycle of the cycle being shown; it defaults to 0 and is changed only
     * by a pick in the history dialog.
     */
    private int historyCycleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_total_task_details);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        info = (PosEpPlan) getIntent().getSerializableExtra("info");
        userId = getIntent().getStringExtra("userId");
        initViews();
        // The loading dialog stays open across both chained requests and is dismissed by the
        // second one, by an empty first result, or by an error path.
        ShowLoading(R.string.please_waitting);
        getPlanAllHistoryCycleList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        TextView tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        TextView tv_task_cycle = (TextView) findViewById(R.id.tv_task_cycle);
        TextView tv_task_num = (TextView) findViewById(R.id.tv_task_num);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        title.setText(info.getPlanName()+ getString(R.string.task_detail));
        rightButton.setText(R.string.view_history);

        tv_task_name.setText(info.getPlanName());
        Drawable drawable = null;
        // The closed icon is used when there is no gift set or it is not open; the open icon only
        // when a gift set exists and isOpen returns true.
        if (info.getGiftSet() == null||(info.getGiftSet()!=null&&!info.getGiftSet().isOpen())) {
            drawable = ContextCompat.getDrawable(this, R.mipmap.notopenposrungivepoint);
        } else {
            drawable = ContextCompat.getDrawable(this, R.mipmap.openposrungivepoint);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic minimum size first or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_task_name.setCompoundDrawables(null, null, drawable, null);

        // Only the first ten characters of the begin date are kept, so a value with a time part
        // after the date shows the date alone; values of ten characters or fewer are shown whole.
        String startDate = getString(R.string.start_date_colon) + (info.getOriginalBeginDate().length()>10?info.getOriginalBeginDate().substring(0, 10):info.getOriginalBeginDate());
        tv_start_date.setText(startDate);
        tv_task_cycle.setText(getCycleStr(info.getCycleSet()));
        tv_task_num.setText(info.getPosNumber()+ getString(R.string.household));

        expandableListView.setGroupIndicator(null);
        expandableAdapter=new ExpandableAdapterDataTotalTaskDetails(this);
        expandableListView.setAdapter(expandableAdapter);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                PosEpPlanReportInfo faterInfo = expandableAdapter.getGroup(groupPosition);
                PosEpPlanReportTimeInfo childInfo = expandableAdapter.getChild(groupPosition, childPosition);
                // Only reported children navigate; tapping an unreported child does nothing, and
                // returning false leaves the click unconsumed.
                if (childInfo.isReport()){
                    // The date extra is the time object of the cycle currently selected; the visit
                    // screen casts it to PosEp2Datetime and formats its begin and end.
                    startActivity(
                            new Intent(getActivity(), ActivityDataTotalTaskVisitDetails.class)
                                    .putExtra("info", faterInfo)
                                    .putExtra("historyId", childInfo.getHistoryId())
                                    .putExtra("date",list_historyCycle.get(historyCycleIndex).getTime())
                    );
                }
                return false;
            }
        });
    }

    /**
     * First step of the load chain; the plan id is appended directly to the URL.
     */
    private void getPlanAllHistoryCycleList(){
        OkHttpUtils.get()
                .url(APIConstant.getPlanAllHistoryCycleList + info.getPlanId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the user has left, so UI work is skipped once
                        // the activity is finishing.
                        if (!isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        if (!isFinishing()) {
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    list_historyCycle = GsonHelper.getGson().fromJson(items, new TypeToken<List<PosEpCycleTimeList>>() {}.getType());
                                    // An empty cycle list ends the chain here: the dialog is
                                    // closed, the empty view is set, and the report request is
                                    // never sent.
                                    if (isEmpty(list_historyCycle)) {//无结果
                                        dismissDialog();
                                        setEmptyView(expandableListView, "0", (ViewGroup) expandableListView.getParent());
                                    } else {//有结果
                                        // The loading dialog stays open; the report request
                                        // dismisses it when its response or error arrives.
                                        getPlanInCycleReportList();
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    showExitDialog(msg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        getPlanInCycleReportList();
    }

    /**
     * Reads list_historyCycle at historyCycleIndex, so it must only run after the cycle list is
     * non-empty. The body is {"detailId", "time"}: the time is serialized by Gson and parsed back
     * into a JSONObject so it nests as an object, not a quoted string. planId and userId travel in
     * the query string. If a put fails, the body is sent with whatever fields were added before.
     */
    private void getPlanInCycleReportList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("detailId", list_historyCycle.get(historyCycleIndex).getDetailId());
            jsonObject.put("time", new JSONObject(GsonHelper.getGson().toJson(list_historyCycle.get(historyCycleIndex).getTime())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.getPlanInCycleReportList + "?planId=" + info.getPlanId() + "&userId=" + userId;
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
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
                            // The dialog is closed before the response is examined, so success and
                            // server failure both end with it dismissed.
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<PosEpPlanReportInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<PosEpPlanReportInfo>>() {}.getType());
                                    // The adapter is given the whole new list, replacing any
                                    // groups from a previously selected cycle.
                                    expandableAdapter.setListAndRefresh(list);
                                    setEmptyView(expandableListView, "0", (ViewGroup) expandableListView.getParent());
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

    /**
     * Builds a label of a full-width parenthesis, unit and values. A null cycle set gives an empty
     * string. Type 0 gives the unit followed by cycleDate. Type 1 lists weekdays converted by
     * getChineseNumber; type 2 lists day numbers as they are. For example, type 2 with days [1,
     * 15] and a time set of "08:00" to "18:00" yields "（月）1、15 08:00-18:00".
     */
    private String getCycleStr(PosEpPlanCycleSet cycleSet) {
        StringBuilder cuilder = new StringBuilder();
        if (cycleSet == null) {
            return cuilder.toString();
        } else {
            cuilder.append("（");
            switch (cycleSet.getType()) {
                case 0:
                    cuilder.append("天").append("）").append(cycleSet.getCycleDate());
                    break;
                case 1:
                    cuilder.append("周").append("）");
                    if (!isEmpty(cycleSet.getDays())) {
                        int count = 0;
                        for (Integer i : cycleSet.getDays()) {
                            // The separator is added after every element except the one at index
                            // size-1; for three days, separators follow the first and second.
                            cuilder.append(StringHelper.getChineseNumber(i)).append(count != cycleSet.getDays().size() - 1 ? "、" : "");
                            count++;
                        }
                    }
                    break;
                case 2:
                    cuilder.append("月").append("）");
                    if (!isEmpty(cycleSet.getDays())) {
                        int count = 0;
                        for (Integer i : cycleSet.getDays()) {
                            cuilder.append(i).append(count != cycleSet.getDays().size() - 1 ? "、" : "");
                            count++;
                        }
                    }
                    break;
            }

            // The time range is appended only for non-daily types, and only when a time set is
            // present.
            if (cycleSet.getType() != 0) {
                if (cycleSet.getTimeSet() != null) {
                    cuilder.append(" ").append(cycleSet.getTimeSet().getBeginTime()).append("-").append(cycleSet.getTimeSet().getEndTime());
                }
            }
            return cuilder.toString();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rightButton:
                List<String> data = new ArrayList<>();
                // Each entry becomes "begin to end", with "T" replaced by a space and cut to 16
                // characters, i.e. the date plus hours and minutes. Entries are added in list
                // order, so a dialog position equals the index in list_historyCycle.
                for (PosEpCycleTimeList list:list_historyCycle){
                    data.add(list.getTime().getBeginTime().replace("T"," ").substring(0,16)+getString(R.string.to)+list.getTime().getEndTime().replace("T"," ").substring(0,16));
                }
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.item_textview,data);
                DialogUtil.getGeneralListDialog(this, 0.8f, 6.0, adapter, new DialogUtil.DialogCallBackListView() {
                    @Override
                    public void resultHandlerListView(int position) {
                        // The tapped position maps directly onto list_historyCycle, as the entries
                        // were built in the same order.
                        historyCycleIndex=position;
                        loadList();
                    }
                });
                break;
        }
    }
}
