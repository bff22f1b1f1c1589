// Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.poi.PoiParaOption: what to show in the Baidu Map app.
package com.baidu.mapapi.utils.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiParaOption {
    String key;
    LatLng center;
    int radius;
    String uid;

    public PoiParaOption key(String key) {
        this.key = key;
        return this;
    }

    public PoiParaOption center(LatLng center) {
        this.center = center;
        return this;
    }

    public PoiParaOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiParaOption uid(String uid) {
        this.uid = uid;
        return this;
    }
}
