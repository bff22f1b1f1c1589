/*
 * Stands in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.EMLog: the SDK's log, written
 * to android.util.Log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
