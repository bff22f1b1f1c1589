// Stands in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK, which no registry serves):
// initialising needs nothing here, as no share platform is reachable from this host.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /**
     * Empty here, while the library's initSDK initialises ShareSDK.
     */
    public static void initSDK(Context context) {
    }
}
