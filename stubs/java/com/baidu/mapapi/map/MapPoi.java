// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi: a labelled place of the base map that a user taps
// (passed to BaiduMap.OnMapClickListener.onMapPoiClick; nothing here reads it).
package com.baidu.mapapi.map;

/**
 * Has none of the Baidu class's getters, such as getName or getPosition.
 */
public final class MapPoi {
}
