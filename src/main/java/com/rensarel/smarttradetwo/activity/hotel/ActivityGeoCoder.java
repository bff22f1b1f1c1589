/*
 * Puts a marker at the hotel's position on a Baidu map and shows an info window above it with the
 * address, a rating line and a comment score. onCreate reads the hotel details from the intent
 * before initViews runs, because initViews builds the marker and the info window from them.
 * initViews sets the zoom, adds the marker, centers the map on it and fills the window's text
 * views. The lifecycle overrides pass pause, resume and destroy on to the MapView.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetails;
import com.rensarel.smarttradetwo.bean.member.MapPoint;
import com.rensarel.smarttradetwo.utils.StringHelper;

/**
 * 在地图上标注酒店位置，并以信息窗显示地址、星级和评分
 */
public class ActivityGeoCoder extends BaseActivity {

    GeoCoder mSearch = null;

    BaiduMap mBaiduMap = null;
    MapView mMapView = null;
    HotelInfoDetails staticinfo;
    MapPoint baiduPosition;
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The details must arrive as a serializable extra under "staticInfo", and they are read
        // before setContentView because initViews needs the Baidu position right after it.
        staticinfo = (HotelInfoDetails) getIntent().getSerializableExtra("staticInfo");
        baiduPosition = staticinfo.getBaiduPosition();
        setContentView(R.layout.activity_geocoder);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(staticinfo.getHotelName());
        CharSequence titleLable = "地理编码功能";
        setTitle(titleLable);
        // 初始化地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The zoom is set first, and the later newLatLng update only moves the center, so the map
        // ends at level 14 centered on the hotel.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        // 在酒店位置添加标注并将地图中心移到该点
        LatLng ll = new LatLng(Double.parseDouble(baiduPosition.getLat()), Double.parseDouble(baiduPosition.getLng()));
        // The position's latitude and longitude are strings parsed with Double.parseDouble, so
        // both must be numeric text.
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.marker_hotel));
        mBaiduMap.addOverlay(option);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        // The window content is a separately inflated view with no parent, and its first text view
        // gets the address.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.hotel_info_view1, null);
        TextView hotelNameTv = (TextView) view.findViewById(R.id.hotelNameTv);
        hotelNameTv.setText(staticinfo.getAddress());
        TextView starTv = (TextView) view.findViewById(R.id.starTv);
        TextView commentTv = (TextView) view.findViewById(R.id.commentTv);
        String s = staticinfo.getServicerank().getSummaryScore();
        // An empty summary score hides the comment line rather than showing a blank format.
        if (StringHelper.isNotEmpty(s)) {
            commentTv.setText(getString(R.string.comment_score_format, s));
        } else {
            commentTv.setVisibility(View.GONE);
        }
        int tempRate;
        if (StringHelper.isEmpty(staticinfo.getStarRate() + ""))
            tempRate = 0;
        else
            tempRate = Integer.valueOf(staticinfo.getStarRate());
        // 没有星级时按酒店类别显示档次
        if (tempRate == 0) {
            // With no star rating the category picks the label: 0, 1 or -1 gives economy, 2 or 3
            // comfort, and 4 or 5 luxury; any other category leaves the text as laid out.
            if (staticinfo.getCategory() == 0 || staticinfo.getCategory() == 1 || staticinfo.getCategory() == -1) {
                starTv.setText("经济型");
            } else if (staticinfo.getCategory() == 2 || staticinfo.getCategory() == 3) {
                starTv.setText("舒适性");
            } else if (staticinfo.getCategory() == 4 || staticinfo.getCategory() == 5) {
                starTv.setText("豪华型");
            }

        } else {
            starTv.setText(getResources().getString(R.string.hotel_level_format2, StringHelper.numTOChinese(tempRate)));
        }
        // The y offset of -180 places the window above the marker point, so the pin stays visible
        // beneath it.
        mInfoWindow = new InfoWindow(view, ll, -180);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    InfoWindow mInfoWindow;

    @Override
    protected void onPause() {
        // The MapView gets each lifecycle step before the activity's own handling, so it pauses,
        // resumes and releases its rendering along with the screen.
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
        mMapView.onDestroy();
        super.onDestroy();
    }
}
