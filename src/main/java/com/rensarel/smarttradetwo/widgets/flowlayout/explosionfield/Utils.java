package com.rensarel.smarttradetwo.widgets.flowlayout.explosionfield;

import android.content.res.Resources;

/**
 * Size conversion for the explosion and for screens that lay views out in code.
 */
public class Utils {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2Px(int dp) {
        return Math.round(dp * DENSITY);
    }
}
