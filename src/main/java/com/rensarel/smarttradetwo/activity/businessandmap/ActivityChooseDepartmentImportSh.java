/*
 * Lets the user pick departments of one organisation from which to import merchants. initViews
 * wires pull-to-refresh and the confirm button, then loadList fetches the department tree for the
 * "orgid" extra. setdata turns that tree into Node objects, and AdapterImportSHFromTeam shows the
 * top-level nodes with the check-all box and title-bar button. Checked departments live in the
 * BaseApplication singleton, not in this activity, so the confirm button checks that list and
 * returns result code 102 with an empty intent.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.AdapterImportSHFromTeam;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 类描述：选择部门添加商户
 */
public class ActivityChooseDepartmentImportSh extends BaseActivity {
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.listView)
    MyListView listView;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Root nodes only, rebuilt from scratch on every successful load; child nodes are never added
     * here.
     */
    private ArrayList<Node> m_Nodelist = new ArrayList<>();

    @Bind(R.id.cb_checkall)
    CheckBox cbCheckall;
    AdapterImportSHFromTeam adapterForSetQyclgl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosedepartment_addcalltime);
        // Must run after setContentView so the @Bind fields resolve, and before initViews, which
        // uses them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择部门添加商户");
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the application singleton, so an empty list there
                // means no department has been checked.
                if (BaseApplication.getInstance().getMycheckedDepartmentForImportSHfromTeam().size()==0){
                    ToastUtil.showToast("未选择导入部门");
                }else {
                    Intent i = new Intent();
                    // The result intent carries no data; the chosen departments stay in
                    // BaseApplication.
                    setResult(102, i);
                    ActivityChooseDepartmentImportSh.this.finish();
                }
            }
        });
        // Only pull-to-refresh is used, since the whole tree arrives in one request.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        listView = (MyListView) findViewById(R.id.listView);
        loadList();
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Shows the refresh indicator until one of the request callbacks stops it.
        swipeToLoadLayout.setRefreshing(true);
        getDepartmentList();
    }

    /**
     * Depth-first walk of the department tree. Each department becomes a Node built with its
     * parent no, and only those with no parent (the top call passes null) go into m_Nodelist.
     * Children recurse with their own Node as parent. Example: roots A and B, where A has child C
     * and C has child D, leave m_Nodelist = [A, B], with C built under A and D under C.
     */
    private void setdata(ArrayList<Department> DepartMentInfolist, Node no) {
        for (int i = 0; i < DepartMentInfolist.size(); i++) {
            Node nod = new Node(no, //父Node
                    DepartMentInfolist.get(i).getName(), //本节点的名字
                    DepartMentInfolist.get(i).getParentId(), //父节点的id
                    DepartMentInfolist.get(i).getDepartId(), //本接点的id
                    DepartMentInfolist.get(i).getUserCount(), //本节点的员工数量
                    DepartMentInfolist.get(i).getRelationOrgId(), //隶属组织id
                    DepartMentInfolist.get(i).getRelationOrgImageUrl(), //隶属组织的imageURL
                    DepartMentInfolist.get(i).getConfirmState(), //是否手动确认了部门
                    DepartMentInfolist.get(i).getPosUserCount()//定位人数
            );
            if (no==null)
            {
                m_Nodelist.add(nod);
            }

            // A null or empty child list ends the recursion for that branch.
            if (DepartMentInfolist.get(i).getChildren()!=null&&DepartMentInfolist.get(i).getChildren().size()!=0){
                setdata(DepartMentInfolist.get(i).getChildren(),nod);
            }
        }
    }

    /**
     * 获取子部门信息
     */
    private void getDepartmentList() {
        // GET for the organisation's departments with queryType 3; orgId comes from the launching
        // intent's "orgid" extra.
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", getIntent().getStringExtra("orgid"))
                .addParams("pId", "")
                .addParams("queryType", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both indicators are stopped on error and on response, so the list does
                        // not stay in the refreshing state.
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ToastUtil.showToastResId(ActivityChooseDepartmentImportSh.this,
                                R.string.http_failure,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Clearing before rebuilding keeps repeated refreshes from
                                // duplicating roots.
                                m_Nodelist.clear();
                                ArrayList<Department> DepartMentInfolist = GsonHelper.getGson().fromJson(
                                        items,new TypeToken<ArrayList<Department>>() {}.getType());

                                setdata(DepartMentInfolist, null);
                                // A fresh adapter is built on each successful load from the
                                // current roots, the check-all box and the title-bar button; this
                                // is skipped when getActivity() returns null.
                                if (getActivity() != null) {
                                    adapterForSetQyclgl = new AdapterImportSHFromTeam(getActivity(), m_Nodelist,cbCheckall,rightButton);
                                    listView.setAdapter(adapterForSetQyclgl);
                                }

                            }

                            @Override
                            public void onFailure(int code, String message) {
                                ToastUtil.showToastMessageString(ActivityChooseDepartmentImportSh.this, message, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }


}
