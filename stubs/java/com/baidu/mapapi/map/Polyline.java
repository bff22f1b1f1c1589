// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Polyline: a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    int width;
    int color;
    List<LatLng> points;
    boolean dottedLine;

    Polyline() {
    }
}
