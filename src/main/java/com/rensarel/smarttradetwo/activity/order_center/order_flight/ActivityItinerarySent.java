/*
 * Shows the itinerary bills already sent, paged through SwipeToLoadLayout, and opens a bill's
 * details when a row is tapped. loadList starts a refresh; onRefresh resets to page 1 and
 * onLoadMore moves on a page, and both call getFlightBillList. Its callbacks replace or append
 * adapter rows according to pageIndex. The request carries no filter beyond the page and a fixed
 * OrgId of "0".
 */
package com.rensarel.smarttradetwo.activity.order_center.order_flight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.order_center.order_flight.SentItineraryAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_flight.FlightBill;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经发送行程
 */
public class ActivityItinerarySent extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private SentItineraryAdapter adapter;
    /**
     * 1-based page shared by the request and its callbacks; page 1 replaces the rows and higher
     * pages append.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary_sent);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews must come first, because loadList uses the SwipeToLoadLayout it finds.
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        title.setText(getString(R.string.itinerary_send_list));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        adapter = new SentItineraryAdapter(this, R.layout.item_adapter_itinerary_sent);
        listView.setAdapter(adapter);

        // Each row opens the details screen with that bill's own org id and bill id, under the
        // same extras the send screen uses after creating a bill.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ActivityItineraryDetails.class)
                        .putExtra("orgId", adapter.getItem(position).getOrgId())
                        .putExtra("id", adapter.getItem(position).getFlightBillId()));
            }
        });

    }

    @Override
    protected void loadList() {
        super.loadList();
        // Only starts the refresh; the request itself runs from onRefresh.
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getFlightBillList();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and stepped back on failure, so a failed page is
        // asked for again on the next load-more.
        pageIndex++;
        getFlightBillList();
    }

    /**
     * Posts the page and page size to GetFlightBillList. Every path stops both spinners, and both
     * callbacks do nothing if the screen is already finishing. A network error or a failed reply
     * steps a load-more page back and switches the empty view with flag "1".
     */
    private void getFlightBillList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", "0");
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("--json", jsonObject.toString());
        OkHttpUtils.postString()
                .url(APIConstant.GetFlightBillList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing())
                            return;
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // The guard keeps a failed refresh at page 1 instead of dropping to 0.
                        if (pageIndex > 1)
                            pageIndex--;
                        ToastUtil.showToast(R.string.http_failure);
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing())
                            return;
                        Log.e("---GetFlightBillList", response);
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String json, int total) {
                                // A TypeToken is needed because the element type of
                                // List<FlightBill> is erased at runtime.
                                List<FlightBill> list = GsonHelper.getGson().fromJson(json,
                                        new TypeToken<List<FlightBill>>() {
                                        }.getType());
                                // Page 1 replaces everything shown, so a pull-to-refresh drops
                                // stale rows; later pages are appended.
                                if (pageIndex == 1)
                                    adapter.setListAndRefresh(list);
                                else
                                    adapter.addListAndRefresh(list);
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                // The server-reported total, not the number of rows received, goes
                                // to closedLoadmore along with the page and page size.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (pageIndex > 1)
                                    pageIndex--;
                                ToastUtil.showToast(msg);
                                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            }
                        });
                    }
                });
    }


}
