/*
 * Opens the Baidu Map app or web page for navigation, nearby-place search, place detail and
 * panorama pages, and route planning, and adds two pure helpers for distance and zoom level. Each
 * launcher turns raw latitude and longitude doubles into LatLng points. It then fills a Baidu SDK
 * option object and passes it, with the caller's Context, to the matching SDK call. Every launcher
 * except startWebNavi catches a failure from that call, prints the stack trace and calls
 * showDialog, which offers to fetch the Baidu Map app. getDistanceOfTwoPoints returns the
 * great-circle distance in metres, and setZoomByInstance maps a distance to a map zoom level.
 */
package com.rensarel.smarttradetwo.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.poi.PoiParaOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.utils.DialogUtil;

public class BaiduMapUtils {
    /**
     * 调用百度地图app进行导航
     *
     * @param mContext
     * @param lat_Start
     * @param lon_Start
     * @param lat_End
     * @param lon_End
     * @param startName
     * @param endName
     */
    public static void startNavi(final Context mContext, double lat_Start, double lon_Start, double lat_End, double lon_End, String startName, String endName) {
        // Each LatLng takes latitude before longitude, so callers must pass the arguments in the
        // lat, lon order for both points.
        LatLng pt1 = new LatLng(lat_Start, lon_Start);
        LatLng pt2 = new LatLng(lat_End, lon_End);
        NaviParaOption para = new NaviParaOption()
                .startPoint(pt1).endPoint(pt2)
                .startName(startName).endName(endName);
        // Only BaiduMapAppNotSupportNaviException is caught here, so any other runtime exception
        // from the SDK call reaches the caller instead of showing the install prompt.
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 网页百度地图导航示例
     *
     * @param mContext
     * @param lat_Start
     * @param lon_Start
     * @param lat_End
     * @param lon_End
     */
    public static void startWebNavi(Context mContext, double lat_Start, double lon_Start, double lat_End, double lon_End) {
        LatLng pt1 = new LatLng(lat_Start, lon_Start);
        LatLng pt2 = new LatLng(lat_End, lon_End);
        // No names are set here and the SDK call has no try block, so any exception it throws goes
        // straight to the caller.
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);
        BaiduMapNavigation.openWebBaiduMapNavi(para, mContext);
    }

    /**
     * 调用百度地图App步行导航示例
     *
     * @param mContext
     * @param lat_Start
     * @param lon_Start
     * @param lat_End
     * @param lon_End
     * @param startName
     */
    public static void startWalkingNavi(Context mContext, double lat_Start, double lon_Start, double lat_End, double lon_End, String startName) {
        LatLng pt1 = new LatLng(lat_Start, lon_Start);
        LatLng pt2 = new LatLng(lat_End, lon_End);
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(startName).endName(startName);
        try {
            // As in startNavi, only the not-supported exception leads to the install prompt.
            BaiduMapNavigation.openBaiduMapWalkNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 调用百度地图App骑行导航示例
     *
     * @param mContext
     * @param lat_Start
     * @param lon_Start
     * @param lat_End
     * @param lon_End
     * @param startName
     * @param endName
     */
    public static void startBikingNavi(Context mContext, double lat_Start, double lon_Start, double lat_End, double lon_End, String startName, String endName) {
        LatLng pt1 = new LatLng(lat_Start, lon_Start);
        LatLng pt2 = new LatLng(lat_End, lon_End);
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).startName(startName).endName(endName);
        try {
            // Cycling version of startNavi, with the same narrow catch.
            BaiduMapNavigation.openBaiduMapBikeNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 调用百度地图App周边设施示例
     *
     * @param mContext
     * @param lat_Start
     * @param lon_Start
     * @param startName
     */
    public static void startPoiNearbySearch(Context mContext, double lat_Start, double lon_Start, String startName) {
        LatLng ptCenter = new LatLng(lat_Start, lon_Start);
        // startName is used as the search keyword rather than as a place name, and a fixed radius
        // of 2000 is sent around the center point.
        PoiParaOption para = new PoiParaOption().key(startName).center(ptCenter).radius(2000);
        try {
            BaiduMapPoiSearch.openBaiduMapPoiNearbySearch(para, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 调用百度地图App POI详情示例
     *
     * @param mContext
     */
    public static void startPoiDetails(Context mContext) {
        // The place id is fixed, so every call opens the detail page for that same id whatever the
        // caller wants.
        PoiParaOption para = new PoiParaOption().uid("65e1ee886c885190f60e77ff");
        try {
            BaiduMapPoiSearch.openBaiduMapPoiDetialsPage(para, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 调用百度地图App POI全景图示例
     *
     * @param mContext
     */
    public void startPoiPanoShow(Context mContext) {
        try {
            // This method is not static, unlike the others, so it needs a BaiduMapUtils instance;
            // it uses the same fixed id as startPoiDetails.
            BaiduMapPoiSearch.openBaiduMapPanoShow("65e1ee886c885190f60e77ff", mContext);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 调用百度地图App步行路线规划示例
     *
     * @param mContext
     * @param lat_Start
     * @param lon_Start
     * @param endName
     * @param cityName
     */
    public static void startRoutePlanWalking(Context mContext, double lat_Start, double lon_Start, String endName, String cityName) {
        LatLng ptStart = new LatLng(lat_Start, lon_Start);
        // Only the start has coordinates; the destination is given only by endName together with
        // cityName.
        RouteParaOption para = new RouteParaOption().startPoint(ptStart).endName(endName).cityName(cityName);
        try {
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 调用百度地图App驾车路线规划示例
     *
     * @param mContext
     * @param lat_Start
     * @param lon_Start
     * @param lat_End
     * @param lon_End
     * @param startName
     * @param endName
     * @param endCityName
     */
    public static void startRoutePlanDriving(Context mContext, double lat_Start, double lon_Start, double lat_End, double lon_End, String startName, String endName, String endCityName) {
        LatLng ptStart = new LatLng(lat_Start, lon_Start);
        LatLng ptEnd = new LatLng(lat_End, lon_End);
        RouteParaOption para = new RouteParaOption();
        // The option is built first and then filled by a separate chained call; cityName takes the
        // destination city argument.
        para.startPoint(ptStart).startName(startName).endPoint(ptEnd).endName(endName).cityName(endCityName);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    /**
     * 调用百度地图App公交换乘路线规划示例
     *
     * @param mContext
     * @param lat_End
     * @param lon_End
     * @param startName
     */

    public static void startRoutePlanTransit(Context mContext, double lat_End, double lon_End, String startName) {
        LatLng ptEnd = new LatLng(lat_End, lon_End);
        // The start is given only by name and the end only by coordinates, and the transit plan
        // asks for the recommended bus strategy.
        RouteParaOption para = new RouteParaOption()
                .startName(startName)
                .endPoint(ptEnd)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, mContext);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(mContext);
        }
    }

    public static void showDialog(final Context mContext) {
        // The button and message texts come from string resources on the given Context, so that
        // Context must be able to resolve them; the 0.8f and false arguments are passed to
        // DialogUtil unchanged.
        DialogUtil.getGeneralContentDialog(mContext, 0.8f, false, mContext.getString(R.string.cancel)
                , mContext.getString(R.string.ok), mContext.getString(R.string.BaiduMap_APP_install_prompt), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        // The ok callback uses the same Context that built the dialog to open the
                        // page for getting the latest Baidu Map app.
                        OpenClientUtil.getLatestBaiduMapApp(mContext);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }


    private static double rad(double d) {
        // Degrees to radians; for example, 180 becomes Math.PI and 90 becomes Math.PI / 2.
        return d * Math.PI / 180.0;
    }

    /**
     * 计算两点间距离
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double getDistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        // The sphere radius is given in metres, so the result is in metres; a is the latitude
        // difference and b the longitude difference, both in radians.
        double EARTH_RADIUS = 6378137.000000;

        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // The haversine central angle is 2·asin(sqrt(sin²(a/2) + cos φ1·cos φ2·sin²(b/2))); for
        // (0,0) to (0,1), b ≈ 0.0174533 and s ≈ 0.0174533 rad, which times the radius gives about
        // 111319.490793 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // This rounds to four decimal places: multiply by 10000, round to a long, then divide by
        // 10000.0, so 111319.490793 becomes 111319.4908.
        s = Math.round(s * 10000) / 10000.0;

        return s;
    }

    /**
     * 新建地图实例时，根据距离计算缩放等级
     *
     * @param maxDistance
     * @return
     */
    public static int setZoomByInstance(int maxDistance) {
        // Each branch tests the first upper bound the distance is below, and smaller distances
        // give larger levels. For example, 750 is not below 500 but is below 1000, so it gives 14.
        // Any value under 20, including zero and negatives, gives 19.
        int zoomLeve = 3;
        if (maxDistance < 20) {
            zoomLeve = 19;
        } else if (maxDistance < 50) {
            zoomLeve = 18;
        } else if (maxDistance < 100) {
            zoomLeve = 17;
        } else if (maxDistance < 200) {
            zoomLeve = 16;
        } else if (maxDistance < 500) {
            zoomLeve = 15;
        } else if (maxDistance < 1000) {
            zoomLeve = 14;
        } else if (maxDistance < 2000) {
            zoomLeve = 13;
        } else if (maxDistance < 5000) {
            zoomLeve = 12;
        } else if (maxDistance < 10000) {
            zoomLeve = 11;
        } else if (maxDistance < 20000) {
            zoomLeve = 10;
        } else if (maxDistance < 25000) {
            zoomLeve = 9;
        } else if (maxDistance < 50000) {
            zoomLeve = 8;
        } else if (maxDistance < 100000) {
            zoomLeve = 7;
        } else if (maxDistance < 200000) {
            zoomLeve = 6;
        } else if (maxDistance < 500000) {
            zoomLeve = 5;
        } else if (maxDistance < 1000000) {
            zoomLeve = 4;
        } else if (maxDistance < 2000000) {
            zoomLeve = 3;
        }

        // Distances of 2000000 or more match no earlier branch and end at level 3, the same value
        // the variable started with.
        if (maxDistance >= 2000000) {
            zoomLeve = 3;
        }
        return zoomLeve;
    }
}
