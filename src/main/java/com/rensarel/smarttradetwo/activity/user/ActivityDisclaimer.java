/*
 * Shows the disclaimer page in a WebView. A loading dialog stays up until the page finishes, and
 * an exit dialog appears if loading fails. initViews must run before the load, because it finds
 * the WebView and attaches these callbacks.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

public class ActivityDisclaimer extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        // Opened before loadUrl so that the onPageFinished callback has a dialog to dismiss.
        ShowLoading(R.string.loading);
        mWebView.loadUrl(APIConstant.disclaimer);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mWebView = (WebView) findViewById(R.id.mWebView);
        // The WebView returned by WebViewUtil.initWebView replaces the one found in the layout,
        // and it is the one loadUrl uses.
        mWebView = WebViewUtil.initWebView(mWebView, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showExitDialog(getString(R.string.http_failure));
            }
        });
        title.setText(getString(R.string.disclaimer));
    }

}
