/*
 * Shows a member's last reported position on a Baidu map and offers a button that opens that
 * member's location history. onCreate sets up the views, with the loading dialog, wires the right
 * button, fixes the zoom, reads memberId and orgId from the extras, and then calls GetLastUserLoc.
 * That request fetches the last position and passes it to drawPoint, which centres the map, places
 * one marker and shows an info window with time and address. Tapping the marker shows the window
 * again and tapping the map hides it. The activity's pause, resume and destroy calls are forwarded
 * to the MapView.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.baidu.mapapi.model.LatLng;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.user.EpUserPosition;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShowLocation extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private String memberId,orgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_location);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		initViews();
		addEventListener();
		initMapView();
		// getExtras() must not be null, and both ids must be set before GetLastUserLoc builds its
		// URL and before the right button is tapped.
		memberId=getIntent().getExtras().getString("memberId");
		orgId=getIntent().getExtras().getString("orgId");
		GetLastUserLoc();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// The loading dialog opened here is closed in both the error and response callbacks of
		// GetLastUserLoc.
		ShowLoading(getResources().getString(R.string.locating));
		mMapView = (MapView) findViewById(R.id.bmapView);
		rightButton.setText("定位轨迹");
		title.setText(getResources().getString(R.string.current_location));
	}
	
	public void addEventListener(){
		rightButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rightButton:
				// The history screen receives the same member and organisation ids.
				Intent intent=new Intent(ActivityShowLocation.this,ActivityListLocationForMapMode.class);
				intent.putExtra("memberId",memberId);
				intent.putExtra("orgId",orgId);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	public void initMapView() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom is set once here; drawPoint only moves the centre, so level 15 is kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
	}
	
	private void GetLastUserLoc() {
		// The query is built by string concatenation, orgId first, then memberId.
		OkHttpUtils.get().url(APIConstant.GetLastUserLoc + "?orgId="+orgId+"&memberId="+memberId)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastResId(ActivityShowLocation.this,R.string.http_failure, Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							// The raw response is checked for an empty items value before
							// dealResponse runs; if the key is missing, getString throws and the
							// catch only logs it, so no message is shown.
							String items = new JSONObject(response).getString("items");
							if(StringHelper.isNotEmpty(items)){
								ResponseUtil.dealResponse(response, new DealCallBacks() {

									@Override
									public void onSuccess(String items, int total) {
										if(StringHelper.isEmpty(items)){
											ToastUtil.showToastMessageString(ActivityShowLocation.this, getString(R.string.no_location_info), Toast.LENGTH_SHORT);
										}else{
											// A non-empty items string is parsed as a single
											// position object, not a list.
											EpUserPosition mEpUserPosition=GsonHelper.getGson().fromJson(items,EpUserPosition.class);
											drawPoint(mEpUserPosition);
										}
									}

									@Override
									public void onFailure(int error, String msg) {
										dismissDialog();
										ToastUtil.showToastMessageString(ActivityShowLocation.this,msg, Toast.LENGTH_SHORT);
									}
								});
							}else{
								ToastUtil.showToastMessageString(ActivityShowLocation.this, getString(R.string.no_location_info), Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void drawPoint(EpUserPosition mEpUserPosition) {
		// onDestroy nulls mMapView, so a response that arrives after the screen is gone draws
		// nothing.
		if (mMapView == null) {
			return;
		}
		Coord coord=mEpUserPosition.getLocation();
		// Clearing first keeps only one marker on the map if a position is drawn again.
		mBaiduMap.clear();
		LatLng cenpt = new LatLng(coord.getLat(), coord.getLng());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
		mBaiduMap.animateMapStatus(u);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_show_location);
		OverlayOptions options = new MarkerOptions().position(cenpt)
				.icon(bitmapDescriptor);
		mBaiduMap.addOverlay(options);

		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_show_location_marker, null);
		TextView hotelNameTv = (TextView) view.findViewById(R.id.tv_map_title);
		TextView cityMapTv = (TextView) view.findViewById(R.id.tv_map_city);
		// An empty time or address hides its line; the text is still set on the hidden view.
		if(StringHelper.isEmpty(mEpUserPosition.getCreatedOn())){
			hotelNameTv.setVisibility(View.GONE);
		}
		if(StringHelper.isEmpty(mEpUserPosition.getFormatedAddress())){
			cityMapTv.setVisibility(View.GONE);
		}
		cityMapTv.setText(mEpUserPosition.getFormatedAddress());
		hotelNameTv.setText(TimeHelper.formatServerTime(mEpUserPosition.getCreatedOn()));

				
		// The vertical offset is given as -20 dp and converted to pixels for the current screen
		// density.
		final InfoWindow mInfoWindow = new InfoWindow(view, cenpt, DensityUtil.dip2px(this, -20));

		mBaiduMap.showInfoWindow(mInfoWindow);

		// Both listeners are set again on each draw, so they always refer to the latest info
		// window.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the marker tap as handled.
				return true;
			}

		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {

				// Returning false leaves POI taps unhandled by this listener.
				return false;
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location display is switched off before the view is destroyed, and the view reference is
		// then nulled for the guard in drawPoint.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}
}
