/*
 * Lists the members of the currently selected enterprise with the city and time of each one's last
 * reported location. Rows are paged 20 at a time from GetEpUserList under pull-to-refresh and
 * load-more. Both gestures only change PageIndex and call getEpUserList. The response then decides
 * between replacing and appending: page 1 clears the adapter's users first, and later pages add to
 * them. Tapping a row opens ActivityReportHistory for that member in the same enterprise, with
 * only date selection enabled.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 位置报告统计：当前企业的成员及其最近一次上报位置的城市和时间；点一个成员看他的轨迹历史。
 */
public class ActivityReportStatistics extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private UserAdapter adapter;
    private String orgId;
    /**
     * Page being requested, counted from 1. The response handler treats 1 as a full reload.
     */
    private int PageIndex = 1;
    /**
     * Rows per page. It is sent as PageSize and passed to the layout along with the server total.
     */
    private final int PageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_statistics);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The enterprise is fixed for the life of this screen.
        orgId = UserUtil.getSelectOrg(this).getOrgId();
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.report_statistics));
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes adapter.users directly, which relies on the list having no
                // header rows.
                startActivity(new Intent(ActivityReportStatistics.this, ActivityReportHistory.class)
                        .putExtra("userId", adapter.users.get(position).getUserId())
                        .putExtra("orgId", orgId)
                        .putExtra("onlyDateSelect", true));
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Only this first load shows a blocking dialog. Refresh and load-more rely on the swipe
        // indicators.
        ShowLoading(R.string.please_waitting);
        getEpUserList();
    }

    @Override
    public void onRefresh() {
        // The old rows stay visible until the page 1 response arrives and clears them.
        PageIndex = 1;
        getEpUserList();
    }

    @Override
    public void onLoadMore() {
        PageIndex++;
        getEpUserList();
    }

    private void getEpUserList() {
        // All values go as form parameters, with the numbers sent as strings. QueryString is sent
        // empty and OrderC is fixed.
        OkHttpUtils.post()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .addParams("QueryString", "")
                .addParams("OrderC", "0")
                .addParams("PageIndex", PageIndex + "")
                .addParams("PageSize", PageSize + "")
                .addParams("OperId", "06FAB357-6422-4B67-B1C5-5720C391AD97")
                .addParams("OrgId", orgId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // A failed load-more is rolled back. For example, PageIndex 3 returns to
                        // 2, so the next pull asks for page 3 again; page 1 stays 1.
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // Parsed into a Result carrying the member rows and the server total.
                        Result<ArrayList<DepartmentUser>> result = ResponseUtil.parserArray(response, DepartmentUser.class);
                        // The old rows are replaced here rather than in onRefresh, so a refresh
                        // that fails leaves them on screen.
                        if (PageIndex == 1) {
                            adapter.users.clear();
                        }
                        adapter.users.addAll(result.getItems());
                        adapter.notifyDataSetChanged();
                        // Gives the layout the current page, the page size and the server's total
                        // after every response.
                        swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, result.getTotal());
                    }
                });
    }

    class UserAdapter extends BaseAdapter {
        /**
         * Backing list, cleared and filled directly by getEpUserList and read by the row click
         * listener.
         */
        List<DepartmentUser> users = new ArrayList<>();

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and each text view is looked up again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(ActivityReportStatistics.this).inflate(R.layout.item_report_statistics, parent, false);
            }
            DepartmentUser user = users.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getFullName());
            ((TextView) convertView.findViewById(R.id.tv_city)).setText(TextUtils.isEmpty(user.getLastCity()) ? getString(R.string.no_position) : user.getLastCity());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(TextUtils.isEmpty(user.getLastLocationDate()) ? "" : TimeHelper.formatServerTimeShot(user.getLastLocationDate()));
            return convertView;
        }
    }
}
