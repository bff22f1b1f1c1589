/*
 * Lets the user pick one contact from an organisation's staff list and returns that contact to the
 * caller. The list is loaded page by page from the EpUser/GetEpUserList endpoint, with
 * pull-to-refresh, load-more and a text search all sending the same request through GetEpUserList
 * with the current page and query. The adapter's current index holds the selection, and a contact
 * id passed in as "userId" is selected again each time data arrives. The right button returns the
 * chosen DepartmentUser with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.PayEditOrgLinkenmanAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择企业客户的联系人
 */
public class ActivityPayEditOrgLinkenman extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private Context mContext;
    private PayEditOrgLinkenmanAdapter adapter_linkenman;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView lv_staffs;
    private EditText ed_search;
    private ImageView iv_search;
    /**
     * One-based page index sent as PageIndex; set to 1 for refresh, search and retry, and
     * increased by load-more.
     */
    private int page = 1;
    private String orgId;
    /**
     * Optional; when present, each successful load selects this contact again if it is in the
     * list.
     */
    private String userId;//上次选择的联系人id
    /**
     * The last text searched, reused by refresh and load-more until the next search.
     */
    private String searchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_pay_edit_org_linkenman);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initIntentInfo();
        initViews();
    }

    /**
     * orgId is required for the request, so an empty one shows a toast and closes the screen;
     * userId may be absent.
     */
    private void initIntentInfo() {
        orgId = getIntent().getStringExtra("orgId");
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(orgId)) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.pay_edit_org_linkenman));
        rightButton.setText(getString(R.string.ok));
        ed_search = (EditText) findViewById(R.id.searchEt);
        iv_search = (ImageView) findViewById(R.id.searchIv);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        lv_staffs = (ListView) findViewById(R.id.swipe_target);
        adapter_linkenman = new PayEditOrgLinkenmanAdapter(mContext);
        iv_search.setOnClickListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        lv_staffs.setOnItemClickListener(this);
        lv_staffs.setAdapter(adapter_linkenman);
        GetEpUserList(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // current is -1 when nothing is selected, so confirming without a choice only
                // shows a hint.
                if (adapter_linkenman.current != -1) {
                    setResult(RESULT_OK, new Intent().putExtra("DepartmentUser", adapter_linkenman.getItem(adapter_linkenman.current)));
                    finish();
                } else {
                    ToastUtil.showToastResId(mContext, R.string.pay_edit_org_linkenman_hint, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.searchIv: // 搜索
                // The search text is kept in a field, so later refresh and load-more requests
                // reuse the same query. A search always starts again from page 1.
                searchStr = ed_search.getText().toString();
                page = 1;
                GetEpUserList(true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting a row stores its position and redraws the list so the adapter can mark it.
        adapter_linkenman.current = position;
        adapter_linkenman.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page without the loading dialog, since the swipe
        // layout shows its own indicator.
        page = 1;
        GetEpUserList(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page, whose rows the success branch appends rather than
        // replaces.
        page++;
        GetEpUserList(false);
    }

    /**
     * 获取公司下属人员
     */
    private void GetEpUserList(boolean isShowLoading) {
        // The body asks for 10 rows per page under OrgId, with no department filter, OrderC fixed
        // at "0" and an empty QueryString when nothing was searched.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DepartIds", "");
            jsonObject.put("QueryString", TextUtils.isEmpty(searchStr) ? "" : searchStr);
            jsonObject.put("OrderC", "0");
            jsonObject.put("PageIndex", page);
            jsonObject.put("PageSize", 10);
            jsonObject.put("OrgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the first load, a search and a retry show the blocking dialog; refresh and
        // load-more pass false.
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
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
                        // Both callbacks skip all UI work once the activity is finishing, and
                        // otherwise stop both swipe indicators, since either gesture may have
                        // started the request.
                        if (!isFinishing()) {
                            dismissDialog();
                            mSwipeToLoadLayout.setRefreshing(false);
                            mSwipeToLoadLayout.setLoadingMore(false);
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("选择企业联系人", "ActivityPayEditOrgLinkenman--GetEpUserList-->" + response);
                            dismissDialog();
                            mSwipeToLoadLayout.setRefreshing(false);
                            mSwipeToLoadLayout.setLoadingMore(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<DepartmentUser> userList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                                    }.getType());
                                    // An empty later page means the list is complete, so load-more
                                    // is turned off; an empty first page clears any old rows and
                                    // selection and shows the empty view.
                                    if (userList == null || userList.isEmpty()) {
                                        if (page > 1) {
                                            ToastUtil.showToastResId(mContext, R.string.no_role, Toast.LENGTH_SHORT);
                                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                        } else {
                                            if (adapter_linkenman.getCount() > 0) {
                                                adapter_linkenman.current = -1;
                                                adapter_linkenman.mList.clear();
                                                adapter_linkenman.notifyDataSetChanged();
                                            }
                                            setEmptyView(lv_staffs, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                        }
                                    } else {
                                        // Page 1 replaces the list and drops the selection,
                                        // because the old index may point at a different row now;
                                        // later pages append.
                                        if (page == 1) {
                                            adapter_linkenman.mList = userList;
                                            adapter_linkenman.current = -1;
                                        } else {
                                            adapter_linkenman.mList.addAll(userList);
                                        }
                                        // This runs after every successful load, so with a preset
                                        // userId it selects that contact again and replaces a row
                                        // the user tapped, whenever the contact is in the list.
                                        if (!TextUtils.isEmpty(userId)) {
                                            checkCurrent();
                                        }
                                        adapter_linkenman.notifyDataSetChanged();
                                        // A full page of 10 may have more behind it; for example,
                                        // 23 staff come back as 10, 10 and 3 rows, and the short
                                        // third page turns load-more off.
                                        mSwipeToLoadLayout.setLoadMoreEnabled(userList.size() >= 10);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // Server-side failures show the message returned by the
                                    // server.
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Retrying from the empty view removes it first, then reloads page 1 with the dialog.
        removeEmptyView(lv_staffs);
        page = 1;
        GetEpUserList(true);
    }

    /**
     * 上次有选择联系人时 先验证是否存在 存在 获取索引值 并且显示
     */
    private void checkCurrent() {
        // Searches the loaded rows for the preset id; with duplicates the last match wins, and
        // with no match current keeps its value.
        for (DepartmentUser user : adapter_linkenman.mList) {
            if (userId.equals(user.getUserId())) {
                adapter_linkenman.current = adapter_linkenman.mList.indexOf(user);
            }
        }
    }
}
