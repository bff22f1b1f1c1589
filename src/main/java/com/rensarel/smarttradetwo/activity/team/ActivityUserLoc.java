/*
 * Shows one location on a Baidu map. Coordinates, a title and a marker label arrive as intent
 * extras; the map animates to that point and a marker is added there. The label appears in an info
 * window above the marker only when it is non-empty: tapping the marker reopens it and tapping the
 * map hides it. The MapView receives the activity's resume, pause and destroy calls.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.model.LatLng;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

public class ActivityUserLoc extends BaseActivity  {

    /**
     * The logged-in user, read only to fill the title when no title extra is given.
     */
    User user;
    MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Target coordinates. Each defaults to 0 when its extra is missing, which puts the point at
     * latitude 0, longitude 0.
     */
    private double lat;
    private double lng;
    private String titleStr;
    private String markStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialized with the application context before setContentView
        // inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_user_loc_list);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        lat = getIntent().getDoubleExtra("lat",0);
        lng = getIntent().getDoubleExtra("lng",0);
        titleStr = getIntent().getStringExtra("title");
        markStr = getIntent().getStringExtra("mark");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The loading dialog is dismissed as the first step of initMarker, which runs directly
        // from this method.
        ShowLoading(getResources().getString(R.string.loading));
        user = BaseApplication.getInstance().getUser_2();
        // A missing or empty title extra falls back to the user's full name, so getUser_2 has to
        // return a user in that case.
        title.setText(TextUtils.isEmpty(titleStr) ? user.getFullName() : titleStr);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        LatLng cenpt = new LatLng(lat,lng);

//定义地图状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);

//改变地图状态
        mBaiduMap.animateMapStatus(u);
        initMarker(lat,lng);

    }
    /**
     * Holds the marker added by initMarker. The click listener works from its own marker argument
     * instead.
     */
    Marker marker;

    private void initMarker (double lat,double lng){
        dismissDialog();
// 定义Maker坐标点
        LatLng point = new LatLng(lat,lng);
// 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_show_location);
// 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
// 在地图上添加Marker，并显示
        marker = (Marker) mBaiduMap.addOverlay(option);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_show_location_marker,null);
        TextView hotelNameTv = (TextView) view.findViewById(R.id.tv_map_title);
        TextView view1 = (TextView) view.findViewById(R.id.tv_map_city);

        hotelNameTv.setText(markStr);

        LatLng cenpt = new LatLng(lat,lng);
        // The window is anchored at the marker's point and offset by -60 vertically so it is drawn
        // above the icon.
        InfoWindow mInfoWindow = new InfoWindow(view, cenpt, -60);
        // Without label text the window is never shown, so an empty mark extra leaves a bare
        // marker.
        if (!TextUtils.isEmpty(markStr)){
            mBaiduMap.showInfoWindow(mInfoWindow);
        }

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!TextUtils.isEmpty(markStr)){
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                // Returning true consumes the tap, so the map's default marker handling does not
                // run as well.
                return true;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map closes the label, and a marker tap brings it back.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps are not consumed and pass on to the map's default handling.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当前acitivity销毁需要调用该方法，防止内存泄漏。
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当前acitivity暂停会执行，与activity生命周期相关
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //当前activity不再可见执行
        mMapView.onPause();
    }

}
