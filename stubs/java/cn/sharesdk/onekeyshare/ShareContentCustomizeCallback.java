// Stands in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (MobTech ShareSDK
// onekeyshare, which no registry serves): lets the caller adjust the parameters for one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
