/*
 * Lets the user pick departments of one organisation and returns the picks to the caller as JSON.
 * On start it reads the organisation id and an optional preselected department list from the
 * intent, shows that list, then fetches the user's permissions; the department tree is requested
 * from the server only after they arrive. Each fetched tree is walked to give every node a
 * slash-joined route and to disable nodes the user may not edit, then handed to the adapter.
 * Typing in the search box reloads the tree with the keyword after a one-second pause, and
 * rightButton collects every selected node from the adapter's tree and finishes with result code
 * 5.
 */
package com.rensarel.smarttradetwo.activity.group_administration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.group_administration.GroupChoseDeparAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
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

/**
 * 说明：  选择部门列表
 */

public class ActivityGroupChoseDepar extends BaseActivity implements OnRefreshListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private EditText query;
    private ArrayList<Department> list_department;
    private GroupChoseDeparAdapter<Department> adapter;
    /**
     * Trimmed search text sent as the keywords parameter; empty until the user types, so the first
     * load is unfiltered.
     */
    private String SearchKey = "";
    private String orgId;
    /**
     * Preselected departments parsed from the dpmInfo extra; stays null when that extra is empty
     * and is used only to seed the adapter.
     */
    private List<Department> departments;
    /**
     * Time of the latest search-box edit, compared in the handler to debounce typing.
     */
    private long time1;
    /**
     * Permissions from getPurview; null until that call succeeds, and onRefresh refuses to load
     * while it is null because setDepartmentList reads it.
     */
    private PurviewResult purviewResult;
    /**
     * Message 0 loads the list only if at least 1000 ms have passed since the latest edit. For
     * edits at 0 and 400 ms, the first timer fires at 1000 ms with 600 ms elapsed and is dropped;
     * the second fires at 1400 ms with 1000 ms elapsed and loads, so only the final pause triggers
     * a request. The isFinishing check keeps a late timer from loading while the screen is
     * closing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (System.currentTimeMillis() - time1 >= 1000) {
                        if (!getActivity().isFinishing())
                            loadList();//请求网络
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_department);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // orgId scopes both the permission lookup and the department request.
        orgId = getIntent().getStringExtra("orgInfo");
        String jsonDpt = getIntent().getStringExtra("dpmInfo");
        if (!TextUtils.isEmpty(jsonDpt)) {
            departments = GsonHelper.getGson().fromJson(jsonDpt, new TypeToken<List<Department>>() {
            }.getType());
        }
        initViews();
        // Permissions come first; the department list is requested from the permission callback.
        getPurview();
    }

    @Override
    protected void initViews() {
        super.initViews();
        query = (EditText) findViewById(R.id.query);
        query.setVisibility(View.VISIBLE);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);//刷新加载布局
        swipeToLoadLayout.setOnRefreshListener(this);//刷新加载监听
        listView = (ListView) findViewById(R.id.swipe_target);
        title.setText(getString(R.string.select_department));
        // Single-select mode; departments may still be null here if no preselection was passed.
        adapter = new GroupChoseDeparAdapter<>(getActivity(), GroupChoseDeparAdapter.TYPE_SINGLE_SELECT, departments);
        listView.setAdapter(adapter);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stamp and keyword are set on every edit so the delayed check sees the latest
                // ones.
                time1 = System.currentTimeMillis();
                SearchKey = s.toString().trim();
                // Each edit queues its own timer and none is cancelled, so stale timers are
                // filtered only by the time check in the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000); // 启动计时器
            }
        });
    }

    private void getPurview() {
        // The loading dialog is dismissed in the callbacks of getDepartmentList.
        ShowLoading(getString(R.string.please_waitting));
        PurviewUtil.getUserPurview(this, orgId, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                purviewResult = result;
                getDepartmentList();
            }

            @Override
            public void onFailure(String msg) {
                // The no-permission dialog appears only while this activity is in the foreground;
                // confirming it closes the screen.
                if (ActivityIsTop.isForeground(getActivity(), getClass().getName())) {
                    DialogUtil.getOneButtonShowGeneralDialog(getActivity(), 0.8f, getString(R.string.prompt),
                            getString(R.string.no_purview),
                            new DialogUtil.DialogCallBack() {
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
        // Puts the swipe layout into its refreshing state, which hands the reload to onRefresh and
        // so to getDepartmentList.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // A pull before permissions arrive just stops the indicator, since setDepartmentList
        // dereferences purviewResult.
        if (purviewResult == null) {
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        getDepartmentList();
    }

    /**
     * 获取部门列表
     */
    private void getDepartmentList() {
        // pId is sent empty and queryType fixed at 2, with SearchKey as the keyword filter; both
        // callbacks clear the loading dialog and the refresh indicator.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgId)
                .addParams("pId", "")
                .addParams("keywords", SearchKey)
                .addParams("queryType", "2")
                .addParams("operId", "0EBF9E4A-78FD-4783-8C13-D210E432FDEI")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On network error the empty view is set with flag 1 and a toast shown; the
                // adapter keeps its current list.
                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                // The empty view is set with flag 0 before the body is parsed, even if the server
                // then reports a failure.
                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Parse, annotate the whole tree, then hand it to the adapter, so the
                        // adapter receives routes and disabled flags already set.
                        list_department = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<Department>>() {
                                }.getType());
                        setDepartmentList(list_department);
                        adapter.setListAndRefresh(list_department);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Scratch value shared across the recursion of setDepartmentList; each node recomputes it
     * before use, so whatever a child's subtree leaves in it is overwritten.
     */
    private String route = "";

    /**
     * Walks the tree depth-first. A node's route is its name, or its parentRoute plus "/" plus its
     * name: a top node Sales gets Sales and its child East gets Sales/East. Children receive the
     * parent's route as parentRoute before the recursive call, which is what makes the join work
     * one level down.
     */
    private void setDepartmentList(List<Department> departments) {
        for (Department department : departments) {
            if (TextUtils.isEmpty(department.getParentRoute())) {
                route = department.getName();
            } else {
                route = department.getParentRoute() + "/" + department.getName();
            }
            // Edit rights are checked against purviewResult.purviewChatManage; a node without them
            // is disabled but kept, and its children are still visited.
            if (!hasEditPurview(purviewResult.purviewChatManage, department.getDepartId())) {
                department.setDisable(true);
            }
            department.setRoute(route);
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                for (int i = 0; i < department.getChildren().size(); i++) {
                    department.getChildren().get(i).setParentRoute(route);
                }
                setDepartmentList(department.getChildren());
            }
        }
    }

    /**
     * 判断有没编辑权限
     */
    private boolean hasEditPurview(PurviewSingle purviewSingle, String deptId) {
        // Despite its name, disable ends true when the edit permission is held and its ranges
        // contain "-1" or this deptId; with "-1" present the deptId is not checked, and a null
        // range list gives false.
        boolean disable = false;
        if (purviewSingle.edit.isHasPurview()
                && purviewSingle.edit.getRanges() != null
                && (purviewSingle.edit.getRanges().contains("-1")
                || purviewSingle.edit.getRanges().contains(deptId))) {
            disable = true;
        }
        return disable;
    }

    /**
     * 判断有没查看权限
     */
    private boolean hasViewPurview(PurviewSingle purviewSingle, String deptId) {
        // Same rule as hasEditPurview, applied to the view permission.
        boolean disable = false;
        if (purviewSingle.view.isHasPurview()
                && purviewSingle.view.getRanges() != null
                && (purviewSingle.view.getRanges().contains("-1")
                || purviewSingle.view.getRanges().contains(deptId))) {
            disable = true;
        }
        return disable;
    }

    public void onClick(View v) {
        super.onClick(v);
        // Only rightButton submits; every click first goes to the base handler.
        if (v == rightButton) {
            commit();
        }
    }

    private void commit() {
        // Collects selections from the whole tree in the adapter, not only its top level.
        List<Department> checkedDpm = getCheckedDepartment(adapter.getData());
        Intent data = new Intent();
        data.putExtra("orgList",GsonHelper.getGson().toJson(checkedDpm));
        // The chosen departments go back as JSON under orgList with result code 5; no selection
        // yields an empty JSON array.
        setResult(5,data);
        finish();
    }

    private List<Department> getCheckedDepartment(List<Department> datas) {
        List<Department> checkedDpm = new ArrayList<>();
        setCheckedDepartment(datas, checkedDpm);
        return checkedDpm;
    }

    private void setCheckedDepartment(List<Department> datas, List<Department> checkedDpm) {
        // Pre-order traversal: a selected parent is added before its selected children, and a
        // selected child is collected even when its parent is not.
        for (Department department : datas) {
            if (department.isSelect()) {
                checkedDpm.add(department);
            }
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                setCheckedDepartment(department.getChildren(), checkedDpm);
            }
        }
    }
}
