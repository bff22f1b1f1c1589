// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (the SDK itself is not served here).
// It only keeps the application context that the map stand-ins need to load resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Stand-in only: the context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
