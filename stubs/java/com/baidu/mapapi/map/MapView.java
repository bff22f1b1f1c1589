// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView: a real FrameLayout (inflated from layouts as
// bmapView) that owns one BaiduMap. It draws no tiles; it shows the map's info window as a child view placed
// above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only records the flag; no zoom buttons or scale bar exist in this view, unlike the Baidu
     * one, which shows or hides them.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    void showInfoWindow(InfoWindow window) {
        View view = window.view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        placeInfoWindow();
    }

    void hideInfoWindow(InfoWindow window) {
        removeView(window.view);
    }

    /** Puts the info window's bottom centre yOffset pixels below its point (a negative offset lifts it). */
    void placeInfoWindow() {
        InfoWindow window = map.getInfoWindow();
        if (window == null || window.position == null) return;
        View view = window.view;
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Point point = map.getProjection().toScreenLocation(window.position);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.leftMargin = point.x - view.getMeasuredWidth() / 2;
        params.topMargin = point.y + window.yOffset - view.getMeasuredHeight();
        view.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInfoWindow();
    }
}
