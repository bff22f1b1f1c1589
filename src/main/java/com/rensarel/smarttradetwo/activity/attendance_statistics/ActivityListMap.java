/*
 * Draws sign-in locations on a Baidu map, optionally with the configured sign-in center and a
 * circle of the sign-in radius, and shows an info window when a marker is tapped. All data comes
 * from the intent extras read in initViews. Each marker gets an "info" extra that is its index in
 * ListInfo, or the sentinel in point for the center marker, and the click handler uses that value
 * to choose what to show. Markers are added to the map directly and also to optionsList, which
 * MyOverlayManager holds. The manager fits the view to them on map load only when no center
 * coordinates were set.
 */
package com.rensarel.smarttradetwo.activity.attendance_statistics;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.rensarel.baidumap.overlayutil.OverlayManager;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.epsign.SignLocation;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面
 */
public class ActivityListMap extends BaseActivity {
    private MapView mMapView = null;
    private LatLng center;  // 中心点
    private BaiduMap mBaiduMap;
    /**
     * Sentinel stored in the center marker's extras; location markers store their list index, so
     * this value must stay outside the list's index range.
     */
    private int point = 999;

    MyOverlayManager manager;

    private Location location; // 中心点
    /**
     * lat and lng stay 0.0 unless a non-zero center is read; onMapLoaded relies on that to decide
     * whether to zoom to the markers.
     */
    private double lat;
    private double lng;

    private Coord lol;  // 传递的中心点
    private ArrayList<SignLocation> ListInfo; // 传递的实际位置
    /**
     * Sign-in radius in meters; it sets the circle radius, the zoom level and the in/out icon
     * threshold.
     */
    private int setDistance;

    private boolean setPointOn; // 是否设置中心点
    private String which = "ActivityListMap";
    private Marker marker;

    /**
     * Handed to the manager by reference through setData, so markers added later are still visible
     * to it.
     */
    private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SDKInitializer must run before setContentView inflates the MapView.
        super.onCreate(savedInstanceState);
        //调用SDKInitializer.initialize(getApplicationContext())方法初始化引擎
        SDKInitializer.initialize(getApplicationContext());
        //设置布局文件
        setContentView(R.layout.activity_team_map);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme); // 设置顶部状态栏颜色
        //获取布局控件
        mMapView = (MapView) findViewById(R.id.bmapView);
        //设置地图属性
        mBaiduMap = mMapView.getMap();
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:  // 返回键
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Requires an extras bundle; "location" must hold a Coord whenever setPointOn is true.
        title.setText(getIntent().getExtras().getString("Title"));  // 标题
        setPointOn = getIntent().getExtras().getBoolean("setPointOn", false);  // 是否设置中心点
        which = getIntent().getExtras().getString("which");
        lol = (Coord) getIntent().getExtras().get("location"); // 中心点
        setDistance = getIntent().getExtras().getInt("setDistance"); // 签到距离
        ListInfo = (ArrayList<SignLocation>) getIntent().getSerializableExtra("ListInfo"); // 实际位置集合

        // 设置地图默认的缩放级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        if (setPointOn) {  // 设置了中心点
            lat = Double.valueOf(lol.getLat());
            lng = Double.valueOf(lol.getLng());
            // A center at exactly 0 on either axis counts as not set: no circle or center marker
            // is drawn, and lat/lng are left 0.0 for onMapLoaded.
            if ((0.0 != lat) && (0.0 != lng)) {
                center = new LatLng(lat, lng);
                MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(18).build(); // 地图缩放级别是18级
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));    // 地图显示中心点

                // 地图缩放级别设置
                if (setDistance > 0 && setDistance <= 300) { // 签到距离在300米以内
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
                } else if (setDistance > 300 && setDistance <= 500) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                } else if (setDistance > 500 && setDistance <= 2000) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
                } else if (setDistance > 2000 && setDistance <= 3000) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
                } else if (setDistance > 3000 && setDistance <= 6000) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
                } else if (setDistance > 6000 && setDistance <= 9000) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
                } else if (setDistance > 9000) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(9));
                }

                // 设置圆心
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(center);
                // 设置圆的填充色
                circleOptions.fillColor(getResources().getColor(R.color.lightblue));
                // 设置圆的边框信息
                circleOptions.stroke(new Stroke(5, getResources().getColor(R.color.lightblue)));
                // 设置圆的半径/米()
                circleOptions.radius(setDistance);
                mBaiduMap.addOverlay(circleOptions);

                // 设置圆中心点图标
                TextView cent = new TextView(getApplicationContext());
                cent.setBackgroundResource(R.mipmap.img_map_mred_marker);   // 背景图
                BitmapDescriptor b = BitmapDescriptorFactory.fromView(cent);  // 将文字转为图片
                Bundle bundle = new Bundle();
                // The int sentinel is autoboxed to Integer, so get("info") in onMarkerClick yields
                // an Integer just as putInt does for the location markers.
                bundle.putSerializable("info", point);
                OverlayOptions centerOption = new MarkerOptions()
                        .position(center)    // 设置marker的位置
                        .icon(b)    // 设置marker图标
                        .zIndex(5)  // 设置marker所在层级
                        .draggable(true)    // 设置手势拖拽
                        .extraInfo(bundle);
                marker = (Marker) mBaiduMap.addOverlay(centerOption);
                optionsList.add(centerOption);
            }

            // 遍历所有地址
            for (int i = 0; i < ListInfo.size(); i++) {
                SignLocation signLocation = ListInfo.get(i);    // 位置对象
                // Entries without a position, or with a zero coordinate, get no marker.
                if (signLocation.getPosition() != null && 0.0 != signLocation.getPosition().getLat() && 0.0 != signLocation.getPosition().getLng()) {
                    TextView tv_mark = new TextView(getApplicationContext());
                    if (signLocation != null && signLocation.getPosition() != null && signLocation.getPosition().getLat() != 0.0 && signLocation.getPosition().getLng() != 0.0) {  // 地图定位点不为空
                        int distance = signLocation.getDistance();    // 距离
                        // The out icon is used only when the distance is strictly greater than the
                        // radius; with setDistance 300, a distance of 300 shows in and 301 shows
                        // out.
                        if (distance > setDistance) {
                            tv_mark.setBackgroundResource(R.mipmap.ic_location_out);   // 背景图
                        } else {
                            tv_mark.setBackgroundResource(R.mipmap.ic_location_in);   // 背景图
                        }
                        tv_mark.setTextColor(this.getApplicationContext().getResources().getColor(R.color.white));
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(tv_mark);  // 将文字转为图片
                        LatLng ll = new LatLng(signLocation.getPosition().getLat(),signLocation.getPosition().getLng());
                        Bundle bundle1 = new Bundle();
                        // Stores the list index i, not a count of drawn markers, so skipped
                        // entries leave gaps and a tap still finds the right ListInfo entry.
                        bundle1.putInt("info", i);
                        OverlayOptions tempOption = new MarkerOptions()
                                .position(ll)    // 设置marker的位置
                                .icon(bd)    // 设置marker图标
                                .zIndex(5)  // 设置marker所在层级
                                .draggable(true)    // 设置手势拖拽
                                .extraInfo(bundle1);

                        mBaiduMap.addOverlay(tempOption);
                        optionsList.add(tempOption);
                    }
                }
            }
        } else {   // 没有设置中心点，只显示实际位置
            // Without a center there is no radius to compare against, so every valid location gets
            // the in icon.
            for (int i = 0; i < ListInfo.size(); i++) {
                SignLocation signLocation = ListInfo.get(i);    // 位置对象
                if (signLocation.getPosition() != null && 0.0 != signLocation.getPosition().getLat() && 0.0 != signLocation.getPosition().getLng()) {
                    TextView tv_mark = new TextView(getApplicationContext());
                    if (signLocation != null && signLocation.getPosition() != null && signLocation.getPosition().getLat() != 0.0 && signLocation.getPosition().getLng() != 0.0) {  // 地图定位点不为空
                        tv_mark.setBackgroundResource(R.mipmap.ic_location_in);   // 背景图
                        tv_mark.setTextColor(this.getApplicationContext().getResources().getColor(R.color.white));
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(tv_mark);  // 将文字转为图片
                        LatLng ll = new LatLng(signLocation.getPosition().getLat(), signLocation.getPosition().getLng());
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("info", i);
                        OverlayOptions tempOption = new MarkerOptions()
                                .position(ll)    // 设置marker的位置
                                .icon(bd)    // 设置marker图标
                                .zIndex(5)  // 设置marker所在层级
                                .draggable(true)    // 设置手势拖拽
                                .extraInfo(bundle1);

                        mBaiduMap.addOverlay(tempOption);
                        optionsList.add(tempOption);
                    }
                }
            }
        }
        // The manager receives the same options list already drawn above.
        manager = new MyOverlayManager(mBaiduMap);
        manager.setData(optionsList);
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 没有中心点时，往地图上添加Marker并缩放到全部可见
                if (0.0 == lat && 0.0 == lng) {
                    manager.addToMap();
                    manager.zoomToSpan();
                }
            }
        });

        mBaiduMap.setOnMarkerClickListener(manager);
        // Forwards each tap to the manager and reports it as handled by returning true.
        mBaiduMap.setOnMarkerClickListener(
                new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        manager.onMarkerClick(marker);
                        return true;
                    }
                }
        );

        // 点击地图
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param latLng 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng latLng) {
                // 点击地图时隐藏信息窗口
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps are not handled.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView must receive the activity's destroy, resume and pause calls to manage its
        // own resources.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    class MyOverlayManager extends OverlayManager {
        /**
         * Replaced by the activity's list through setData before use.
         */
        private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

        /**
         * 通过一个BaiduMap 对象构建
         *
         * @param baiduMap 传入地图对象
         */
        public MyOverlayManager(BaiduMap baiduMap) {
            // getOverlayOptions below supplies the markers the base class works with.
            super(baiduMap);
        }

        public void setData(List<OverlayOptions> options) {
            this.optionsList = options;
        }

        /**
         * 覆写此方法以设置覆盖物
         *
         * @return 覆盖物的描述信息
         */
        @Override
        public List<OverlayOptions> getOverlayOptions() {
            return this.optionsList;
        }

        /**
         * 覆写此方法以改变默认点击行为
         *
         * @param marker 被点击的覆盖物
         * @return 是否处理了该点击事件
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Center markers hold the sentinel and location markers hold their list index.
            Integer info = (Integer) marker.getExtraInfo().get("info");
            if (info != null) {
                Log.i("marker", "" + info);
            } else {
                Log.i("marker", "info为空");
            }
            LatLng ll = new LatLng(0, 0);
            if (marker.getPosition() == ll) {

            }
            // 处理点击事件

            if (point == info) {  // 中心点的大头针
                View view = LayoutInflater.from(ActivityListMap.this).inflate(R.layout.activity_strac, null);
                TextView tv_range = (TextView) view.findViewById(R.id.tv_map_title);    // 标题
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setVisibility(View.GONE);
                tv_range.setText("设置签到中心点");
                // The y offset of -110 places the window above the marker's point.
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -110);
                mBaiduMap.showInfoWindow(mInfoWindow);
            } else {
                SignLocation signLocation = ListInfo.get(info);    // 位置对象
                View view = LayoutInflater.from(ActivityListMap.this).inflate(R.layout.activity_strac, null);
                TextView tv_range = (TextView) view.findViewById(R.id.tv_map_title);    // 标题
                // The distance line only appears when a center is set, since the distance is
                // measured to that center.
                if (!setPointOn) {
                    tv_range.setVisibility(View.GONE);
                } else {
                    tv_range.setVisibility(View.VISIBLE);
                    tv_range.setText(signLocation.getDistance() + "米");
                }
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(signLocation.getTitle());
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -110);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
            // Returns false, but the listener registered in initViews returns true for the tap.
            return false;
        }

        /**
         * 覆写此方法以改变默认点击行为
         *
         * @param polyline 被点击的折线覆盖物
         * @return 是否处理了该点击事件
         */
        @Override
        public boolean onPolylineClick(Polyline polyline) {
            // Polyline taps are not handled.
            return false;
        }
    }
}
