/*
 * Places the hotels from the intent's list on a Baidu map as price-label markers and shows a
 * pop-up card for the tapped one. Each marker title carries the hotel's index in uHotelLists,
 * which links a marker click back to its data. The card then opens ActivityHotelListDetail with
 * the hotel id and the stay dates taken from queryData. Tapping elsewhere on the map hides the
 * card. initViews reads uHotelLists, so onCreate reads the extras before calling it.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetail;
import com.rensarel.smarttradetwo.bean.hotel.HotelListRequest;
import com.rensarel.smarttradetwo.bean.hotel.ListHotelInfo;
import com.rensarel.smarttradetwo.bean.member.MapPoint;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;

/**
 * 地图查看
 */
public class ActivityHotelsMap extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch = null;
    /**
     * Marker titles store indexes into this list, so they stay valid only while its order is
     * unchanged.
     */
    private ArrayList<ListHotelInfo> uHotelLists;
    private InfoWindow mInfoWindow;
    private MapPoint baiduPosition, point;
    private HotelListRequest queryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        uHotelLists = (ArrayList<ListHotelInfo>) intent.getSerializableExtra("uHotelLists");
        queryData= (HotelListRequest) intent.getSerializableExtra("queryData");
        setContentView(R.layout.activity_hotels_map);
        // 获取地图控件引用
        initViews();
        mSearch = GeoCoder.newInstance();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.hotel_map);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();//获得BaiduMap对象
        // Zoom level 14 is applied before the hotel check, so an empty list still leaves the map
        // at this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);//设置地图的缩放级别
        mBaiduMap.setMapStatus(msu);//地图放大缩小到指定值为zoom的level，保持目标点（一般为地图中心）不变。

        // With no hotels there is nothing to centre on or mark, and no marker or map click
        // listeners are installed.
        if(uHotelLists==null||uHotelLists.size()==0){
            return;
        }
        // The first hotel decides the map centre when its position is present; unlike the loop
        // below, its detail is not null-checked.
        point =uHotelLists.get(0).getDetail().getBaiduPosition();
        if(point!=null&&point.getLat()!=null&&point.getLng()!=null) {
            // Coordinates pass through Double.valueOf; when the first hotel lacks a position, the
            // map keeps its default centre.
            LatLng latLng = new LatLng(Double.valueOf(point.getLat()), Double.valueOf(point.getLng()));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
        final int listSize = uHotelLists.size();
        // The loop index i, not a count of placed markers, is written as the title, so skipped
        // hotels leave gaps but every title still points at the right list entry.
        for (int i=0;i<listSize;i++) {
            final ListHotelInfo hotel=uHotelLists.get(i);
            TextView priceTv = new TextView(getApplicationContext());
            priceTv.setBackgroundResource(R.drawable.hotel_price_low);
            // Hotels without a booking detail, with a zero lowest rate, or without a full Baidu
            // position get no marker.
            if(hotel==null||hotel.getDetailBook()==null||hotel.getDetailBook().getLowRate()==0||hotel.getDetail()==null||hotel.getDetail().getBaiduPosition()==null
                    ||hotel.getDetail().getBaiduPosition().getLat()==null||hotel.getDetail().getBaiduPosition().getLng()==null){
                continue;
            }
            // The rate is rounded to a whole number, e.g. 299.6 becomes "￥300起".
            priceTv.setText("￥" + Math.round(Double.valueOf(hotel.getDetailBook().getLowRate())) + "起");
            priceTv.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            // The styled TextView is rendered to a bitmap, so the marker shows the price label
            // itself; zIndex 5 sets its draw order among overlays.
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(priceTv);
            LatLng ll = new LatLng(Double.valueOf(hotel.getDetail().getBaiduPosition().getLat()), Double.valueOf(hotel.getDetail().getBaiduPosition().getLng()));
            OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(5);
            Marker marker = (Marker) mBaiduMap.addOverlay(oo);
            marker.setTitle("" + i);//标题保存酒店在列表中的下标
        }

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(final Marker marker) {
                // Recovers the hotel from the index saved in the marker title.
                final ListHotelInfo hotel=uHotelLists.get(Integer.valueOf(marker.getTitle()));
                HotelInfoDetail detail=hotel.getDetail();
                LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
                View hotelInfoView = inflater.inflate(R.layout.hotel_info_view,null);
                TextView hotelNameTv=(TextView)hotelInfoView.findViewById(R.id.hotelNameTv);
                hotelNameTv.setText(detail.getHotelName());
                TextView starTv=(TextView)hotelInfoView.findViewById(R.id.starTv);
                // A nonzero starRate is shown directly; otherwise category 0 or -1 gives the
                // economic label and any other category uses the elongstar prefix, e.g. starRate 0
                // and category 4 give that prefix, 4 and the star suffix.
                if(detail.getStarRate()==0){
                    if(detail.getCategory()==-1||detail.getCategory()==0){
                        starTv.setText(R.string.economic);
                    }else {
                    starTv.setText(getString(R.string.elongstar) + detail.getCategory() + getString(R.string.star));
               }
                }else{
                    starTv.setText(getString(R.string.starrate)+detail.getStarRate()+getString(R.string.star));
                }
                TextView commentTv=(TextView)hotelInfoView.findViewById(R.id.commentTv) ;
                commentTv.setText(getString(R.string.zongpin)+detail.getServicerank().getSummaryScore()+getString(R.string.rate_score));
                // Tapping the card opens the detail screen for this hotel with the check-in and
                // check-out dates of the original query.
                hotelInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(ActivityHotelsMap.this,ActivityHotelListDetail.class);
                        intent.putExtra("hotelId",hotel.getHotelId());
                        intent.putExtra("CheckInDate",queryData.ArrivalDate);
                        intent.putExtra("CheckOutDate",queryData.DepartureDate);
                        startActivity(intent);
                    }
                });
                // The card is anchored at the marker's position and shifted vertically by -120 so
                // it is drawn above the marker point.
                mInfoWindow = new InfoWindow(hotelInfoView, marker.getPosition(),-120);

                mBaiduMap.showInfoWindow(mInfoWindow);

                return true;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            /**
             * 地图单击事件回调函数
             * @param latLng 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng latLng) {


                // Any tap on the map itself closes the open card.
                mBaiduMap.hideInfoWindow();
            }
        });



    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
