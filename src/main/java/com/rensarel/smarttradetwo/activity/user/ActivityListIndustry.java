/*
 * Shows a searchable, paged list of industries fetched from the server and returns the tapped one
 * to the caller as an activity result. onCreate, onRestart and the search button all go through
 * loadList, which attaches a fresh empty adapter and restarts at page 1. Pull-to-refresh only
 * resets the page index, and load-more advances it. Every path ends in GetEpindustryInfoList,
 * which posts the search text with the shared pageIndex and pageSize, then replaces the adapter's
 * rows on page 1 or appends them on later pages. The callbacks read pageIndex when the reply
 * arrives, not when the request was sent.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.app.Activity;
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
import com.rensarel.smarttradetwo.adapter.user.AdapterEpIndustry;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.EpindustryInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListIndustry extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private Button btn_search;
    private EditText edt_search;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Holds only the most recently parsed page; the accumulated rows live in the adapter.
     */
    private ArrayList<EpindustryInfo> list_EpIndustry;
    /**
     * The row tapped last, sent back to the caller under the "epIndustry" extra.
     */
    private EpindustryInfo epIndustry;

    /**
     * 1-based page number shared by the request and its callbacks. loadList and reLoadList reset
     * it, loadMore advances it, and failures roll it back.
     */
    private int pageIndex = 1;
    /**
     * Sent as pageSize with each request and passed, together with the server total, to
     * closedLoadmore.
     */
    private int pageSize = 20;
    private AdapterEpIndustry mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_industry);

        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();
        loadList();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1 with the current search text each time the activity comes back from
        // being stopped.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("选择行业");

        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setHint("请输入行业名称");

        btn_search = (Button) findViewById(R.id.btn_search);
        // The activity itself handles the click in onClick.
        btn_search.setOnClickListener(this);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mListView = (ListView) findViewById(R.id.swipe_target);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from whichever adapter loadList attached last, so the position matches the
                // rows currently shown.
                epIndustry = mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(ActivityListIndustry.this, ActivityCompanyInfoEdit.class);
                // Putting an object extra requires EpindustryInfo to be Serializable or
                // Parcelable.
                intent.putExtra("epIndustry", epIndustry);
                // The result is set before finish so the caller's onActivityResult receives
                // RESULT_OK together with the extra.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        swipeToLoadLayout.setmAutoLoading(mListView);
    }

    @Override
    protected void loadList() {
        ShowLoading(getResources().getString(R.string.loading));
        // A new empty adapter means a new search never shows the previous search's rows while the
        // request runs.
        mAdapter = new AdapterEpIndustry(ActivityListIndustry.this, new ArrayList<EpindustryInfo>());
        mListView.setAdapter(mAdapter);
        pageIndex = 1; //每次从第一页重新开始下拉刷新
        GetEpindustryInfoList();
    }

    /**
     * 从第一页重新加载列表数据
     */
    public void reLoadList() {
        // Unlike loadList, keeps the current adapter and shows no loading dialog; a successful
        // page 1 then replaces its rows.
        pageIndex = 1; //每次从第一页重新开始下拉刷新
        GetEpindustryInfoList();
    }

    /**
     * 加载下一页数据
     */
    private void loadMore() {
        // Increments before the request and is rolled back if the request fails, so the next
        // load-more asks for the same page again.
        pageIndex++;
        GetEpindustryInfoList();
    }


    /**
     * 行业信息
     */
    private void GetEpindustryInfoList() {
        // Three markers are passed to setEmptyView: "" before the request, "1" on connection
        // failure and "0" when the server total is zero.
        setEmptyView(mListView, "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", edt_search.getText().toString().trim());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were already set.
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpMember/GetEpindustryInfoList")
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Both indicators are stopped whichever gesture started the request.
                        swipeToLoadLayout.setRefreshing(false);//取消刷新
                        swipeToLoadLayout.setLoadingMore(false);//取消加载
                        // The guard keeps the page at 1 or above; for example, a failed load of
                        // page 3 returns pageIndex to 2.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        setEmptyView(mListView, "1"); //连接失败状态
                        ToastUtil.showToastResId(ActivityListIndustry.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);//取消刷新
                        swipeToLoadLayout.setLoadingMore(false);//取消加载
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The TypeToken lets Gson build an ArrayList of EpindustryInfo
                                // from the items JSON.
                                list_EpIndustry = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpindustryInfo>>() {
                                }.getType());
                                // When the total is 0, the adapter's rows are left as they were
                                // and only the empty view changes.
                                if (total > 0) {
                                    // For example, a refresh after three pages sets pageIndex to
                                    // 1, so the first 20 rows replace all 60.
                                    if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(list_EpIndustry);
                                    } else {
                                        mAdapter.addListAndRefresh(list_EpIndustry);
                                    }
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                }else {
                                    setEmptyView(mListView, "0");
                                }

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                //未取到数据的处理
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                ToastUtil.showToastMessageString(ActivityListIndustry.this, msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch only reacts to btn_search.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                //搜索
                loadList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Triggered by the swipe layout when the user pulls past the list's end.
        loadMore();
    }

    @Override
    public void onRefresh() {
        // Triggered by the swipe layout's pull-down gesture.
        reLoadList();
    }
}
