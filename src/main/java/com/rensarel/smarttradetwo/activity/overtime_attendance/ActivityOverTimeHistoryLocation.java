/*
 * Shows one person's overtime location history for a time window, either as a paged
 * pull-to-refresh list or as markers on a Baidu map. The right title button switches between the
 * two, and its label text doubles as the mode flag. When showing the map_mode label, the list is
 * visible; when showing the text_mode label, the map is visible. Start and end times come from
 * intent extras, or default to today 00:00–23:59, and changing either through the time pickers
 * reloads page 1. GetOverTimePositionList posts the window and page, fills the adapter, and
 * redraws the map through drawingTrajectory when the map is visible.
 */
package com.rensarel.smarttradetwo.activity.overtime_attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.rensarel.baidumap.overlayutil.OverlayManager;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.overtime_attendance.AdapterActivityOverTimeHistoryLocation;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.overtime_attendance.UserPositionInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 加班轨迹
 */
public class ActivityOverTimeHistoryLocation extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private View ll_time;
    private Button btn_startTime, btn_endTime;

    private FrameLayout fl_list_location;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;
    /**
     * One-based page number sent with each request and passed to the adapter and swipe layout with
     * the result; loadList and onRefresh reset it to 1, onLoadMore increments it before
     * requesting.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server and used, with total, to tell the swipe layout how far paging
     * has reached.
     */
    private final int pageSize = 20;
    private AdapterActivityOverTimeHistoryLocation mAdapter = null;

    private TimePickerView mTimePickerView_Start = null;
    private TimePickerView mTimePickerView_End = null;
    /**
     * Chosen start time as a Date; the request formats this value, while the end time is read back
     * from btn_endTime's text instead.
     */
    private Date temp_StartDate = null;
    private Date temp_EndDate = null;

    /**
     * Start and end strings from the intent; if empty after formatting, initViews replaces them
     * with today's defaults.
     */
    private String stringStartDate = "";
    private String stringEndDate = "";


    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Set by a list item tap so the next drawingTrajectory call draws only the tapped entry;
     * drawingTrajectory clears it at its end, so later redraws (toggle, reload) show the full set
     * again.
     */
    private boolean isOnItemClick = false;
    private String positionId = "";
    private UserPositionInfo mUserPositionInfo = null;

    /**
     * Overlay manager whose options are the live optionsList, so whatever drawingTrajectory put
     * there is what addToMap and zoomToSpan act on.
     */
    private OverlayManager manager;
    private MapStatusUpdate mapStatusUpdate = null;
    /**
     * Marker options shared between drawingTrajectory, which clears and refills it, and the
     * overlay manager, which reads it.
     */
    private ArrayList<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_location);

        ImmersionStatus.getInstance().setStateColor(getActivity(),R.color.blue_color_theme);

        // Intent values must be read before initViews, which falls back to defaults only when
        // these strings are empty.
        getIntentValue();

        initViews();

        // The map and overlay manager must exist before any drawing, since both the item click and
        // the response handler can call drawingTrajectory.
        initMapView();

        loadList();
    }

    private void getIntentValue() {
        stringStartDate = TimeHelper.formatServerTime(getIntent().getStringExtra("startDate"));
        stringEndDate = TimeHelper.formatServerTime(getIntent().getStringExtra("endDate"));
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(R.string.overtime_attendance_hository);
        // The initial map_mode label means list mode, so setShowMode at the end of initViews shows
        // the list and hides the map.
        rightButton.setText(R.string.map_mode);

        ll_time = findViewById(R.id.ll_time);

        btn_startTime = (Button) this.findViewById(R.id.btn_startTime);
        btn_endTime = (Button) this.findViewById(R.id.btn_endTime);
        btn_startTime.setOnClickListener(this);
        btn_endTime.setOnClickListener(this);

        mMapView = (MapView) this.findViewById(R.id.bmapView);
        fl_list_location = (FrameLayout) this.findViewById(R.id.fl_list_location);

        fl_list_location.setVisibility(View.VISIBLE);
        mMapView.setVisibility(View.GONE);

        // SwipeToLoadLayout
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // list for ListView
        mListView = (ListView) this.findViewById(R.id.swipe_target);
        // Adapter starts with no data; each response fills it through setDatas.
        mAdapter = new AdapterActivityOverTimeHistoryLocation(getActivity(), null, R.layout.item_overtime_attendance_location_history);
        mListView.setAdapter(mAdapter);

        // Tapping a row records that entry, switches to the map and draws only that point with its
        // info window open.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                isOnItemClick = true;
                mUserPositionInfo = (UserPositionInfo) mAdapter.getItem(position);
                positionId = mUserPositionInfo.getId();

                fl_list_location.setVisibility(View.GONE);
                mMapView.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.text_mode);

                if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                    // 绘制轨迹
                    drawingTrajectory(mAdapter.getList());
                } else {
                    // 没有位置信息
                    ToastUtil.showToastResId(getActivity(), R.string.no_location_info, Toast.LENGTH_LONG);
                }
            }
        });

        mTimePickerView_Start = new TimePickerView(this, TimePickerView.Type.ALL);

        //控制时间范围
        mTimePickerView_Start.setCyclic(false);
        Calendar calendar = Calendar.getInstance();
        // Non-cyclic wheels limited to years from 2015 to the current year; the same calendar
        // instance also supplies today's defaults below.
        mTimePickerView_Start.setRange(2015, calendar.get(Calendar.YEAR));

        // Calendar months are zero-based, hence the +1; fields are not zero-padded, so month 3 day
        // 5 yields "year-3-5 00:00", which is then parsed with the dateformat47 pattern.
        if (TextUtils.isEmpty(stringStartDate))
            stringStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " 00:00";

        mTimePickerView_Start.setTime(TimeHelper.getStringToDate(stringStartDate, getString(R.string.dateformat47)));

        btn_startTime.setText(stringStartDate);

        // Only the start gets a Date field; the end time lives solely in btn_endTime's text, which
        // the request and the end-time check both read.
        temp_StartDate = TimeHelper.getStringToDate(stringStartDate, getString(R.string.dateformat47));

        mTimePickerView_End = new TimePickerView(this, TimePickerView.Type.ALL);

        //控制时间范围
        mTimePickerView_End.setCyclic(false);
        mTimePickerView_End.setRange(2015, calendar.get(Calendar.YEAR));

        if (TextUtils.isEmpty(stringEndDate))
            stringEndDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " 23:59";

        mTimePickerView_End.setTime(TimeHelper.getStringToDate(stringEndDate, getString(R.string.dateformat47)));

        btn_endTime.setText(stringEndDate);

        setShowMode();
    }

    private void setShowMode() {
        // Applies the visibility that matches the current label without flipping it, unlike the
        // rightButton case in onClick.
        if (rightButton.getText().toString().equals(getString(R.string.map_mode))) {
            fl_list_location.setVisibility(View.VISIBLE);
            mMapView.setVisibility(View.GONE);
            rightButton.setText(R.string.map_mode);
        } else {
            fl_list_location.setVisibility(View.GONE);
            mMapView.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.text_mode);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // From list mode to map mode: draws the adapter's current entries, or only shows a
                // toast when none are loaded, in which case the map is shown without being
                // redrawn.
                if (rightButton.getText().toString().equals(getString(R.string.map_mode))) {
                    fl_list_location.setVisibility(View.GONE);
                    mMapView.setVisibility(View.VISIBLE);
                    rightButton.setText(R.string.text_mode);
                    if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                        // 绘制轨迹
                        drawingTrajectory(mAdapter.getList());
                    } else {
                        // 没有位置信息
                        ToastUtil.showToastResId(getActivity(), R.string.no_location_info, Toast.LENGTH_LONG);
                    }
                } else {
                    // Back to list mode; map overlays are left as they were.
                    fl_list_location.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.GONE);
                    rightButton.setText(R.string.map_mode);
                }
                break;
            // 开始时间
            case R.id.btn_startTime:
                // The select listener is set again on each open, so the callback always sees the
                // current fields.
                mTimePickerView_Start.show();
                mTimePickerView_Start.setTitle(getString(R.string.choose_start_time));
                mTimePickerView_Start.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        Date now = new Date();
                        // A start equal to or later than now is rejected; e.g. picking the current
                        // minute fails once now has passed its first millisecond.
                        if (date.getTime() >= now.getTime()) {
                            ToastUtil.showToastResId(getActivity(), R.string.starttime_must_be_bigger_than_now, Toast.LENGTH_SHORT);
                        } else {
                            // An accepted start is stored, shown in dateformat47 form, and
                            // triggers a reload from page 1 with the loading dialog.
                            temp_StartDate = date;
                            btn_startTime.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat47)));
                            loadList();
                        }
                    }
                });
                break;
            // 结束时间
            case R.id.btn_endTime:
                // The end picker only opens while the start button shows some text.
                if (StringHelper.isEmpty(btn_startTime.getText().toString())) {
                    ToastUtil.showToastMessageString(getActivity(), getString(R.string.please_choose_first) + getString(R.string.begin_time), Toast.LENGTH_SHORT);
                    return;
                }

                mTimePickerView_End.show();
                mTimePickerView_End.setTitle(getString(R.string.choose_end_time));
                mTimePickerView_End.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The end must be strictly later than temp_StartDate; on rejection, the
                        // picker wheel is reset to the end time the button still shows.
                        if (date.getTime() <= temp_StartDate.getTime()) {
                            ToastUtil.showToastResId(getActivity(), R.string.endtime_mast_be_bigger_than_starttime, Toast.LENGTH_SHORT);
                            mTimePickerView_End.setTime(TimeHelper.getStringToDate(btn_endTime.getText().toString(), getString(R.string.dateformat47)));
                        } else {
                            // Only the button text changes; GetOverTimePositionList reads the end
                            // time from this text.
                            btn_endTime.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat47)));
                            loadList();
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Starts again at page 1 behind a blocking loading dialog; onRefresh does the same without
        // the dialog.
        pageIndex = 1;
        ShowLoading(R.string.loading);
        GetOverTimePositionList();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetOverTimePositionList();
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        GetOverTimePositionList();
    }

    private void GetOverTimePositionList() {

        JSONObject jsonObject = new JSONObject();
        try {
            // BeginTime is formatted from the stored Date, while EndTime is the button text,
            // either the initial string or a dateformat47-formatted pick.
            jsonObject.put("BeginTime", TimeHelper.formattingTime(temp_StartDate, getString(R.string.dateformat47)));
            jsonObject.put("EndTime", btn_endTime.getText().toString());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetOverTimePositionList + getIntent().getStringExtra("id"))
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A finishing activity ignores late results so that no dialog or view work
                        // runs during teardown.
                        if (isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        // Both swipe indicators are stopped, since the call may have come from a
                        // refresh or a load-more.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        showExitDialog("onError," + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String list, int total) {
                                // The success payload is a JSON array string of UserPositionInfo
                                // entries.
                                ArrayList<UserPositionInfo> list_UserPositionInfos = GsonHelper.getGson().fromJson(list, new TypeToken<ArrayList<UserPositionInfo>>() {
                                }.getType());
                                mAdapter.setDatas(pageIndex, list_UserPositionInfos);
                                // Redraws only while the map is visible (label text_mode), so a
                                // refresh or a further page updates the markers in place; in list
                                // mode, drawing waits for the toggle or a row tap.
                                if (rightButton.getText().toString().equals(getString(R.string.text_mode))
                                        && mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                                    drawingTrajectory(mAdapter.getList());
                                }
                                // Page, size and total go to the swipe layout so it can settle the
                                // load-more state for this page.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Server-reported failures show the exit dialog; the loading
                                // dialog and indicators were already stopped before parsing.
                                showExitDialog("onFailure," + msg);
                            }
                        });
                    }
                });
    }

    public void initMapView() {
        mBaiduMap = mMapView.getMap();
        // The my-location layer enabled here is turned off again in onDestroy.
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

        // Returning false from both click hooks leaves clicks unconsumed; marker taps are handled
        // by the listener drawingTrajectory installs.
        manager = new OverlayManager(mBaiduMap) {
            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }

            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return optionsList;
            }

            @Override
            public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
                return false;
            }
        };


    }

    /**
     * 绘制加班轨迹
     * @param list_UserPositionInfos
     */
    public void drawingTrajectory(final ArrayList<UserPositionInfo> list_UserPositionInfos) {

        // The map and the shared options list are both emptied first so each call draws from
        // scratch rather than adding to earlier markers.
        mBaiduMap.clear();
        optionsList.clear();
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        BitmapDescriptor icon = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_show_location);

        // Row-tap mode: one marker for the tapped entry, titled with that entry's index in the
        // list so the marker click handler can look it up again.
        if (isOnItemClick) {
            LatLng latLng = new LatLng(mUserPositionInfo.getPoint().getLat(), mUserPositionInfo.getPoint().getLng());

            OverlayOptions options = new MarkerOptions()
                    .position(latLng)
                    .icon(icon).title(list_UserPositionInfos.indexOf(mUserPositionInfo) + "");  //设置marker
            optionsList.add(options);
            mBaiduMap.addOverlay(options);

            // The tapped point's info window opens right away, showing its formatted creation time
            // and address, offset by -20 dp converted to pixels.
            if (isOnItemClick) {
                if (mUserPositionInfo.getId().equals(positionId)) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);
                    TextView hotelNameTv = (TextView) view.findViewById(R.id.tv_map_title);
                    TextView hotelNumber = (TextView) view.findViewById(R.id.tv_name);
                    hotelNumber.setVisibility(View.VISIBLE);
                    hotelNameTv.setText(TimeHelper.formatServerTime(mUserPositionInfo.getCreatedOn()) + "");
                    hotelNumber.setText(mUserPositionInfo.getFormatAddressString());

                    InfoWindow mInfoWindow = new InfoWindow(view, latLng,
                            DensityUtil.dip2px(this, -20));
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
            }

            // Centres on the tapped point.
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        } else {
            // Otherwise, at most the first 20 entries get markers, titled with their index i; e.g.
            // 35 entries give markers 0–19, and 8 entries give markers 0–7. Points are read from
            // mAdapter.getList(), the same list every caller passes in.
            if(list_UserPositionInfos.size()>20){
                for (int i = 0; i < 20; i++) {
                    Coord coord = mAdapter.getList().get(i).getPoint();
                    LatLng point = new LatLng(coord.getLat(),coord.getLng());
                    latLngs.add(i,point);
                    OverlayOptions options = new MarkerOptions()
                            .position(latLngs.get(i))
                            .icon(icon).title(i+"");  //设置marker
                    optionsList.add(options);
                    mBaiduMap.addOverlay(options);
                }
            }else{
                for (int i = 0; i < list_UserPositionInfos.size(); i++) {
                    Coord coord = mAdapter.getList().get(i).getPoint();
                    LatLng point = new LatLng(coord.getLat(),coord.getLng());
                    latLngs.add(i,point);
                    OverlayOptions options = new MarkerOptions()
                            .position(latLngs.get(i))
                            .icon(icon).title(i+"");  //设置marker
                    optionsList.add(options);
                    mBaiduMap.addOverlay(options);
                }
            }
            // Centres on the first point; this needs at least one entry, which every caller checks
            // before drawing.
            mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLngs.get(0));
        }

        mBaiduMap.setMapStatus(mapStatusUpdate);

        // A marker's title is parsed back to an index into the drawn list to find its entry; this
        // works because every marker above is titled with such an index. Returning true consumes
        // the tap.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                UserPositionInfo info = list_UserPositionInfos.get(Integer.valueOf(marker.getTitle()));
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);
                TextView hotelNameTv = (TextView) view.findViewById(R.id.tv_map_title);
                TextView hotelNumber = (TextView) view.findViewById(R.id.tv_name);
                hotelNumber.setVisibility(View.VISIBLE);
                hotelNameTv.setText(TimeHelper.formatServerTime(info.getCreatedOn()) + "");
                hotelNumber.setText(info.getFormatAddressString());

                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(),
                        DensityUtil.dip2px(getActivity(), -20));
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param latLng 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open info window; POI taps are left unhandled.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        // The manager adds the shared options and then zooms the camera to fit their span.
        manager.addToMap();
        manager.zoomToSpan();

        // Cleared last so only the one draw right after a row tap is limited to that entry.
        isOnItemClick = false;
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
