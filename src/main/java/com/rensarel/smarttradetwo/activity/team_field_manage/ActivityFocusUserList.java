/*
 * Lists an organisation's staff in a searchable, sortable, paged list. It shows only focus users
 * by default, and everyone when opened from the function page. On create it reads the selected
 * organisation, shows its name and posts a page-1 request to the staff-list API. The four column
 * headers choose the sort column and direction, and the keyboard search sets the keyword; both
 * then trigger a refresh that returns to page 1. Page 1 results replace the adapter's rows and
 * later pages are appended. deleteFocusUser removes a row once the server confirms, and a child
 * screen returning result code 4 refreshes the list.
 */
package com.rensarel.smarttradetwo.activity.team_field_manage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityAddStaff;
import com.rensarel.smarttradetwo.adapter.team_field_manege.AdapterFocusUserInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注人列表界面
 */
public class ActivityFocusUserList extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private EditText edt_search;
    private String searchKey;
    /**
     * The search keyword, null until the first editor action; while null, QueryString is left out
     * of the request because JSONObject.put with a null value removes the mapping.
     */
    private String key;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    private AdapterFocusUserInfo userAdapter;
    private TextView orgName;
    private LinearLayout topView;
    private CheckedTextView ctv_name, ctv_city, ctv_job, ctv_department;
    /**
     * The sort direction; it only becomes true when the already-checked header is clicked again
     * while it is false, so repeated clicks on one header alternate false, true, false.
     */
    private boolean isDesc;
    /**
     * A 1-based page number; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Stays null until loadList reads the selected organisation; header clicks are ignored while
     * it is null.
     */
    private EPBase epBaseInfo;
    private boolean isFromFragmentNewFunctionMain;//是否从功能页进（true：是）
    private boolean purviewResult;//权限结果
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_user_list);
        //设置状态栏颜色
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both extras default to false, so a launch without extras keeps the add button visible
        // and lists only focus users.
        isFromFragmentNewFunctionMain = getIntent().getBooleanExtra("isFromFragmentNewFunctionMain",false);
        purviewResult = getIntent().getBooleanExtra("purviewResult",false);
        title.setText(getString(R.string.set_key_monitoring_staff_list));
        rightButton.setText(getString(R.string.add));
        if(isFromFragmentNewFunctionMain){
            rightButton.setVisibility(View.GONE);//从功能页进入时隐藏"添加"按钮
            title.setText(getString(R.string.title_user_list));
        }

        orgName = (TextView) findViewById(R.id.orgName);
        edt_search = (EditText) findViewById(R.id.edt_search);
        topView = (LinearLayout) findViewById(R.id.topView);
        topView.setVisibility(View.VISIBLE);
        backButton = (RelativeLayout) findViewById(R.id.backButton);
        ctv_name = (CheckedTextView) findViewById(R.id.ctv_name);
        ctv_city = (CheckedTextView) findViewById(R.id.ctv_city);
        ctv_job = (CheckedTextView) findViewById(R.id.ctv_job);
        ctv_department = (CheckedTextView) findViewById(R.id.ctv_department);
        ctv_name.setOnClickListener(this);
        ctv_city.setOnClickListener(this);
        ctv_job.setOnClickListener(this);
        ctv_department.setOnClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setmAutoLoading(mListView);
        backButton.setOnClickListener(this);

        // 键盘搜索按钮监听
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a refresh, but key is updated on every editor
                // action; GetMyStaffList reads it when the refreshed request is built, and
                // returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    swipeToLoadLayout.setRefreshing(true);
                }
                key = edt_search.getText().toString().trim();
                return false;
            }
        });
        // The adapter is created once; it is filled on page 1 and appended to on later pages.
        userAdapter = new AdapterFocusUserInfo(this,isFromFragmentNewFunctionMain);
        mListView.setAdapter(userAdapter);
    }

    @Override
    protected void loadList() {
        super.loadList();
        //选中当前选择的公司
        epBaseInfo = UserUtil.getSelectOrg(this);
        orgName.setText(epBaseInfo.getOrgName());
        // Only this first load shows the loading dialog; refresh and load-more pass false because
        // the swipe layout shows its own indicator.
        GetMyStaffList(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                //添加关注人
                intoChoseStaff();
                break;
            case R.id.ctv_name:
                // Ignores header clicks while a refresh is running or before the organisation is
                // known, so the sort state cannot change under a request in flight.
                if (!swipeToLoadLayout.isRefreshing() && epBaseInfo != null) {
                    // If this header was not checked, isDesc becomes false; if it was checked,
                    // isDesc flips, e.g. checked and false gives true.
                    isDesc = (ctv_name.isChecked() && !isDesc ? true : false);
                    // Exactly one header stays checked; getOrderColumn tests them in name, city,
                    // job, department order.
                    ctv_name.setChecked(true);
                    ctv_city.setChecked(false);
                    ctv_job.setChecked(false);
                    ctv_department.setChecked(false);
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
            case R.id.ctv_city:
                if (!swipeToLoadLayout.isRefreshing() && epBaseInfo != null) {
                    isDesc = (ctv_city.isChecked() && !isDesc ? true : false);
                    ctv_name.setChecked(false);
                    ctv_city.setChecked(true);
                    ctv_job.setChecked(false);
                    ctv_department.setChecked(false);
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
            case R.id.ctv_job:
                if (!swipeToLoadLayout.isRefreshing() && epBaseInfo != null) {
                    isDesc = (ctv_job.isChecked() && !isDesc ? true : false);
                    ctv_name.setChecked(false);
                    ctv_city.setChecked(false);
                    ctv_job.setChecked(true);
                    ctv_department.setChecked(false);
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
            case R.id.ctv_department:
                if (!swipeToLoadLayout.isRefreshing() && epBaseInfo != null) {
                    isDesc = (ctv_department.isChecked() && !isDesc ? true : false);
                    ctv_name.setChecked(false);
                    ctv_city.setChecked(false);
                    ctv_job.setChecked(false);
                    ctv_department.setChecked(true);
                    swipeToLoadLayout.setRefreshing(true);
                }
                break;
            // A click on the no-data button simply retries through a refresh.
            case R.id.btn_no_data:
                swipeToLoadLayout.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到选择员工界面
     */
    public void intoChoseStaff() {
        Intent intent = new Intent(this, ActivityAddStaff.class);
        intent.putExtra("ePBase", epBaseInfo);
        intent.putExtra("isAddFocusUser",true);
        // onActivityResult refreshes the list when a child returns result code 4.
        startActivityForResult(intent, 4);
    }

    //关注人列表
    private void GetMyStaffList(boolean isShowDialog) {
        if (isShowDialog) {
            ShowLoading(getResources().getString(R.string.loading));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The city filter is always sent empty.
            jsonObject.put("Citys", "");//城市
            jsonObject.put("OrderC", getOrderColumn());//排序
            // The inverse of the entry flag: the default entry lists only focus users, and the
            // function-page entry lists all users.
            jsonObject.put("onlyFocusUser", !isFromFragmentNewFunctionMain );//是否关注（true:是）
            jsonObject.put("QueryString", key);//关键字
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("OrgId", epBaseInfo.getOrgId());
            jsonObject.put("operId", "02F76DC9-EB04-4933-A24E-1EF1201A1EBA");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Every callback first checks that the activity is still alive, so a late
                        // response never touches a closed screen.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            // activity已经处于释放状态的处理
                        } else {
                            // A network error hides the dialog, stops both indicators, shows a
                            // toast and closes the activity.
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            ToastUtil.showToast(R.string.http_failure);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            // activity已经处于释放状态的处理
                        } else {
                            Log.e("---GetEpUserList", response);
                            dismissDialog();
                            swipeToLoadLayout.setRefreshing(false);
                            swipeToLoadLayout.setLoadingMore(false);
                            // The body goes to ResponseUtil.dealResponse, which answers through
                            // the onSuccess or onFailure callback below.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // items is parsed as a JSON array of DepartmentUser.
                                    List<DepartmentUser> list_user = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                                    }.getType());
                                    // Page 1 replaces the rows and passes the organisation and
                                    // permission result along; an empty first page also shows the
                                    // empty-state view, and later pages only append.
                                    if (pageIndex == 1) {
                                        userAdapter.setListAndRefresh(list_user,epBaseInfo,purviewResult);
                                        if (list_user == null || list_user.size() == 0) {
                                            setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());// 设置空状态View
                                        }
                                    } else {
                                        userAdapter.addListAndRefresh(list_user);
                                    }
                                    // The current page, page size and server total go to the
                                    // layout after every page, e.g. page 3 of size 20 with total
                                    // 45.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A server-reported failure shows an exit dialog with the
                                    // server's message.
                                    getActivity().showExitDialog(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获得排序规则,0无序、1职位降序、2城市衣序、3部门衣序、4姓名衣序、5职位升序、6城市升序、7部门升序
     */
    private int getOrderColumn() {
        // Maps the checked header and direction to a code: name 0/4, city 6/2, job 5/1, department
        // 3/7 (ascending/descending), and 0 when no header is checked, so name ascending sends the
        // same code as unordered.
        int i = 0;
        if (ctv_name.isChecked()) {
            i = isDesc ? 4 : 0;
        } else if (ctv_city.isChecked()) {
            i = isDesc ? 2 : 6;
        } else if (ctv_job.isChecked()) {
            i = isDesc ? 1 : 5;
        } else if (ctv_department.isChecked()) {
            i = isDesc ? 7 : 3;
        }
        return i;
    }

    /**
     * 删除关注人
     */
    public void deleteFocusUser(String userId, String orgId,int position) {
        // Called with the row's adapter position; that row is removed only after the server
        // reports success, so the position must still match the same user then.
        ShowLoading(getString(R.string.please_waitting));
        JSONObject js = new JSONObject();
        try {
            js.put("userId", userId);
            js.put("orgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteFocusUser)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(js.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure here also closes the whole activity after the toast.
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Removes the row locally instead of reloading the list.
                                userAdapter.deleUser(position);
                                ToastUtil.showToast(R.string.dele_focus_user_success);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Advances before the request, so with pageSize 20 the first pull-up asks for page 2, rows
        // 21 to 40.
        pageIndex++;
        GetMyStaffList(false);
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            // Resetting to 1 makes onSuccess replace the rows rather than append to them.
            pageIndex = 1;
            GetMyStaffList(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any child that returns 4 triggers a refresh.
        switch (resultCode) {
            case 4:
                // The layout answers with onRefresh, which reloads from page 1.
                swipeToLoadLayout.setRefreshing(true);
                break;
            default:
                break;
        }
    }
}
