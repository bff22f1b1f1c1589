// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.district.DistrictSearch. The border is computed
// by the stand-in's Gazetteer: for a city of its table, a closed 24-point ring of 25 km around the centre, or
// for a district of it a ring of 6 km around the stable point of the district's name; other cities give
// RESULT_NOT_FOUND. Delivered on the main looper to the listener set at that time.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        final DistrictResult result = new DistrictResult(border(option));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDistrictResult(result);
            }
        });
        return true;
    }

    private static List<List<LatLng>> border(DistrictSearchOption option) {
        Gazetteer.City city = Gazetteer.cityNamedIn(option.cityName);
        if (city == null) return null;
        LatLng center = city.center;
        double radius = 25000;
        if (option.districtName != null && !option.districtName.trim().isEmpty()) {
            center = Gazetteer.locate(city, option.districtName, 15000);
            radius = 6000;
        }
        List<LatLng> ring = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            double angle = 2 * Math.PI * i / 24;
            ring.add(Gazetteer.offset(center, radius * Math.cos(angle), radius * Math.sin(angle)));
        }
        return Collections.singletonList(ring);
    }
}
