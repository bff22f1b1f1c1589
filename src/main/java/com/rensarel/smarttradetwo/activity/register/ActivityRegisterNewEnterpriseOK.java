/*
 * Shows the organizations that were just created, passed in as a serializable list, and lets the
 * user open each one's info editor before going on. A click on a row or on the top block records
 * which EpBase was opened in the shared epBase field and starts the editor for a result.
 * onActivityResult then marks that same object as set and redraws the list. The BaseApplication
 * register flag decides the buttons: in register mode only btn_next shows, otherwise only
 * rightButton does. rightButton clears the flag and asks the server for user permissions, and
 * opens ActivityMain once the list comes back.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityCompanyInfoEdit;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ActivityRequestCode;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonListAdapter;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 新建组织完成
 *
 * 完善组织资料  获取权限后进入主界面
 *
 *
 * */
public class ActivityRegisterNewEnterpriseOK extends BaseActivity {

    /**
     * Organizations received from the starting screen; element 0 gives the header name and the
     * target of the top block, and the adapter reads rows from this same list.
     */
    private ArrayList<EpBase> list_EpBase = null;
    //添加部门
    private ArrayList<DepartmentBase> list_DepartmentBases = null;

    private LinearLayout ll_perfect_org_data;//完善组织资料布局
    private TextView tv_org_name;//组织名称
    private Button btn_company_add_regster;//继续添加
    private Button btn_login;//登录
    private Button btn_next;//下一步


    private ListView mListView;
    private MyEpBaseListAdapter mAdapter;
    /**
     * Holds the EpBase whose editor was opened last. onActivityResult changes this exact object,
     * so it must be set before every startActivityForResult call.
     */
    private EpBase epBase;//每个item的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_enterprise_ok);

        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.page_top);


        // Unchecked cast of the extra; initViews calls get(0) on it, so the caller must pass a
        // non-empty list under "list_EpBase".
        list_EpBase = (ArrayList<EpBase>) getIntent().getSerializableExtra("list_EpBase");


        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("新建组织完成");

        // Together with onKeyDown swallowing KEYCODE_BACK, this leaves the screen's buttons as the
        // only way out.
        backButton.setVisibility(View.INVISIBLE);

        tv_org_name = findViewById(R.id.tv_org_name);
        btn_company_add_regster = (Button) findViewById(R.id.btn_company_add_regster);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_next = (Button) findViewById(R.id.btn_next);
        ll_perfect_org_data = (LinearLayout) findViewById(R.id.ll_perfect_org_data);

        ll_perfect_org_data.setOnClickListener(this);
        btn_company_add_regster.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        //显示名称
        tv_org_name.setText(list_EpBase.get(0).getOrgName());


        mListView = findViewById(R.id.mListView);
        mAdapter = new MyEpBaseListAdapter(list_EpBase, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Turns the app-wide register flag on before opening the editor; the rightButton
                // handler is the place that turns it off again.
                BaseApplication.getInstance().setRegister(true);

                // The item comes from the adapter, so it is the same object held in list_EpBase,
                // and setting its state later changes the shown row.
                epBase = (EpBase) parent.getAdapter().getItem(position);

                Intent intent = new Intent(ActivityRegisterNewEnterpriseOK.this,ActivityCompanyInfoEdit.class);
                intent.putExtra("orgId",epBase.getOrgId());
                startActivityForResult(intent,ActivityRequestCode.REGISTER_EPINFO_SET);


            }
        });



        // Register mode shows only btn_next. Otherwise only rightButton shows, labelled with
        // R.string.over. btn_company_add_regster and btn_login are hidden in both cases.
        if (BaseApplication.getInstance().isRegister()) {

            rightButton.setVisibility(View.GONE);

            btn_company_add_regster.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            btn_next.setVisibility(View.VISIBLE);

        } else {

            btn_company_add_regster.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(getString(R.string.over));

            btn_next.setVisibility(View.GONE);

        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super never gets it and the activity stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //不支持返回
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rightButton:
                // The flag is cleared before the request, so even a failed permission fetch leaves
                // register mode off.
                BaseApplication.getInstance().setRegister(false);
                getUserPurviewFromServer();

                break;

            case R.id.btn_next:

                Intent intent = new Intent(this,ActivityRegisterPersonalOkNext.class);
                startActivity(intent);

                break;

            case R.id.btn_login:


                GetMySignOrder();

                break;
            case R.id.ll_perfect_org_data:

                BaseApplication.getInstance().setRegister(true);

                // The top block always edits the first organization, whatever the list size.
                epBase = list_EpBase.get(0);

                Intent intentCompanyInfoEdit = new Intent(this,ActivityCompanyInfoEdit.class);
                intentCompanyInfoEdit.putExtra("orgId",epBase.getOrgId());
                startActivityForResult(intentCompanyInfoEdit,ActivityRequestCode.REGISTER_EPINFO_SET);


                break;
            case R.id.btn_company_add_regster:

                /**先查询已加入或者创建的组织
                 * */


                GetUserEPList();

                break;

            default:
                break;
        }
    }


    /**
     * 获取用户权限  成功后进入主界面
     */
    public void getUserPurviewFromServer() {
        ShowLoading(getString(R.string.loading));
        // Only onGetList moves on, by starting ActivityMain. onFailure hides the loading dialog
        // and shows the server message. onGetResult does nothing.
        PurviewUtil.getUserPurviewFromServer(getActivity(), null, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {

            }

            @Override
            public void onGetList(List<UserPurview> list) {

                Intent intent = new Intent(ActivityRegisterNewEnterpriseOK.this, ActivityMain.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                ToastUtil.showToastMessageString(ActivityRegisterNewEnterpriseOK.this, msg, Toast.LENGTH_SHORT);


            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK. A missing "state" extra defaults to false, which leaves
        // the row unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 32:
                    boolean isSuccess = data.getBooleanExtra("state", false);

                    if (isSuccess) {
                        /**
                         * 修改成功后的状态
                         *
                         * */
                        epBase.setState(true);
                        // Redrawing makes getView read isState() again, so the row text switches
                        // from the not-set string to the set string.
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    }


    /**
     * Row adapter for list_EpBase: each row shows the org name and whether its info has been set.
     */
    class MyEpBaseListAdapter extends CommonListAdapter<EpBase> {
        LayoutInflater layoutInflater = null;


        public MyEpBaseListAdapter(List<EpBase> items, Activity activity) {
            super(items, activity);
            layoutInflater = LayoutInflater.from(activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard view recycling: a new row is inflated once and its two TextViews are cached
            // in a ViewHolder tag, and reused rows only get their text reset.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_new_enterprise, null);
                viewHolder.tv_enterprise_name = (TextView) convertView.findViewById(R.id.tv_enterprise_name);
                viewHolder.tv_enterprise_state = (TextView) convertView.findViewById(R.id.tv_enterprise_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reads the outer list_EpBase rather than the base-class items. The two match because
            // the adapter is built from list_EpBase.
            viewHolder.tv_enterprise_name.setText(list_EpBase.get(position).getOrgName());
            if (!list_EpBase.get(position).isState()) {
                viewHolder.tv_enterprise_state.setText(getResources().getString(R.string.not_seted_enterprise_info));
            } else {
                viewHolder.tv_enterprise_state.setText(getResources().getString(R.string.seted_enterprise_info));
            }

            return convertView;
        }
    }


    static class ViewHolder {
        TextView tv_enterprise_name;
        TextView tv_enterprise_state;
    }


    /**
     * Fetches the user's organizations with confirmState=false and then always opens
     * ActivityRegisterNewEnterprise. A transport error hides the loading dialog and toasts
     * R.string.http_failure, and a server-side failure toasts its message.
     */
    private void GetUserEPList() {
        ShowLoading("");
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "false")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityRegisterNewEnterpriseOK.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {


                                // Both branches send the same extras, no referee join and an empty
                                // referee phone, to the same screen.
                                Intent intent = new Intent();
                                intent.putExtra("ishave_refereee_join_enterprise", false);
                                intent.putExtra("refereePhone", "");


                                // With total 0 the screen opens at once. Otherwise items are first
                                // parsed into list_DepartmentBases. Example: total 3 parses three
                                // DepartmentBase entries, then starts the same screen.
                                if (total == 0) {
                                    intent.setClass(
                                            ActivityRegisterNewEnterpriseOK.this,
                                            ActivityRegisterNewEnterprise.class);

                                    startActivity(intent);


                                } else {

                                    //保存到内存
                                    list_DepartmentBases = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentBase>>() {
                                    }.getType());

                                    intent.setClass(
                                            ActivityRegisterNewEnterpriseOK.this,
                                            ActivityRegisterNewEnterprise.class);

                                    startActivity(intent);

                                }

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityRegisterNewEnterpriseOK.this, msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

}
