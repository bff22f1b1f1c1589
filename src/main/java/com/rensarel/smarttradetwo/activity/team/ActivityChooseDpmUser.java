/*
 * Lets the user pick employees of one organization and returns them to the caller as JSON under
 * "userInfo". A right-hand drawer can narrow the list to a single department. onCreate reads the
 * organization and any preselected users from the intent, builds both lists, then loads the
 * department tree first; only when that first load succeeds does the first employee page load. The
 * search key, current page and chosen department id are shared fields that getUserList folds into
 * one reused JSONObject. Refresh replaces the list, load-more appends the next page of ten, and
 * the OK button serializes adapter.getList() back to the caller.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.ChooseDpmUserAdapter;
import com.rensarel.smarttradetwo.adapter.team.RightChooseAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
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
 * 类描述：选择部门下的员工
 */
public class ActivityChooseDpmUser extends BaseActivity implements OnRefreshListener, OnLoadMoreListener{
    private DrawerLayout drawerLayout;
    private EditText edt_search,edt_search_right;
    private ImageButton btn_search;
    private SwipeToLoadLayout swipeToLoadLayout, swipeToLoadLayoutRight;
    private ListView listView, listViewRight;
    /**
     * Users preselected by the caller through the "userInfo" extra. It stays null when that extra
     * is empty and is handed to the adapter unchanged.
     */
    private List<DepartmentUser> list;
    private ChooseDpmUserAdapter adapter;// 搜索出来的结果adapter
    private RightChooseAdapter<Department> adapterRight;
    private TextView tv_department, tv_reset, tv_commit;//右侧筛选
    /**
     * Created once in onCreate and rewritten by every getUserList call, so each employee request
     * carries the current key, page and department.
     */
    private JSONObject jsonObject;
    /**
     * A 1-based page index. Load-more raises it before the request, and both failure paths lower
     * it again, so a failed page is retried next time.
     */
    private int page = 1;// 当前页码
    private final int SIZE = 10;// 每页大小
    /**
     * Read from the intent only when preselected users were supplied; otherwise it stays true.
     */
    private boolean cancelable=true;
    /**
     * dpmId is null or empty when no department filter applies. key stays null until the user
     * searches.
     */
    private String purviewId, dpmId, key,titleStr;
    private EPBase orgInfo;
    public static final int TYPE_MULTI = 0;// 多选type
    public static final int TYPE_SINGLE = 1;// 单选type
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dpm_user);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        titleStr=getIntent().getStringExtra("title");//标题
        purviewId=getIntent().getStringExtra("purviewId");//权限
        int type = getIntent().getIntExtra("type", TYPE_MULTI);//1单选,0多选
        String fromWhere = getIntent().getStringExtra("fromWhere");
        String org=getIntent().getStringExtra("orgInfo");
        // Without organization JSON, no views or adapters are set up and only the exit dialog is
        // shown.
        if(TextUtils.isEmpty(org)){
            showExitDialog(R.string.org_error);
        }else{
            orgInfo=GsonHelper.getGson().fromJson(org, EPBase.class);
            org =  getIntent().getStringExtra("userInfo");
            if (!TextUtils.isEmpty(org)) {
                list = GsonHelper.getGson().fromJson(org, new TypeToken<List<DepartmentUser>>() {}.getType());
                cancelable=getIntent().getBooleanExtra("cancelable",true);
            }
            boolean disableLimitedUser=getIntent().getBooleanExtra("disableLimitedUser",false);
            jsonObject = new JSONObject();
            initViews();
            // Built after initViews because listView is assigned there.
            adapter = new ChooseDpmUserAdapter(getActivity(), list, type, fromWhere,cancelable,disableLimitedUser);
            listView.setAdapter(adapter);
            adapterRight = new RightChooseAdapter<>(getActivity(), RightChooseAdapter.TYPE_SINGLE_SELECT);
            adapterRight.setShowInvisibleParent(true);
            adapterRight.setHideSelectorWhenDisable(true);
            listViewRight.setAdapter(adapterRight);
            swipeToLoadLayout.setmAutoLoading(listView);
            ShowLoading(R.string.please_waitting);
            // isFirst is true, so the department response goes on to call onRefresh for the first
            // employee page, and the loading dialog stays up until that page arrives.
            getDepartmentList(true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        View drawerRight = findViewById(R.id.drawerRight);
        View btn_choose = findViewById(R.id.btn_choose);
        tv_department = (TextView) findViewById(R.id.tv_department);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_search =  (ImageButton) findViewById(R.id.btn_search);
        swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        //右侧
        swipeToLoadLayoutRight = (SwipeToLoadLayout)drawerRight.findViewById(R.id.swipeToLoadLayout);
        listViewRight = (ListView) drawerRight.findViewById(R.id.swipe_target);
        tv_reset =  (TextView) drawerRight.findViewById(R.id.tv_reset);
        tv_commit =  (TextView) drawerRight.findViewById(R.id.tv_commit);
        edt_search_right=(EditText) drawerRight.findViewById(R.id.edt_search);
        title.setText(TextUtils.isEmpty(titleStr)?getString(R.string.department_user):titleStr);
        rightButton.setText(getString(R.string.ok));
        // Locked closed so a swipe cannot open the drawer. Only the btn_choose click opens it,
        // through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        edt_search.setHint(R.string.search_name_phone_nick);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayoutRight.setOnRefreshListener(onRightRefreshListener);
        btn_choose.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemClick(position);
            }
        });
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter stores the trimmed text as the search key and starts the pull-to-refresh,
                // whose listener (this activity's onRefresh) reloads from page one. Returning
                // false lets the EditText still receive the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    key = edt_search.getText().toString().trim();
                    swipeToLoadLayout.setRefreshing(true);
                }
                return false;
            }
        });
        edt_search_right.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onRightSearch(edt_search_right.getText().toString().trim());
                    SoftKeyboardUtil.closeKeyboard(edt_search);
                }
                return false;
            }
        });
        // The drawer list is filtered on every edit, so Enter in that field only reapplies the
        // same filter.
        edt_search_right.addTextChangedListener(searchListener);
        edt_search_right.setHint(getString(R.string.department_name_hint));
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        // Reloads whichever list is on screen: the department tree when the drawer is open,
        // otherwise employee page one.
        if(drawerLayout.isDrawerOpen(Gravity.END))
            getDepartmentList(false);
        else
            onRefresh();
    }

    TextWatcher searchListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onRightSearch(s.toString());
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SoftKeyboardUtil.closeKeyboard(edt_search);
        return super.onTouchEvent(event);
    }

    /**
     * 类描述：右侧抽屉本地搜索
     *
     * @param key
     */
    private void onRightSearch(String key) {
        // Filters the already-loaded department tree inside the adapter; no request is sent.
        adapterRight.searchKey(key);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        page = 1;
        getUserList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getUserList();
    }

    /**
     * 类描述：获取用户列表
     */
    private void getUserList(){
        try {
            // The filter is a one-element array holding dpmId. Putting null into an org.json
            // JSONObject removes the key, so without a department DepartIds is left out entirely,
            // as is QueryString while key is null.
            if (!TextUtils.isEmpty(dpmId)) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(dpmId);
                jsonObject.put("DepartIds", jsonArray);
            }else{
                jsonObject.put("DepartIds",null);//没有部门时传空
            }
            jsonObject.put("QueryString",key);
            jsonObject.put("OrderC", 0);
            jsonObject.put("PageIndex",page);
            // Page size 10, the same value passed to closedLoadmore below.
            jsonObject.put("PageSize", 10);
            jsonObject.put("OrgId",orgInfo.getOrgId());
            if(!TextUtils.isEmpty(purviewId))
                jsonObject.put("OperId", purviewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Undoes the increment from onLoadMore. Page 1 is never lowered, so a failed
                // refresh stays on page one.
                if(page > 1)
                    page--;
                // Skips dialog and view updates once the activity is finishing.
                if(!isFinishing()){
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if(!isFinishing()){
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            List<DepartmentUser> list_addr=GsonHelper.getGson().fromJson(items,new TypeToken<List<DepartmentUser>>() {}.getType());
                            // Example: a refresh sets page 1 and replaces the rows; the next
                            // load-more sets page 2 and appends its ten rows below them.
                            if (page == 1)
                                adapter.setListAndRefresh(list_addr);
                            else
                                adapter.addListAndRefresh(list_addr);
                            setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            swipeToLoadLayout.closedLoadmore(page, 10, total);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                           if(page > 1)
                               page--;
                           ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // rightButton is the title-bar button labelled OK in initViews.
        if (v == rightButton) {
            save();
        } else if (v.getId()==R.id.btn_choose) {
            drawerLayout.openDrawer(Gravity.END);
        } else if (v == tv_commit) {
            commitDepartment();
        } else if (v == tv_reset) {
            // Clears every selection flag in the tree, drops the department filter and reloads the
            // employees unfiltered.
            resetDepartment(adapterRight.getData());
            adapterRight.notifyDataSetChanged();
            tv_department.setText("");
            // An empty dpmId makes getUserList remove DepartIds from the request.
            dpmId = "";// 重置部门
            drawerLayout.closeDrawers();// 关闭部门选择列表,刷新数据
            swipeToLoadLayout.setRefreshing(true);// 刷新员工列表
        }else if(v==btn_search){
            key = edt_search.getText().toString().trim();
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    /**
     * 类描述：保存
     *
     */
    private void save() {
        Intent intent=new Intent();
        // The same extra key onCreate reads, so the caller can pass this result back in later as
        // the preselection.
        intent.putExtra("userInfo", GsonHelper.getGson().toJson(adapter.getList()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 类描述：确定选择部门
     */
    private void commitDepartment() {
        drawerLayout.closeDrawers();
        // If no department is selected, the label and dpmId keep their previous values. If several
        // were selected, the last one visited depth-first would win.
        setParent(adapterRight.getData());
        swipeToLoadLayout.setRefreshing(true);
    }
    /**
     * 类描述：递归从集合中获取选中的部门
     * @param list
     */
    private void setParent(List<Department> list) {
        // Walks the tree depth-first, each parent before its children.
        for (Department info : list) {
            if (info.isSelect()) {
                tv_department.setText(info.getName());
                dpmId = info.getDepartId();
            }
            if (info.getChildren() != null && info.getChildren().size() > 0) {
                setParent(info.getChildren());
            }
        }
    }

    /**
     * 类描述：递归遍历部门列表，把选中的设为false
     * @param list
     */
    private void resetDepartment(List<Department> list) {
        // Clears the flags in place on the adapter's own data, which is why the caller only needs
        // notifyDataSetChanged afterwards.
        for (Department info : list) {
            if (info.isSelect()) {
                info.setSelect(false);
            }
            if (info.getChildren() != null && info.getChildren().size() > 0) {
                resetDepartment(info.getChildren());
            }
        }
    }

    /**
     * 类描述：部门列表
     *
     */
    private void getDepartmentList(final boolean isFirst) {
        // A local object that shadows the field, so department requests never touch the employee
        // request's keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId",orgInfo.getOrgId());
            jsonObject.put("pId","");
            // A null OperId removes the key, so it is sent only when a purview id was given.
            jsonObject.put("OperId",TextUtils.isEmpty(purviewId) ? null : purviewId);
            jsonObject.put("QueryType", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetChildDeparts)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
               // On the first load, a failure here means the employee list is never requested.
               dismissDialog();
               swipeToLoadLayoutRight.setRefreshing(false);
               ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if(!isFinishing()){
                    // On the first load the dialog stays open, because getUserList dismisses it
                    // after the follow-up employee request.
                    if(!isFirst)
                     dismissDialog();
                    swipeToLoadLayoutRight.setRefreshing(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ArrayList<Department> list=GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {}.getType());
                            // Visibility is decided before the list reaches the adapter.
                            setDepartmentList(list);
                            adapterRight.setListAndRefresh(list);
                            setEmptyView(listViewRight, "0", (ViewGroup) swipeToLoadLayoutRight.getParent());
                            // Only the first successful department load chains into the employee
                            // load. Drawer refreshes pass false and leave the employee list alone.
                            if(isFirst)
                                onRefresh();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // The first load dismisses the dialog here because no employee request
                            // follows a failure.
                            if(isFirst)
                                dismissDialog();
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 类描述：递归把没有权限的部门设为不可见
     *
     * @param list_dpm
     */
    private void setDepartmentList(List<Department> list_dpm) {
        for (Department department : list_dpm) {
            // A department without purview is hidden, but its children are still checked, since
            // each child is tested on its own.
            if(!PurviewUtil.hasPurview(getActivity(),orgInfo.getOrgId(),department.getDepartId(),purviewId))
                department.setVisible(false);
            if(!isEmpty(department.getChildren()))
                setDepartmentList(department.getChildren());
        }
    }

    /**
     * Pull-to-refresh in the drawer reloads only the department tree.
     */
    OnRefreshListener onRightRefreshListener=new OnRefreshListener() {
        @Override
        public void onRefresh() {
            getDepartmentList(false);
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if(drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawers();
        else
            super.onBackPressed();
    }
}
