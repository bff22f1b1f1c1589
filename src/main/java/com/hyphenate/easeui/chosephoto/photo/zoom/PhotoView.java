/*
 * Subclass of the PhotoView library view that adds no behaviour and only passes each constructor
 * through, so layouts can refer to this package's class.
 */
package com.hyphenate.easeui.chosephoto.photo.zoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable picture of the gallery screen: the PhotoView library's view (uk.co.senab.photoview) under
 * the name the gallery uses.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
