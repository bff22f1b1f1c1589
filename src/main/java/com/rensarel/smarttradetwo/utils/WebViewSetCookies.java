/*
 * Copies the cookies that the shared OkHttp client would send for a URL into the WebView
 * CookieManager. A page loaded at that URL then carries the same session as the app's own
 * requests.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 把网络请求的登录 cookie 同步给 WebView，网页也以当前用户登录
 */
public class WebViewSetCookies {

    public static void synCookies(Context context, String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A URL that OkHttp cannot parse leaves the WebView cookies untouched.
        if (httpUrl == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // loadForRequest returns only the cookies whose domain and path match httpUrl.
        List<Cookie> cookies = OkHttpUtils.getInstance().getOkHttpClient().cookieJar().loadForRequest(httpUrl);
        for (Cookie cookie : cookies) {
            // Cookie.toString gives the Set-Cookie form, including attributes such as path and
            // expiry, which CookieManager accepts.
            cookieManager.setCookie(url, cookie.toString());
        }
        // flush writes the cookies to storage at once rather than waiting for the next automatic
        // sync.
        cookieManager.flush();
    }
}
