/*
 * An ImageView that, on every layout change, sets the height of the hosting
 * ActivityBusinessAndMapMain's mMapView to this view's top coordinate. It must be inflated with
 * that activity as its context, because each layout pass casts getContext() to it.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityBusinessAndMapMain;

public class MyImageView extends ImageView implements View.OnLayoutChangeListener {
    public MyImageView(Context context) {

        super(context);
        // Each constructor registers the view as its own layout-change listener.
        this.addOnLayoutChangeListener(this);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnLayoutChangeListener(this);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewGroup.LayoutParams layoutParams = ((ActivityBusinessAndMapMain) this.getContext()).mMapView.getLayoutParams();
        // top is measured from this view's parent. For example, a top of 600 px makes the map 600
        // px tall.
        layoutParams.height = top;
        ((ActivityBusinessAndMapMain) this.getContext()).mMapView.setLayoutParams(layoutParams);
    }
}
