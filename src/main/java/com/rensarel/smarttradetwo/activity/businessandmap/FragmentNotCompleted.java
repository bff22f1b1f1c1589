/*
 * Shows the user's not-yet-completed task runs as a pull-to-refresh, paged list and mirrors them
 * as markers on the host ActivityBusinessAndMap's Baidu map. onCreateView wires the views, then
 * loadList starts page 1; swipe callbacks route to reLoadList (back to page 1) or loadMore (next
 * page), and all three go through SearchTaskRunList. Its response either replaces or appends
 * adapter rows depending on page, then redraws every loaded item on the map. Tapping a row selects
 * it, enables the host's report controls, opens its popup, and moves a single highlight marker to
 * that item's point.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.PosTaskRunDetailInfoListAdapter;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskRunDetailInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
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
 * 未完成Fragment
 */
public class FragmentNotCompleted extends BaseFragment implements OnRefreshListener,
        OnLoadMoreListener{

    /**
     * Holds only the page parsed by the latest response; the adapter keeps the accumulated rows.
     */
    protected ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfoList = null;
    protected PosTaskRunDetailInfoListAdapter mAdapter;
    /**
     * Highlight marker for the tapped item; replaced on each tap whose item has a point.
     */
    Marker marker;
    public ListView mListView;
    OverlayOptions options;
    SwipeToLoadLayout swopeLayout;
    /**
     * Item currently selected by a tap.
     */
    PosTaskRunDetailInfo posTaskRunDetailInfo;
    /**
     * 1-based page sent as pageIndex: reset to 1 by loadList and reLoadList, raised by loadMore,
     * and lowered again in onError.
     */
    private int page = 1;
    private int pageSize = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_completed_or_not, container, false);
        initViews();
        // Must follow initViews, because loadList uses the layout and list it looks up.
        loadList();
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        swopeLayout = (SwipeToLoadLayout) fragmentView.findViewById(R.id.swopeLayout);
        mListView = (ListView) fragmentView.findViewById(R.id.swipe_target);
        swopeLayout.setOnRefreshListener(this);
        swopeLayout.setOnLoadMoreListener(this);

        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, final int position, long id) {
                // The earlier selection is kept so its pos info can be taken out of the host's
                // posInfo_list when its marker is removed.
                PosTaskRunDetailInfo previous = posTaskRunDetailInfo;
                posTaskRunDetailInfo = (PosTaskRunDetailInfo) mAdapter.getItem(position);
                mAdapter.setChoosed(posTaskRunDetailInfo);
                ((ActivityBusinessAndMap) getActivity()).ima_report.setBackgroundResource(R.mipmap.report);
                ((TextView) ((ActivityBusinessAndMap) getActivity()).tv_report).setTextColor(Color.parseColor("#006de7"));
                ((ActivityBusinessAndMap) getActivity()).ll_report.setEnabled(true);//报告状态改变
                ((ActivityBusinessAndMap) getActivity()).tag = 1;
                ((ActivityBusinessAndMap) getActivity()).mytasktag = 0;
                ((MyAddSHBaseActivity) getActivity()).initPopupWindow(mAdapter.getChoosed().getPosInfo(), mAdapter.getChoosed(), "");
                ((ActivityBusinessAndMap) getActivity()).showPopwindow();
                // marker is only assigned during an earlier tap, so previous here is an item
                // chosen before.
                if (marker != null) {
                    marker.remove();
                    ((ActivityBusinessAndMap) getActivity()).posInfo_list.remove(previous.getPosInfo());
                }
                // Items without a point get no marker and the map is not moved.
                if (posTaskRunDetailInfo.getPosInfo().getPoint() != null) {
                    LatLng latLng = new LatLng(posTaskRunDetailInfo.getPosInfo().getPoint().getLat(),
                            posTaskRunDetailInfo.getPosInfo().getPoint().getLng());
                    BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory
                            .fromResource(R.mipmap.ic_location_out);
                    options = new MarkerOptions().position(latLng).icon(red_BitmapDescriptor);
                    marker = (Marker) (((ActivityBusinessAndMap) getActivity()).mBaiduMap.addOverlay(options));
                    // The title carries the pos int id as text, e.g. id 42 gives "42".
                    marker.setTitle(posTaskRunDetailInfo.getPosInfo().getIntId() + "");

                    // The pos info is appended only when the host's iscanadd check accepts it for
                    // the current list.
                    if (((ActivityBusinessAndMap) getActivity()).iscanadd(((ActivityBusinessAndMap) getActivity()).posInfo_list, posTaskRunDetailInfo.getPosInfo())) {
                        ((ActivityBusinessAndMap) getActivity()).posInfo_list.add(posTaskRunDetailInfo.getPosInfo());
                    }
                    ((ActivityBusinessAndMap) getActivity()).mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng
                            (new LatLng(posTaskRunDetailInfo.getPosInfo().getPoint().getLat(),
                                    posTaskRunDetailInfo.getPosInfo().getPoint().getLng())));
                }
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Shows the refresh spinner while the first page loads.
        swopeLayout.startRefresh();
        // A fresh adapter with null data drops every row from an earlier load.
        mAdapter = new PosTaskRunDetailInfoListAdapter(getActivity(), null, null);
        mListView.setAdapter(mAdapter);
        page = 1;
        SearchTaskRunList();
    }

    protected void loadMore() {
        // Raised before the request; if it fails, onError steps it back so the same page is asked
        // for again.
        page++;
        SearchTaskRunList();
    }

    protected void reLoadList() {
        swopeLayout.setRefreshing(true);
        // Rows are cleared at once, so the list is empty until page 1 returns.
        mAdapter.setListAndRefresh(null);
        page = 1;
        SearchTaskRunList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Posts a fixed filter plus pageIndex and pageSize; with page 3 and pageSize 15 the server is
     * asked for the third slice of 15.
     */
    void SearchTaskRunList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject.put("orgId", ((ActivityBusinessAndMap) getActivity()).orgid);
            jsonObject.put("onlyRun", true);
            jsonObject.put("typeofSuccess", 0);
            jsonObject.put("onlyUpdated", false);
            jsonObject.put("IsSalesman", true);
            jsonObject.put("sortType", 0);
            jsonObject.put("myPoint", 0);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchTaskRunList)
                .mediaType(MediaType.parse(getActivity().getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error every spinner is stopped; a load-more that failed is rolled
                // back so the same page is requested again next time.
                if (page > 1) {
                    page--;
                }
                swopeLayout.stopRefresh();
                swopeLayout.setLoadingMore(false);
                swopeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                // Both spinners stop before the body is parsed, whatever the outcome.
                swopeLayout.setLoadingMore(false);
                swopeLayout.setRefreshing(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // The callback can arrive after the fragment has left its activity, so
                        // nothing touches the UI then.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (total > 0) {
                                posTaskRunDetailInfoList = GsonHelper.getGson().fromJson(items, new
                                        TypeToken<ArrayList<PosTaskRunDetailInfo>>() {
                                        }.getType());
                                // Page 1 replaces the rows, so a refresh never shows stale ones;
                                // later pages are appended.
                                if (page == 1) {
                                    mAdapter.setListAndRefresh(posTaskRunDetailInfoList);
                                } else {
                                    mAdapter.addListAndRefresh(posTaskRunDetailInfoList);
                                }
                            } else {
                                // A total of 0 shows the empty view instead of changing the rows.
                                setEmptyView(mListView, "0", (ViewGroup) swopeLayout.getParent());
                            }
                            // Runs after every success, empty or not, with page, pageSize and
                            // total; the map is then cleared and markers redrawn from the
                            // adapter's whole list, so after a load-more every loaded page is on
                            // the map.
                            swopeLayout.closedLoadmore(page, pageSize, total);

                            ((ActivityBusinessAndMap) getActivity()).mBaiduMap.clear();//清除之前添加的标记
                            ((ActivityBusinessAndMap) getActivity()).setMarkerTOBDMap(mAdapter.getList());

                        }
                    }

                    // Spinners were already stopped in onResponse, so nothing further happens
                    // here.
                    @Override
                    public void onFailure(int error, String msg) {

                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Swipe-up from SwipeToLoadLayout requests the next page.
        loadMore();
    }

    @Override
    public void onRefresh() {
        // Pull-down restarts from page 1 with the list cleared.
        reLoadList();
    }

}
