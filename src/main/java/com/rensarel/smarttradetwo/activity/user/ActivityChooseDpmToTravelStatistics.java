/*
 * Lets the user pick departments of one organization and returns the chosen ones to the calling
 * screen. onCreate reads the launch extras, builds the list and its RightDpmAdapter, then fetches
 * the department tree from the server. A successful response is loaded into the adapter, and every
 * node gets its jurisdiction flag from PurviewUtil. A search box filters the adapter's rows in
 * place, and the title's right button sends the adapter's checked departments back through
 * setResult. Pull-to-refresh and loadList both refetch the tree.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.RightDpmAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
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

public class ActivityChooseDpmToTravelStatistics extends BaseActivity implements OnRefreshListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private EditText edt_search;
    private ListView mListView;
    private RightDpmAdapter rightDpmAdapter;
    public LinearLayout ll_all;
    public TextView check_selected_all;
    private TextView tv_multi_select_delete;
    private View ll_check_selected_all;
    /**
     * Scratch list for search matches; it is cleared on every text change, filled, then copied
     * into the adapter's data.
     */
    ArrayList<Department> list_Department_Search_Resault = new ArrayList<>();

    /**
     * Departments preselected by the caller, and on confirm the list returned under the same extra
     * key. It stays null until getIntentValue runs, and initViews turns a missing extra into an
     * empty list so onClick can clear it.
     */
    ArrayList<Department> checkedDepartments = null;
    /**
     * IDs preselected by the caller; initViews copies them into the adapter's own ID list so those
     * rows draw as checked.
     */
    ArrayList<String> list_CheckedDpmIds = null;

    /**
     * orgId and operId are read from the intent and sent with the request and the permission
     * checks; getStringExtra gives null, not "", when an extra is absent.
     */
    private String orgId = "";
    public String fromWhere = "";
    private String operId = "";
    private boolean isSingleSelect = false;
    private boolean isOrdinaryDpm = false;

    /**
     * Reused as the result Intent when the right button confirms.
     */
    Intent intent = new Intent();
    /**
     * Top-level departments from the last successful response; clearing the search box rebuilds
     * the adapter from this list.
     */
    ArrayList<Department> list_department = null;
    /**
     * Collects department IDs for setDpmObject; getList only appends to it and returns this same
     * list.
     */
    final ArrayList<String> list_IDs = new ArrayList<String>();

    /**
     * Must run before initViews, because isSingleSelect, operId and the preselected lists are
     * handed to the adapter there.
     */
    private void getIntentValue() {
        orgId = getIntent().getStringExtra("orgId");
        operId = getIntent().getStringExtra("operId");
        fromWhere = getIntent().getStringExtra("fromWhere");
        isSingleSelect = getIntent().getBooleanExtra("isSingleSelect", false);
        isOrdinaryDpm = getIntent().getBooleanExtra("isOrdinaryDpm", false);
        checkedDepartments = (ArrayList<Department>) getIntent().getSerializableExtra("checkedDepartments");
        list_CheckedDpmIds = (ArrayList<String>) getIntent().getSerializableExtra("list_CheckedDpmIds");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dpm_to_travel_statistics);

        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.blue_color_theme);

        // Order matters: the response callback of getDepartmentList uses rightDpmAdapter and
        // swipeToLoadLayout, which initViews creates.
        getIntentValue();
        initViews();
        getDepartmentList();
    }


    @Override
    protected void initViews() {
        super.initViews();

        title.setText(getString(R.string.select_department));

        rightButton.setText(getString(R.string.ok));

        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setHint(R.string.department_name);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, so load-more is switched off and any pending load-more is
        // stopped.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.stopLoadMore();

        mListView = (ListView) findViewById(R.id.swipe_target);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        // The select-all bar starts hidden, and a non-empty search hides it again.
        ll_all.setVisibility(View.GONE);
        check_selected_all = (TextView) findViewById(R.id.check_selected_all);
        tv_multi_select_delete = (TextView) findViewById(R.id.tv_multi_select_delete);
        tv_multi_select_delete.setText(R.string.ok);
        ll_check_selected_all = findViewById(R.id.ll_check_selected_all);
        // Both clicks are handled in onClick below, together with the title's right button.
        tv_multi_select_delete.setOnClickListener(this);
        ll_check_selected_all.setOnClickListener(this);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                list_Department_Search_Resault.clear();
                String rightKey = edt_search.getText().toString().trim();

                // An empty key rebuilds the full tree from list_department instead of
                // filtering; this is how clearing the box restores every department after a
                // narrowing search.
                if (rightKey.isEmpty()) {
                    rightDpmAdapter.getData().clear();
                    rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
                } else {
                    ll_all.setVisibility(View.GONE);

                    // The filter scans the adapter's current rows, not list_department, so each
                    // keystroke narrows the last result. For example, typing "Sa" and then "Sal"
                    // tests "Sal" only against the "Sa" matches; rows dropped earlier return only
                    // when the box is emptied.
                    for (int i = 0; i < rightDpmAdapter.getData().size(); i++) {
                        if ((rightDpmAdapter.getData().get(i)).getName().contains(rightKey)) {
                            (rightDpmAdapter.getData().get(i)).setDefaultExpande(false);
                            list_Department_Search_Resault.add(rightDpmAdapter.getData().get(i));
                        }
                    }
                    rightDpmAdapter.getData().clear();
                    rightDpmAdapter.getData().addAll(list_Department_Search_Resault);
                }
                rightDpmAdapter.notifyDataSetChanged();
            }
        });
        // Created with no data; the rows arrive once getDepartmentList succeeds.
        rightDpmAdapter = new RightDpmAdapter(getActivity(), null, "FragmentAddSalemanFromDepartment", check_selected_all, isSingleSelect, operId);
        mListView.setAdapter(rightDpmAdapter);
        if (checkedDepartments == null) {
            checkedDepartments = new ArrayList<Department>();
        } else {
            // The caller's preselected departments are copied into the adapter's checked list so
            // they show as checked when the tree loads.
            rightDpmAdapter.list_Department_Checked.addAll(checkedDepartments);
        }
        if (list_CheckedDpmIds == null) {
            list_CheckedDpmIds = new ArrayList<String>();
        } else {
            rightDpmAdapter.list_CheckedDpmIds.addAll(list_CheckedDpmIds);

            rightDpmAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        getDepartmentList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Copies the adapter's checked departments into checkedDepartments, returns them with
            // RESULT_OK and closes the screen.
            case R.id.rightButton://完成
                checkedDepartments.clear();
                checkedDepartments.addAll(rightDpmAdapter.getDataChecked());

                if (rightDpmAdapter.getDataChecked() == null) {
                    checkedDepartments = new ArrayList<>();
                }

                intent.putExtra("checkedDepartments", checkedDepartments);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_check_selected_all://全选
                // isCheckAll records the toggle state. Checking all adds every row now in the
                // adapter's data, so after a search only the matching rows are added.
                if (rightDpmAdapter.isCheckAll) {
                    rightDpmAdapter.isCheckAll = false;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                    rightDpmAdapter.getDataChecked().clear();
                } else {
                    rightDpmAdapter.isCheckAll = true;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                    rightDpmAdapter.getDataChecked().addAll(rightDpmAdapter.getData());
                }
                rightDpmAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_multi_select_delete://完成
                // This button only warns when nothing is checked; it sets no result and does not
                // close the screen.
                if (rightDpmAdapter.getDataChecked() == null || rightDpmAdapter.getDataChecked().isEmpty()) {
                    ToastUtil.showToastResId(getActivity(), R.string.text_chose_department, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 获取部门列表
     */
    private void getDepartmentList() {
        // The loading dialog is dismissed in both onError and onResponse.
        ShowLoading(getString(R.string.loading));
        // The query type is 3 by default and 2 when the caller asked for ordinary departments
        // only.
        int type_Unallocated_And_Ordinary = 3;
        int type_Ordinary = 2;
        int queryType = type_Unallocated_And_Ordinary;
        if (isOrdinaryDpm) {//只能选普通部门
            queryType = type_Ordinary;
        }
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgId)
                .addParams("pId", "")
                .addParams("queryType", queryType + "")
                .addParams("direction", String.valueOf(1))
                .addParams("operId", operId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The response is handled only while getActivity() still returns an
                        // activity.
                        if (getActivity() != null) {
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The items JSON is parsed with Gson into top-level Department
                                    // objects; a TypeToken keeps the generic list type.
                                    list_department = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                                    }.getType());

                                    // When the list is non-empty, the adapter is cleared, reloaded
                                    // from level 0, and its rows get their flags before the list
                                    // is redrawn. A null or empty list shows the empty view
                                    // instead.
                                    if (list_department != null && !list_department.isEmpty()) {
                                        rightDpmAdapter.clearList();
                                        rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
                                        setDepartmentList(rightDpmAdapter.getData());
                                        rightDpmAdapter.notifyDataSetChanged();
                                    } else
                                        setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());//设置 没有数据

                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Walks the tree depth-first: each department is unselected and gets its jurisdiction from
     * PurviewUtil.hasPurview for orgId, its own ID and operId, and then its children are handled
     * the same way.
     */
    private void setDepartmentList(List<Department> departmentList) {
        for (Department department : departmentList) {
            department.setSelect(false);
            department.setJurisdiction(PurviewUtil.hasPurview(getActivity(), orgId, department.getDepartId(), operId));
            if (!isEmpty(department.getChildren())) {
                setDepartmentList(department.getChildren());
            }
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        getDepartmentList();
    }

    /**
     * 判断权限
     *
     * @param list_department
     */
    private void judgeDpmJurisdiction(final ArrayList<Department> list_department) {
        // Fetches the user's permissions for orgId. For each of the three operId values it
        // handles, it takes the view ranges of the matching permission group and applies them with
        // setDpmObject; any other operId changes nothing.
        PurviewUtil.getUserPurview(getActivity(), orgId, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult purviewResult) {
                switch (operId) {
                    case "02F76DC9-EB04-4933-A24E-1EF1201A1EBA":
                        ArrayList<String> list_Ranges_PurviewFramework = (ArrayList<String>) purviewResult.purviewFramework.view.getRanges();
                        setDpmObject(list_Ranges_PurviewFramework, list_department);
                        break;
                    case "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F":
                        ArrayList<String> list_Ranges_PurviewHotelBook = (ArrayList<String>) purviewResult.purviewHotelBook.view.getRanges();
                        setDpmObject(list_Ranges_PurviewHotelBook, list_department);
                        break;
                    case "0139EC4C-8C4F-4B35-A9F2-288C576E80BA":
                        ArrayList<String> list_Ranges_PurviewPlaneBook = (ArrayList<String>) purviewResult.purviewPlaneBook.view.getRanges();
                        setDpmObject(list_Ranges_PurviewPlaneBook, list_department);
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }


    /*set 部门对象 权限*/
    private void setDpmObject(ArrayList<String> list_Ranges, ArrayList<Department> list_department) {

        // getList fills list_IDs from the field list_department, while the flags are set on the
        // parameter list. If the ranges are exactly ["-1"], every department in the parameter list
        // is granted. Otherwise each collected ID is looked up in the parameter list's top level
        // only. For example, with ranges ["A"] and IDs [A, B], A is set true and B false, and a
        // child ID with no top-level match changes nothing.
        getList(this.list_department);
        if (list_Ranges != null && !list_Ranges.isEmpty() && list_Ranges.size() == 1 && list_Ranges.get(0).equals("-1")) {// 有所有部门的权限
            for (int i = 0; i < list_department.size(); i++) {
                list_department.get(i).setJurisdiction(true);
            }
        } else {//有其他权限
            for (int i = 0; i < list_IDs.size(); i++) {
                if (list_Ranges.contains(list_IDs.get(i))) {//有权限
                    for (int j = 0; j < list_department.size(); j++) {
                        if (list_IDs.get(i).equals(list_department.get(j).getDepartId())) {
                            list_department.get(j).setJurisdiction(true);
                            // Only the first department with a matching ID is updated; the break
                            // stops the inner search there.
                            break;
                        }
                    }
                } else {//无权限
                    for (int j = 0; j < list_department.size(); j++) {
                        if (list_IDs.get(i).equals(list_department.get(j).getDepartId())) {
                            list_department.get(j).setJurisdiction(false);
                            break;
                        }
                    }
                }
            }
        }
    }


    /*获取所有部门的ID*/
    private ArrayList<String> getList(ArrayList<Department> list_department) {
        // Appends in pre-order, so each parent's ID comes before its children's: a tree P(C1, C2),
        // Q gives [P, C1, C2, Q].
        for (int i = 0; i < list_department.size(); i++) {
            list_IDs.add(list_department.get(i).getDepartId());
            if (list_department.get(i).getChildren() != null && !list_department.get(i).getChildren().isEmpty()) {
                getList(list_department.get(i).getChildren());
            }
        }
        return list_IDs;
    }
}
