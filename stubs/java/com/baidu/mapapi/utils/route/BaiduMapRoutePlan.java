// Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.route.BaiduMapRoutePlan: hands a walking, driving or
// transit route to the Baidu Map app (package com.baidu.BaiduMap) by its baidumap://map/direction URI; without
// the app on the device it throws IllegalStateException.
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * The transit route ignores para.busStrategyType, which never goes into the URI, whereas the SDK
 * uses that option to choose a transit strategy.
 */
public class BaiduMapRoutePlan {
    public static boolean openBaiduMapWalkingRoute(RouteParaOption para, Context context) {
        return open(para, "walking", context);
    }

    public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        return open(para, "driving", context);
    }

    public static boolean openBaiduMapTransitRoute(RouteParaOption para, Context context) {
        return open(para, "transit", context);
    }

    private static boolean open(RouteParaOption para, String mode, Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("BaiduMap app is not installed");
        }
        String uri = "baidumap://map/direction?origin=" + Uri.encode(place(para.startName, para.startPoint))
                + "&destination=" + Uri.encode(place(para.endName, para.endPoint))
                + "&mode=" + mode + (para.cityName == null ? "" : "&region=" + Uri.encode(para.cityName));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String place(String name, LatLng point) {
        StringBuilder sb = new StringBuilder();
        if (name != null) sb.append("name:").append(name);
        if (point != null) {
            if (sb.length() > 0) sb.append('|');
            sb.append("latlng:").append(point.latitude).append(',').append(point.longitude);
        }
        return sb.toString();
    }
}
