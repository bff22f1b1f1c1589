/*
 * Asks the ActivityManager for the single most recent running task and compares its top activity's
 * full class name with className.
 */
package com.rensarel.smarttradetwo.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 判断界面是否在最前
 */
public class ActivityIsTop {

    /**
     * className 的界面是否在任务栈顶
     */
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task is requested, so only the task the system reports first is checked; a null
        // or empty list gives false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return cpn != null && className.equals(cpn.getClassName());
        }
        return false;
    }
}
