/*
 * Lets the user pick departments or employees of one organization as receivers, then returns the
 * choice to the caller. onCreate takes the organization id from the "mEpBaseInfos" JSON extra at
 * index "position". initViews then sets up two checkbox tabs that swap a department fragment and
 * an employee fragment inside clgl_content. Choices live in list_DUserInfos_Choosed and in an
 * application-wide checked set, and both are cleared whenever the tab or the organization changes.
 * The OK button returns the list, orgid and the caller's "fromWhere" with RESULT_OK. getMyOrgList
 * can instead load the user's organizations from the server and build a popup; choosing an
 * organization there reloads whichever fragment is visible.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.TeamOrgListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class ActivityChooseEmployeeFromTeammanger extends BaseActivity {

    RelativeLayout page_top;
    TextView tv_orgTitle;
    PopupWindow mOrgPopupWindow;

    /**
     * Index into list_ep of the organization shown in the title. getIndexofselectOrg and
     * onOrgSelected set it, and the popup adapter receives it so it can mark that row.
     */
    private int orgIndex;// 当前部门号

    TeamOrgListAdapter mTeamOrgListAdapter;
    public EditText edt_search;
    Button btn_search;
    CheckBox btn_department, btn_employee;
    TextView department, employee;
    LinearLayout ll_all;
    LinearLayout ll_list;
    FrameLayout clgl_content;
    ArrayList<Integer> list;
    FragmentOne_AddReceiver one;
    FragmentTwo_AddReceiver two;
    Button btn_ok;//完成按钮
    ArrayList<EPBase> list_ep;
    /**
     * Recreated empty in initViews and cleared on each tab switch; the whole list is put into the
     * result intent when OK is pressed.
     */
    ArrayList<DepartmentUser> list_DUserInfos_Choosed = null;//记录被选中的部门和员工

    /**
     * Starts from the launch intent and is overwritten by getMyOrgList and onOrgSelected; its
     * value at OK time goes back to the caller.
     */
    String orgid = "";//记录orgid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        setContentView(R.layout.activity_choosedepartmentoremployee);
        String orgList = getIntent().getStringExtra("mEpBaseInfos");
        int position = getIntent().getIntExtra("position",0);
        // With position 2 the third parsed entry supplies the id, and a missing "position" extra
        // selects the first entry. This runs before initViews, so orgid is already set when the
        // first fragment is attached.
        orgid = ((ArrayList<EpBaseInfo>) GsonHelper.getGson().fromJson(orgList,new TypeToken<ArrayList<EpBaseInfo>>(){}.getType())).get(position).getOrgId();
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("添加收货人");
        list_DUserInfos_Choosed = new ArrayList<DepartmentUser>();
        // Empties the application-wide selection so choices left over from another screen do not
        // satisfy the OK check.
        BaseApplication.getInstance().getMyCheckedDepartmentForpltj().clear();

        ToastUtil.showToast("长按部门可进行更多操作！");

        edt_search = (EditText) findViewById(R.id.edt_filter);
        btn_search = (Button) findViewById(R.id.btn_search);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        clgl_content = (FrameLayout) findViewById(R.id.clgl_content);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        page_top = (RelativeLayout) findViewById(R.id.page_top);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        department = (TextView) findViewById(R.id.department);
        employee = (TextView) findViewById(R.id.employee);
        btn_employee = (CheckBox) findViewById(R.id.btn_employee);
        btn_department = (CheckBox) findViewById(R.id.btn_department);


        btn_department.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the white icon with white text, and unchecked shows the blue icon
                // with blue text. Bounds must be set because setCompoundDrawables draws the
                // drawables at their bounds as given.
                Drawable drawableselected_department = getResources()
                        .getDrawable(R.mipmap.department_blue);
                Drawable drawabledeselected_department = getResources().getDrawable(R.mipmap.department_white);

                drawableselected_department.setBounds(0, 0, 60, 60);
                drawabledeselected_department.setBounds(0, 0, 60, 60);

                if(isChecked){
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setCompoundDrawables(drawabledeselected_department, null, null, null);
                }
                else {
                    buttonView.setTextColor(Color.parseColor("#006de7"));
                    buttonView.setCompoundDrawables(drawableselected_department, null, null, null);
                }
            }
        });

        // Same icon and colour swap as the department tab, using the employee icons.
        btn_employee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Drawable drawableselected_department = getResources()
                        .getDrawable(R.mipmap.employee_blue);
                Drawable drawabledeselected_department = getResources().getDrawable(R.mipmap.employee_white);

                drawableselected_department.setBounds(0, 0, 60, 60);
                drawabledeselected_department.setBounds(0, 0, 60, 60);
                if (isChecked) {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setCompoundDrawables(drawabledeselected_department, null, null, null);
                } else {
                    buttonView.setTextColor(Color.parseColor("#006de7"));
                    buttonView.setCompoundDrawables(drawableselected_department, null, null, null);
                }
            }
        });


        btn_department.setOnClickListener(this);
        btn_employee.setOnClickListener(this);
        // The department tab starts checked and disabled, so the active tab cannot be tapped
        // again. The listeners are already registered, so these calls also apply the matching
        // icons.
        btn_department.setChecked(true);
        btn_department.setEnabled(false);
        btn_employee.setChecked(false);


        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        tv_orgTitle.setVisibility(View.VISIBLE);
        tv_orgTitle.setOnClickListener(this);
        // The department fragment is the initial content, added with add rather than replace.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        one = new FragmentOne_AddReceiver();
        ft.add(R.id.clgl_content, one, null);
        ft.commitAllowingStateLoss();
        BaseApplication.getInstance().getMyCheckedDepartmentForpltj().clear();
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_orgTitle:
                // The popup exists only after getMyOrgList has succeeded, so until then a tap on
                // the title does nothing.
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                }
                break;
            case R.id.btn_ok:
                // OK proceeds if either the local list or the shared checked set has entries; only
                // when both are null or empty does it show a toast and stay on the screen.
                if (list_DUserInfos_Choosed == null || list_DUserInfos_Choosed.size() == 0) {
                    if (BaseApplication.getInstance().getMyCheckedDepartmentForpltj() == null||
                            BaseApplication.getInstance().getMyCheckedDepartmentForpltj().size() == 0) {
                        ToastUtil.showToast("请选择部门或者成员");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("list_DUserInfos_Choosed",  list_DUserInfos_Choosed);
                intent.putExtra("orgid", orgid);
                // The caller's own "fromWhere" extra is echoed back so the caller can tell which
                // flow the result belongs to.
                intent.putExtra("fromWhere",getIntent().getStringExtra("fromWhere"));
                setResult(RESULT_OK,intent);
                finish();
                break;

            case R.id.btn_department:
                // The chosen tab is disabled and the other enabled, and both selections are
                // cleared so department choices never mix with employee choices.
                btn_department.setEnabled(false);
                btn_employee.setEnabled(true);
                btn_department.setChecked(true);
                btn_employee.setChecked(false);
                if (list_DUserInfos_Choosed != null && list_DUserInfos_Choosed.size() != 0) {
                    list_DUserInfos_Choosed.clear();
                }
                if (BaseApplication.getInstance().getMyCheckedDepartmentForpltj().size() != 0) {
                    BaseApplication.getInstance().getMyCheckedDepartmentForpltj().clear();
                }
                one = new FragmentOne_AddReceiver();

                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so
                // screens pushed inside the previous tab do not come back on Back.
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ft.replace(R.id.clgl_content, one, null);
                ft.commitAllowingStateLoss();

                break;
            case R.id.btn_employee:
                btn_department.setChecked(false);
                btn_employee.setChecked(true);
                btn_department.setEnabled(true);
                btn_employee.setEnabled(false);

                if (list_DUserInfos_Choosed != null && list_DUserInfos_Choosed.size() != 0) {
                    list_DUserInfos_Choosed.clear();
                }
                if (BaseApplication.getInstance().getMyCheckedDepartmentForpltj().size() != 0) {
                    BaseApplication.getInstance().getMyCheckedDepartmentForpltj().clear();
                }
                // Only this branch recolours the employee and department labels.
                employee.setTextColor(Color.WHITE);
                department.setTextColor(Color.parseColor("#006DE7"));
                two = new FragmentTwo_AddReceiver();
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ft.replace(R.id.clgl_content, two, null);
                ft.commitAllowingStateLoss();
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void getMyOrgList() {
        // A network error closes the loading dialog, shows a toast and finishes the whole screen.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityChooseEmployeeFromTeammanger.this, R.string.network_not_activated, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                        // With no organizations, a dialog that cannot be cancelled lets the user
                        // only close the screen.
                        if (list_ep == null || list_ep.size() == 0) {
                            new AlertDialog(ActivityChooseEmployeeFromTeammanger.this).builder().setCancelable(false)
                                    .setMsg(getString(R.string.no_org))
                                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActivityChooseEmployeeFromTeammanger.this.finish();
                                        }
                                    }).show();
                            return;
                        }
                        // Title and orgid come from the organization that matches the user's saved
                        // selection, or from the first one.
                        tv_orgTitle.setText(getIndexofselectOrg(list_ep).getOrgName());
                        orgid = getIndexofselectOrg(list_ep).getOrgId();

                        // 初始化公司弹出列表框
                        initOrgListPopupWindow();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        one = new FragmentOne_AddReceiver();
                        ft.add(R.id.clgl_content, one, null);
                        ft.commitAllowingStateLoss();





                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A failure reported by the server shows its message and leaves the screen
                        // open.
                        ToastUtil.showToastMessageString(ActivityChooseEmployeeFromTeammanger.this, msg, Toast.LENGTH_SHORT);

                    }
                });
            }
        });
    }

    private void initOrgListPopupWindow() {
        ListView popupLv = new ListView(this);
        popupLv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        popupLv.setDividerHeight(0);
        popupLv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupLv.setSelector(android.R.color.transparent);
        popupLv.setVerticalScrollBarEnabled(false);
        // Full width and height that fits the list. The transparent background, outside-touchable
        // and focusable settings together let a tap outside the popup dismiss it.
        mOrgPopupWindow = new PopupWindow(popupLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mOrgPopupWindow.setBackgroundDrawable(dw);
        mOrgPopupWindow.setOutsideTouchable(true);
        mOrgPopupWindow.setFocusable(true);
        mOrgPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

        mTeamOrgListAdapter = new TeamOrgListAdapter(this, list_ep, orgIndex);
        popupLv.setAdapter(mTeamOrgListAdapter);
        popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                onOrgSelected(position);
            }
        });
        mOrgPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    private void onOrgSelected(int position) {
        // Updates the index, the marked row and the title, closes the popup and switches orgid.
        // Then only the fragment currently visible reloads for the new organization, and the
        // shared checked set is cleared because those choices belonged to the previous
        // organization.
        orgIndex = position;
        mTeamOrgListAdapter.setDataChanged(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        orgid = list_ep.get(position).getOrgId();
        if (one != null && one.isVisible()) {
            one.GetChildDepart();

        } else if(two != null && two.isVisible()){
            two.loadList();
        }
        BaseApplication.getInstance().getMyCheckedDepartmentForpltj().clear();
    }

    /**
     * Scans the whole list and keeps the last entry whose id equals the saved organization's id.
     * For example, if entry 3 matches, orgIndex becomes 3; with no match or no saved organization
     * it stays 0.
     */
    EPBase getIndexofselectOrg(ArrayList<EPBase> list_ep) {
        orgIndex = 0;
        if (UserUtil.getSelectOrg(ActivityChooseEmployeeFromTeammanger.this) == null) {
            orgIndex = 0;
        } else{
            for (int i = 0; i < list_ep.size(); i++) {
                if (list_ep.get(i).getOrgId()
                        .equals(UserUtil.getSelectOrg(ActivityChooseEmployeeFromTeammanger.this).getOrgId()))
                    orgIndex = i;
            }
        }
        return list_ep.get(orgIndex);

    }

    /**
     * Leaves without calling setResult, so the caller receives a cancelled result with no data.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
