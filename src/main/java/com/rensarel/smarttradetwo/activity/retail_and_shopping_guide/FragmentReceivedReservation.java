/*
 * Shows a paged, pull-to-refresh list of sales orders, fetched from the GetSalesOrder endpoint, in
 * an expandable list. The flow mirrors the purchase-order fragment. onCreateView binds the swipe
 * layout to this fragment and loads page one with a dialog. onRefresh resets to page 1 and empties
 * posOrderDates, and onLoadMore advances pageIndex. getSalesOrder posts the page and appends
 * results to the list the adapter reads. On any error the page counter is moved back so the failed
 * page is requested again.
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
 * 顾客的预定的订单信息
 */
public class FragmentReceivedReservation extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Its pull-down and pull-up gestures call onRefresh and onLoadMore; the reply handlers switch
     * both indicators off.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private ExpandableListView swipe_target;
    private TextView btn_no_data;

    /**
     * Backing list handed to the adapter by reference; it is cleared on refresh and appended to on
     * each successful page, each time followed by notifyDataSetChanged.
     */
    private List<PosOrderDate> posOrderDates;
    private FragmentReceivedReservationAdapter adapter;


    /**
     * One-based page counter; load-more raises it before requesting, and failures lower it again
     * without ever going below 1.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server and passed to closedLoadmore with the returned total.
     */
    private int pageSize = 20;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_expandable_list_view, null);
        swipeToLoadLayout= (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipe_target= (ExpandableListView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        btn_no_data= (TextView) view.findViewById(R.id.btn_no_data);
        // The empty-state label is clickable and leads to a reload in onClick.
        btn_no_data.setOnClickListener(this);


        posOrderDates=new ArrayList<>();
        // Same adapter class as the purchase-order fragment, built on the shared list but with 0
        // as its last argument instead of 1.
        adapter=new FragmentReceivedReservationAdapter(getActivity(),posOrderDates,0);
        swipe_target.setAdapter(adapter);
        // Only this initial request shows the loading dialog; swipe-triggered requests rely on the
        // layout's indicator.
        getSalesOrder(true);
        return view;
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Example: with page 3 loaded, a pull-up requests page 4; if it fails, pageIndex returns
        // to 3.
        pageIndex++;
        getSalesOrder(false);
    }

    /**
     * 下拉刷新，清除保存的数据，重新加载
     */
    @Override
    public void onRefresh() {
        // Resetting the counter and emptying the list before fetching makes page 1 replace the
        // current rows rather than duplicate them.
        pageIndex=1;
        if(posOrderDates!=null){
            posOrderDates.clear();
        }
        adapter.notifyDataSetChanged();
        getSalesOrder(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_no_data:
                // Putting the layout into refreshing state hides the label and lets the layout
                // call onRefresh, which reloads from page one.
                btn_no_data.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(true);
                break;
        }
    }


    /**
     * Sends pageIndex and pageSize as JSON to GetSalesOrder and processes the reply on callbacks;
     * success appends orders, and failure restores pageIndex and shows a toast.
     */
    private void getSalesOrder(boolean isShowDialog){
        if(isShowDialog){
            ShowLoading(getString(R.string.please_waitting));
        }

        JSONObject jsonObject=new JSONObject();
        try {
            // Values go out as strings, e.g. {"pageIndex":"1","pageSize":"20"}.
            jsonObject.put("pageIndex",pageIndex+"");
            jsonObject.put("pageSize",pageSize+"");
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetSalesOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Request error: hide the dialog and both swipe indicators and undo a
                        // load-more increment; a failed page 1 keeps pageIndex at 1.
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        if(pageIndex>1){
                            pageIndex--;
                        }
                        ToastUtil.showToastResId(getActivity(),R.string.network_not_activated,Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A reply arriving after the activity is gone or finishing is ignored
                        // before any view is updated.
                        if(getActivity()==null||getActivity().isFinishing()){
                            return;
                        }
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // ResponseUtil decides between onSuccess, carrying the items JSON and
                        // total count, and onFailure, carrying an error code and message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<PosOrderDate> mPosOrderDate
                                        = GsonHelper.getGson().fromJson(items, new TypeToken<List<PosOrderDate>>() {
                                }.getType());
                                // New orders are added after those already shown; after a refresh
                                // the list is empty, so page 1 starts it afresh.
                                posOrderDates.addAll(mPosOrderDate);
                                // The label appears only when the whole list is still empty, e.g.
                                // no sales orders exist, not merely when a later page comes back
                                // empty.
                                if(posOrderDates.size()==0){
                                    btn_no_data.setVisibility(View.VISIBLE);
                                }else {
                                    btn_no_data.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();
                                // Passes the current page, page size and server total to the
                                // layout, e.g. 1, 20 and 8.
                                swipeToLoadLayout.closedLoadmore(pageIndex,pageSize,total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-reported failure rolls the counter back as a network
                                // error does, then shows the server's message as a toast.
                                if(pageIndex>1){
                                    pageIndex--;
                                }
                                ToastUtil.showToastMessageString(getActivity(),msg,Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }
}
