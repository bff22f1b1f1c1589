/*
 * Keeps an enabled flag per instance. setStatusBarTintResource resolves the color with
 * ContextCompat and sets it on the activity window, but only after setStatusBarTintEnabled(true).
 */
package com.rensarel.smarttradetwo.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Tints the status bar of an activity: setStatusBarTintResource colours it once tinting is enabled.
 */
public class SystemBarTintManager {
    private final Activity mActivity;
    /**
     * Starts false, so colors set before enabling are dropped rather than stored.
     */
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        if (mStatusBarTintEnabled) {
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
        }
    }
}
