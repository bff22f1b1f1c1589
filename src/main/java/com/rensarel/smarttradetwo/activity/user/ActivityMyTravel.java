/*
 * Shows the user's policies in a list that loads in one request, with pull-to-refresh and no
 * load-more. loadList puts the layout into its refreshing state, onRefresh calls getPolicyList,
 * and the response is parsed into UserPolicy items that replace the adapter's rows.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.MyTravelAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.UserPolicy;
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

/**
 * 我的保单页面
 * <p/>
 *
 */
public class ActivityMyTravel extends BaseActivity implements OnRefreshListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private MyTravelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_travel);
        //修改设置状态栏颜色的方法
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is turned off because the request sends no paging parameters and gets the
        // whole list at once.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        adapter = new MyTravelAdapter(this, R.layout.item_adapter_my_travel);
        listView.setAdapter(adapter);
        title.setText(getString(R.string.my_travel));
    }

    @Override
    protected void loadList() {
        super.loadList();
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // getPolicyList has no other caller, so every load goes through a refresh.
        getPolicyList();
    }

    private void getPolicyList() {
        OkHttpUtils.get()
                .url(APIConstant.GetUserPolicyList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The callback does no UI work once the activity is finishing.
                        if (!isFinishing()) {
                            // On a network error the empty view is set up with "1"; a response
                            // uses "0" instead.
                            setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            swipeToLoadLayout.setRefreshing(false);
                            ToastUtil.showToastResId(ActivityMyTravel.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            // The refresh indicator stops before parsing, so it ends even when the
                            // server reports a failure.
                            swipeToLoadLayout.setRefreshing(false);
                            // The whole raw response is logged at error level under the tag
                            // ---getPolicyList.
                            Log.e("---getPolicyList", response);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<UserPolicy> list = (ArrayList<UserPolicy>) GsonHelper.getGson().fromJson(items, new TypeToken<List<UserPolicy>>() {
                                    }.getType());
                                    // The parsed list replaces the adapter's rows.
                                    adapter.setListAndRefresh(list);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(ActivityMyTravel.this, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }
}
