/*
 * Shows short or long toasts, either from a string or from a string resource. The two showToast
 * overloads use the application instance from BaseApplication, so they work without an activity.
 * The Context overloads do nothing when the context is null.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.widget.Toast;

import com.rensarel.smarttradetwo.base.BaseApplication;

/**
 * 提示信息
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource, because Toast.makeText with an int looks it up as text.
     */
    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResId(Context context, int resId, int duration) {
        // A null context, for example from a screen that has already gone, is skipped quietly and
        // does not crash.
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToastMessageString(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast_Short(String msg, Context context) {
        showToastMessageString(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast_Short(int resId, Context context) {
        showToastResId(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast_Long(String msg, Context context) {
        showToastMessageString(context, msg, Toast.LENGTH_LONG);
    }
}
