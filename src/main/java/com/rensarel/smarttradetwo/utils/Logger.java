/*
 * Forwards error and info messages to android.util.Log with the given tag.
 */
package com.rensarel.smarttradetwo.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
