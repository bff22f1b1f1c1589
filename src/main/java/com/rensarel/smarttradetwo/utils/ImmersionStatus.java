/*
 * Colors the status bar or makes it translucent, depending on the API level. It also pushes a
 * header view down by the status bar height, which ScreenUtils reads from the system dimension
 * resource. Nothing happens below KitKat, and the color call needs Lollipop.
 */
package com.rensarel.smarttradetwo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class ImmersionStatus {
    /**
     * Created lazily by getInstance; the constructor is protected, so subclasses can still be
     * made.
     */
    private static ImmersionStatus instance;

    protected ImmersionStatus() {
    }

    public static ImmersionStatus getInstance() {
        if (instance == null) {
            instance = new ImmersionStatus();
        }
        return instance;
    }

    /**
     * 设置状态栏的颜色
     */
    public void setStateColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }

    /**
     * 状态栏透明，内容顶到屏幕顶部，viewId 的控件让出状态栏的高度
     */
    public void setImmerseLayout(Activity activity, int viewId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setHeadPadding(activity, activity.findViewById(viewId));
        }
    }

    /**
     * 顶部控件加上状态栏高度的上边距
     */
    public void setHeadPadding(Context context, View view) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds to the existing top padding, so calling this twice on the same view doubles the
            // offset.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * 状态栏高度
     */
    public int getStatusHeight(Context context) {
        return ScreenUtils.getStatusHeight(context);
    }
}
