/*
 * Shows one member's recorded positions on a Baidu map, either for a chosen start–end range or,
 * when opened from a tapped map item, for a single position id. onCreate reads the intent extras,
 * builds the views and the two time pickers, prepares the map, then calls loadList. loadList posts
 * a JSON body to GetUserLocList, and a successful reply fills list_user, which drawingTrajectory
 * turns into markers, a connecting line and click handlers. The query reads its shared state from
 * temp_StartDate and the end button's text. Marker titles hold indexes into list_user. The right
 * button opens the text-mode screen with the same range.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.team.UserPosition;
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

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表模式地图查看
 **/
public class ActivityListLocationForMapMode extends BaseActivity {
    private String DateString;
    private String memberId;// 会员Id
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Last marker added by drawingTrajectory; in single-point mode it anchors the info window
     * right after that point's marker is created.
     */
    private Marker marker;
    /**
     * Replaced on every successful response; marker titles are indexes into this list, so a click
     * reads whichever list was last parsed.
     */
    private ArrayList<UserPosition> list_user;
    private FrameLayout listLocationFrameLayout;
    /**
     * Reset to 1 by loadList and sent as pageIndex only in range mode.
     */
    private int page = 1;// 当前页数

    private TimePickerView mTimePickerView_Start = null;// 选开始时间时间
    private TimePickerView mTimePickerView_End = null;// 选结束时间
    private Button btn_startTime;// 开始时间
    private Button btn_endTime;// 结束时间
    /**
     * Start bound of the range query as a Date; the start button's text is kept in step with it,
     * and end choices are checked against it.
     */
    private Date temp_StartDate = null;//当前显示的开始时间
    /**
     * Set once to today 23:59 in initViews and not updated by a valid end choice, so a rejected
     * end choice resets the picker to this value.
     */
    private String stringEndDate="";//当前显示的结束时间
    /**
     * Used only as the formatted title in single-point mode.
     */
    private String pointTime = "";//点的时间
    /**
     * Sent as PositionId in single-point mode and matched in drawingTrajectory to open that
     * point's window without a tap.
     */
    private String positionId = "";//点的Id
    /**
     * Switches the title, the right button, the time bar, the request body and the automatic info
     * window.
     */
    private boolean isOnItemClick=false;//是否是地图点击跳转
    private View ll_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_location);
        ImmersionStatus.getInstance().setStateColor(ActivityListLocationForMapMode.this, R.color.blue_color_theme);// 设置顶部状态栏颜色

        // getExtras() must be non-null or this line throws NullPointerException; a missing key
        // leaves the field null.
        memberId = getIntent().getExtras().getString("memberId");
        pointTime = getIntent().getExtras().getString("pointTime");
        positionId = getIntent().getExtras().getString("positionId");
        // Defaults to false, which selects range mode.
        isOnItemClick = getIntent().getExtras().getBoolean("isOnItemClick",false);//是否是地图点击跳转
        // initViews must run before loadList, because the request reads temp_StartDate and the end
        // button's text that it sets; initMapView assigns mBaiduMap, which drawingTrajectory uses
        // when the reply arrives.
        initViews();
        addEventListener();// 监听
        initMapView();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        //如果是地图点击跳转，标题时间
        if (isOnItemClick) {
            // Single-point mode has no range to switch, so the mode button is hidden and the title
            // shows the point's time.
            title.setText(TimeHelper.formatServerTime(pointTime));
            rightButton.setVisibility(View.GONE);
        } else {
            title.setText(R.string.map_mode);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.text_mode);
        }
        ll_time =findViewById(R.id.ll_time);
        btn_startTime = (Button) findViewById(R.id.btn_startTime);
        btn_endTime = (Button) findViewById(R.id.btn_endTime);
        mMapView = (MapView) findViewById(R.id.bmapView);
        listLocationFrameLayout = (FrameLayout) findViewById(R.id.fl_list_location);
        // Only the map is shown here; the list container stays hidden.
        listLocationFrameLayout.setVisibility(View.GONE);
        mMapView.setVisibility(View.VISIBLE);
        btn_startTime.setOnClickListener(this);
        btn_endTime.setOnClickListener(this);
        // 时间选择
        mTimePickerView_Start = new TimePickerView(this, TimePickerView.Type.ALL);
        mTimePickerView_Start.setCyclic(false);
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();
        // The picker's years run from 2015 to the current year.
        mTimePickerView_Start.setRange(2015, calendar.get(Calendar.YEAR));

        // Today at midnight; Calendar.MONTH is zero-based, so for the third month it returns 2 and
        // 3 is written.
        String stringStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " 00:00";
        mTimePickerView_Start.setTime(TimeHelper.getStringToDate(stringStartDate, getString(R.string.dateformat47)));
        btn_startTime.setText(stringStartDate);
        // Parsed from the same string as the button text, so the Date and the displayed start
        // agree.
        temp_StartDate = TimeHelper.getStringToDate(stringStartDate, getString(R.string.dateformat47));


        mTimePickerView_End = new TimePickerView(this, TimePickerView.Type.ALL);
        mTimePickerView_End.setCyclic(false);
        mTimePickerView_End.setRange(2015, calendar.get(Calendar.YEAR));
        // End of today, built the same way with 23:59.
        stringEndDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " 23:59";
        mTimePickerView_End.setTime(TimeHelper.getStringToDate(stringEndDate, getString(R.string.dateformat47)));
        btn_endTime.setText(stringEndDate);

        if (isOnItemClick) {
            // The time bar is hidden because the single-point request sends no range.
            ll_time.setVisibility(View.GONE);
        } else {
            ll_time.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 实现事件监听
     */
    public void addEventListener() {
        // Clicks on both views go to onClick; only rightButton has a case here.
        rightButton.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    @Override
    protected void loadList() {
        ShowLoading(R.string.loading);
        page = 1;
        GetUserLocList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // The end text is parsed back to a Date; an end equal to or before the start is
                // refused with a toast and no screen is opened.
                if (TimeHelper.getStringToDate(btn_endTime.getText().toString(), getString(R.string.dateformat47)).getTime() <= temp_StartDate.getTime()) {
                    ToastUtil.showToastResId(getActivity(), R.string.endtime_mast_be_bigger_than_starttime, Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityListLocationForTextMode.class);
                    intent.putExtra("memberId", memberId);
                    // Both bounds are passed as the button texts, in the R.string.dateformat47
                    // pattern.
                    intent.putExtra("startTime", btn_startTime.getText().toString());
                    intent.putExtra("endTime", btn_endTime.getText().toString());
                    startActivity(intent);
                }
                break;

            case R.id.btn_startTime://开始时间
                mTimePickerView_Start.show();
                mTimePickerView_Start.setTitle(getString(R.string.choose_start_time));
                mTimePickerView_Start.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        Date now = new Date();
                        // A start at or after the current moment is refused, and temp_StartDate
                        // and the button stay unchanged; the start is not compared with the end
                        // here.
                        if (date.getTime() >= now.getTime()) {
                            ToastUtil.showToastResId(getActivity(), R.string.starttime_must_be_bigger_than_now, Toast.LENGTH_SHORT);
                        } else {
                            temp_StartDate = date;
                            btn_startTime.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat47)));
                            // 开始时间有变化，重新请求服务器
                            loadList();
                        }
                    }
                });
                break;
            case R.id.btn_endTime://结束时间
                // The end picker opens only when the start button has text.
                if (StringHelper.isEmpty(btn_startTime.getText().toString())) {
                    ToastUtil.showToastMessageString(getActivity(), getString(R.string.please_choose_first) + getString(R.string.begin_time), Toast.LENGTH_SHORT);
                } else {
                    mTimePickerView_End.show();
                    mTimePickerView_End.setTitle(getString(R.string.choose_end_time));
                    mTimePickerView_End.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // The end must be strictly later than the start; an equal time is
                            // refused too.
                            if (date.getTime() <= temp_StartDate.getTime()) {
                                ToastUtil.showToastResId(getActivity(), R.string.endtime_mast_be_bigger_than_starttime, Toast.LENGTH_SHORT);
                                // After a refusal the picker is moved back to stringEndDate, and
                                // the button keeps its previous end.
                                mTimePickerView_End.setTime(TimeHelper.getStringToDate(stringEndDate, getString(R.string.dateformat47)));
                            } else {
                                btn_endTime.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat47)));
                                // 结束时间有变化，重新请求服务器
                                loadList();

                            }
                        }
                    });
                }
                break;

        }
    }
    /**
     * 初始化地图控件
     */
    public void initMapView() {
        // The location layer is enabled here and disabled again in onDestroy; the initial zoom
        // level is 14.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .zoomTo(14.0F));
    }
    // 获取用户位置列表
    private void GetUserLocList() {
        // 提交请求
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MemberId", memberId);
            //如果是地图点击跳转
            if (isOnItemClick) {
                // Single-point mode sends only MemberId and PositionId, with no paging or range.
                jsonObject.put("PositionId", positionId);
            } else {
                jsonObject.put("ViewModel", 0);// 0.地图模式
                jsonObject.put("pageIndex", page);
                // Page size comes from the application config's point setting, cast to int.
                jsonObject.put("pageSize", (int) BaseApplication.getInstance().getmConfigSet().getPointSet());
                // The start is formatted from temp_StartDate, while the end is sent as the button
                // text in the same pattern.
                jsonObject.put("Date", TimeHelper.formattingTime(temp_StartDate, getString(R.string.dateformat47)));
                jsonObject.put("EndTime", btn_endTime.getText().toString());
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        String url = APIConstant.GetUserLocList;

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType (MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // The loading dialog is closed before the failure toast.
                        dismissDialog();

                        ToastUtil.showToastResId(ActivityListLocationForMapMode.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // ResponseUtil decides success or failure; onSuccess receives the items
                        // JSON and a total.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                list_user = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UserPosition>>() {
                                }.getType());
                                // A null or empty list shows the exit dialog and does not redraw,
                                // so drawingTrajectory never runs on an empty list.
                                if (list_user == null || list_user.size() <= 0) {
                                    showExitDialog(getString(R.string.no_location_info));

                                } else {

                                    drawingTrajectory(); // 画运动轨迹
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityListLocationForMapMode.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    public void drawingTrajectory() {
        // Clearing first stops markers and lines from piling up across reloads.
        mBaiduMap.clear();
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        // One icon descriptor is shared by all markers.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_show_location);
        for (int i = 0; i < list_user.size(); i++) {
            UserPosition userPosition = list_user.get(i);
            Coord coord = userPosition.getLocation();
            LatLng pt = new LatLng(coord.getLat(), coord.getLng());
            // latLngs index i matches list_user index i, and the marker titles rely on that.
            latLngs.add(i, pt);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions options = new MarkerOptions().position(latLngs.get(i))
                    .icon(icon);

            // 在地图上添加Marker，并显示
            marker = (Marker) mBaiduMap.addOverlay(options);
            // Stores the list index as text, for example "2" for the third point; onMarkerClick
            // parses it back.
            marker.setTitle( i + "");

            //单个跳转，MarkerClickListener不响应，直接显示出来
            if (isOnItemClick && userPosition.getPositionId().equals(positionId)) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);//自定义弹出布局
                TextView hotelNameTv = (TextView) view.findViewById(R.id.tv_map_title);
                TextView hotelNumber = (TextView) view.findViewById(R.id.tv_name);
                hotelNumber.setVisibility(View.VISIBLE);
                hotelNameTv.setText(TimeHelper.formatServerTime(userPosition.getCreatedOn()) + "");
                hotelNumber.setText(userPosition.getFormatedAddress());
                // 定义用于显示该InfoWindow的坐标点
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), DensityUtil.dip2px(this, -20));
                mBaiduMap.showInfoWindow(mInfoWindow);
            }

        }

        // 地图中心移到第一个点
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLngs.get(0));
        mBaiduMap.setMapStatus(u);

        // A line is drawn only for 2 to 999 points; a single point gets a marker but no line.
        if(latLngs.size() > 1&&latLngs.size() < 1000) {
            OverlayOptions overlayOptions = new PolylineOptions().width(6).color(getResources().getColor(R.color.company_statue_orange)).points(latLngs);
            mBaiduMap.addOverlay(overlayOptions);
        }
        // Set again on each redraw, and it reads list_user when the tap happens.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(final Marker marker) {

                // The title's index text, parsed with Integer.valueOf, selects the matching
                // position record.
                final UserPosition info = list_user.get(Integer.valueOf(marker.getTitle()));
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);//自定义弹出布局
                TextView hotelNameTv = (TextView) view.findViewById(R.id.tv_map_title);
                TextView hotelNumber = (TextView) view.findViewById(R.id.tv_name);
                hotelNumber.setVisibility(View.VISIBLE);
                hotelNameTv.setText(TimeHelper.formatServerTime(info.getCreatedOn()) + "");
                hotelNumber.setText(info.getFormatedAddress());
                // 定义用于显示该InfoWindow的坐标点
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), DensityUtil.dip2px(getActivity(), -20));
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // Tapping empty map closes any open info window.
                mBaiduMap.hideInfoWindow();
            }

            public boolean onMapPoiClick(MapPoi poi) {
                // Returning false leaves POI taps unhandled here.
                return false;
            }
        });
    }

    protected void onPause() {
        // The Baidu MapView must be told of pause and resume so it can stop and restart rendering
        // with the activity.
        mMapView.onPause();
        super.onPause();
    }

    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    protected void onDestroy() {
        // The location layer is turned off before the view is destroyed, and the field is set to
        // null afterwards.
        mBaiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
