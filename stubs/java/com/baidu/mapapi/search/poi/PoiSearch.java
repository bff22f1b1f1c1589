// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch. A nearby search yields places
// computed around the given point: one per 50 m of radius (at most 400), spread evenly over the circle and
// ordered by distance, each named after the keyword and its street, with the address of its grid place
// (see the stand-in's Gazetteer); pages of 10; an empty keyword, a point outside the covered area or a
// page past the end gives RESULT_NOT_FOUND. Delivered on the main looper to the listener set at that time.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final double GOLDEN_ANGLE = Math.PI * (3 - Math.sqrt(5));

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult(nearby(option));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static List<PoiInfo> nearby(PoiNearbySearchOption option) {
        if (option.location == null || option.keyword == null || option.keyword.trim().isEmpty()
                || Gazetteer.nearestCity(option.location) == null) {
            return null;
        }
        int total = Math.min(400, Math.max(1, option.radius / 50));
        int first = option.pageNum * option.pageCapacity;
        List<PoiInfo> page = new ArrayList<>();
        for (int i = first; i < total && i < first + option.pageCapacity; i++) {
            double r = option.radius * Math.sqrt((i + 0.5) / total);
            double angle = i * GOLDEN_ANGLE;
            LatLng point = Gazetteer.offset(option.location, r * Math.cos(angle), r * Math.sin(angle));
            Gazetteer.Place place = Gazetteer.describe(point);
            if (place == null) continue;
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword.trim() + "(" + place.street + place.streetNumber + "店)";
            poi.address = place.address();
            poi.city = place.city.name;
            poi.location = point;
            page.add(poi);
        }
        return page;
    }
}
