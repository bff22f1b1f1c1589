/*
 * Lets a user choose which members of one department are its admins. onCreate parses the
 * organization and department from the Intent, then loads the department's members 20 per page,
 * with pull-to-refresh, load-more and a search key. Tapping a row toggles that member's admin
 * state, and each toggle is recorded in listChanged as a Modify operation that the adapter uses
 * for display. The right title button posts the department's own fields together with listChanged
 * to the department create endpoint; on success it returns RESULT_OK and closes.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.ChooseDpmAdminAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBase;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentMemberOper;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.myenum.DataOper;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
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
 * 选择部门管理员
 */
public class ActivityChooseDpmAdmin extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private EpBase orgInfo;
    private Department department;
    /**
     * Pending admin changes, with at most one Modify entry per user. A second tap on the same user
     * removes the entry instead of adding another, so the list holds only net toggles.
     */
    private List<DepartmentMemberOper> listChanged = new ArrayList<>();

    private EditText edt_search;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private ChooseDpmAdminAdapter adapter;
    /**
     * Search text, null until the first search, in which case org.json's put leaves QueryString
     * out of the request. Every later refresh and page reuses it.
     */
    private String key;
    private final int pageSize = 20;
    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dpm_admin);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        orgInfo = GsonHelper.getGson().fromJson(getIntent().getStringExtra("orgInfo"), EpBase.class);
        department = GsonHelper.getGson().fromJson(getIntent().getStringExtra("department"), Department.class);
        // Views are set up only when both extras parse; otherwise the exit dialog is shown and the
        // unset views are never touched.
        if (orgInfo != null && department != null){
            initViews();
            ShowLoading(getString(R.string.please_waitting));
            // Loads page 1 directly rather than through loadList, using the loading dialog as the
            // indicator.
            onRefresh();
        }else {
            showExitDialog(getString(R.string.data_wrong));
        }
    }

    @Override
    protected void initViews(){
        super.initViews();
        edt_search = (EditText) findViewById(R.id.edt_search);
        ImageButton btn_search = (ImageButton) findViewById(R.id.btn_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        title.setText(getString(R.string.choose_department_admin));
        adapter = new ChooseDpmAdminAdapter(this,R.layout.item_adapter_team_choose_admin,department);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DepartmentUser user = adapter.getItem(position);
                boolean hasChanged = false;
                // Looks for an existing Modify entry for this user. The removal inside the
                // for-each is followed at once by break, which stops the loop before a
                // ConcurrentModificationException can arise.
                for (DepartmentMemberOper bean : listChanged) {
                    if (bean.getUserId().equals(user.getUserId()) &&
                            bean.getOper() == DataOper.Modify.getKey()){
                        hasChanged = true;
                        listChanged.remove(bean);
                        break;
                    }
                }
                if (!hasChanged) {
                    // The new entry stores the opposite of the admin state the adapter reports for
                    // this department. Example: a member who is not an admin gets true, and
                    // tapping again deletes the entry, restoring the original state.
                    listChanged.add(new DepartmentMemberOper(DataOper.Modify.getKey(),
                            user.getUserId(), !adapter.isAdmin(user, department.getDepartId())));
                }
                // Hands the updated list to the adapter so the rows redraw with the pending
                // changes.
                adapter.setListChanged(listChanged);
            }
        });

        btn_search.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts the same search as the search button; returning false leaves the
                // key to normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    onSearch();
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh and search always restart at page 1, so the response replaces the list instead
        // of being appended.
        pageIndex = 1;
        getDpmUserList();
    }

    /**
     * The index is raised before the request. A failed load rolls it back, so the next load asks
     * for the same page again.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        getDpmUserList();
    }

    @Override
    protected void loadList() {
        super.loadList();
        swipeToLoadLayout.startRefresh();
    }

    private void getDpmUserList(){
        // The body holds the department id in a one-element DepartIds array, the search key, a
        // fixed OrderC of 100, the paging values and the organization id.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(department.getDepartId());
            jsonObject.put("DepartIds", jsonArray);
            jsonObject.put("QueryString", key);
            jsonObject.put("OrderC", 100);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST+"api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both indicators are stopped because the request may have come from
                        // either a refresh or a load-more.
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // Page 1 is never rolled back, so the index cannot drop below 1.
                        if (pageIndex > 1) pageIndex--;
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<DepartmentUser> users = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<List<DepartmentUser>>(){}.getType());
                                // Page 1 replaces the adapter contents; later pages are appended.
                                if (pageIndex == 1){
                                    adapter.setListAndRefresh(users);
                                }else {
                                    adapter.addListAndRefresh(users);
                                }
                                //is Empty
                                setEmptyView(listView,"0",(ViewGroup) swipeToLoadLayout.getParent());
                                //auto load
                                swipeToLoadLayout.closedLoadmore(pageIndex,pageSize,total);
                                swipeToLoadLayout.setmAutoLoading(listView);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Server-side failures roll back the page the same way as network
                                // errors do.
                                if (pageIndex > 1) pageIndex--;
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightButton){
            editDepartment();
        }else if (v.getId() == R.id.btn_search){
            // btn_search is wired to this listener in initViews.
            onSearch();
        }
    }

    private void onSearch(){
        // The trimmed text is kept in key, so later load-more pages keep the same filter.
        key = edt_search.getText().toString().trim();

        ShowLoading(R.string.loading);
        onRefresh();
    }

    //commit modify
    private void editDepartment(){
        // The department's id, name and parent id are sent unchanged alongside the member changes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DeptId", department.getDepartId());
            jsonObject.put("DeptName", department.getName());
            jsonObject.put("ParentId", department.getParentId());
            // listChanged is serialized with Gson and re-parsed into a JSONArray, so it nests in
            // the body as an array rather than as a quoted string.
            jsonObject.put("Members", new JSONArray(GsonHelper.getGson().toJson(listChanged)));
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException e) {
            // On a JSON error the trace is printed and the partial body is still posted.
            e.printStackTrace();
        }

        ShowLoading(R.string.please_waitting);

        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST+"api/App/EpDept/CreateDept")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // On failure the message is shown and listChanged is kept, so the user can
                        // press the button again with the same changes.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }
}
