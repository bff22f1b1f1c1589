/*
 * Shows a paged list of trip history records for the org and user passed in the intent, filtered
 * by a radio group of trip types. onCreate reads orgId and userId, wires the views and calls
 * loadList. loadList, onRefresh and onCheckedChanged reset pageIndex to 1, while onLoadMore
 * advances it, and all of them go through SearchTripHistory, which posts a JSON query. Its
 * callback builds a fresh adapter on page 1 and appends rows on later pages. pageIndex and
 * tripHistoryType are shared fields that every request body reads at the moment it is built.
 */
package com.rensarel.smarttradetwo.activity.team_field_manage;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team_field_manege.AdapterRecentTravelHistory;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team_field_manege.TripHisTory;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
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
 * 最近出差历史列表
 */

public class ActivityRecentTravelHistory extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, RadioGroup.OnCheckedChangeListener {

    private String orgId, userId;

    /**
     * pageIndex is 1-based and names the page the next request asks for. A tripHistoryType of -1
     * means no type filter, so the request body then leaves out "type".
     */
    private int pageIndex = 1, pageSize = 10, tripHistoryType = -1;

    private SwipeToLoadLayout swipeToLoadLayout;

    private ListView mListView;

    /**
     * Of these buttons only rb_all is used after lookup; the others are kept as fields but the
     * group listener works from checked ids.
     */
    private RadioButton rb_all, rb_aircraft, rb_train, rb_hotel;

    private RadioGroup radio_group;

    /**
     * Null until the first successful response, since the adapter is only created inside the
     * success callback.
     */
    private AdapterRecentTravelHistory mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_travel_history);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // Either extra may be absent; SearchTripHistory then omits that key instead of sending an
        // empty value.
        orgId = getIntent().getStringExtra("orgId");
        userId = getIntent().getStringExtra("userId");

        // initViews has to run before loadList, because the request callbacks use
        // swipeToLoadLayout and mListView.
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(getResources().getString(R.string.recent_travel_history));
        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setmAutoLoading(mListView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(this);

        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_aircraft = (RadioButton) findViewById(R.id.rb_aircraft);
        rb_train = (RadioButton) findViewById(R.id.rb_train);
        rb_hotel = (RadioButton) findViewById(R.id.rb_hotel);

    }

    @Override
    protected void loadList() {

        // Shows the loading dialog that both request callbacks dismiss, then fetches page 1 with
        // the current filter.
        ShowLoading(getResources().getString(R.string.loading));
        pageIndex = 1;
        SearchTripHistory();

    }

    /**
     * Reads orgId, userId, tripHistoryType, pageIndex and pageSize when it is called, so callers
     * must set pageIndex first. Example: a load-more from page 1 with the train button checked
     * sends type 2, pageIndex 2, pageSize 10.
     */
    public void SearchTripHistory() {

        JSONObject jsonObject = new JSONObject();
        try {
            if (StringHelper.isNotEmpty(orgId)){
                jsonObject.put("orgId", orgId);
            }
            if (StringHelper.isNotEmpty(userId)){
                jsonObject.put("userId", userId);
            }
            if (tripHistoryType != -1){
                jsonObject.put("type", tripHistoryType);
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.SearchTripHistory).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more steps pageIndex back to the last page that loaded, so a retry
                // asks for the same page; page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The callback can arrive while the activity is closing, so all UI work is skipped
                // then.
                if (!isFinishing()) {
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);

                    // A network error passes "1" to setEmptyView, while an empty successful result
                    // below passes "0".
                    setEmptyView(mListView, "1", (ViewGroup) swipeToLoadLayout.getParent());

                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();

                    // Both indicators are stopped because this one callback serves refresh and
                    // load-more alike.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);

                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // items holds the JSON array of records, parsed into TripHisTory
                            // objects through a TypeToken.
                            ArrayList<TripHisTory> tripHisTory = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<TripHisTory>>() {
                            }.getType());

                            // The else branch also runs when a later page comes back empty, which
                            // swaps in a fresh adapter and attaches it to the list.
                            if (total > 0 && tripHisTory != null && !isFinishing()) {
                                // On page 1 a new adapter replaces the old one, so rows from an
                                // earlier filter or refresh are dropped; later pages append to the
                                // existing adapter.
                                if (pageIndex == 1) {
                                    mAdapter = new AdapterRecentTravelHistory(ActivityRecentTravelHistory.this, tripHisTory);
                                    mAdapter.setListAndRefresh(tripHisTory);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.addListAndRefresh(tripHisTory);
                                }
                            } else {
                                mAdapter = new AdapterRecentTravelHistory(ActivityRecentTravelHistory.this, null);
                                mAdapter.setListAndRefresh(tripHisTory);
                                mListView.setAdapter(mAdapter);

                                setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }
                            // Runs on both branches and receives the page just shown, the page
                            // size and the server total.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(ActivityRecentTravelHistory.this, msg, Toast.LENGTH_SHORT);
                            // A failure reported by the server shows its message and then closes
                            // the screen.
                            finish();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and rolled back in onError when the request fails.
        pageIndex++;
        SearchTripHistory();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh also shows the blocking loading dialog and restarts from page 1.
        ShowLoading(getResources().getString(R.string.loading));
        pageIndex = 1;
        SearchTripHistory();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Maps the checked button to the request type: aircraft 0, hotel 1, train 2, and all -1,
        // which sends no type.
        switch (checkedId) {

            case R.id.rb_all:
                tripHistoryType = -1;
                break;

            case R.id.rb_aircraft:
                rb_all.setChecked(false);
                tripHistoryType = 0;
                break;

            case R.id.rb_train:
                rb_all.setChecked(false);
                tripHistoryType = 2;
                break;

            case R.id.rb_hotel:
                rb_all.setChecked(false);
                tripHistoryType = 1;
                break;

        }
        // the adapter is only created once a request has succeeded
        if (mAdapter != null) {
            // Clears the rows on screen at once, so rows from the old filter are not shown while
            // onRefresh loads page 1 with the new type.
            mAdapter.setListAndRefresh(null);
        }
        onRefresh();
    }
}
