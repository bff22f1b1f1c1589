/*
 * Lets the user pick several service industries from a paged list fetched from
 * GetEpindustryInfoList and searchable by name. The selection lives in two parallel lists that
 * survive paging and searches. One holds industry ids, which the adapter receives to mark rows;
 * the other holds the full EpindustryInfo objects, which are returned. A caller can pre-fill both
 * through intent extras. Tapping a row toggles it in both lists, and the confirm button returns
 * the objects, refusing an empty selection.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.AdapterServiceObjectIndustry;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.EpindustryInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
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

/**
 * Description : 服务对象 多选 行业
 */
public class ActivityServiceObjectIndustry extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    private EditText edt_search;
    private Button btn_search;
    /**
     * Holds only the most recently parsed page; it is still null the first time loadList builds
     * the adapter.
     */
    private ArrayList<EpindustryInfo> list_EpIndustry;
    private AdapterServiceObjectIndustry mAdapter;
    private EpindustryInfo epIndustry;
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Kept in step with the id list by the click handler; this is the list returned to the caller.
     */
    private ArrayList<EpindustryInfo> list_EpIndustry_Choosed = new ArrayList<EpindustryInfo>();
    /**
     * Ids of the chosen industries; shared with the adapter, so changes show after
     * notifyDataSetChanged.
     */
    private CustomList<String> list_EpIndustry_Id_Choosed = new CustomList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_industry);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Both selection extras are read only when list_EpIndustry_Choosed is present, and the
        // caller is then expected to pass mServiceFieldIdList too, since its value goes straight
        // into addAll.
        if ((ArrayList<EpindustryInfo>) getIntent().getSerializableExtra("list_EpIndustry_Choosed") != null) {
            list_EpIndustry_Id_Choosed.addAll((ArrayList<String>) getIntent().getSerializableExtra("mServiceFieldIdList"));
            list_EpIndustry_Choosed.addAll((ArrayList<EpindustryInfo>) getIntent().getSerializableExtra("list_EpIndustry_Choosed"));
        }
        initViews();
        // Runs after initViews because loadList sets the adapter on the list view found there.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择服务行业");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("确定");
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setHint("请输入行业名称");
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.swipe_target);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                epIndustry = mAdapter.getItem(position);
                // Membership in the id list decides whether the tap adds the industry or removes
                // it.
                if (!list_EpIndustry_Id_Choosed.contains(epIndustry.getIndustryId())) {
                    list_EpIndustry_Id_Choosed.add(epIndustry.getIndustryId());
                    list_EpIndustry_Choosed.add(epIndustry);
                } else {
                    list_EpIndustry_Id_Choosed.remove(epIndustry.getIndustryId());
                    // Removal matches by industry id, not object identity, because objects
                    // pre-filled from the intent or parsed in another response are different
                    // instances from the tapped row.
                    for (int i = 0; i < list_EpIndustry_Choosed.size(); i++) {
                        if (list_EpIndustry_Choosed.get(i).getIndustryId().equals(epIndustry.getIndustryId())) {
                            list_EpIndustry_Choosed.remove(i);
                        }
                    }
                }
                // Redraws the rows so check marks follow the shared id list.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadList() {
        ShowLoading("");
        // A new adapter is built on every call, at start or on search, with whatever page
        // list_EpIndustry holds and the shared id list, so earlier selections stay marked.
        mAdapter = new AdapterServiceObjectIndustry(this, list_EpIndustry, list_EpIndustry_Id_Choosed);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        GetEpindustryInfoList();
    }

    /**
     * Unlike loadList, keeps the current adapter and shows no dialog.
     */
    public void reLoadList() {
        pageIndex = 1;
        GetEpindustryInfoList();
    }

    private void loadMore() {
        // Incremented before the request so the callback reads the page just asked for, e.g. 2
        // after the first load.
        pageIndex++;
        GetEpindustryInfoList();
    }

    // 行业列表
    private void GetEpindustryInfoList() {
        // Passes "" to setEmptyView before each request, then "1" on a network error and "0" after
        // a successful page.
        setEmptyView(mListView, "");
        JSONObject jsonObject = new JSONObject();
        try {
            // The trimmed search box text filters by name on every page, including refresh and
            // load-more.
            jsonObject.put("Name", edt_search.getText().toString().trim());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = APIConstant.RENSAREL_HOST + "api/App/EpMember/GetEpindustryInfoList";

        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        setEmptyView(mListView, "1");
                        ToastUtil.showToastResId(ActivityServiceObjectIndustry.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {

                                // Overwrites the field with the page just parsed; earlier pages
                                // remain only inside the adapter.
                                list_EpIndustry = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpindustryInfo>>() {
                                }.getType());
                                // When total is 0 the old rows are cleared from the adapter.
                                if (total > 0) {
                                    // Page 1 replaces the rows and later pages append; e.g. with a
                                    // total of 45, pages 1 and 2 fill 40 rows and page 3 adds the
                                    // last 5.
                                    if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(list_EpIndustry);
                                    } else {
                                        mAdapter.addListAndRefresh(list_EpIndustry);
                                    }
                                } else {
                                    mAdapter.setListAndRefresh(new ArrayList<EpindustryInfo>());
                                }
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                setEmptyView(mListView, "0");
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // On a server failure the rows stay as they were, and the empty
                                // view keeps the state set before the request.
                                ToastUtil.showToastMessageString(ActivityServiceObjectIndustry.this, message, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://确定
                // An empty selection blocks confirming and keeps the screen open.
                if (list_EpIndustry_Choosed == null || list_EpIndustry_Choosed.isEmpty()) {
                    ToastUtil.showToastMessageString(this, "服务对象行业不能为空", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    // The ArrayList is passed as a Serializable extra under the same key a caller
                    // can use to pre-fill this screen.
                    intent.putExtra("list_EpIndustry_Choosed", list_EpIndustry_Choosed);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.btn_search:
                // Searching rebuilds the adapter and starts at page 1, keeping the current
                // selection.
                loadList();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onRefresh() {
        reLoadList();
    }
}
