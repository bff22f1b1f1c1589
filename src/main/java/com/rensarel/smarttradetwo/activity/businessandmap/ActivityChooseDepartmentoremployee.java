/*
 * Lets the user choose either departments or individual users and posts the chosen ids to the
 * server's InsertPosRunUsers endpoint. Two check boxes act as exclusive tabs: each one swaps its
 * own fragment into the content frame and empties both selection stores. Chosen users are kept in
 * this activity's list, while chosen departments live in a list owned by the application
 * singleton. When OK is pressed, users are sent as type 0 if there are any, otherwise departments
 * as type 1, with the launching intent's orgid. The screen closes when the reply's error code is
 * zero.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChooseDepartmentoremployee extends BaseActivity {

    FrameLayout clgl_content;

    RelativeLayout page_top;
    LinearLayout ll_list;
    LinearLayout ll_all;
    CheckBox btn_department;
    CheckBox btn_employee;
    Button btn_ok;
    /**
     * Replaced by an empty list in initViews. Users in it take priority over departments when OK
     * is pressed.
     */
    ArrayList<DepartmentUser> list_DUserInfos_Choosed = null;

    /**
     * Public and static, so it can be reached without an instance; it holds the filter box found
     * by the latest initViews call.
     */
    public static EditText edt_filter;
    /**
     * Assigned only when a tab is clicked; the first fragment added in initViews is a separate
     * instance that is not stored here.
     */
    FragmentOne_Sh one;
    FragmentTwo_sh two;
    ArrayList<Integer> list;

    public int IsgoOncheckchange = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosedepartmentoremployee);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must run after setContentView, because initViews looks up views in that layout.
        initViews();
    }

    protected void initViews() {
        super.initViews();
        title.setText("添加业务员");
        list_DUserInfos_Choosed = new ArrayList<>();
        // Empties the shared department selection so nothing left in the application singleton
        // gets submitted from this screen.
        BaseApplication.getInstance().getMyCheckedDepartmentForshywy().clear();
        edt_filter = (EditText) findViewById(R.id.edt_filter);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        clgl_content = (FrameLayout) findViewById(R.id.clgl_content);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        page_top = (RelativeLayout) findViewById(R.id.page_top);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The department fragment is shown first, to match the department box being checked and
        // disabled further down.
        ft.add(R.id.clgl_content, new FragmentOne_Sh(), null);
        ft.commitAllowingStateLoss();
        btn_employee = (CheckBox) findViewById(R.id.btn_employee);
        btn_department = (CheckBox) findViewById(R.id.btn_department);
        // Only restyles the box: checked gives white text and the white icon, unchecked gives
        // #006de7 text and the blue icon. Bounds of 0..60 are needed because setCompoundDrawables
        // draws with the drawable's own bounds.
        btn_department.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Drawable drawableblue = getResources().getDrawable(R.mipmap.department_blue);
                Drawable drawablewhite = getResources().getDrawable(R.mipmap.department_white);
                drawableblue.setBounds(0, 0, 60, 60);
                drawablewhite.setBounds(0, 0, 60, 60);
                if (isChecked) {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setCompoundDrawables(drawablewhite, null, null, null);
                } else {
                    buttonView.setTextColor(Color.parseColor("#006de7"));
                    buttonView.setCompoundDrawables(drawableblue, null, null, null);
                }
            }
        });
        // Same styling as the department box, using the employee icons.
        btn_employee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Drawable drawableblue = getResources().getDrawable(R.mipmap.employee_blue);
                Drawable drawablewhite = getResources().getDrawable(R.mipmap.employee_white);
                drawableblue.setBounds(0, 0, 60, 60);
                drawablewhite.setBounds(0, 0, 60, 60);
                if (isChecked) {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setCompoundDrawables(drawablewhite, null, null, null);
                } else {
                    buttonView.setTextColor(Color.parseColor("#006de7"));
                    buttonView.setCompoundDrawables(drawableblue, null, null, null);
                }
            }
        });
        btn_department.setOnClickListener(this);
        btn_employee.setOnClickListener(this);
        // Runs after the listeners are attached, so the department box gets its checked styling
        // now. setChecked(false) on an already unchecked employee box fires no change, so its
        // first look comes from the layout.
        btn_department.setChecked(true);
        btn_employee.setChecked(false);
        // Disabling the active tab stops a repeat click, which would rebuild its fragment and wipe
        // the current selection.
        btn_department.setEnabled(false);
        BaseApplication.getInstance().getMyCheckedDepartmentForshywy().clear();
    }

    /**
     * Maps each chosen user to its user id, keeping order and duplicates; an empty input gives an
     * empty list.
     */
    ArrayList<String> getIds(ArrayList<DepartmentUser> departmentUsers) {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < departmentUsers.size(); i++) {
            ids.add(departmentUsers.get(i).getUserId());
        }
        return ids;
    }

    /**
     * Reads ids from the application-level department list. For example, two checked departments
     * give their two ids in list order.
     */
    ArrayList<String> getdepartmentIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < BaseApplication.getInstance().getMyCheckedDepartmentForshywy().size(); i++) {
            ids.add(BaseApplication.getInstance().getMyCheckedDepartmentForshywy().get(i).getId());
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.btn_ok:
                // Blocks submission only when both the user list and the department list are null
                // or empty.
                if ((list_DUserInfos_Choosed == null || list_DUserInfos_Choosed.size() == 0) && (BaseApplication.getInstance().getMyCheckedDepartmentForshywy() == null || BaseApplication.getInstance().getMyCheckedDepartmentForshywy().size() == 0)) {
                    ToastUtil.showToast_Short(R.string.choosedepartmentoremployee, this);
                    return;
                }
                // Users win over departments. For example, 2 users and 3 departments post type 0
                // with the two user ids, and the departments are ignored.
                if (list_DUserInfos_Choosed != null && list_DUserInfos_Choosed.size() != 0) {//如果是人
                    InsertPosRunUsers(getIds(list_DUserInfos_Choosed), 0);
                    return;
                } else {//如果是部门
                    InsertPosRunUsers(getdepartmentIds(), 1);
                    return;
                }
            // Swaps the check and enabled states, empties both stores so the two kinds never mix,
            // and then shows the user fragment.
            case R.id.btn_employee://人
                btn_employee.setChecked(true);
                btn_department.setChecked(false);
                btn_employee.setEnabled(false);
                btn_department.setEnabled(true);
                if (list_DUserInfos_Choosed != null && list_DUserInfos_Choosed.size() != 0) {
                    list_DUserInfos_Choosed.clear();
                }
                if (BaseApplication.getInstance().getMyCheckedDepartmentForshywy().size() != 0) {
                    BaseApplication.getInstance().getMyCheckedDepartmentForshywy().clear();
                }
                two = new FragmentTwo_sh();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry before the
                // replace, so the back button won't return to an earlier tab.
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ft.replace(R.id.clgl_content, two, null);
                // Allows the commit even after the state has been saved, instead of throwing; the
                // transaction may then be lost if the activity is restored.
                ft.commitAllowingStateLoss();
                break;
            // Mirror of the employee case: the department tab becomes active and a fresh
            // department fragment replaces the content.
            case R.id.btn_department://部门
                btn_employee.setEnabled(true);
                btn_department.setEnabled(false);
                btn_employee.setChecked(false);
                btn_department.setChecked(true);
                if (list_DUserInfos_Choosed != null && list_DUserInfos_Choosed.size() != 0) {
                    list_DUserInfos_Choosed.clear();
                }
                if (BaseApplication.getInstance().getMyCheckedDepartmentForshywy().size() != 0) {
                    BaseApplication.getInstance().getMyCheckedDepartmentForshywy().clear();
                }
                one = new FragmentOne_Sh();
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ft.replace(R.id.clgl_content, one, null);
                ft.commitAllowingStateLoss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An empty id list shows a toast for its type and sends nothing. Otherwise the body is
     * {"ids":[...],"type":0|1,"orgId":...}.
     */
    private void InsertPosRunUsers(ArrayList<String> ids, int Type) {//部门类型和用户类型（Type ： 0或1，0：用户，1：部门）
        if (ids.size() == 0) {
            if (Type == 0) {
                ToastUtil.showToast_Short("未选择用户", ActivityChooseDepartmentoremployee.this);
            } else {
                ToastUtil.showToast_Short("未选择部门", ActivityChooseDepartmentoremployee.this);
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            jsonArray.put(ids.get(i));//json数组
        }
        try {
            jsonObject.put("ids", jsonArray);//{"ids":[]}
            jsonObject.put("type", Type);
            // If the intent has no orgid extra, getStringExtra returns null, and Android's
            // JSONObject.put with a null value removes the key instead of writing it.
            jsonObject.put("orgId", getIntent().getStringExtra("orgid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is posted as a raw string body, with the media type taken from a string
        // resource.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/PosRun/InsertPosRunUsers")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast_Short("Exception", ActivityChooseDepartmentoremployee.this);
            }

            @Override
            public void onResponse(String response) {
                JSONObject responseJson = null;
                try {
                    responseJson = new JSONObject(response);
                    // An error of 0 means success. For example, {"error":0,"total":3} shows
                    // "3个成员被设置为业务员" and closes the screen. Any other value shows the server's msg
                    // and keeps the screen open.
                    if (responseJson.getInt("error") == 0) {
                        ToastUtil.showToast_Short(responseJson.getInt("total") + "个成员被设置为业务员", ActivityChooseDepartmentoremployee.this);
                        finish();
                    } else {
                        ToastUtil.showToast_Short(responseJson.getString("msg"), ActivityChooseDepartmentoremployee.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
