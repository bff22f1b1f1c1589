/*
 * Shows a map with the user's current position and the attendance point's allowed range drawn
 * around it. onCreate reads a SignOrder and a BDLocation from the intent and sets a default zoom
 * of 18. It then places the user's marker, iconed as in or out of range, before drawing the
 * attendance marker and circle, whose radius also picks a coarser zoom. Tapping a marker opens an
 * info window with the matching address, and the activity lifecycle is forwarded to the MapView.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.epsign.SignOrder;
import com.rensarel.smarttradetwo.location.BaiduMapUtils;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

/**
 * 展示考勤范围
 */
public class ActivityShowIsInSignRange extends BaseActivity implements BaiduMap.OnMarkerClickListener {

    /**
     * Attendance order from the "SignOrder" extra; its coordinate, allowed distance and address
     * drive the circle, the in/out check and the info window text.
     */
    private SignOrder mSignOrder;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Current position from the "Location" extra; setMyPositionPoint and onMarkerClick dereference
     * it without a null check, so the caller must supply it.
     */
    private BDLocation location = null;
    /**
     * centerPoint is set only when the order has a coordinate; myPoint is the user's marker
     * position, compared in onMarkerClick to pick which address to show.
     */
    private LatLng centerPoint, myPoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        mSignOrder = (SignOrder) getIntent().getSerializableExtra("SignOrder");
        location = (BDLocation) getIntent().getParcelableExtra("Location");

        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //设置地图默认的缩放比例
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        //实现Marker的点击事件
        mBaiduMap.setOnMarkerClickListener(this);

        initViews();

        // The user's marker is placed before the range, so any zoom chosen from the allowed
        // distance in setRangeToBaiDuMap is issued after the move to the user's position.
        setMyPositionPoint(location);

        setRangeToBaiDuMap();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.sign_range));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused and destroyed before the activity, the reverse of onResume, so
        // the Baidu MapView follows its host's lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void setRangeToBaiDuMap() {
        // Without a coordinate nothing is drawn and no zoom is set, so the zoom of 18 from
        // onCreate remains.
        if (mSignOrder.getCoord() != null) {

            //定义Maker坐标点
            centerPoint = new LatLng(mSignOrder.getCoord().getLat(), mSignOrder.getCoord().getLng());
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.img_map_mred_marker);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(centerPoint)
                    .icon(bitmap);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);

            //画出考勤点范围
            CircleOptions circleOptions = new CircleOptions()
            .center(centerPoint)
            .fillColor(getResources().getColor(R.color.lightblue))
            .stroke(new Stroke(5, getResources().getColor(R.color.lightblue)));

            int spaceNum = mSignOrder.getDistance();

            // A distance of 0 still draws a default 150 circle, while setMyPositionPoint treats 0
            // as no limit and shows the in-range icon.
            if (spaceNum == 0) {
                circleOptions.radius(150);
            } else {
                circleOptions.radius(mSignOrder.getDistance());
            }

            mBaiduMap.addOverlay(circleOptions);

            //设置默认的定位的级别
            if (spaceNum > 0 && spaceNum <= 300) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
            } else if (spaceNum > 300 && spaceNum <= 500) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            } else if (spaceNum > 500 && spaceNum <= 2000) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
            } else if (spaceNum > 2000 && spaceNum <= 3000) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
            } else if (spaceNum > 3000 && spaceNum <= 6000) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
            } else if (spaceNum > 6000 && spaceNum <= 9000) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
            } else if (spaceNum > 9000) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(9));
            }

        }
    }

    public void setMyPositionPoint(BDLocation location) {
        // The marker icon is a plain TextView whose background is the in or out image; it is
        // turned into a bitmap below.
        TextView tv_mark = new TextView(getApplicationContext());

        //判断是否在考勤范围中
        if (mSignOrder.getCoord() == null || 0.0 == mSignOrder.getCoord().getLat() || 0.0 == mSignOrder.getCoord().getLng()) {
            tv_mark.setBackgroundResource(R.mipmap.ic_location_in);
        } else {
            // Distance from BaiduMapUtils between user and attendance point; e.g. 180 against an
            // allowed distance of 150 gives the out icon, 120 gives the in icon.
            double math_ABSDistance = Math.abs(BaiduMapUtils.getDistanceOfTwoPoints(location.getLatitude(), location.getLongitude(), mSignOrder.getCoord().getLat(), mSignOrder.getCoord().getLng()));

            if (mSignOrder.getDistance() != 0 && math_ABSDistance > mSignOrder.getDistance()) {
                tv_mark.setBackgroundResource(R.mipmap.ic_location_out);
            } else {
                tv_mark.setBackgroundResource(R.mipmap.ic_location_in);
            }
        }

        //获取经纬度
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv_mark);
        myPoint = new LatLng(location.getLatitude(), location.getLongitude());
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(myPoint)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // Centers the map on the user with an animated move; only the target is set in this
        // status.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(myPoint).build());
        mBaiduMap.animateMapStatus(mMapStatusUpdate);

    }

    /**
     * 实现Marker的点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        View locationView = LayoutInflater.from(this).inflate( R.layout.activity_strac, null);
        TextView tv_adress = locationView.findViewById( R.id.tv_map_title );
        // A tap on the user's own marker shows the located address; the attendance marker shows
        // the order's address.
        if (marker.getPosition()==myPoint){
            tv_adress.setText(location.getAddress().address);
            // 创建 InfoWindow , 传入 view， 地理坐标， y 轴偏移量
            InfoWindow mInfoWindow = new InfoWindow( locationView, marker.getPosition(), -90);
            //显示 InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);
        }else {
            tv_adress.setText( mSignOrder.getAddress() );

            // 创建 InfoWindow , 传入 view， 地理坐标， y 轴偏移量
            InfoWindow mInfoWindow = new InfoWindow( locationView, marker.getPosition(), -90);
            //显示 InfoWindow
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
        // Returning true reports the click as handled by this listener.
        return true;
    }
}
