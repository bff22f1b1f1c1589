/*
 * Shows one member's recorded positions for a chosen day, either as markers joined by a line on a
 * Baidu map or as a paged text list. memberId and orgId are read from the launching intent's
 * extras. DateString starts as today and changes through a date picker opened from the title.
 * Every fetch goes through GetUserLocList, which posts member, date, page and SIZE. Its reply
 * draws the trajectory in map mode or fills the list adapter in text mode, depending on mode when
 * the reply arrives. The right button flips mode and the visible view, then reloads from page 1.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.UserLocListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.team.UserPosition;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListLocation extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private FrameLayout listLocationFrameLayout;
    private MapView mMapView;
    private ListView listLocationListView;
    private SwipeToLoadLayout swipeToLoadLayout;

    private BaiduMap mBaiduMap;
    private Marker marker;
    /**
     * 1-based page sent as pageIndex. loadList, onRefresh and the date picker reset it; onLoadMore
     * advances it.
     */
    private int page = 1;
    /**
     * Sent as the Date field. initViews sets it in zero-padded yyyy-MM-dd form, while the picker
     * builds it from plain ints without padding.
     */
    private String DateString;
    private String memberId, orgId;
    /**
     * Holds only the most recently parsed page; drawingTrajectory reads its points from here.
     */
    private ArrayList<UserPosition> list_user;
    private UserLocListAdapter mAdapter;
    //模式
    private int mode;//1 地图模式 2 文本模式
    private static final int MAP_MODE = 1;
    private static final int TEXT_MODE = 2;

    /**
     * Sent as pageSize and passed with page and total to closedLoadmore.
     */
    private final int SIZE = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_location);

        // getExtras() returns null when the intent carries no extras, so callers must supply them
        // or this line throws.
        memberId = this.getIntent().getExtras().getString("memberId");
        orgId = this.getIntent().getExtras().getString("orgId");

        // The order matters: initViews finds the views that addEventListener and initMapView use,
        // and loadList needs the list view before it sets an adapter.
        initViews();
        addEventListener();
        initMapView();
        loadList();


    }

    @Override
    protected void initViews() {
        super.initViews();
        mode = MAP_MODE;
        // The button's label names the mode it switches to, so in map mode it reads text mode.
        rightButton.setText(R.string.text_mode);
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_white);
        // setCompoundDrawables draws nothing unless bounds are set, so a 24 by 12 box is given
        // here.
        drawable.setBounds(0, 0, 24, 12);
        title.setCompoundDrawablePadding(6);
        title.setCompoundDrawables(null, null, drawable, null);

        Date date = new Date();
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateString = inputFormat.format(date);
        // DateString and the title start out with the same formatted text.
        title.setText(inputFormat.format(date));

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        listLocationListView = (ListView) findViewById(R.id.swipe_target);
        listLocationFrameLayout = (FrameLayout) findViewById(R.id.fl_list_location);

    }

    /**
     * 添加点击事件
     */
    public void addEventListener() {
        rightButton.setOnClickListener(this);
        title.setOnClickListener(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    @Override
    protected void loadList() {
        ShowLoading(R.string.loading);
        // A new adapter is attached on every reload, so text mode starts empty until page 1
        // replaces its rows.
        mAdapter = new UserLocListAdapter(getActivity(), null);
        listLocationListView.setAdapter(mAdapter);
        page = 1;
        GetUserLocList();
    }

    @Override
    public void onRefresh() {
        // Keeps the current adapter and shows no loading dialog; page 1 then replaces the rows in
        // text mode.
        page = 1;
        GetUserLocList();
    }

    @Override
    public void onLoadMore() {
        // Only reachable in text mode, because map mode turns load more off.
        page++;
        GetUserLocList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_title:
                //点击标题
                onHeaderTitleOnClicked();

                break;
            case R.id.rightButton:
                //点击右边按钮，切换列表text_mode到map_mode之间的转换
                if (mode == MAP_MODE) {
                    // Swipe refresh and load more page the list in text mode; in map mode they are
                    // off, and the request callbacks turn both off again while in map mode.
                    swipeToLoadLayout.setRefreshEnabled(true);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    rightButton.setText(R.string.map_mode);
                    mMapView.setVisibility(View.GONE);
                    listLocationFrameLayout.setVisibility(View.VISIBLE);
                    mode = TEXT_MODE;
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    rightButton.setText(R.string.text_mode);
                    listLocationFrameLayout.setVisibility(View.GONE);
                    mMapView.setVisibility(View.VISIBLE);
                    mode = MAP_MODE;
                }
                // Reloads so the newly visible view is filled from page 1 for the current date.
                loadList();
                break;
        }
    }

    /**
     * 点击标题日期选择
     */
    public void onHeaderTitleOnClicked() {

        // The picker always opens at today's date, not at the date currently shown in the title.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view,
                                  int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are 0-based, so 0 becomes 1 for January.
                int month = monthOfYear + 1;
                DateString = year + "-" + month + "-" + dayOfMonth;
                title.setText(DateString);
                // Fetches the new date from its first page, which replaces the list in text mode.
                page = 1;
                GetUserLocList();
            }

        }, year, monthOfYear, dayOfMonth);

        datePickerDialog.show();
    }

    /**
     * 百度地图的初始化
     */
    public void initMapView() {
        mBaiduMap = mMapView.getMap();
        //设置允许定位
        mBaiduMap.setMyLocationEnabled(true);
        // The zoom is set once at 14; drawingTrajectory later only recenters the map without
        // changing the zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f); //缩放级别
        mBaiduMap.setMapStatus(msu);

    }

    /**
     * 获取人员轨迹列表、地图
     */
    private void GetUserLocList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MemberId", memberId);
            jsonObject.put("Date", DateString);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.GetUserLocList;
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                if (mode == MAP_MODE){
                    swipeToLoadLayout.setRefreshEnabled(false);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
                // Indicators are stopped in both modes, whichever gesture started the request.
                swipeToLoadLayout.setRefreshing(false);//取消刷新
                swipeToLoadLayout.setLoadingMore(false);//取消加载
                ToastUtil.showToastResId(ActivityListLocation.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                if (mode == MAP_MODE){
                    swipeToLoadLayout.setRefreshEnabled(false);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
                swipeToLoadLayout.setRefreshing(false);//取消刷新
                swipeToLoadLayout.setLoadingMore(false);//取消加载
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        list_user = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UserPosition>>() {
                        }.getType());
                        // A null or empty list only shows a toast, leaving the map and the list as
                        // they were in either mode.
                        if (list_user != null && list_user.size() > 0) {
                            // The adds and refreshes below act on the adapter loadList attached.
                            if (mode == MAP_MODE) {
                                drawingTrajectory();
                            } else {
                                // Rows are added only when the server reports a positive total;
                                // page 1 replaces the rows and later pages append.
                                if (total > 0) {
                                    if (page == 1) {
                                        mAdapter.setListAndRefresh(list_user);
                                    } else {
                                        mAdapter.addListAndRefresh(list_user);
                                    }
                                }
                                swipeToLoadLayout.closedLoadmore(page, SIZE, total);
                                // Passes the swipe layout's parent as the container for the "0"
                                // empty view.
                                setEmptyView(listLocationListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                        } else {
                            ToastUtil.showToastMessageString(ActivityListLocation.this, getString(R.string.no_location_info), Toast.LENGTH_SHORT);
                        }

                        // Runs after every successful reply, whichever branch ran above, including
                        // map mode and empty replies.
                        swipeToLoadLayout.closedLoadmore(page, SIZE, total);
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Failure only shows the server's message; page is not changed here.
                        ToastUtil.showToastMessageString(ActivityListLocation.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 在地图上画出轨迹
     */
    public void drawingTrajectory() {
        // Removes earlier markers and the polyline, so the map shows only the points of the latest
        // reply.
        mBaiduMap.clear();
        ArrayList<LatLng> latLngs = new ArrayList<>();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_show_location);
        for (int i = 0; i < list_user.size(); i++) {
            UserPosition userPosition = list_user.get(i);
            Coord coord = userPosition.getLocation();
            LatLng pt = new LatLng(coord.getLat(), coord.getLng());
            // Inserting at index i is the same as appending, because the list grows one point per
            // loop step.
            latLngs.add(i, pt);
            OverlayOptions options = new MarkerOptions().position(latLngs.get(i)).icon(icon);
            // Only the last marker stays in the field; each marker's title is its index as text,
            // for example "0" for the first point.
            marker = (Marker) mBaiduMap.addOverlay(options);
            marker.setTitle(i + "");
        }

        // get(0) is reached only from onSuccess with a non-empty list, so a first point always
        // exists.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(latLngs.get(0));
        mBaiduMap.setMapStatus(u);
        // A polyline needs at least two points. At 1000 points or more the line is skipped, but
        // every marker is still drawn.
        if (latLngs.size() > 1 && latLngs.size() < 1000) {
            //设置折线的属性
            OverlayOptions mOverlayOptions = new PolylineOptions().width(10)
                    .color(getResources().getColor(R.color.company_statue_orange))
                    .points(latLngs);
            //在地图上绘制折线
            mBaiduMap.addOverlay(mOverlayOptions);
        }
    }

    @Override
    protected void onPause() {
        // The MapView is forwarded the activity's pause and resume, as the Baidu map SDK requires.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The location layer is turned off before the map view is destroyed, and the view
        // reference is dropped afterwards.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

}
