// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCoder. Results are computed from the
// request by the stand-in's Gazetteer and delivered on the main looper to the listener set at that time:
// a point gets the address of its grid place; an address gets a stable point inside the city it names
// (the city option first, else a city named in the address), or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed) return false;
        LatLng location = null;
        if (option.address != null && !option.address.trim().isEmpty()) {
            Gazetteer.City city = Gazetteer.cityNamedIn(option.city);
            if (city == null) city = Gazetteer.cityNamedIn(option.address);
            if (city != null) location = Gazetteer.locate(city, option.address, 15000);
        }
        final GeoCodeResult result = new GeoCodeResult(option.address, location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
                option.location == null ? null : Gazetteer.describe(option.location));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
