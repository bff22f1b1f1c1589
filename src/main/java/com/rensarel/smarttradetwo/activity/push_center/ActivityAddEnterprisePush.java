/*
 * Runs a screen for creating or editing one enterprise push setting. It covers the repeat mode,
 * send time, target departments and staff, and caption and content. Intent extras seed the fields,
 * and an "epPushSet" extra switches the screen into edit mode. Child screens return their choices
 * through onActivityResult, keyed by request codes 1, 3, 5 and 6. save turns the fields into a
 * JSON body posted to CreateEpPush, and delePushSet posts the setting's id to DeleteEpPushSet.
 * Both finish with result code 6 and an "isDelet" flag that tells the caller which action
 * happened.
 */
package com.rensarel.smarttradetwo.activity.push_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityAddTimeCustom;
import com.rensarel.smarttradetwo.activity.epsign.ActivityChoseDepar;
import com.rensarel.smarttradetwo.activity.epsign.ActivityNamedStaff;
import com.rensarel.smarttradetwo.adapter.epsign.ChoseTimeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.push_center.EpPushSet;
import com.rensarel.smarttradetwo.bean.push_center.PushSetDept;
import com.rensarel.smarttradetwo.bean.push_center.PushSetUser;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.rensarel.smarttradetwo.widgets.timepicker.MyTimePicker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every choice as a field, because the choices arrive from separate child activities and are
 * read together only when save builds the request.
 */
public class ActivityAddEnterprisePush extends BaseActivity {
    private RelativeLayout rlDepartment;
    private RelativeLayout rlChoseStaff;
    // 重复推送选项
    private String[] repeatList = {"推送一次", "法定工作日", "周一到周五", "每天", "自定义"};
    /**
     * Shows the five repeatList rows through choseTimeAdapter. A tapped row is mapped to a
     * RepeatSet code in the adapter callback set up in initViews.
     */
    private MyListView repeatListView;
    private ChoseTimeAdapter choseTimeAdapter;
    //按钮，删除推送设置
    private Button deleTime;
    // 已经选择的公司
    private TextView chosedConpany;
    //已选的用户
    private TextView chosedStaff;
    // 已经选择的部门
    private TextView choseDepartment;
    private MyTimePicker myTimePicker;
    //是否包含子部门
    private boolean isSubSector;
    //选择的重复推送组合值
    private int RepeatSet = 1;
    //推送时间
    private String hourAndMinute;
    //已选的部门
    private List<PushSetDept> departments;
    //已选用户
    private List<PushSetUser> listDepartmentUsers;
    //自定义周天组合值
    private String WeekSet;
    //推送内容标题
    private String Caption;
    //推送内容详情
    private String Content;
    private TextView editPushContent;
    private RelativeLayout rlEditPushContent;
    private Department department;
    private DepartmentUser departmentUser;
    /**
     * Sent unchanged as "PushSetType" in the save body. It comes from the intent and defaults to
     * 0.
     */
    private int PushSetType = 0;
    private EpBaseInfo epBaseInfo;
    /**
     * Defaults to true for a new setting. In edit mode it is copied from the existing setting, so
     * saving keeps its on/off state.
     */
    private boolean OnOff = true;
    /**
     * Non-null only when the caller passed an existing setting. That switches the title, shows the
     * delete button, adds PushSetId to the save body and allows delePushSet.
     */
    private EpPushSet epPushSet;
    /**
     * Hidden when RepeatSet is 4 (the push-once row), because save then sends an empty SendTime.
     */
    private LinearLayout llPushTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_enterprise_push);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        departments = new ArrayList<>();
        listDepartmentUsers = new ArrayList<>();
        // The sub-department flag is applied to every department chosen on this screen, both the
        // one preset from the intent and those returned by the department picker.
        isSubSector = getIntent().getBooleanExtra("isSubSector", false);
        String json = getIntent().getStringExtra("epPushSet");
        epPushSet = GsonHelper.getGson().fromJson(json, new TypeToken<EpPushSet>() {
        }.getType());

        json = getIntent().getStringExtra("json");
        // epBaseInfo is dereferenced below without a null check, so callers must always pass the
        // "json" extra.
        epBaseInfo = GsonHelper.getGson().fromJson(json, new TypeToken<EpBaseInfo>() {
        }.getType());

        json = getIntent().getStringExtra("department");
        department = GsonHelper.getGson().fromJson(json, new TypeToken<Department>() {
        }.getType());

        json = getIntent().getStringExtra("user");
        departmentUser = GsonHelper.getGson().fromJson(json, new TypeToken<DepartmentUser>() {
        }.getType());

        PushSetType = getIntent().getIntExtra("PushSetType", 0);

        repeatListView = (MyListView) findViewById(R.id.repeatListView);
        llPushTime = (LinearLayout) findViewById(R.id.llPushTime);
        myTimePicker = (MyTimePicker) findViewById(R.id.myTimePicker);
        // hourAndMinute changes only when the picker reports a selection through this callback.
        // save sends it as SendTime for every mode except push-once.
        myTimePicker.getSeleckedTime(new MyTimePicker.chosedHourAndMin() {
            @Override
            public void hourAndMin(int chosedDour, int chosedMin, String chosedHourAndMin) {
                hourAndMinute = chosedHourAndMin;
            }
        });
        chosedConpany = (TextView) findViewById(R.id.chosedConpany);
        rlChoseStaff = (RelativeLayout) findViewById(R.id.rlChoseStaff);
        rlChoseStaff.setOnClickListener(this);
        chosedStaff = (TextView) findViewById(R.id.chosedStaff);
        rlDepartment = (RelativeLayout) findViewById(R.id.rlDepartment);
        rlDepartment.setOnClickListener(this);
        choseDepartment = (TextView) findViewById(R.id.choseDepartment);
        rlEditPushContent = (RelativeLayout) findViewById(R.id.rlEditPushContent);
        rlEditPushContent.setOnClickListener(this);
        editPushContent = (TextView) findViewById(R.id.editPushContent);
        deleTime = (Button) findViewById(R.id.deleTime);
        deleTime.setOnClickListener(this);
        // The company cannot be changed here. It only displays the organisation name from
        // epBaseInfo.
        chosedConpany.setEnabled(false);
        chosedConpany.setText(epBaseInfo.getOrgName());
        // A department passed by the caller becomes the first preselected target. The join puts
        // "、" between names, so a single department shows just its name.
        if (department != null) {
            PushSetDept pushSetDept = new PushSetDept();
            pushSetDept.setChild(isSubSector);
            pushSetDept.setDeptId(department.getDepartId());
            pushSetDept.setDeptName(department.getName());
            departments.add(pushSetDept);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < departments.size(); i++) {
                sb.append(departments.get(i).getDeptName());
                if (i != departments.size() - 1) {
                    sb.append("、");
                }
            }
            choseDepartment.setText(sb.toString());
        }
        // Same preselection for a single user, shown the same way in chosedStaff.
        if (departmentUser != null) {
            PushSetUser pushSetUser = new PushSetUser();
            pushSetUser.setUserId(departmentUser.getUserId());
            pushSetUser.setFullName(departmentUser.getFullName());
            listDepartmentUsers.add(pushSetUser);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < listDepartmentUsers.size(); i++) {
                sb.append(listDepartmentUsers.get(i).getFullName());
                if (i != listDepartmentUsers.size() - 1) {
                    sb.append("、");
                }
            }
            chosedStaff.setText(sb.toString());
        }

        // Edit mode: every field is reloaded from the saved setting. Because it runs after the
        // preselection above, it replaces those lists and labels.
        if (epPushSet != null) {
            title.setText(R.string.title_modify_push);
            deleTime.setVisibility(View.VISIBLE);
            RepeatSet = epPushSet.getRepeatSet();
            // RepeatSet 4 is the push-once mode. It hides the time row and labels the action
            // "push" instead of "save".
            if (RepeatSet == 4) {
                llPushTime.setVisibility(View.GONE);
                rightButton.setText(R.string.push);
            } else {
                rightButton.setText(R.string.save);
            }
            if (!TextUtils.isEmpty(epPushSet.getSendTime()))
                myTimePicker.setInitHourAndMin(epPushSet.getSendTime());
            chosedConpany.setText(epBaseInfo.getOrgName());
            // The lists from the saved setting may be null. save and the department picker
            // handlers check for null before using departments or listDepartmentUsers.
            departments = epPushSet.getDeptments();
            choseDepartment.setText(epPushSet.getDeptText());
            listDepartmentUsers = epPushSet.getUsers();
            chosedStaff.setText(epPushSet.getUserText());
            Caption = epPushSet.getCaption();
            editPushContent.setText(Caption);
            Content = epPushSet.getContent();
            OnOff = epPushSet.isOnOff();
        } else {
            deleTime.setVisibility(View.GONE);
            // The later setText call below decides which title is shown for a new setting.
            title.setText(R.string.title_detail_push);
            rightButton.setText(R.string.register_save);
            title.setText(R.string.title_add_push);
        }
        // The adapter receives the stored RepeatSet code, not a row position.
        choseTimeAdapter = new ChoseTimeAdapter(this, repeatList, RepeatSet);
        // Maps row positions to RepeatSet codes: 0 to 4 (once), 1 to 1, 2 to 2, 3 to 0 (every
        // day), 4 to 3 (custom). For example, tapping "每天" at position 3 stores 0.
        choseTimeAdapter.setGetChoseRpeat(new ChoseTimeAdapter.getChoseRpeat() {
            @Override
            public void getChoseIndex(int position) {
                // The custom row also opens the week-day picker, passing the current WeekSet. It
                // then still falls through to the mapping below, so RepeatSet becomes 3 even
                // before a result returns.
                if (position == repeatList.length - 1) {
                    Intent intent = new Intent();
                    intent.putExtra("WeekSet", WeekSet);
                    intent.setClass(getActivity(), ActivityAddTimeCustom.class);
                    startActivityForResult(intent, 1);
                }
                if (position == 0) {
                    RepeatSet = 4;
                    rightButton.setText(R.string.push);
                    llPushTime.setVisibility(View.GONE);
                } else {
                    if (position == 3) {
                        RepeatSet = 0;
                    } else if (position == 4) {
                        RepeatSet = 3;
                    } else {
                        RepeatSet = position;
                    }
                    rightButton.setText(R.string.save);
                    llPushTime.setVisibility(View.VISIBLE);
                }
            }
        });
        repeatListView.setAdapter(choseTimeAdapter);
        if (epPushSet != null)
            choseTimeAdapter.setHit(true);
        //如果是自定义,需要重新组合要显示的字符串
        if (epPushSet != null && epPushSet.getRepeatSet() == 3) {
            // WeekSet keeps the "、"-separated digit form here, and save converts it back to
            // commas.
            WeekSet = epPushSet.getWeekSet();
            WeekSet = WeekSet.replace(",", "、");
            String[] weekDays = WeekSet.split("、");
            StringBuilder sb = new StringBuilder();
            // Moves day 0 to the end of the list. For example, "0,1,3" becomes tokens [0,1,3]; the
            // loop builds "1、3", then appends "、0", giving "1、3、0" and a display of "周一、周三、周日".
            int zeroIndex = -1;
            for (int i = 0; i < weekDays.length; i++) {
                if (Integer.valueOf(weekDays[i].trim()) == 0) {
                    zeroIndex = i;
                } else {
                    sb.append(weekDays[i]);
                    if (i != weekDays.length - 1) {
                        sb.append("、");
                    }
                }
            }
            if (zeroIndex != -1) {
                // When 0 was already last, the loop left no trailing "、", so no separator is
                // added. For example, "1,0" gives "1、" then "1、0".
                if (zeroIndex != weekDays.length - 1) {
                    sb.append("、");
                }
                sb.append(weekDays[zeroIndex]);
            }
            // Each digit is swapped for its weekday name. The replacement texts contain no digits,
            // so later replacements cannot alter earlier ones.
            String showData = sb.toString()
                    .replace("0", "周日")
                    .replace("1", "周一")
                    .replace("2", "周二")
                    .replace("3", "周三")
                    .replace("4", "周四")
                    .replace("5", "周五")
                    .replace("6", "周六");
            // Overwrites the custom row's label with the chosen days. save also sends this text as
            // RepeatSetText.
            repeatList[4] = showData;
            choseTimeAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void loadList() {
        super.loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A single Intent is filled by whichever branch matches. The right button and the delete
        // button start no activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rightButton:
                save();
                break;
            case R.id.rlDepartment:
                intent.setClass(getActivity(), ActivityChoseDepar.class);
                intent.putExtra("purviewId", "054EBAAA-6968-4A76-AB4E-8166305656B2");
                intent.putExtra("orgInfo", GsonHelper.getGson().toJson(epBaseInfo));
                // Converts the current PushSetDept selection into Department objects and passes
                // them as "dpmInfo" to the department picker. The result comes back under request
                // code 5.
                if (departments != null && departments.size() > 0) {
                    List<Department> mDepartments = new ArrayList<>();
                    for (PushSetDept pushSetDept : departments) {
                        Department department = new Department();
                        department.setDepartId(pushSetDept.getDeptId());
                        department.setName(pushSetDept.getDeptName());
                        mDepartments.add(department);
                    }
                    intent.putExtra("dpmInfo", GsonHelper.getGson().toJson(mDepartments));
                }

                this.startActivityForResult(intent, 5);
                break;
            case R.id.rlChoseStaff:
                intent.setClass(getActivity(), ActivityNamedStaff.class);
                // The current user list is serialised as "userInfo". The staff picker answers
                // under request code 3.
                intent.putExtra("userInfo", GsonHelper.getGson().toJson(listDepartmentUsers));
                intent.putExtra("orgInfo", GsonHelper.getGson().toJson(epBaseInfo));
                intent.putExtra("operId", "054EBAAA-6968-4A76-AB4E-8166305656B2");
                startActivityForResult(intent, 3);
                break;
            case R.id.rlEditPushContent:
                intent.setClass(getActivity(), ActivityEditPushMessageAndTitle.class);
                // Passes the current caption and content to the editor. The edited values come
                // back under request code 6.
                intent.putExtra("content", Content);
                intent.putExtra("caption", Caption);
                this.startActivityForResult(intent, 6);
                break;
            case R.id.deleTime://删除按钮点击操作
                // Only the confirm action deletes. The cancel action just lets the dialog close.
                DialogUtil.getGeneralContentDialog(this, 0.5f, false, "取消", "确定", getResources().getString(R.string.dele_push_set), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        delePushSet();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    /**
     * 删除推送设置
     */
    private void delePushSet() {
        ShowLoading(getString(R.string.please_waitting));
        // The delete endpoint takes a JSON array of ids, here holding only the current setting's
        // id. This is reached only in edit mode, where the delete button is visible.
        JSONArray array = new JSONArray();
        try {
            array.put(epPushSet.getPushSetId());
        } catch (Exception e) {
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.DeleteEpPushSet)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(array.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short(R.string.failed_to_delete, getActivity());
                    }

                    @Override
                    public void onResponse(String response) {
                        // The loading dialog is dismissed before the response is parsed, so it
                        // closes on both server success and server failure.
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast_Short(getString(R.string.delete_successful), getActivity());
                                Intent intent = new Intent();
                                intent.putExtra("isDelet", true);
                                // Result code 6 with isDelet true tells the caller the setting was
                                // removed. save uses the same code with false.
                                setResult(6, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast_Short(msg, getActivity());
                            }
                        });
                    }
                });
    }

    /**
     * 保存按钮点击操作
     */
    private void save() {
        // The checks run in order, and each stops at the first problem with a toast. Custom repeat
        // needs chosen days, at least one user or department is required, and the caption must be
        // non-empty.
        if (RepeatSet == 3 && TextUtils.isEmpty(WeekSet)) {
            ToastUtil.showToast_Short(R.string.text_chose_retime, this);
            return;
        }
        if ((listDepartmentUsers == null || listDepartmentUsers.size() == 0) && (departments == null || departments.size() == 0)) {
            ToastUtil.showToast_Short(R.string.text_chose_staff, this);
            return;
        }

        if (TextUtils.isEmpty(Caption)) {
            ToastUtil.showToast_Short(R.string.push_content_is_null, this);
            return;
        }
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            // PushSetId is present only when editing, so the same CreateEpPush call either creates
            // a new setting or updates an existing one.
            if (epPushSet != null) {
                jsonObject.put("PushSetId", epPushSet.getPushSetId());
            }
            jsonObject.put("PushSetType", PushSetType);
            jsonObject.put("OrgId", epBaseInfo.getOrgId());
            JSONArray DepartmentsArray = new JSONArray();
            // Each department carries its own IsChild flag, taken from isSubSector when it was
            // selected.
            if (departments != null && departments.size() > 0) {
                for (int i = 0; i < departments.size(); i++) {
                    JSONObject DepartmentsObject = new JSONObject();
                    DepartmentsObject.put("DeptId", departments.get(i).getDeptId());
                    DepartmentsObject.put("DeptName", departments.get(i).getDeptName());
                    DepartmentsObject.put("IsChild", departments.get(i).isChild());
                    DepartmentsArray.put(DepartmentsObject);
                }
            }
            jsonObject.put("Deptments", DepartmentsArray);

            JSONArray UsersArray = new JSONArray();
            if (listDepartmentUsers != null) {
                for (int i = 0; i < listDepartmentUsers.size(); i++) {
                    JSONObject UsersObject = new JSONObject();
                    UsersObject.put("UserId", listDepartmentUsers.get(i).getUserId());
                    UsersObject.put("FullName", listDepartmentUsers.get(i).getFullName());
                    UsersArray.put(UsersObject);
                }
            }
            jsonObject.put("Users", UsersArray);

            jsonObject.put("RepeatSet", RepeatSet);

            // Converts the stored "、" form back to commas, for example "1、3、0" becomes "1,3,0".
            // The field keeps the comma form, so saving again repeats the replacement harmlessly.
            if (RepeatSet == 3) {
                WeekSet = WeekSet.replace("、", ",");
                jsonObject.put("WeekSet", WeekSet);
                jsonObject.put("RepeatSetText", repeatList[4]);
            }
            // DeptText and UserText are taken from the visible labels, so they match what the user
            // saw. In edit mode they come from the saved texts.
            jsonObject.put("DeptText", choseDepartment.getText().toString().trim());
            jsonObject.put("UserText", chosedStaff.getText().toString().trim());
            // Push-once sends an empty SendTime. Every other mode sends the time last reported by
            // the picker.
            if (RepeatSet == 4) {
                jsonObject.put("SendTime", "");
            } else {
                jsonObject.put("SendTime", hourAndMinute);
            }
            jsonObject.put("Caption", Caption);
            jsonObject.put("Content", Content);
            jsonObject.put("OnOff", OnOff);
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.CreateEpPush)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short(R.string.http_load_failure, getActivity());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                Intent intent = new Intent();
                                intent.putExtra("isDelet", false);
                                // On success the caller gets result code 6 with isDelet false,
                                // meaning saved rather than deleted.
                                setResult(6, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast_Short(msg, getActivity());
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is custom week days, 3 is staff, 5 is departments, 6 is caption and
        // content. resultCode is not checked, so a missing data Intent is the only signal that
        // nothing was chosen.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String strData = data.getStringExtra("WeekSet");
                    String showData = strData;
                    // Strips "周" and turns "日" into 0, while the display keeps "周" and turns
                    // digits into Chinese numerals. For example, a returned "周1、周日" gives WeekSet
                    // "1、0" and the display "周一、周日".
                    strData = strData.replace("周", "").replace("日", "0");
                    WeekSet = strData;
                    showData = showData.replace("1", "一")
                            .replace("2", "二")
                            .replace("3", "三")
                            .replace("4", "四")
                            .replace("5", "五")
                            .replace("6", "六");
                    repeatList[4] = showData;
                    choseTimeAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (data != null) {
                    String json = data.getStringExtra("userInfo");
                    // Replaces the whole user list with the picker's result, then rebuilds the
                    // "、"-joined label.
                    listDepartmentUsers = GsonHelper.getGson().fromJson(json, new TypeToken<List<PushSetUser>>() {
                    }.getType());
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < listDepartmentUsers.size(); i++) {
                        sb.append(listDepartmentUsers.get(i).getFullName());
                        if (i != listDepartmentUsers.size() - 1) {
                            sb.append("、");
                        }
                    }
                    chosedStaff.setText(sb.toString());
                }
                break;
            case 5:
                if (data != null) {
                    // The department list is rebuilt from scratch, so departments that were
                    // selected before but not returned are dropped.
                    if (departments == null) {
                        departments = new ArrayList<>();
                    } else {
                        departments.clear();
                    }
                    String json = data.getStringExtra("orgList");
                    List<DepartmentBase> mDepartments = GsonHelper.getGson().fromJson(json, new TypeToken<List<DepartmentBase>>() {
                    }.getType());
                    for (DepartmentBase departmentBase : mDepartments) {
                        PushSetDept pushSetDept = new PushSetDept();
                        pushSetDept.setDeptId(departmentBase.getDepartId());
                        pushSetDept.setDeptName(departmentBase.getName());
                        // Every returned department gets the same isSubSector flag from the
                        // intent. Any per-department IsChild value loaded from a saved setting is
                        // not kept.
                        pushSetDept.setChild(isSubSector);
                        departments.add(pushSetDept);
                    }
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < departments.size(); i++) {
                        sb.append(departments.get(i).getDeptName());
                        if (i != departments.size() - 1) {
                            sb.append("、");
                        }
                    }
                    choseDepartment.setText(sb.toString());
                }
                break;
            case 6:
                if (data != null) {
                    // Only the caption is displayed. Content is kept for the save body and for the
                    // next edit.
                    Caption = data.getStringExtra("caption");
                    Content = data.getStringExtra("content");
                    editPushContent.setText(Caption);
                }
                break;
        }
    }
}
