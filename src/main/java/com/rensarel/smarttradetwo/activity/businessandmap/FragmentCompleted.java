/*
 * Fragment that lists task runs for its host activity and mirrors them on the host's Baidu map;
 * the host must be both an ActivityBusinessAndMap and a MyAddSHBaseActivity, since getActivity()
 * is cast to each. onCreateView wires the swipe layout and list in initViews, then loadList
 * fetches page 1. Pull-to-refresh and load-more call reLoadList and loadMore, which set page and
 * call SearchTaskRunList. That method posts a JSON query, fills or extends the adapter depending
 * on page, clears the map and redraws a marker per loaded row. Tapping a row selects it, opens the
 * host's popup with reporting disabled and drops a single tap marker.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class FragmentCompleted extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    protected ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfoList = null;
    protected PosTaskRunDetailInfoListAdapter mAdapter;
    /**
     * page is 1-based and is sent as pageIndex; it decides whether a response replaces or extends
     * the adapter list.
     */
    private int page = 1, pageSize = 15;
    SwipeToLoadLayout swopeLayout;
    public ListView mListView;
    /**
     * The list's original layout parameters, saved so the list can get its normal size back after
     * an empty result replaced them.
     */
    private ViewGroup.LayoutParams listLayoutParams;
    PosTaskRunDetailInfo posTaskRunDetailInfo;
    /**
     * The marker dropped by the last row tap; it is null until the first tap on a row with a
     * point.
     */
    Marker marker;
    OverlayOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_completed_or_not, container, false);
        // initViews must run before loadList, which uses the swipe layout and list view that
        // initViews looks up.
        initViews();
        loadList();
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        swopeLayout = (SwipeToLoadLayout) fragmentView.findViewById(R.id.swopeLayout);
        mListView = (ListView) fragmentView.findViewById(R.id.swipe_target);
        listLayoutParams = mListView.getLayoutParams();
        swopeLayout.setOnRefreshListener(this);
        swopeLayout.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The previously tapped row is kept so that its position info can be taken out of
                // the host's list together with its marker.
                PosTaskRunDetailInfo previous = posTaskRunDetailInfo;
                posTaskRunDetailInfo = (PosTaskRunDetailInfo) mAdapter.getItem(i);
                mAdapter.setChoosed(posTaskRunDetailInfo);
                ((ActivityBusinessAndMap) getActivity()).tag = 1;
                ((ActivityBusinessAndMap) getActivity()).mytasktag = 0;
                ((MyAddSHBaseActivity) getActivity()).initPopupWindow(mAdapter.getChoosed().getPosInfo(), mAdapter.getChoosed(), "");
                ((ActivityBusinessAndMap) getActivity()).showPopwindow();
                ((ActivityBusinessAndMap) getActivity()).ima_report.setBackgroundResource(R.mipmap.report_cannotuse);
                ((TextView) ((ActivityBusinessAndMap) getActivity()).tv_report).setTextColor(Color.GRAY);
                ((ActivityBusinessAndMap) getActivity()).ll_report.setEnabled(false);
                // 点击后标识该点到地图
                if(marker!=null){
                    // Only one tap marker exists at a time; the earlier one and its entry are
                    // removed first.
                    marker.remove();
                    ((ActivityBusinessAndMap) getActivity()).posInfo_list.remove(previous.getPosInfo());;
                }
                // Rows without a point get no marker and do not move the map.
                if (posTaskRunDetailInfo.getPosInfo().getPoint() != null) {
                    LatLng latLng = new LatLng(posTaskRunDetailInfo.getPosInfo().getPoint().getLat(), posTaskRunDetailInfo.getPosInfo().getPoint().getLng());
                    BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_out);
                    options = new MarkerOptions().position(latLng).icon(red_BitmapDescriptor);
                    marker = (Marker) ((ActivityBusinessAndMap) getActivity()).mBaiduMap.addOverlay(options);
                    // The marker title holds the position's integer id as text.
                    marker.setTitle(posTaskRunDetailInfo.getPosInfo().getIntId() + "");
                    // The position info joins the host's list only when the host's iscanadd check
                    // on that list allows it.
                    if (((ActivityBusinessAndMap) getActivity()).iscanadd(((ActivityBusinessAndMap) getActivity()).posInfo_list, posTaskRunDetailInfo.getPosInfo())) {
                        ((ActivityBusinessAndMap) getActivity()).posInfo_list.add(posTaskRunDetailInfo.getPosInfo());
                    }
                    ((ActivityBusinessAndMap) getActivity()).mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(posTaskRunDetailInfo.getPosInfo().getPoint().getLat(), posTaskRunDetailInfo.getPosInfo().getPoint().getLng())));
                }
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        swopeLayout.setRefreshing(true);
        // A new adapter is created with null lists on every full load, so rows from any earlier
        // adapter are gone before the request goes out.
        mAdapter = new PosTaskRunDetailInfoListAdapter(getActivity(), null, null);
        mListView.setAdapter(mAdapter);
        // Resetting page to 1 makes the response replace the adapter list instead of appending to
        // it.
        page = 1;
        SearchTaskRunList();
    }

    protected void loadMore() {
        // page is rolled back when the request fails.
        page++;
        SearchTaskRunList();
    }

    protected void reLoadList() {
        swopeLayout.setRefreshing(true);
        mAdapter.setListAndRefresh(null);
        page = 1;
        SearchTaskRunList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    // 搜索我的巡检任务
    @SuppressWarnings("deprecation")
    void SearchTaskRunList() {
        // The flags filter the search; pageIndex and pageSize carry the paging state.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject.put("orgId", ((ActivityBusinessAndMap) getActivity()).orgid);
            jsonObject.put("onlyRun", true);
            jsonObject.put("typeofSuccess", 1);
            jsonObject.put("onlyUpdated", true);
            jsonObject.put("IsSalesman", true);
            jsonObject.put("sortType", 0);
            jsonObject.put("myPoint", 0);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.SearchTaskRunList)
                .mediaType(MediaType.parse(getActivity().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // For example, a failed request for page 3 sets page back to 2, so the
                        // next load-more asks for page 3 again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        swopeLayout.stopRefresh();
                        swopeLayout.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Both indicators are stopped before parsing, whatever the response holds.
                        swopeLayout.stopLoadMore();
                        swopeLayout.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onFailure(int code, String msg) {

                            }

                            @Override
                            public void onSuccess(String data, int total) {
                                // The response can arrive after the fragment has left its
                                // activity, so work stops when there is no live host.
                                if (getActivity() == null || getActivity().isFinishing()) return;
                                if (total > 0) {
                                    // Puts back the saved parameters if an earlier empty response
                                    // shrank the list.
                                    if (mListView.getLayoutParams() != listLayoutParams) {
                                        mListView.setLayoutParams(listLayoutParams);
                                    }
                                    posTaskRunDetailInfoList = GsonHelper.getGson().fromJson(data, new TypeToken<ArrayList<PosTaskRunDetailInfo>>() {
                                    }.getType());
                                    // Page 1 replaces the rows and later pages are appended, so
                                    // the adapter holds every page loaded so far.
                                    if (page == 1) {
                                        mAdapter.setListAndRefresh(posTaskRunDetailInfoList);
                                    } else {
                                        mAdapter.addListAndRefresh(posTaskRunDetailInfoList);
                                    }
                                } else {
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // An empty result shrinks the list to a quarter of the
                                    // window's layout height before the empty view is shown.
                                    layoutParams.height = getActivity().getWindow().getAttributes().height / 4;
                                    mListView.setLayoutParams(layoutParams);
                                    setEmptyView(mListView, "0", (ViewGroup) swopeLayout.getParent());
                                }
                                // After the paging numbers are handed to the swipe layout, the
                                // whole map is cleared, which also drops the tap marker. Markers
                                // for every row in the adapter, across all loaded pages, are then
                                // drawn again.
                                swopeLayout.closedLoadmore(page, pageSize, total);
                                //先清空地图
                                ((ActivityBusinessAndMap) getActivity()).mBaiduMap.clear();
                                //标识点
                                ((ActivityBusinessAndMap) getActivity()).setMarkerTOBDMap(mAdapter.getList());
                            }
                        });
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Swipe-up load-more fetches the next page and appends it.
        loadMore();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 but keeps the same adapter and only resets its
        // list.
        reLoadList();
    }
}
