/*
 * Shows an organisation's department tree, hides the departments the user lacks the given
 * permission for, and returns the user's selection as JSON. onCreate decodes the organisation, the
 * permission ID and an optional department list from the launching intent and builds the list.
 * loadList and onRefresh both lead to getDepartmentList, which fetches the tree; on success
 * setDepartmentList flags hidden departments before the adapter is refreshed. Pressing the right
 * button makes commit gather every selected node at any depth and finish with result code 5.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ActivityIsTop;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewSingle;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityChoseDepar extends BaseActivity implements OnRefreshListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private RightChooseAdapter<Department> adapter;
    private PurviewResult purviewResult;
    /**
     * Sent as operId with the request and passed to every per-department permission check.
     */
    private String purviewId;//权限ID
    /**
     * Last tree parsed from the server; replaced on each successful refresh.
     */
    private ArrayList<Department> list_department;
    private EPBase orgInfo;
    /**
     * Initial adapter data decoded from "dpmInfo"; stays null when that extra is absent or empty.
     */
    private List<Department> departments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_department);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        purviewId = getIntent().getStringExtra("purviewId");
        String jsonOrg = getIntent().getStringExtra("orgInfo");
        // orgInfo is dereferenced by the request and by every permission check below, so the
        // caller must pass an "orgInfo" JSON extra.
        orgInfo = GsonHelper.getGson().fromJson(jsonOrg, EPBase.class);
        String jsonDpt = getIntent().getStringExtra("dpmInfo");
        if (!TextUtils.isEmpty(jsonDpt)) {
            departments = GsonHelper.getGson().fromJson(jsonDpt, new TypeToken<List<Department>>() {
            }.getType());
        }
        // initViews must run before the request is sent, because the response callbacks use the
        // adapter and the refresh layout it sets up.
        initViews();
        ShowLoading(getString(R.string.please_waitting));
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        //Title
        title.setText(getString(R.string.select_department));
        // The adapter starts with the caller's list, if any, and receives the fetched tree once a
        // request succeeds.
        adapter = new RightChooseAdapter<>(this, 2, departments);
        adapter.setShowInvisibleParent(true);
        listView.setAdapter(adapter);
    }

    private void getPurview() {
        ShowLoading(getString(R.string.please_waitting));
        PurviewUtil.getUserPurview(this, orgInfo.getOrgId(), new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                purviewResult = result;
                loadList();
            }

            @Override
            public void onFailure(String msg) {
                if (ActivityIsTop.isForeground(ActivityChoseDepar.this, this.getClass().getName())) {
                    DialogUtil.getOneButtonShowGeneralDialog(ActivityChoseDepar.this, 0.8f, getString(R.string.prompt), getString(R.string.no_purview), new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // loadList and a pull to refresh both go through onRefresh, so every reload issues the
        // same request.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getDepartmentList();
    }

    private void getDepartmentList() {
        // pId is sent empty, and operId is null when no permission ID was passed in.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId())
                .addParams("pId", "")
                .addParams("operId", TextUtils.isEmpty(purviewId) ? null : purviewId)
                .addParams("queryType", "7")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On network failure the empty view is shown in mode "1", and the loading
                        // dialog and refresh spinner are cleared so the screen is not left
                        // blocked.
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        ToastUtil.showToastResId(ActivityChoseDepar.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Loading UI is cleared before the body is checked, so it also goes away
                        // when the server reports an error through onFailure.
                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_department = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                                }.getType());
                                // Visibility flags are set on the parsed tree before it reaches
                                // the adapter, so the first draw already reflects them.
                                setDepartmentList(list_department);
                                adapter.setListAndRefresh(list_department);
                            }

                            @Override
                            public void onFailure(int error, String msgString) {
                                ToastUtil.showToastMessageString(ActivityChoseDepar.this, msgString, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    // 隐藏没有权限的部门（递归处理子部门）
    private void setDepartmentList(List<Department> departments) {
        // Depth-first over the tree: a department without the permission is marked invisible, but
        // its children are still checked one by one, so a visible child can sit under a hidden
        // parent. Departments that pass keep whatever visibility they were parsed with, because
        // this method only ever sets it to false.
        for (Department department : departments) {
            if (!PurviewUtil.hasPurview(getActivity(), orgInfo.getOrgId(), department.getDepartId(), purviewId))
                department.setVisible(false);

            if (department.getChildren() != null && department.getChildren().size() > 0) {
                setDepartmentList(department.getChildren());
            }

        }
    }

    private boolean hasEditPurview(PurviewSingle purviewSingle, String deptId) {
        return purviewSingle.edit.isHasPurview() && purviewSingle.edit.getRanges() != null && (purviewSingle.edit.getRanges().contains("-1") || purviewSingle.edit.getRanges().contains(deptId));
    }

    private boolean hasViewPurview(PurviewSingle purviewSingle, String deptId) {
        return purviewSingle.view.isHasPurview() && purviewSingle.view.getRanges() != null && (purviewSingle.view.getRanges().contains("-1") || purviewSingle.view.getRanges().contains(deptId));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right button is handled here; every click is first passed to BaseActivity.
        if (v == rightButton) {
            commit();
        }
    }

    private void commit() {
        // Reads the adapter's current data, so the selection comes from the fetched tree once a
        // refresh has succeeded.
        List<Department> checkedDpm = getCheckedDepartment(adapter.getData());
        Intent data = new Intent();
        data.putExtra("orgList", GsonHelper.getGson().toJson(checkedDpm));
        // The caller must check result code 5 and read the "orgList" extra, which holds a JSON
        // array of Department.
        setResult(5, data);
        finish();
    }

    private List<Department> getCheckedDepartment(List<Department> departments) {
        List<Department> checkedDpm = new ArrayList<>();
        setCheckedDepartment(departments, checkedDpm);
        return checkedDpm;
    }

    /**
     * Pre-order walk: a selected parent is added before its descendants, and a selected parent and
     * a selected child are both kept, so parent A with selected child B gives [A, B]. An empty
     * list gives an empty result.
     */
    private void setCheckedDepartment(List<Department> departments, List<Department> checkedDpm) {
        for (Department department : departments) {
            if (department.isSelect()) {
                checkedDpm.add(department);
            }
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                setCheckedDepartment(department.getChildren(), checkedDpm);
            }
        }
    }
}
