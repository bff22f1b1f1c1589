/*
 * Shows a paged, pull-to-refresh list of purchase orders, fetched from the GetPurchaseOrder
 * endpoint, in an expandable list. onCreateView wires the swipe layout's refresh and load-more
 * callbacks to this fragment and loads page one behind a loading dialog. onRefresh resets
 * pageIndex to 1 and empties the shared list, while onLoadMore advances pageIndex. Both then call
 * getPurchaseOrder, which posts the page, appends the decoded orders to posOrderDates and notifies
 * the adapter. Any failure steps pageIndex back so that the same page is requested again.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.retailandshopping.FragmentReceivedReservationAdapter;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosOrderDate;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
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
 * 功能向供应商预定的订单信息
 */
public class FragmentMadeAReservation extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Hosts the list; its refresh and load-more gestures call onRefresh and onLoadMore here, and
     * every reply handler turns both indicators off again.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private ExpandableListView swipe_target;
    private TextView btn_no_data;

    /**
     * This one list is shared with the adapter by reference, so it is only cleared or appended to,
     * never replaced, and every change is followed by notifyDataSetChanged.
     */
    private List<PosOrderDate> posOrderDates;
    private FragmentReceivedReservationAdapter adapter;


    /**
     * One-based page number sent with each request; it is raised before a load-more request and
     * lowered again if that request fails, so a failed load-more does not skip a page.
     */
    private int pageIndex = 1;
    /**
     * Number of rows requested per page; it is sent with pageIndex and later handed to
     * closedLoadmore together with the server total.
     */
    private int pageSize = 20;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_expandable_list_view, null);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipe_target = (ExpandableListView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        btn_no_data = (TextView) view.findViewById(R.id.btn_no_data);
        // Tapping the empty-state label starts a reload through onClick.
        btn_no_data.setOnClickListener(this);


        posOrderDates = new ArrayList<>();
        // The adapter gets the same list instance; its last argument is 1 here and 0 in the
        // sales-order fragment that uses the same adapter.
        adapter = new FragmentReceivedReservationAdapter(getActivity(), posOrderDates, 1);
        swipe_target.setAdapter(adapter);
        // Only this first load shows the blocking dialog; refresh and load-more pass false because
        // the swipe layout shows its own indicator.
        getPurchaseOrder(true);
        return view;
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Example: after page 1, a pull-up makes pageIndex 2; if that request fails, the handlers
        // set it back to 1 so the next pull asks for page 2 again.
        pageIndex++;
        getPurchaseOrder(false);
    }

    /**
     * 下拉刷新，清除保存的数据，重新加载
     */
    @Override
    public void onRefresh() {
        // The list is emptied and the adapter notified before the request, so the incoming page 1
        // replaces the old rows instead of being appended after them.
        pageIndex = 1;
        if (posOrderDates != null) {
            posOrderDates.clear();
        }
        adapter.notifyDataSetChanged();
        getPurchaseOrder(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_no_data:
                // Setting the layout to refreshing hides the label and lets the layout's refresh
                // listener, this fragment's onRefresh, reload from page one.
                btn_no_data.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(true);
                break;
        }
    }


    /**
     * Posts pageIndex and pageSize as a JSON body and handles the reply asynchronously; success
     * appends the page, and either kind of failure rolls back pageIndex and shows a toast.
     */
    private void getPurchaseOrder(boolean isShowDialog) {
        if (isShowDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Both numbers are sent as strings, e.g. {"pageIndex":"2","pageSize":"20"}.
            jsonObject.put("pageIndex", pageIndex + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetPurchaseOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Request error: stop the dialog and both swipe indicators, then undo the
                        // load-more increment; the check keeps pageIndex from going below 1 when
                        // page 1 itself fails.
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // If the activity is gone or closing, the reply is dropped before any view
                        // or list is touched.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // ResponseUtil turns the reply into either a success with the items JSON
                        // and a total count, or a failure with a code and message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                //封装数据
                                List<PosOrderDate> mPosOrderDates
                                        = GsonHelper.getGson().fromJson(items, new TypeToken<List<PosOrderDate>>() {
                                }.getType());
                                // Appending keeps earlier pages; after a refresh the list was
                                // already emptied, so it is filled from scratch.
                                posOrderDates.addAll(mPosOrderDates);
                                // The label shows only when nothing at all has been loaded, e.g.
                                // page 1 returned an empty array; a later empty page leaves the
                                // loaded rows visible.
                                if (posOrderDates.size() == 0) {
                                    btn_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    btn_no_data.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                                // Gives the layout the current page, page size and server total,
                                // e.g. 2, 20 and 35.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-side failure rolls back pageIndex just like a network
                                // error, so the same page is retried; the server's message is
                                // shown unchanged.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }
}
