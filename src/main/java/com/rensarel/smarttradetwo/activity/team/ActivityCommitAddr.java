/*
 * Lets a team member report where they are. On creation it asks CustomLocationListener for the
 * device position, which reports back through onGetLocationSuccess or onGetLocationFail. A fix
 * fills the address text and places a marker on the map. The commit button posts the latest fix to
 * UpdatePosition for one enterprise: the "orgId" extra, or else the currently selected one. The
 * map view follows the activity's resume, pause and destroy, and the location client is released
 * in onDestroy.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 上报位置：在地图上显示当前定位和地址，点击上报后提交到所选企业（extra "orgId"，不传为当前企业）。
 */
public class ActivityCommitAddr extends BaseActivity implements CustomLocationListener.GetLocationListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tv_address;
    private Button btn_commit;
    private CustomLocationListener customLocationListener;
    /**
     * Latest fix received. It is null until the first success, and commitPosition refuses to send
     * while it is null.
     */
    private BDLocation location;
    /**
     * Target enterprise, resolved once in onCreate.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before setContentView because the layout contains a MapView,
        // which needs the SDK ready when it is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_commit_addr);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        orgId = getIntent().getStringExtra("orgId");
        if (TextUtils.isEmpty(orgId)) {
            orgId = UserUtil.getSelectOrg(this).getOrgId();
        }
        // Views exist before the location request starts, so the callback always has tv_address
        // and mBaiduMap to write to.
        initViews();
        customLocationListener = new CustomLocationListener(this, this);
        customLocationListener.getMyLocation();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.report_position));
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compares the view object itself rather than its id.
        if (v == btn_commit) {
            commitPosition();
        }
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // A null fix is ignored and leaves any earlier location in place.
        if (location == null) {
            return;
        }
        this.location = location;
        tv_address.setText(location.getAddrStr());
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        // Clearing first keeps a single marker on the map when several fixes arrive.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_show_location)));
        // Pans the map to the new point with an animation and leaves the zoom level as it is.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    @Override
    public void onGetLocationFail(String msg) {
        // Only shows a toast. Any earlier fix stays stored, so commit still works.
        ToastUtil.showToastResId(this, R.string.located_failed, Toast.LENGTH_SHORT);
    }

    private void commitPosition() {
        if (location == null) {
            ToastUtil.showToastResId(this, R.string.located_failed, Toast.LENGTH_SHORT);
            return;
        }
        ShowLoading(getString(R.string.please_waitting));
        // The orgId and coordinates travel in the query string, and the posted body is empty. The
        // doubles use Java's default formatting, e.g. lat=31.2304&lng=121.4737.
        String url = APIConstant.RENSAREL_HOST + "api/App/EpUser/UpdatePosition?orgId=" + orgId
                + "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse(getString(R.string.media_type))).content("").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityCommitAddr.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // Uses the variant for responses without items. Success confirms the
                        // report and closes the screen.
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToastResId(ActivityCommitAddr.this, R.string.reported_loc, Toast.LENGTH_SHORT);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityCommitAddr.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client started in onCreate, then the map view.
        customLocationListener.destroyLocation();
        mMapView.onDestroy();
    }
}
