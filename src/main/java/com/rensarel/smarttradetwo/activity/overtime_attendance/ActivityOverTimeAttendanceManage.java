/*
 * Lists overtime attendance records for one organization, filtered by a date range and by either
 * departments or named staff, with pull-to-refresh and paged loading. On start, initViews sets a
 * default range from one month ago to today; getMyOrgList then fetches the user's organizations,
 * and initOrgList keeps only the ones this screen's permission check allows.
 * initOrgListPopupWindow builds the organization dropdown and makes the first GetMyOverTimeList
 * call. Picker activities return filters through onActivityResult, which rebuilds the label and id
 * lists and reloads from page 1. orgIndex, pageIndex, startTime/endTime and the selection lists
 * are shared state, and GetMyOverTimeList reads them all to build each request.
 */
package com.rensarel.smarttradetwo.activity.overtime_attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityNamedStaff;
import com.rensarel.smarttradetwo.activity.user.ActivityChooseDpmToTravelStatistics;
import com.rensarel.smarttradetwo.activity.user.ActivityDatePicker;
import com.rensarel.smarttradetwo.adapter.overtime_attendance.AdapterActivityOverTimeAttendance;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.overtime_attendance.UserOverTimeListInfo;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考核管理类
 */
public class ActivityOverTimeAttendanceManage extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    //部门选择 or 人员 切换
    private CheckedTextView ctv_department;
    private CheckedTextView ctv_personnel;
    private TextView tv_choose_department_or_personnel;
    private TextView tv_choose_time;
    /**
     * Holds DEPARTMENT or PERSONNEL. It decides which picker tv_choose_department_or_personnel
     * opens and whether GetMyOverTimeList sends "deps" or "users".
     */
    private int type_DpmOrPersonnel = 0;
    private final int DEPARTMENT = 0;
    private final int PERSONNEL = 1;

    /**
     * Limits passed to the date picker. initViews sets datemax to tomorrow and datemin to two
     * years before the default start, so about two years and one month before today.
     */
    Date datemax;
    Date datemin;

    //选择组织
    private View btn_orgTitle;
    private View shadowView;
    public TextView tv_orgTitle;
    private ListPopupWindow mOrgPopupWindow;
    /**
     * Stays null until the organization request succeeds. initOrgList then replaces it with the
     * list returned by the permission check.
     */
    private List<EPBase> list_ep = null;
    private ListPopupAdapter<EPBase> adapter;
    /**
     * Index into list_ep of the current organization. It starts at 0, is moved to the stored
     * selected organization if found, and is set to -1 when no organization passes the permission
     * check.
     */
    private int orgIndex = 0;

    //公共变量
    String startTime = "";
    String endTime = "";
    /**
     * 1-based page number sent to the server. It is reset to 1 on refresh, filter change or
     * organization change, and incremented by load more.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    private AdapterActivityOverTimeAttendance mAdapter = null;
    /**
     * One Intent reused by onClick for every picker launch, with its target class replaced each
     * time.
     */
    Intent intent = new Intent();
    /**
     * Joined names of the chosen departments and staff, shown in the selector label. An empty
     * buffer means the "all" label is shown instead.
     */
    StringBuffer sbDpm = new StringBuffer();
    StringBuffer sbUser = new StringBuffer();

    /**
     * checkedDepartments and list_CheckedDpmIds are filled in the same loop in onActivityResult,
     * so the ids follow the department order. listDepartmentUsers stays null until the staff
     * picker first returns.
     */
    private List<Department> checkedDepartments;
    private ArrayList<String> list_CheckedDpmIds;
    private List<DepartmentUser> listDepartmentUsers;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime_attendance_manage);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.blue_color_theme);
        // Views are bound before the organization request so its callbacks can write to
        // tv_orgTitle and use shadowView.
        initViews();
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.overtime_attendance_manage);
        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        btn_orgTitle.setOnClickListener(this);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        shadowView = findViewById(R.id.shadowView);
        //切换 人员or部门
        ctv_department = (CheckedTextView) findViewById(R.id.ctv_department);
        ctv_department.setOnClickListener(this);
        ctv_personnel = (CheckedTextView) findViewById(R.id.ctv_personnel);
        ctv_personnel.setOnClickListener(this);
        tv_choose_department_or_personnel = (TextView) findViewById(R.id.tv_choose_department_or_personnel);
        tv_choose_department_or_personnel.setOnClickListener(this);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_choose_time.setOnClickListener(this);

        // The default range is a month back to today. If today is the 15th, endTime is today at
        // 23:59:59 and startTime is the 15th of the previous month at 00:00:00. datemax is moved
        // one day past today.
        Calendar calendarEnd = Calendar.getInstance();
        endTime =TimeHelper.formattingTime(calendarEnd.getTime(), "yyyy-MM-dd")+"T23:59:59";
        calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
        datemax = calendarEnd.getTime();
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.add(Calendar.MONTH, -1);
        startTime =TimeHelper.formattingTime(calendarStart.getTime(), "yyyy-MM-dd")+"T00:00:00";

        // Label built from the date parts only, for example "startDate～endDate" using
        // substring(0,10) of each time string.
        String time = startTime.substring(0,10) +"～"+  endTime.substring(0,10);
        tv_choose_time.setText(time);

        // calendarStart still holds the default start, so going back two more years sets the
        // earliest date the picker allows.
        calendarStart.add(Calendar.YEAR, -2);
        datemin = calendarStart.getTime();

        //已选部门
        if (checkedDepartments == null) {
            checkedDepartments = new ArrayList<>();
        }
        if (list_CheckedDpmIds == null)
            list_CheckedDpmIds = new ArrayList<>();

        //list view init
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Created with no data. Rows arrive through setDatas after each list response.
        mAdapter = new AdapterActivityOverTimeAttendance(getActivity(), null, R.layout.item_overtime_attendance,false);
        mListView.setAdapter(mAdapter);
        // A separate local Intent for row clicks. It sends the record's id and its begin and end
        // times to ActivityOverTimeHistoryLocation.
        final Intent intent=new Intent();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserOverTimeListInfo userOverTimeListInfo = (UserOverTimeListInfo) mAdapter.getItem(position);
                intent.setClass(getActivity(),ActivityOverTimeHistoryLocation.class);
                intent.putExtra("id",userOverTimeListInfo.getId());
                intent.putExtra("startDate",userOverTimeListInfo.getBeginTime());
                intent.putExtra("endDate",userOverTimeListInfo.getEndTime());
                startActivity(intent);
            }
        });
    }

    /**
     * Used after any filter change. It shows the blocking loading dialog, which the list request's
     * callbacks dismiss, and restarts at page 1.
     */
    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        pageIndex = 1;
        GetMyOverTimeList(type_DpmOrPersonnel);
    }

    /**
     * Shows no dialog, because the swipe layout shows its own refresh indicator. The callbacks
     * stop that indicator.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetMyOverTimeList(type_DpmOrPersonnel);
    }

    /**
     * Asks for the next page using the current filters. The response is handed to the adapter
     * together with this larger pageIndex.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        GetMyOverTimeList(type_DpmOrPersonnel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Switching to department mode reloads at once. Earlier department picks in sbDpm are
            // kept and shown again; otherwise the label says all departments.
            case R.id.ctv_department:
                //部门
                type_DpmOrPersonnel = DEPARTMENT;
                ctv_department.setChecked(true);
                ctv_personnel.setChecked(false);
                loadList();
                if (sbDpm != null && !TextUtils.isEmpty(sbDpm.toString())) {
                    tv_choose_department_or_personnel.setText(sbDpm.toString());
                } else {
                    tv_choose_department_or_personnel.setText("所有部门");
                }
                break;
            // The dropdown opens only while there are organizations and orgIndex points at a
            // permitted one.
            case R.id.btn_orgTitle:
                    if (!isEmpty(list_ep) && orgIndex != -1) {
                        mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                        shadowView.setVisibility(View.VISIBLE);
                    }
                break;
            // Same as the department case, but uses sbUser and the "all staff" label.
            case R.id.ctv_personnel:
                //人员
                type_DpmOrPersonnel = PERSONNEL;
                ctv_personnel.setChecked(true);
                ctv_department.setChecked(false);
                loadList();
                if (sbUser != null && !TextUtils.isEmpty(sbUser.toString()))
                    tv_choose_department_or_personnel.setText(sbUser.toString());
                else {
                    tv_choose_department_or_personnel.setText("所有人员");
                }
                break;
            // Opens the department picker (request 5) or the staff picker (request 3) for the
            // current organization. The current selections and the same operId are passed along so
            // the picker can start from them.
            case R.id.tv_choose_department_or_personnel:
                if (type_DpmOrPersonnel == DEPARTMENT) {
                    //部门
                    intent.setClass(getActivity(), ActivityChooseDpmToTravelStatistics.class);
                    intent.putExtra("orgId",list_ep.get(orgIndex).getOrgId());
                    intent.putExtra("checkedDepartments", (Serializable) checkedDepartments);
                    intent.putExtra("list_CheckedDpmIds", list_CheckedDpmIds);
                    intent.putExtra("operId", "77BEBFD1-C483-4FB3-9B7C-24C8E4097CDF");
                    startActivityForResult(intent, 5);
                } else if (type_DpmOrPersonnel == PERSONNEL) {
                    //人员
                    intent.setClass(getActivity(), ActivityNamedStaff.class);
                    intent.putExtra("userInfo",GsonHelper.getGson().toJson(listDepartmentUsers));
                    intent.putExtra("orgInfo",GsonHelper.getGson().toJson(list_ep.get(orgIndex)));
                    intent.putExtra("operId", "77BEBFD1-C483-4FB3-9B7C-24C8E4097CDF");
                    startActivityForResult(intent, 3);
                }
                break;
            // Opens the date picker with request code 2, type 2 and the datemin/datemax bounds.
            case R.id.tv_choose_time:
                intent.setClass(getActivity(),ActivityDatePicker.class);
                intent.putExtra("type",2);
                intent.putExtra("dateMinLimit",datemin);
                intent.putExtra("dateMaxLimit",datemax);
                startActivityForResult(intent,2);
                break;
        }
    }

    /**
     * Request codes 2, 3 and 5 match the launches in onClick. resultCode is not checked; only a
     * null data Intent is skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // The picker returns bare dates. Appending the start and end times makes the
                    // range cover whole days.
                    startTime = data.getStringExtra("startTime") +"T00:00:00";
                    endTime = data.getStringExtra("endTime") +"T23:59:59";
                    String time = data.getStringExtra("startTime") +"～"+  data.getStringExtra("endTime");
                    tv_choose_time.setText(time);
                    loadList();
                }
                break;
            case 3:
                //人员
                if (data != null) {
                    String json=data.getStringExtra("userInfo");
                    // The staff list comes back as JSON. An empty list means all staff; otherwise
                    // names are joined with "、", so users A and B show as "A、B".
                    listDepartmentUsers = GsonHelper.getGson().fromJson(json,new TypeToken<List<DepartmentUser>>(){}.getType());
                    sbUser.delete(0, sbUser.length());
                    if (listDepartmentUsers.isEmpty()) {
                        tv_choose_department_or_personnel.setText("所有人员");
                    }else{
                        for (int i = 0; i < listDepartmentUsers.size(); i++) {
                            sbUser.append(listDepartmentUsers.get(i).getFullName());
                            if (i != listDepartmentUsers.size() - 1)
                                sbUser.append("、");
                        }
                        tv_choose_department_or_personnel.setText(sbUser.toString());
                    }
                    loadList();
                }
                break;
            case 5:
                //部门
                if (data != null) {
                    // Both lists are cleared before refilling so the id list matches the newly
                    // returned departments exactly.
                    list_CheckedDpmIds.clear();
                    checkedDepartments.clear();
                    checkedDepartments.addAll((List<Department>) data.getSerializableExtra("checkedDepartments"));
                    sbDpm.delete(0, sbDpm.length());
                    if (checkedDepartments.isEmpty()) {
                        tv_choose_department_or_personnel.setText("所有部门");
                    } else {
                        for (int i = 0; i < checkedDepartments.size(); i++) {
                            list_CheckedDpmIds.add(checkedDepartments.get(i).getDepartId());
                            sbDpm.append(checkedDepartments.get(i).getName());
                            if (i != checkedDepartments.size() - 1)
                                sbDpm.append("、");
                        }
                        tv_choose_department_or_personnel.setText(sbDpm.toString());
                    }
                    loadList();

                }
                break;
        }
    }

    /**
     * Sends a GET to GetUserEPList with confirmState=true. On success, the loading dialog stays
     * open; it is dismissed later by the first list request's callbacks. An empty or null result
     * shows the no-organization title and an exit dialog.
     */
    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                if (list_ep != null && list_ep.size() != 0) {
                                    // Looks for the organization stored by UserUtil by matching
                                    // OrgId. If it is not found, orgIndex keeps its value of 0.
                                    EPBase selectOrg = UserUtil.getSelectOrg(getActivity());
                                    if (selectOrg != null) {
                                        int i = 0;
                                        for (EPBase org : list_ep) {
                                            if (org.getOrgId().equals(selectOrg.getOrgId())) {
                                                orgIndex = i;
                                                break;
                                            }
                                            i++;
                                        }
                                    }
                                    initOrgList();
                                } else {
                                    tv_orgTitle.setText(getString(R.string.no_org));
                                    showExitDialog(getString(R.string.no_purview));
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }


    /**
     * The permission callback marks each organization's access in purviewList. Its first flag
     * decides whether the organization is usable here. If the current organization fails that
     * check, the first one that passes is used. For example, orgIndex 2 fails, index 0 fails and
     * index 1 passes, so orgIndex becomes 1. If none pass, the exit dialog is shown.
     */
    private void initOrgList() {
        PurviewUtil.getListFromOperateId(this, list_ep, new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;
                if (orgIndex != -1 && !list_ep.get(orgIndex).getPurviewList().get(0)) {
                    orgIndex = -1;
                    for (int i = 0; i < list_ep.size(); i++) {
                        if (list_ep.get(i).getPurviewList().get(0)) {
                            orgIndex = i;
                            break;
                        }
                    }
                }
                if (orgIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                    initOrgListPopupWindow();
                }
            }
        }, "77BEBFD1-C483-4FB3-9B7C-24C8E4097CDF");
    }

    /**
     * Builds the dropdown with orgIndex marked as selected and shadowView as its backdrop. It then
     * makes the first list request for the chosen organization.
     */
    private void initOrgListPopupWindow() {
        adapter = new ListPopupAdapter<>(this);
        adapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        GetMyOverTimeList(type_DpmOrPersonnel);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }
        /**
         * Department and staff choices belong to the previous organization, so they are cleared
         * along with their names. The label then falls back to "all" for the current mode.
         */
        private void onOrgSelected(int position) {
        orgIndex = position;
            adapter.setDataAndRefresh(list_ep, orgIndex);
            tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
            //清空之前选的人
        if (checkedDepartments != null)
            checkedDepartments.clear();
        if (listDepartmentUsers != null)
            listDepartmentUsers.clear();
        if (list_CheckedDpmIds != null)
            list_CheckedDpmIds.clear();
        sbDpm.delete(0, sbDpm.length());
        sbUser.delete(0, sbUser.length());
        if(type_DpmOrPersonnel==1)
            tv_choose_department_or_personnel.setText("所有人员");
        else if(type_DpmOrPersonnel==0){
            tv_choose_department_or_personnel.setText("所有部门");
        }
        // This reload restarts from page 1.
        pageIndex = 1;
        GetMyOverTimeList(type_DpmOrPersonnel);
    }

    //获取考核列表
    private void GetMyOverTimeList(int type_DpmOrPersonnel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", list_ep.get(orgIndex).getOrgId());
            jsonObject.put("OnlyRun",false);
            jsonObject.put("BeginDate",startTime);
            jsonObject.put("EndDate",endTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
            // With departments chosen, their ids go as an array with recursiveDeps true. With none
            // chosen, "deps" is an empty string.
            if (type_DpmOrPersonnel == DEPARTMENT) {
                //部门
                if(checkedDepartments != null && checkedDepartments.size() > 0){
                    // Gson turns the id list into a JSON array string, and JSONArray parses it
                    // back so it can be put into the body.
                    JSONArray jsonArrayDpm = new JSONArray(GsonHelper.getGson().toJson(list_CheckedDpmIds));
                    jsonObject.put("deps", jsonArrayDpm);
                    jsonObject.put("recursiveDeps",true);
                }else {
                    jsonObject.put("deps", "");
                }
            } else if (type_DpmOrPersonnel == PERSONNEL) {
                //个人
                ArrayList<String> list_UserIds = new ArrayList<>();
                if (listDepartmentUsers != null && !listDepartmentUsers.isEmpty()) {
                    for (int i = 0; i < listDepartmentUsers.size(); i++) {
                        list_UserIds.add(listDepartmentUsers.get(i).getUserId());
                    }
                    JSONArray jsonArrayUser = new JSONArray(GsonHelper.getGson().toJson(list_UserIds));
                    jsonObject.put("users",jsonArrayUser);
                }else {
                    jsonObject.put("users", "");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is posted as a raw string using the media type stored in resources.
        OkHttpUtils.postString()
                .url(APIConstant.SearchUserOverTimeList)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Views and dialogs are touched only while the activity is not finishing.
                        // Both swipe indicators are stopped because the call may have come from
                        // either refresh or load more.
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            showExitDialog(e.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // Parses the page rows and passes them to the adapter along
                                    // with pageIndex.
                                    ArrayList<UserOverTimeListInfo> list_UserOverTimeListInfos = GsonHelper.getGson().fromJson(items, new
                                            TypeToken<ArrayList<UserOverTimeListInfo>>() {
                                            }.getType());
                                    mAdapter.setDatas(pageIndex, list_UserOverTimeListInfos);
                                    // Gets the page, size and server total. With 25 records, the
                                    // third page call passes 3, 10 and 25.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);

                                    // 设置listView 为空时的 视图
                                    setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());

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
}
