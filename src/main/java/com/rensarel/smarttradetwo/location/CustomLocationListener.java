/*
 * Each instance owns one Baidu LocationClient. The constructor configures it and registers the
 * instance as its listener. getMyLocation and destroyLocation then drive the client, and every
 * result arrives in onReceiveLocation. That method first writes good results into shared
 * application state and then calls the screen's GetLocationListener, so there is one callback per
 * result.
 */
package com.rensarel.smarttradetwo.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rensarel.smarttradetwo.base.BaseApplication;

/**
 * Gets the device position from the Baidu location client for one screen or service.
 * getMyLocation() asks for a fix (starting the client, or asking again while it runs) and
 * destroyLocation() stops it; a later getMyLocation() starts it again. Each fix is reported to the
 * GetLocationListener: a GPS, network or offline fix as success (also kept as the application's
 * last location), any other location type as failure.
 */
public class CustomLocationListener extends BDAbstractLocationListener {
    private LocationClient mLocationClient;
    private GetLocationListener mGetLocationListener;

    public CustomLocationListener(Context context, GetLocationListener getLocationListener) {
        mGetLocationListener = getLocationListener;
        // Built from the application context, so the client does not keep the calling Activity
        // alive after that screen ends.
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//百度经纬度坐标
        option.setIsNeedAddress(true);//需要地址信息
        mLocationClient.setLocOption(option);
        // Registering this object is what routes every result to onReceiveLocation; without it the
        // client would run with no callback into this class.
        mLocationClient.registerLocationListener(this);
    }

    /**
     * 开始定位
     */
    public void getMyLocation() {
        // A client that is already running is asked for a new result rather than started a second
        // time, so repeated calls keep working after the first start.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void destroyLocation() {
        mLocationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int locType = location.getLocType();
        // Only these three location types count as success; every other type code, including
        // failure codes, goes to onGetLocationFail with the fixed message below.
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation) {
            // Stored before the callback, so the listener can already read this result as the
            // application's last location when it runs.
            BaseApplication.getInstance().setmBDLocation(location);
            mGetLocationListener.onGetLocationSuccess(location);
        } else {
            // The listener passed to the constructor is called without a null check, so
            // constructing with null fails on the first result.
            mGetLocationListener.onGetLocationFail("定位失败，请检查网络和定位权限");
        }
    }

    public interface GetLocationListener {
        void onGetLocationSuccess(BDLocation location);

        void onGetLocationFail(String msg);
    }
}
