/*
 * Shows one organisation's published messages as a paged list with pull-to-refresh. The
 * organisation id arrives as the "orgid" intent extra. Refresh and load-more gestures from the
 * SwipeToLoadLayout set pageIndex and call GetMyCategoryMessages, which posts a JSON query and
 * appends each returned page to allCategoryMessagesInfoList, the list behind the adapter. The
 * adapter is set on the ListView only after a first page with rows arrives. Tapping a row opens
 * ActivityBbxxDetailCp with that message's id and the organisation id.
 */
package com.rensarel.smarttradetwo.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.member.AdapterMemberDirectoryInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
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

/**
 * 企业历史发布
 */
public class ActivityListWofbByID extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;

    private AdapterMemberDirectoryInfo adapterMemberDirectory;

    /**
     * Page number, counted from 1 and sent with every request. Refresh resets it to 1; load-more
     * raises it before the request, and a failed request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page, so page 2 covers rows 7 to 12.
     */
    private int pageSize = 6;
    private int total = 0;
    /**
     * Organisation whose messages are listed. It is filled from the intent in onCreate, sent as
     * OrgId and forwarded to the detail screen on item click.
     */
    private String m_orgid = "";

    /**
     * Rows parsed from the latest response only. It is replaced on every success and is null when
     * the reply's items parse to null.
     */
    private ArrayList<CategoryMessagesInfoList> categoryMessagesInfoLists;
    /**
     * Every row loaded since the last refresh, in page order. This activity only appends to it or
     * clears it, then notifies the adapter.
     */
    private ArrayList<CategoryMessagesInfoList> allCategoryMessagesInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_wdfb);
        // Read before initViews and loadList, so every request built later already carries the
        // organisation id.
        m_orgid = getIntent().getStringExtra("orgid");
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("企业历史发布");
        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        allCategoryMessagesInfoList = new ArrayList<>();
        // The adapter is built on the accumulating list here but not set on the ListView. That
        // happens in onSuccess once page 1 returns rows.
        adapterMemberDirectory = new AdapterMemberDirectoryInfo(this, allCategoryMessagesInfoList, "0");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is looked up in the adapter, and the message's Id and the
                // organisation id are passed to the detail screen.
                CategoryMessagesInfoList categoryMessagesInfo = adapterMemberDirectory.getItem(position);
                Intent intentCP = new Intent(ActivityListWofbByID.this, ActivityBbxxDetailCp.class);
                intentCP.putExtra("Id", categoryMessagesInfo.getId());
                intentCP.putExtra("orgId", m_orgid);
                startActivity(intentCP);
            }
        });
        // Both gestures go to this activity's onRefresh and onLoadMore, the only callers of
        // GetMyCategoryMessages.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading("");
        // No request is sent here directly. Starting the refresh goes through the refresh listener
        // to onRefresh and the first page request, and the ShowLoading dialog stays up until a
        // callback dismisses it.
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onLoadMore() {
        // The page is bumped before the request and rolled back on error, so a failed load-more
        // asks for the same page again.
        pageIndex++;
        GetMyCategoryMessages();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Clearing and notifying before the request removes old rows at once, so page 1 is not
        // appended after stale data.
        allCategoryMessagesInfoList.clear();;
        adapterMemberDirectory.notifyDataSetChanged();
        GetMyCategoryMessages();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * Requests page pageIndex for m_orgid and merges the reply into the shown list; callers set
     * pageIndex first.
     */
    private void GetMyCategoryMessages() {
        JSONObject jsonObject = new JSONObject();
        try {
            // AccountType and OrderType are fixed at 1 and 0 for this screen; only OrgId and the
            // page values vary.
            jsonObject.put("AccountType", 1);
            jsonObject.put("OrgId", m_orgid);
            jsonObject.put("OrderType", 0);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchCategoryMessages)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // setEmptyView gets "1" on a network error and "0" on any reply, including
                        // one the server marks as failed.
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ToastUtil.showToastResId(ActivityListWofbByID.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // dealResponse picks onSuccess, with the items JSON and total, or
                        // onFailure, with the server message. The dialog and indicators are
                        // already stopped either way.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                categoryMessagesInfoLists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryMessagesInfoList>>() {
                                }.getType());
                                // If items is the JSON literal null, Gson returns null and nothing
                                // is appended.
                                if (categoryMessagesInfoLists != null) {
                                    allCategoryMessagesInfoList.addAll(categoryMessagesInfoLists);
                                }
                                adapterMemberDirectory.notifyDataSetChanged();
                                // Page 1 with rows attaches the adapter, while an empty page 1
                                // leaves the ListView without one. Later pages only toast no_info
                                // when nothing came back. For example, page 3 returning 0 rows
                                // keeps the 12 earlier rows in place.
                                if (pageIndex == 1) {
                                    if (categoryMessagesInfoLists != null && categoryMessagesInfoLists.size() > 0) {
                                        listView.setAdapter(adapterMemberDirectory);
                                    }
                                } else {
                                    if (categoryMessagesInfoLists != null && categoryMessagesInfoLists.size() > 0) {

                                    } else {
                                        ToastUtil.showToastResId(ActivityListWofbByID.this, R.string.no_info, Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityListWofbByID.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Reports a click on one message through a GET with MessageId as a query parameter. A
     * successful reply needs no handling, so only failures show a toast.
     */
    private void AddCategoryMessagesClickNum(String MessageId) {
        OkHttpUtils
                .get()
                .url(APIConstant.AddCategoryMessagesClickNum)
                .addParams("MessageId", MessageId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(ActivityListWofbByID.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityListWofbByID.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }
}
