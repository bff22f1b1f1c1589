/*
 * Shows a paged list of report templates for the org id passed in the launching intent and returns
 * the chosen one to the caller. onCreate builds the views and then calls loadList, which installs
 * a fresh adapter and asks for page 1. Pull-to-refresh asks for page 1 again, and load-more asks
 * for the next page; all three go through searchMobanList. pageIndex is the shared state: the
 * response handler reads it to choose between replacing and appending, and failures roll it back.
 * Tapping a row or the "nothing" view sets RESULT_OK with a "posMobanInfo" extra and finishes.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.SelectReportTemplateListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobanInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class ActivitySelectReportTemplate extends BaseActivity {

    private TextView itemName_Nothing;
    private ListView mListView;
    private SelectReportTemplateListAdapter mAdapter = null;
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The starting value of 0 is never sent, because loadList sets it to 1 before the first
     * request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Holds the count from the latest successful response, passed to closedLoadmore with the page
     * index and size.
     */
    private int total = 0;

    /**
     * Holds only the most recently parsed page; the adapter accumulates the shown rows.
     */
    private ArrayList<PosMobanInfo> posMobanInfo_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_report_template);
        initViews();
        // Must follow initViews, since loadList uses mListView and the request callbacks use
        // swipeToLoadLayout.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.reportTemplateList);

        itemName_Nothing = (TextView) findViewById(R.id.ItemName_Nothing);
        itemName_Nothing.setOnClickListener(this);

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
                // The adapter's row at the tapped position is returned as is, so the caller
                // receives the exact parsed template object.
                PosMobanInfo posMobanInfo = (PosMobanInfo) mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("posMobanInfo", posMobanInfo);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.ItemName_Nothing:
                // "No template" choice: return an empty template with a marker extra
                Intent intent = new Intent();
                intent.putExtra("posMobanInfo", new PosMobanInfo());
                intent.putExtra("nothing","nothing");
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected void loadList() {
        ShowLoading("");
        // The adapter starts with a null list and gets its rows when the page-1 response calls
        // setListAndRefresh.
        mAdapter = new SelectReportTemplateListAdapter(this, null);
        mListView.setAdapter(mAdapter);

        pageIndex = 1;
        searchMobanList();
    }

    /**
     * Keeps the existing adapter; the page-1 response replaces its contents rather than appending.
     */
    private void reLoadList() {
        pageIndex = 1;
        searchMobanList();
    }

    private void loadMore() {
        // The index is advanced before the request and is rolled back on failure, so a failed
        // load-more is retried by the next attempt.
        pageIndex++;
        searchMobanList();
    }

    private void searchMobanList(){
        OkHttpUtils.post()
                .url(APIConstant.SearchMobanList)
                .addParams("orgid",getIntent().getStringExtra("orgid"))
                .addParams("pageIndex", ""+pageIndex)
                .addParams("pageSize", ""+pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        // Rollback happens only above page 1, so pageIndex never drops below 1.
                        // For example, a load-more from page 2 to page 3 that fails resets it to
                        // 2, and the next load-more asks for page 3 again.
                        if (pageIndex > 1) pageIndex--;
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();

                        swipeToLoadLayout.stopLoadMore();
                        // Both indicators are stopped whatever the outcome, so neither spinner
                        // stays running after a bad response.
                        swipeToLoadLayout.stopRefresh();

                        JSONObject jsonObject = null;

                        try {
                            jsonObject = new JSONObject(response);
                        }catch (Exception e){
                            // An unparseable body leaves the adapter's rows unchanged.
                            if (pageIndex > 1) pageIndex--;
                            return;
                        }

                        try {
                            // The body must hold an "items" array and an integer "total". If
                            // either is missing, the code jumps to the catch below before the
                            // adapter is touched.
                            posMobanInfo_list = GsonHelper.getGson()
                                    .fromJson(jsonObject.getJSONArray("items").toString(),
                                            new TypeToken<ArrayList<PosMobanInfo>>(){}.getType());
                            total = jsonObject.getInt("total");

                            // Both the first load and a refresh use page 1, so they replace the
                            // rows. Every later page is appended.
                            if (pageIndex == 1){
                                mAdapter.setListAndRefresh(posMobanInfo_list);
                            }else {
                                mAdapter.addListAndRefresh(posMobanInfo_list);
                            }

                            // Runs only after a page has parsed and reached the adapter.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);

                        }catch (Exception e){
                            if (pageIndex > 1) pageIndex--;
                        }

                    }
                });
    }
}
