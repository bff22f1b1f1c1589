// Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.poi.BaiduMapPoiSearch: hands a place search, a place
// page or a street view to the Baidu Map app (package com.baidu.BaiduMap) by its baidumap:// URI; without
// the app on the device it throws IllegalStateException.
package com.baidu.mapapi.utils.poi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapPoiSearch {
    public static boolean openBaiduMapPoiNearbySearch(PoiParaOption para, Context context) {
        String center = para.center == null ? "" : para.center.latitude + "," + para.center.longitude;
        return open(context, "baidumap://map/place/search?query=" + Uri.encode(para.key == null ? "" : para.key)
                + "&location=" + center + "&radius=" + para.radius);
    }

    public static boolean openBaiduMapPoiDetialsPage(PoiParaOption para, Context context) {
        return open(context, "baidumap://map/place/detail?uid=" + Uri.encode(para.uid == null ? "" : para.uid));
    }

    public static boolean openBaiduMapPanoShow(String uid, Context context) {
        return open(context, "baidumap://map/streetscape?poiuid=" + Uri.encode(uid == null ? "" : uid));
    }

    private static boolean open(Context context, String uri) {
        try {
            context.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("BaiduMap app is not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
