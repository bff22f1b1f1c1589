/*
 * Shows a searchable, paged list of the organization's users, ten per page, so the user can pick
 * some or all of them and add them as tracking users. The organization ID comes from the hosting
 * ActivityAddSaleMan, so the fragment only works inside that activity. Loading, refreshing,
 * searching and paging all go through GetEpUserList, which reads the shared PageIndex, isRefresh
 * and the adapter's checked list and select-all flag. Confirming posts the checked user IDs, then
 * reloads page one. onCreateView must inflate the view and run initViews before the first load,
 * since the request reads the search box.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.AdapterActivitySalesManManager;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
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
 * 添加成员 界面
 */
public class FragmentAddSalemanFromMembers extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Root of the inflated layout; initViews looks up every child through it, so it must be set
     * first.
     */
    private View view;
    private EditText edt_search;
    private ImageButton btn_search;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;

    public LinearLayout ll_all;
    public TextView check_selected_all;//点击“全选”时

    private View ll_check_selected_all;
    private TextView tv_multi_select_delete;

    /**
     * Holds only the most recent page returned by the server, not the whole list shown.
     */
    ArrayList<DepartmentUser> list_user = null;
    private AdapterActivitySalesManManager userAdapter = null;

    /**
     * One-based page number sent with each list request. loadList, onRefresh and a successful add
     * reset it to 1, and onLoadMore raises it before asking for the next page.
     */
    private int PageIndex = 1;
    private final int PageSize = 10;
    /**
     * Set by onRefresh and cleared by the next successful list response, which then drops any
     * selection.
     */
    boolean isRefresh = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentAddSalemanFromMembers.
     */
    public static FragmentAddSalemanFromMembers newInstance(String str_from) {
        // The given value is stored in the arguments bundle under the key "Flag".
        FragmentAddSalemanFromMembers fragment = new FragmentAddSalemanFromMembers();
        Bundle args = new Bundle();
        args.putString("Flag", str_from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_add_saleman_from_users, null);
        initViews();
        // First load: page one with a loading dialog, using whatever is in the search box, which
        // is empty at this point.
        loadList();
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        btn_search = (ImageButton) view.findViewById(R.id.btn_search);
        // The fragment itself is the click listener, so onClick below handles the search button,
        // the select-all row and the confirm button.
        btn_search.setOnClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) view.findViewById(R.id.swipe_target);

        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);//点击“全选”
        ll_all.setVisibility(View.VISIBLE);
        check_selected_all = (TextView) view.findViewById(R.id.check_selected_all);
        tv_multi_select_delete = (TextView) view.findViewById(R.id.tv_multi_select_delete);
        tv_multi_select_delete.setText(R.string.ok);

        ll_check_selected_all = view.findViewById(R.id.ll_check_selected_all);

        tv_multi_select_delete.setOnClickListener(this);
        ll_check_selected_all.setOnClickListener(this);

        // Pressing Enter runs a refresh with the current text as the query. Returning false leaves
        // the key to the EditText as well.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//点击软件盘的搜索键值
                    onRefresh();
                }
                return false;
            }
        });

        // The adapter receives the select-all view together with its own checked list and
        // isCheckAll flag, which the code here and the response handler both change.
        userAdapter = new AdapterActivitySalesManManager((BaseActivity) getActivity(),
                "FragmentAddSalemanFromMembers", check_selected_all);
        userAdapter.isEdit = true;
        mListView.setAdapter(userAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id. ll_check_selected_all:
                // The checked list is cleared in both branches. "Select all" then fills it
                // with all the rows the adapter shows.
                userAdapter.getListDepartmentUsersChecked().clear();
                if (userAdapter.isCheckAll) {
                    userAdapter.isCheckAll = false;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                } else {
                    userAdapter.isCheckAll = true;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                    userAdapter.getListDepartmentUsersChecked().addAll(userAdapter.getDatas());
                }
                userAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_multi_select_delete://确定
                // An empty selection stops with a toast, so the add request is never sent with no
                // user IDs.
                if (userAdapter.getListDepartmentUsersChecked() == null || userAdapter.getListDepartmentUsersChecked().isEmpty()) {
                    ToastUtil.showToastResId(getActivity(), R.string.please_choose_add_members, Toast.LENGTH_SHORT);
                    return;
                } else {//发送请求
                    CreateFocusUsers();
                }
                break;
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Unlike onRefresh, this shows a blocking loading dialog and does not set isRefresh, so
        // the current selection is kept.
        PageIndex = 1;
        ShowLoading(getString(R.string.loading));
        GetEpUserList();
    }

    @Override
    public void onLoadMore() {
        // The higher page number is committed before the request, so the response handler sees it
        // as a later page and adds to the checked list rather than replacing it.
        PageIndex++;
        GetEpUserList();
    }

    @Override
    public void onRefresh() {
        // The request below casts getActivity to ActivityAddSaleMan, so nothing is sent once the
        // fragment is detached.
        if (getActivity() == null)
            return;
        isRefresh = true;
        PageIndex = 1;
        GetEpUserList();
    }

    /**
     * 获取列表
     *
     */
    private void GetEpUserList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("QueryString", edt_search.getText().toString().trim());
            jsonObject.put("PageIndex", PageIndex);
            jsonObject.put("PageSize", PageSize);
            // Fails with a ClassCastException if the host activity is not ActivityAddSaleMan.
            jsonObject.put("OrgId", ((ActivityAddSaleMan) getActivity()).orgId);
            jsonObject.put("excluedFocusUserType", 1);//排除跟踪人

            jsonObject.put("onlyFocusUser", false);//要求只取跟踪人
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the fragment has left its activity; these
                        // checks stop the UI work in that case.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ToastUtil.showToast(R.string.http_failure);
                        // A failed list request closes the whole screen rather than leaving a
                        // partly loaded list.
                        getActivity().finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override public void onSuccess(String items, int total) {
                                // Each response replaces list_user with only the page just
                                // received.
                                list_user = (ArrayList<DepartmentUser>) GsonHelper.getGson().fromJson(items,
                                        new TypeToken<ArrayList<DepartmentUser>>() {}.getType());
                                // With select-all on, the checked list is rebuilt to cover every
                                // loaded row. On page one it is just the new rows. On a later page
                                // it is the rows already shown plus the new ones: ten shown and
                                // ten more from page two give twenty checked, before setDatas adds
                                // the new rows.
                                if(userAdapter.isCheckAll){
                                    userAdapter.getListDepartmentUsersChecked().clear();
                                    if (PageIndex == 1) {
                                        userAdapter.getListDepartmentUsersChecked().addAll(list_user);
                                    } else{
                                        userAdapter.getListDepartmentUsersChecked().addAll(userAdapter.getDatas());
                                        userAdapter.getListDepartmentUsersChecked().addAll(list_user);
                                    }
                                }
                                // This runs after the select-all rebuild, so a pull-to-refresh or
                                // search always ends with nothing checked and select-all off.
                                if (isRefresh) {
                                    isRefresh = false;
                                    userAdapter.getListDepartmentUsersChecked().clear();
                                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                                    userAdapter.isCheckAll = false;
                                }
                                // The adapter gets the page number along with the rows it should
                                // show.
                                userAdapter.setDatas(PageIndex, list_user);
                                swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, total);
                                // Shows the empty-state view when the list has no rows.
                                setEmptyView(mListView, "0", (ViewGroup)swipeToLoadLayout.getParent());//显示空图
                            }

                            // A server-side failure is passed to the host activity's exit dialog.
                            @Override public void onFailure(int error, String msg) {
                                ((BaseActivity)getActivity()).showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 创建跟踪人
     */
    private void CreateFocusUsers() {
        JSONObject jsonObject = new JSONObject();
        // This list is the adapter's own checked list, so its IDs are the ones sent. It is
        // cleared after a successful add.
        List<DepartmentUser> checkedUsers = userAdapter.getListDepartmentUsersChecked();
        try {
            JSONArray array = new JSONArray();
            // The user IDs go into the array in the order of the checked list.
            for (DepartmentUser departmentUser : checkedUsers) {
                array.put(departmentUser.getUserId());
            }
            jsonObject.put("orgId", ((ActivityAddSaleMan) getActivity()).orgId);
            // User type 1 matches the excluedFocusUserType of 1 sent with the list request.
            jsonObject.put("userType", 1);
            jsonObject.put("userIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.adding));//添加中...
        OkHttpUtils
                .postString()
                .url(APIConstant.CreateFocusUsers)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The checked list is left as it was, so the user can press confirm again
                        // after a network error.
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the activity check so it is closed even
                        // when the response arrives late.
                        dismissDialog();
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // After the add succeeds the list reloads from page 1, so the
                                // users just added no longer appear. The checked users are cleared;
                                // isRefresh is not set here, so select-all stays as it is.
                                userAdapter.getListDepartmentUsersChecked().clear();
                                // The reload runs with isRefresh still false, so if select-all is
                                // on, the list handler checks every row of the new first page.
                                PageIndex = 1;
                                ToastUtil.showToastResId(getActivity(), R.string.add_success, Toast.LENGTH_SHORT);
                                ShowLoading(getString(R.string.refreshing));//刷新中...
                                GetEpUserList();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // On failure the server's message is shown and the selection is
                                // kept for another try.
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }
}
