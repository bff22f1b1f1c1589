/*
 * Lets a member of an organization pick more departments to join. onCreate parses the organization
 * and user from the Intent extras. getPurview then fetches the user's permissions and calls
 * loadList only after they arrive, so purviewResult is set before any department tree is
 * processed. onRefresh fetches the tree, and setDepartmentList marks each node disabled, hidden or
 * selected from those permissions and the user's current memberships. The adapter shows the tree
 * in multi-select mode with text filtering, and the right title button posts the ids of all
 * selected nodes to the join endpoint, returning RESULT_OK on success.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewSingle;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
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
 * 选择部门
 */
public class ActivityChooseDepartment extends BaseActivity implements OnRefreshListener{

    /**
     * Parsed department list from the last successful load; nodes may carry children, which
     * setDepartmentList and setCheckedDepartment walk recursively.
     */
    private ArrayList<Department> list_department;
    private EPBase orgInfo;
    private DepartmentUser user;
    /**
     * Set by the permission callback and read by setDepartmentList for every node, so the
     * department list must not be processed before getPurview succeeds.
     */
    private PurviewResult purviewResult;

    private EditText edt_search;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private RightChooseAdapter<Department> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_department_compat);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // Views are built before the extras are checked, so the error toast below appears over a
        // laid-out screen.
        initViews();

        String jsonOrg = getIntent().getStringExtra("orgInfo");
        String jsonUser = getIntent().getStringExtra("userInfo");
        // Both extras are required. If either is missing, no permission request is made, orgInfo
        // and user stay null, and onRefresh returns early, leaving the list empty.
        if (!TextUtils.isEmpty(jsonOrg) && !TextUtils.isEmpty(jsonUser)){
            orgInfo = GsonHelper.getGson().fromJson(jsonOrg, EPBase.class);
            user = GsonHelper.getGson().fromJson(jsonUser, DepartmentUser.class);
            getPurview();
        }else {
            ToastUtil.showToastResId(this, R.string.org_error,Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void initViews(){
        super.initViews();

        edt_search = (EditText) findViewById(R.id.edt_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);

        title.setText(getString(R.string.select_department));
        // Multi-select mode lets several departments be ticked at once; commit later reads the
        // selections back from adapter.getData().
        adapter = new RightChooseAdapter<>(this,RightChooseAdapter.TYPE_MULTI_SELECT);
        listView.setAdapter(adapter);

        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter searches with the trimmed text and hides the keyboard; returning false
                // lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    onSearch(edt_search.getText().toString().trim());
                    //关闭软键盘
                    SoftKeyboardUtil.closeKeyboard(edt_search);
                }
                return false;
            }
        });
        edt_search.addTextChangedListener(searchListener);
        edt_search.setHint(getString(R.string.department_name_hint));
    }

    private TextWatcher searchListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            onSearch(s.toString());
        }
    };

    /**
     * Filtering is done by the adapter on the list already loaded; no request is sent.
     */
    private void onSearch(String key){
        adapter.searchKey(key);
    }
    //获取权限
    private void getPurview(){
        // The loading dialog stays up through the permission request and the list load that
        // follows; getDepartmentList's callbacks dismiss it.
        ShowLoading(getString(R.string.please_waitting));
        PurviewUtil.getUserPurview(this, orgInfo.getOrgId(), new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                // Storing the result before loadList matters because the list callback passes
                // purviewResult.purviewFramework into the permission checks for every node.
                purviewResult = result;
                loadList();
            }

            // The denial dialog cannot be cancelled, so the only way out is its positive button,
            // which closes the activity.
            @Override
            public void onFailure(String msg) {
                //没有权限
                new AlertDialog(ActivityChooseDepartment.this).builder().
                        setMsg(getString(R.string.no_purview)).setCancelable(false).setPositiveButton(
                        "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Shows the refresh spinner; the departments themselves are fetched in onRefresh, the
        // listener registered in initViews.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Covers the missing-extras case from onCreate: the spinner is stopped so it does not keep
        // spinning with nothing to load.
        if (orgInfo == null || user == null){
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        getDepartmentList();
    }

    private void getDepartmentList(){
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST+"api/App/EpDept/GetChildDepart")
                .addParams("orgId",orgInfo.getOrgId())
                .addParams("pId","")
                .addParams("queryType","2")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The callback can arrive after the user has left; the isFinishing check
                        // keeps it from touching the views of a closing activity.
                        if (!isFinishing()){
                            setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            ToastUtil.showToastResId(ActivityChooseDepartment.this,R.string.http_failure,Toast.LENGTH_SHORT);
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()){
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The cast is needed because Gson returns an untyped result
                                    // for a TypeToken type; the token keeps the element type, so
                                    // each entry is a Department.
                                    list_department = (ArrayList<Department>) GsonHelper.getGson()
                                            .fromJson(items, new TypeToken<ArrayList<Department>>(){}.getType());
                                    // Marking happens before the adapter receives the list, so the
                                    // first draw already shows disabled, hidden and preselected
                                    // departments.
                                    setDepartmentList(list_department);
                                    adapter.setListAndRefresh(list_department);
                                    setEmptyView(listView,"0" ,(ViewGroup) swipeToLoadLayout.getParent());
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(ActivityChooseDepartment.this,msg,Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Walks the tree depth-first and changes each node in place; purviewResult and user must be
     * non-null. Example: a user already in D1 with edit rights on D1 only ends with D1 selected
     * and disabled, and a sibling D2 disabled and unselected.
     */
    private void setDepartmentList(List<Department> departments){
        for (Department department : departments) {
            //是否有权限
            if (!hasEditPurview(purviewResult.purviewFramework, department.getDepartId())){
                department.setDisable(true);
            }
            //是否可见
            if (!hasViewPurview(purviewResult.purviewFramework, department.getDepartId())){
                department.setVisible(false);
            }
            boolean belong = false;
            //是否已加入
            if (!isEmpty(user.getDepartments())) {
                for (DepartmentBase base : user.getDepartments()) {
                    if (base.getDepartId().equals(department.getDepartId())){
                        belong = true;
                    }
                }
            }
            // The OR keeps a disable already set for missing edit rights. Joined departments
            // become read-only but stay ticked, so commit also sends their ids.
            department.setDisable(department.isDisable() || belong);
            department.setSelect(belong);

            // Children go through the same checks, so permissions are decided per node rather than
            // inherited from the parent.
            if (department.getChildren() != null && department.getChildren().size() > 0){
                setDepartmentList(department.getChildren());
            }
        }
    }

    /**
     * Grants editing only when the flag is set, the range list exists, and it holds either "-1",
     * which matches any department id, or this id. Example: ranges ["d1"] gives true for d1 and
     * false for d2; ranges ["-1"] gives true for both.
     */
    private boolean hasEditPurview(PurviewSingle purviewSingle, String deptId){
        return purviewSingle.edit.isHasPurview() &&
                purviewSingle.edit.getRanges() != null &&
                (purviewSingle.edit.getRanges().contains("-1") || purviewSingle.edit.getRanges().contains(deptId));
    }

    /**
     * Applies the same rule as hasEditPurview to the view permission; a failed check hides the
     * department instead of disabling it.
     */
    private boolean hasViewPurview(PurviewSingle purviewSingle, String deptId){
        return purviewSingle.view.isHasPurview() &&
                purviewSingle.view.getRanges() != null &&
                (purviewSingle.view.getRanges().contains("-1") || purviewSingle.view.getRanges().contains(deptId));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // rightButton comes from BaseActivity; super.onClick runs first so the base handling still
        // applies.
        if (v == rightButton){
            commit();
        }
    }

    private void commit(){
        // The dialog is shown before validation, so the empty branch has to dismiss it itself.
        ShowLoading(getString(R.string.please_waitting));
        List<Department> checkedDpm = getCheckedDepartment(adapter.getData());
        // The check runs over the whole tree, including preselected memberships, so a user who
        // already has departments passes even without new ticks.
        if (checkedDpm == null || checkedDpm.size() == 0){
            dismissDialog();
            ToastUtil.showToastResId(this,R.string.needs_department,Toast.LENGTH_SHORT);
        }else {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (Department dpm : checkedDpm) {
                    jsonArray.put(dpm.getDepartId());
                }
                jsonObject.put("DeptIds",jsonArray);
                jsonObject.put("MemberId",user.getUserId());
                jsonObject.put("OrgId", orgInfo.getOrgId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST+"api/App/EpUser/JoinDept").mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showToastResId(ActivityChooseDepartment.this,R.string.http_failure,Toast.LENGTH_SHORT);
                            dismissDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            // The join response is checked without parsing items; on success the
                            // opener gets RESULT_OK and the screen closes.
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ToastUtil.showToastResId(ActivityChooseDepartment.this,R.string.join_department_success,Toast.LENGTH_SHORT);
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(ActivityChooseDepartment.this,msg,Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Returns the selected nodes in pre-order, parent before children, which is also the order of
     * the ids sent in DeptIds.
     */
    private List<Department> getCheckedDepartment(List<Department> departments){
        List<Department> checkedDpm = new ArrayList<>();
        setCheckedDepartment(departments,checkedDpm);
        return checkedDpm;
    }

    /**
     * Recurses into the children whether or not the parent is selected, so a ticked child under an
     * unticked parent is still collected.
     */
    private void setCheckedDepartment(List<Department> departments,List<Department> checkedDpm){
        for (Department department : departments) {
            if (department.isSelect()){
                checkedDpm.add(department);
            }
            if (department.getChildren() != null && department.getChildren().size() > 0){
                setCheckedDepartment(department.getChildren(),checkedDpm);
            }
        }
    }
}
