// Stands in for cn.sharesdk.onekeyshare.OnekeyShare (MobTech ShareSDK onekeyshare, which no
// registry serves). Sharing is an outside service that this host cannot reach: show() prepares the
// share for the chosen platform (running the customize callback) and then reports to the callback,
// on the main looper, that the share failed.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /**
     * Empty here, while the library turns off SSO login during authorisation.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shares nothing, unlike the library, which opens its share UI or shares to the given
     * platform. The customize callback sees only the text and image URL, and any set callback
     * always gets onError.
     */
    public void show(Context context) {
        final Platform target = new Platform(platform);
        if (platform != null && customizeCallback != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(text);
            params.setImageUrl(imageUrl);
            customizeCallback.onShare(target, params);
        }
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(target, Platform.ACTION_SHARE, new IllegalStateException("no share platform is reachable"));
            }
        });
    }
}
