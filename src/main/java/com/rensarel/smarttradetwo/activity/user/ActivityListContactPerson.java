/*
 * Shows an enterprise's users in a paged, searchable list and returns the one the user taps as
 * this activity's result. Each page comes from a JSON POST built in GetEpUserList from the search
 * box, pageIndex, pageSize and the enterprise passed in the intent. A search or first load resets
 * to page 1 with a new empty adapter. Pull-to-refresh also restarts at page 1, while load-more
 * advances the page. The shared pageIndex then decides whether the response replaces the adapter's
 * rows or is appended to them.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.rensarel.smarttradetwo.adapter.user.AdapterListContactPerson;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.Enterprise;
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

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListContactPerson extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private AdapterListContactPerson mAdapter = null;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * One-based page number. loadList and onRefresh set it to 1 and onLoadMore increments it
     * before requesting; the response handler compares it with 1 to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;
    /**
     * Sent as PageSize and passed to closedLoadmore together with the page number and server
     * total.
     */
    private int pageSize = 20;
    private EditText edt_search;
    private Button btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_contact_person);
        ImmersionStatus.getInstance().
                setStateColor(this, R.color.blue_color_theme);
        initViews();
        // Must run after initViews, because loadList attaches its adapter to mListView and reads
        // the search box.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.select) + getResources().getString(R.string.company_linkman_str));
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.swipe_target);
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setHint("请输入名字或电话号码");
        btn_search = (Button) findViewById(R.id.btn_search);
        // Routes the button to this activity's onClick, which restarts the list using the current
        // search text.
        btn_search.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds every page loaded so far, so position indexes the full
                // appended list.
                DepartmentUser departmentUser = mAdapter.getItem(position);

                Intent intent = new Intent();
                String activity = getIntent().getStringExtra("fromWhere");
                // Only a caller that identifies itself as "ActivityCompanyInfoEdit" gets an
                // explicit target class; otherwise the result intent carries just the extra.
                if ("ActivityCompanyInfoEdit".equals(activity)) {
                    intent.setClass(ActivityListContactPerson.this,ActivityCompanyInfoEdit.class);
                }

                // The caller reads the chosen user back from the "departmentUser" extra together
                // with RESULT_OK.
                intent.putExtra("departmentUser", departmentUser);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void loadList() {
        ShowLoading(getResources().getString(R.string.loading));
        // A fresh adapter with no rows drops the previous results before page 1 of the new query
        // arrives.
        mAdapter = new AdapterListContactPerson(ActivityListContactPerson.this, null);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        GetEpUserList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetEpUserList();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetEpUserList();
    }

    private void GetEpUserList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json on Android, putting null removes the key, so DepartIds is left out of
            // the body.
            jsonObject.put("DepartIds", null);
            // Read at request time, so refresh and load-more also use whatever is currently typed,
            // even if search was not pressed.
            jsonObject.put("QueryString", edt_search.getText().toString().trim());
            jsonObject.put("OrderC", 0);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
            // The caller must pass the enterprise as the Serializable extra "mEnterprise"; without
            // it getOrgId is called on null and throws.
            jsonObject.put("OrgId", ((Enterprise) getIntent().getSerializableExtra("mEnterprise")).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setEmptyView(mListView, "");
        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();

                        // Both indicators are cleared because either a refresh or a load-more may
                        // have started this request.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        setEmptyView(mListView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();

                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<DepartmentUser> departmentUser = GsonHelper.getGson().fromJson(
                                        items, new TypeToken<ArrayList<DepartmentUser>>() {
                                        }.getType());
                                // With total 0 the adapter is not touched, so a refresh keeps
                                // whatever rows it already shows.
                                if (total > 0) {
                                    // Example: page 1 replaces the rows with the first 20, then
                                    // page 2 appends the next 20 after them.
                                    if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(departmentUser);
                                    } else {
                                        mAdapter.addListAndRefresh(departmentUser);
                                    }
                                }
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityListContactPerson.this, msg, Toast.LENGTH_SHORT);
                                // On a server-reported failure the screen closes after the toast
                                // without calling setResult, so the caller receives
                                // RESULT_CANCELED.
                                finish();
                            }
                        });

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:

                // Searching restarts from page 1 with a new adapter and the trimmed text from the
                // search box.
                loadList();
                break;
            default:
                break;
        }
    }


}
