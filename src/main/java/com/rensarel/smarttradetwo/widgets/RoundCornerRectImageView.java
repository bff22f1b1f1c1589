/*
 * RoundedImageView that uses a 5dp corner radius when the layout gives none.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Image with rounded corners (avatars, list pictures), drawn by the roundedimageview library.
 * The corner radius is 5dp unless the layout sets riv_corner_radius.
 */
public class RoundCornerRectImageView extends RoundedImageView {

    public RoundCornerRectImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornerRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Runs after the super constructor has read the XML attributes, so a radius set there is
        // non-zero and kept. Only a zero radius gets the default: 5dp is 15px at density 3.
        if (getCornerRadius() == 0) {
            setCornerRadius(5 * getResources().getDisplayMetrics().density);
        }
    }
}
