/*
 * Shows a paged, searchable list of users for the organisation given by the "orgid" extra and
 * returns the ids the user ticks. Each page comes from the GetEpUserList endpoint. Pull-to-refresh
 * and every change to the filter text reload page 1, and pull-up loads the next page. Ticked ids
 * live in ids_selected, which is shared with the adapter along with the select-all checkbox so
 * rows and the checkbox redraw from it. Confirming returns the ids as "usersId" with RESULT_OK,
 * along with any "ids_selected_tasks" list passed in.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.SaleManListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySaleManList extends BaseActivity {
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private SaleManListAdapter mAdapter = null;
    /**
     * Set to 1 whenever loading starts and raised by one for each load-more; the response handler
     * uses it to choose between replacing and appending rows.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private EditText filter_edit;
    private ArrayList<DepartmentUser> list_DepartmentUsers = null;

    /**
     * Shared with the adapter, so rows draw their checked state from it; row clicks and select-all
     * change it.
     */
    private CustomList ids_selected = new CustomList();

    /**
     * Made visible once a response reports a total above zero.
     */
    private View ll_all;//部门信息和复制到重复任务布局
    private CheckBox check_selected_all;//全选
    private TextView tv_copy_saleman_batch;//复制到重复任务

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_man_list);

        initViews();
        // loadList must run after initViews, because it sets the adapter on mListView and hands it
        // check_selected_all.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.saleManList);
        ll_all = findViewById(R.id.ll_all);
        check_selected_all = (CheckBox) findViewById(R.id.check_selected_all);
        tv_copy_saleman_batch = (TextView) findViewById(R.id.tv_copy_saleman_batch);
        tv_copy_saleman_batch.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swopeLayout);

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DepartmentUser mDepartmentUser=(DepartmentUser) mAdapter.getItem(position);
               // The row's tag holds the adapter's ViewHolder; the checkbox is toggled here, in
               // the row click, and the id set is updated to match.
               SaleManListAdapter.ViewHolder viewHolder = (SaleManListAdapter.ViewHolder) view.getTag();
                viewHolder.check_selected.toggle();//改变CheckBox的状态
                if (viewHolder.check_selected.isChecked()) {
                    ids_selected.add(mDepartmentUser.getUserId());
                } else {
                    ids_selected.remove(mDepartmentUser.getUserId());
                    // Unticking any row clears select-all; setSelectedAllState then checks the
                    // current list against ids_selected to set that box again.
                    check_selected_all.setChecked(false);
                }
                mAdapter.setSelectedAllState(mAdapter.getList(), ids_selected,check_selected_all);
                mAdapter.notifyDataSetChanged();
            }
        });

        filter_edit = (EditText) findViewById(R.id.filter_edit);
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, even a single character, sends a new request for page 1 with the
                // current text as the query.
                reLoadList();
            }
        });

        check_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // Ticking adds the id of every row the adapter holds, so only pages loaded so far.
           // Unticking clears every id, including ones ticked one by one.
           if(check_selected_all.isChecked()){
               for(int i=0;i<mAdapter.getList().size();i++){
                   ids_selected.add(((DepartmentUser) mAdapter.getList().get(i)).getUserId());
               }
           }
              else{
              ids_selected.clear();
           }mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy_saleman_batch://batch是要同时复制保存的
                // An empty selection shows a toast and keeps the screen open without a result.
                if (ids_selected.size() == 0) {
                    ToastUtil.showToast_Short("请选择业务员", this);
                    return;
                }
                Intent intent = new Intent();
                // A task id list from the calling intent is passed back unchanged, so the caller
                // gets it together with the chosen users.
                if (getIntent().getSerializableExtra("ids_selected_tasks") != null) {
                    intent.putExtra("ids_selected_tasks", (ArrayList<String>) getIntent().getSerializableExtra("ids_selected_tasks"));
                }
                intent.putExtra("usersId", ids_selected);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void loadList() {
        // The loading dialog is dismissed in both the error and the response callbacks.
        ShowLoading(R.string.loading);
        // A fresh adapter starts with no rows but shares ids_selected and the select-all box, so
        // earlier ticks still show once data arrives.
        mAdapter = new SaleManListAdapter(getActivity(), null, ids_selected, check_selected_all);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        GetEpUserList();

    }

    private void reLoadList() {
        pageIndex = 1;
        GetEpUserList();
    }

    private void loadMore() {
        pageIndex += 1;
        GetEpUserList();
    }


    /**
     * Builds the request body from the filter text, the current page and size, the org id, a focus
     * type of 1 and onlyFocusUser true. A JSONException is only printed, and the request is still
     * sent.
     */
    void GetEpUserList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("QueryString", filter_edit.getText().toString());
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("OrgId", getIntent().getStringExtra("orgid"));
            jsonObject.put("focusUserType", 1);//查看关注业务员类型，1业务，2客户经理，3，管理员
            jsonObject.put("onlyFocusUser", true);//是否是只查看关注业务
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks that arrive after the screen is gone or finishing are ignored,
                        // so no views are touched then.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        dismissDialog();
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast(R.string.http_failure);
                        // A network error closes the whole screen after the toast, not just the
                        // current load.
                        getActivity().finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        dismissDialog();
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // When total is 0 the list is emptied, while the section stays
                                // visible.
                                if (total > 0) {
                                    //显示部门人员和复制到重复任务布局
                                    ll_all.setVisibility(View.VISIBLE);

                                    //转部门人员对象列表
                                    list_DepartmentUsers = GsonHelper.getGson().fromJson(items,
                                            new TypeToken<ArrayList<DepartmentUser>>() {
                                            }.getType());

                                    // Page 1 replaces the rows, e.g. after a search or refresh;
                                    // later pages are appended to the rows already shown.
                                    if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(list_DepartmentUsers);

                                    } else {
                                        mAdapter.addListAndRefresh(list_DepartmentUsers);
                                    }
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                } else {
                                    mAdapter.setListAndRefresh(new ArrayList<DepartmentUser>());
                                }
                                // Runs for both branches, so the empty view follows the list after
                                // an empty result as well.
                                setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A failure reported by the service opens the exit dialog instead
                                // of the toast used for network errors.
                                getActivity().showExitDialog(msg);
                            }
                        });
                    }
                });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
