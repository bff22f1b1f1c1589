/*
 * Sets up a WebView and switches between the page and a full-size retry message in an error
 * container. initWebView forwards page-finished and error events to a LoadCallback. The caller
 * usually reacts to an error by calling hideWebView. hideWebView fills errorLayout with a
 * clickable TextView that calls OnReLoadWebViewCallBack. The caller reloads and then calls
 * showWebView to return. Both switch methods clear errorLayout first, so it holds at most one
 * message.
 */
package com.rensarel.smarttradetwo.utils;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

/**
 * WebView 常用设置，以及网页与“网络错误，点击重新加载”提示之间的切换
 */
public class WebViewUtil {

    /**
     * Receives the page events passed on by initWebView. The caller decides what an error means
     * for the page.
     */
    public interface LoadCallback {
        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    }

    /**
     * Called when the user taps the retry message built by hideWebView.
     */
    public interface OnReLoadWebViewCallBack {
        void reLoadWebView();
    }

    /**
     * 启用脚本、不用缓存，链接在本 WebView 中打开，加载完成或出错时回调
     */
    public static <T extends WebView> T initWebView(T webView, final LoadCallback callback) {
        // The generic T lets a WebView subclass come back typed, so callers can chain on it.
        // callback must be non-null, because every finished page and every error calls it.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView instead of opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callback.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also reports failed subresources, not only the main page.
                // request.isForMainFrame() tells them apart.
                callback.onReceivedError(view, request, error);
            }
        });
        return webView;
    }

    /**
     * 显示网页，隐藏错误提示
     */
    public static void showWebView(WebView webView, ViewGroup errorLayout) {
        webView.setVisibility(View.VISIBLE);
        // Removing the retry TextView also drops its click listener, so a hidden container cannot
        // trigger a reload.
        errorLayout.removeAllViews();
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏网页，显示“网络错误，点击重新加载”，点击时回调
     */
    public static void hideWebView(WebView webView, ViewGroup errorLayout, final OnReLoadWebViewCallBack callBack) {
        webView.setVisibility(View.GONE);
        // Clearing first means repeated errors replace the message instead of stacking several
        // TextViews.
        errorLayout.removeAllViews();
        TextView textView = new TextView(errorLayout.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.webview_load_failed);
        // MATCH_PARENT makes the whole error area the tap target.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.reLoadWebView();
            }
        });
        errorLayout.addView(textView);
        errorLayout.setVisibility(View.VISIBLE);
    }
}
