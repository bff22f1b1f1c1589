/*
 * Lets the user pick sales users of the organisation named by the orgid intent extra and returns
 * their ids to the caller. SearchPosRunUserList sends the filter text as keywords with a 1-based
 * page. Refresh and every filter edit restart at page 1, and load-more asks for the next page. Row
 * taps and the select-all box keep ids_selected in step with the checkboxes, and the adapter
 * shares that same list. The batch button returns ids_selected as usersId and forwards
 * ids_selected_tasks when the starting intent carried it. Through requestSeq, callbacks act only
 * on the newest request's reply.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.rensarel.smarttradetwo.adapter.businessandmap.SaleManListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySaleManList extends BaseActivity {
    private SaleManListAdapter mAdapter = null;
    private ListView mListView;
    private EditText filter_edit;
    private TextView tv_copy_saleman_batch;
    /**
     * Starts at 0, but loadList sets it to 1 before the first request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Counts requests; each callback compares the number it captured with this one and drops
     * replies that a newer request has overtaken.
     */
    private int requestSeq = 0;
    private ArrayList<DUserInfo> dUserInfoLists = null;
    private CheckBox check_selected_all;
    /**
     * sysUserIds of the checked rows. loadList gives the adapter this same object, so the rows
     * show these selections after notifyDataSetChanged.
     */
    private CustomList ids_selected = new CustomList<String>();
    private SwipeToLoadLayout swipeToLoadLayout;
    private View ll_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_man_list);
        initViews();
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
                DUserInfo dUserInfo = mAdapter.getItem(position);
                // Reads the row's ViewHolder from the view tag and flips its checkbox directly,
                // then adds or removes the id to match the new state.
                SaleManListAdapter.ViewHolder viewHolder = (SaleManListAdapter.ViewHolder) view.getTag();
                viewHolder.check_selected.toggle();
                if (viewHolder.check_selected.isChecked()) {
                    ids_selected.add(dUserInfo.getSysUserId());
                } else {
                    ids_selected.remove(dUserInfo.getSysUserId());
                    // Unchecking any row also unchecks select-all.
                    check_selected_all.setChecked(false);
                }
                // setSelectedAllState receives the loaded rows, the selection and the select-all
                // box, and then the list is redrawn.
                mAdapter.setSelectedAllState(mAdapter.getList(), ids_selected, check_selected_all);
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
                // Every keystroke starts a new first-page search, and responses from earlier
                // requests are ignored.
                reLoadList();
            }
        });
        check_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_selected_all.isChecked()) {
                    // Select-all adds only the rows loaded so far; rows from pages fetched later
                    // are not added. Unchecking it clears every selected id.
                    for (int i = 0; i < mAdapter.getList().size(); i++) {
                        ids_selected.add(mAdapter.getList().get(i).getSysUserId());
                    }
                } else {
                    ids_selected.clear();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_copy_saleman_batch:
                // At least one user must be selected before a result is returned.
                if (ids_selected.size() == 0) {
                    ToastUtil.showToast_Short("请选择业务员", ActivitySaleManList.this);
                } else {
                    Intent intent = new Intent();
                    // Task ids from the starting screen are passed back unchanged, so the caller
                    // gets both tasks and users in one result.
                    if ((ArrayList) getIntent().getSerializableExtra("ids_selected_tasks") != null) {
                        intent.putExtra("ids_selected_tasks", (ArrayList) getIntent().getSerializableExtra("ids_selected_tasks"));
                    }
                    intent.putExtra("usersId", ids_selected);

                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadList() {
        // Only onCreate calls this. It installs a fresh adapter that shares ids_selected and the
        // select-all box, then requests page 1.
        mAdapter = new SaleManListAdapter(this, null, ids_selected, check_selected_all);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        SearchPosRunUserList();
    }

    private void reLoadList() {
        pageIndex = 1;
        SearchPosRunUserList();
    }

    private void loadMore() {
        pageIndex++;
        SearchPosRunUserList();
    }

    void SearchPosRunUserList() {
        // Captures seq and requestPage for this request. Typing two letters sends seq 1 and then
        // seq 2; if reply 1 arrives after reply 2, it is dropped because requestSeq is already 2.
        final int seq = ++requestSeq;
        final int requestPage = pageIndex;

        OkHttpUtils.post().url(APIConstant.RENSAREL_HOST + "api/App/PosRun/SearchPosRunUserList")
                .addParams("keywords", filter_edit.getText().toString())
                .addParams("orgId", getIntent().getStringExtra("orgid"))
                .addParams("pageIndex", pageIndex + "").addParams("pageSize", pageSize + "")
                .build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                if (seq != requestSeq) return;
                // After a failed load-more, pageIndex returns to the page before it: requestPage 3
                // gives pageIndex 2, so the next load-more asks for page 3 again.
                if (requestPage > 1) pageIndex = requestPage - 1;
                swipeToLoadLayout.stopLoadMore();
                swipeToLoadLayout.stopRefresh();
            }

            @Override
            public void onResponse(String response) {
                if (seq != requestSeq) return;
                swipeToLoadLayout.stopLoadMore();
                swipeToLoadLayout.stopRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0) {
                        int total = jsonObject.getInt("total");
                        if (total > 0) {
                            ll_all.setVisibility(View.VISIBLE);
                            dUserInfoLists = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(),
                                    new TypeToken<ArrayList<DUserInfo>>() {
                                    }.getType());
                            // Only the newest request gets here, and every change of pageIndex is
                            // followed by a new request, so pageIndex equals requestPage. Page 1
                            // replaces the rows and later pages append.
                            if (pageIndex == 1)
                                mAdapter.setListAndRefresh(dUserInfoLists);
                            else
                                mAdapter.addListAndRefresh(dUserInfoLists);
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                        } else {
                            // When total is 0 a toast appears and a first-page search clears the
                            // old rows.
                            if (requestPage == 1) mAdapter.setListAndRefresh(new ArrayList<DUserInfo>());
                            ToastUtil.showToast_Short("暂无数据", ActivitySaleManList.this);
                        }

                    } else {
                        // A server error keeps the rows already shown, undoes a load-more page
                        // step and shows the server's msg text.
                        if (requestPage > 1) pageIndex = requestPage - 1;
                        ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySaleManList.this);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged; the indicators were already stopped above.
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
