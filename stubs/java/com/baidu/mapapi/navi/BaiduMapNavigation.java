// Stand-in for the Baidu Map SDK's com.baidu.mapapi.navi.BaiduMapNavigation: hands a navigation to the Baidu Map
// app (package com.baidu.BaiduMap) by its baidumap:// URI, or to the web page by an http URL. Without the app
// installed on the device, the app forms throw BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    static final String APP_PACKAGE = "com.baidu.BaiduMap";

    public static boolean openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        requireApp(context);
        return open(context, "baidumap://map/navi?location=" + latLng(para.endPoint) + "&query=" + Uri.encode(str(para.endName)));
    }

    public static boolean openBaiduMapWalkNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        requireApp(context);
        return open(context, "baidumap://map/walknavi?origin=" + latLng(para.startPoint) + "&destination=" + latLng(para.endPoint));
    }

    public static boolean openBaiduMapBikeNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        requireApp(context);
        return open(context, "baidumap://map/bikenavi?origin=" + latLng(para.startPoint) + "&destination=" + latLng(para.endPoint));
    }

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        open(context, "http://api.map.baidu.com/direction?origin=" + Uri.encode("latlng:" + latLng(para.startPoint) + "|name:" + str(para.startName))
                + "&destination=" + Uri.encode("latlng:" + latLng(para.endPoint) + "|name:" + str(para.endName))
                + "&mode=driving&output=html");
    }

    private static void requireApp(Context context) throws BaiduMapAppNotSupportNaviException {
        try {
            context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
        }
    }

    private static boolean open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String latLng(LatLng point) {
        return point == null ? "" : point.latitude + "," + point.longitude;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
