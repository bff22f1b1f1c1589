// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Projection: geographic point <-> screen pixel of the MapView,
// with spherical Mercator and Baidu's scale of 2^(18 - zoom) metres per pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
    private static final double EARTH_RADIUS = 6378137.0;
    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

    private final MapView view;
    private final MapStatus status;

    Projection(MapView view, MapStatus status) {
        this.view = view;
        this.status = status;
    }

    public Point toScreenLocation(LatLng latLng) {
        double res = metresPerPixel(status.zoom);
        double dx = (mercatorX(latLng.longitude) - mercatorX(status.target.longitude)) / res;
        double dy = (mercatorY(latLng.latitude) - mercatorY(status.target.latitude)) / res;
        return new Point((int) Math.round(view.getWidth() / 2.0 + dx), (int) Math.round(view.getHeight() / 2.0 - dy));
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    static double mercatorX(double longitude) {
        return EARTH_RADIUS * Math.toRadians(longitude);
    }

    static double mercatorY(double latitude) {
        return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** The largest zoom at which the bounds fit in the view (the screen size while the view has none). */
    static float zoomToFit(LatLngBounds bounds, MapView view) {
        int width = view.getWidth(), height = view.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        double spanX = mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude);
        double spanY = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double res = Math.max(spanX / Math.max(width, 1), spanY / Math.max(height, 1));
        if (res <= 0) return MAX_ZOOM;
        float zoom = (float) Math.floor(18 - Math.log(res) / Math.log(2));
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
